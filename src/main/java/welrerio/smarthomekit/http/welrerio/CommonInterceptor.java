package welrerio.smarthomekit.http.welrerio;

import androidx.annotation.NonNull;

import app.base2.AppContext;

import p0.b0;
import p0.f0_2;
import p0.v;
import p0.w;

import welrerio.smarthomekit.http.retrofit.RequestUrlConfig;

/**
 * 统一设置 HTTP 请求头部，统一配置请求地址
 */
public class CommonInterceptor implements w {

    @NonNull
    @Override
    public f0_2 intercept(@NonNull w.a chain) {
        b0 now = chain.request();
        // The replacement address is worked out first, because the token rule below must look at
        // the final target.
        v newUrl = RequestUrlConfig.createNewRequestUrl(now.b_3);
        b0.a builder = new b0.a(now);
        builder.c(now.c, now.e_3);
        builder.b("User-Agent", HttpHeader.getInstance().getUserAgent());
        builder.b("Accept-Language", AppContext.getInstance().getLanguage2());
        builder.c.e("Content-Type", "application/json");
        builder.c.e("Accept", "application/json");
        String token = HttpHeader.getInstance().getToken();
        v target = newUrl != null ? newUrl : now.b_3;
        // The token is added only when the b_3 of the final target equals "https", checked after
        // any address switch.
        if (token != null && "https".equals(target.b_3))
            builder.c.a("token", token);

        if (newUrl != null) {
            builder.g(newUrl);
        }
        return chain.d(builder.a());
    }
}
