/*
 * Builds a Retrofit instance on an OkHttp client with fixed timeouts, a chain of interceptors,
 * Gson conversion and RxJava2 call adapters. Interceptors run in the order they are added: the
 * init check, then the caller's interceptor, then body-level logging. Because logging runs last,
 * it sees the URL and headers after the caller's interceptor has rewritten them.
 */
package welrerio.smarthomekit.http.retrofit;

import app.base2.AppContext;

import wifi.util.GsonHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import welrerio.smarthomekit.http.welrerio.CheckInitInterceptor;
import welrerio.smarthomekit.http.welrerio.HttpLogger;

/**
 * 初始化
 */

public class RetrofitBuilder {

    /**
     * In seconds; used only for the connect timeout, while the write and read timeouts use
     * DEFAULT_READ_TIME_OUT.
     */
    public static final int DEFAULT_TIME_OUT = 5;
    public static final int DEFAULT_READ_TIME_OUT = 10;

    public static Retrofit build(Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //timeout
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        //log
        builder.addInterceptor(new CheckInitInterceptor());
        builder.addInterceptor(interceptor);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger(AppContext.getInstance().context));
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // BODY level logs full headers and bodies; redacting the token header keeps its value out
        // of both console and file output.
        httpLoggingInterceptor.redactHeader("token");
        builder.addInterceptor(httpLoggingInterceptor);

        // The base URL is read once for each build, so a later change to the locale or the
        // property does not affect an instance that is already built.
        String url = RequestUrlConfig.baseUrlByCountry();
        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.baseUrl(url);
        builder2.client(builder.build());
        builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder2.addConverterFactory(GsonConverterFactory.create(GsonHelper.getInstance().gson));

        return builder2.build();
    }
}
