/*
 * Prepares every outgoing request in one place. It asks RequestUrlConfig for a replacement host,
 * sets user-agent, language and JSON content headers, and adds a token header under one condition.
 * It then forwards the rebuilt request down the chain.
 */
package welrerio.smarthomekit.http.welrerio;

import androidx.annotation.NonNull;

import app.base2.AppContext;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import welrerio.smarthomekit.http.retrofit.RequestUrlConfig;

/**
 * 统一设置 HTTP 请求头部，统一配置请求地址
 */
public class CommonInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request now = chain.request();
        // Computed before the headers are set, so the token check below can look at the final
        // destination rather than the original one.
        HttpUrl newUrl = RequestUrlConfig.createNewRequestUrl(now.url());
        Request.Builder builder = now.newBuilder();
        builder.method(now.method(), now.body());
        // header replaces any existing value with the same name, whereas the token below uses
        // addHeader, which appends.
        builder.header("User-Agent", HttpHeader.getInstance().getUserAgent());
        builder.header("Accept-Language", AppContext.getInstance().getLanguage());
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/json");
        String token = HttpHeader.getInstance().getToken();
        // For example, /faq/product/guide is always rewritten to an http host, so that request
        // never carries the token.
        HttpUrl target = newUrl != null ? newUrl : now.url();
        // The token is added only when the scheme of the final target equals "https", checked after
        // any address switch.
        if (token != null && "https".equals(target.scheme()))
            builder.addHeader("token", token);

        if (newUrl != null) {
            builder.url(newUrl);
        }
        return chain.proceed(builder.build());
    }
}
