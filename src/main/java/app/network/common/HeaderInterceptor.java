/*
 * Rewrites each request on the ApiClient's OkHttp client: it copies the request with its method
 * and body, forces JSON Content-Type and Accept headers plus a token header, and sends the copy
 * down the chain.
 */
package app.network.common;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Log.v("CommonInterceptor", "intercept");
        Request req = chain.request();

        Request.Builder requestBuilder = req.newBuilder();

        requestBuilder.method(req.method(), req.body());
        // header() replaces an existing value of the same name instead of adding a second one.
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("token", "");
        // the "https" header of the original request is looked up, its value is not used
        req.header("https");

        Request b = requestBuilder.build();

        // Proceeding with the rebuilt request, not the original, is what makes these headers reach
        // the server.
        return chain.proceed(b);
    }
}
