package welrerio.smarthomekit.http.retrofit;

import app.base2.AppContext;

import wifi.util.GsonHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import p0.j0.b;
import p0.w;
import p0.z;

import s0.c0;
import s0.f0.a.g;

import welrerio.smarthomekit.http.welrerio.CheckInitInterceptor;
import welrerio.smarthomekit.http.welrerio.HttpLogger;

/**
 * 初始化
 */

public class RetrofitBuilder {

    public static final int DEFAULT_TIME_OUT = 5;
    public static final int DEFAULT_READ_TIME_OUT = 10;

    public static c0 build(w interceptor) {
        z.a builder = new z.a();

        //timeout
        builder.b(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        // These two values are 10 seconds each, while the value set just above is 5 seconds.
        builder.A = b.d("timeout", DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.z_2 = b.d("timeout", DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        //log
        builder.a(new CheckInitInterceptor());
        builder.a(interceptor);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger(AppContext.getInstance().context));
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The token header is masked because BODY level logs every header and full body.
        httpLoggingInterceptor.redactHeader("token");
        builder.a(httpLoggingInterceptor);

        // The base address comes from the device locale once, at build time. A later locale change
        // does not move it.
        String url = RequestUrlConfig.baseUrlByCountry();
        c0.b builder2 = new c0.b();
        builder2.a(url);
        builder2.b = Objects.requireNonNull(new z(builder), "client == null");
        builder2.e.add(Objects.requireNonNull(new g(null, false), "factory == null"));
        builder2.d.add(Objects.requireNonNull(new s0.g0.a.a(GsonHelper.getInstance().gson), "factory == null"));

        return builder2.b();
    }
}
