package app.network.account;

import app.network.common.HeaderInterceptor;

import h0.g.d.j;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import p0.z;

import s0.c0;
import s0.f0.a.g;
import s0.g0.a.a;

public class ApiClient {
    public c0 retrofit;
    public AccountApi api;

    public ApiClient() {
        z.a builder = new z.a();

        // Every request passes through HeaderInterceptor, which overwrites the JSON and token
        // headers.
        builder.a(new HeaderInterceptor());

        // Five-second timeout; slower replies surface as SocketTimeoutException, mapped to code -2
        // by RequestErrorHandler.
        builder.b(5L, TimeUnit.SECONDS);

        c0.b rBuilder = new c0.b();

        // Relative paths in AccountApi resolve against this base, which ends with a slash as
        // required.
        String baseUrl = "https://light-cloud.example/app/";

        rBuilder.b = Objects.requireNonNull(Objects.requireNonNull(new z(builder), "client == null"), "factory == null");
        rBuilder.a(baseUrl);
        j gson = new j();
        a factory = new a(gson);
        rBuilder.d.add(Objects.requireNonNull(factory, "factory == null"));
        g factory2 = new g(null, false);
        rBuilder.e.add(Objects.requireNonNull(factory2, "factory == null"));

        // Converter and call-adapter factories must be added before build; later additions have no
        // effect.
        retrofit = rBuilder.b();

        api = retrofit.b(AccountApi.class);
    }
}
