package app.network.common;

import android.util.Log;

import androidx.annotation.NonNull;

import p0.b0;
import p0.f0_2;
import p0.w;

public class HeaderInterceptor implements w {
    @NonNull
    @Override
    public f0_2 intercept(@NonNull w.a chain) {
        Log.v("CommonInterceptor", "intercept");
        b0 req = chain.request();

        b0.a requestBuilder = new b0.a(req);

        // Copies the method and body into the new builder before the headers are replaced.
        requestBuilder.c(req.c, req.e_3);
        requestBuilder.c.e("Content-Type", "application/json");
        requestBuilder.c.e("Accept", "application/json");
        // Every request is sent with an empty token header.
        requestBuilder.c.e("token", "");
        // the "https" header of the original request is looked up, its value is not used
        req.d.e("https");

        b0 b = requestBuilder.a();

        // Continues the chain with the rewritten request in place of the original.
        return chain.d(b);
    }
}
