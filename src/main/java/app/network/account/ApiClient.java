/*
 * Builds one Retrofit instance on an OkHttp client that runs HeaderInterceptor on every request
 * and waits at most five seconds to connect, then creates the AccountApi proxy from it. Gson turns
 * JSON bodies into the declared types and the RxJava2 adapter lets endpoints return Observables.
 */
package app.network.account;

import app.network.common.HeaderInterceptor;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public Retrofit retrofit;
    public AccountApi api;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new HeaderInterceptor());

        builder.connectTimeout(5L, TimeUnit.SECONDS);

        Retrofit.Builder rBuilder = new Retrofit.Builder();

        // Retrofit requires a trailing slash here; a path such as login/ZG001 is appended after
        // app/.
        String baseUrl = "https://light-cloud.example/app/";

        rBuilder.client(builder.build());
        rBuilder.baseUrl(baseUrl);
        Gson gson = new Gson();
        GsonConverterFactory factory = GsonConverterFactory.create(gson);
        rBuilder.addConverterFactory(factory);
        // create() gives Observables that run the call on the subscribing thread, so callers pick
        // it with subscribeOn.
        RxJava2CallAdapterFactory factory2 = RxJava2CallAdapterFactory.create();
        rBuilder.addCallAdapterFactory(factory2);

        retrofit = rBuilder.build();

        api = retrofit.create(AccountApi.class);
    }
}
