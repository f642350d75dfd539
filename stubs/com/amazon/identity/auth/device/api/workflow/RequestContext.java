// Stand-in for Login with Amazon's RequestContext (com.amazon.identity.auth.device.api.workflow), which
// no registry serves: ties authorizations to a screen and keeps the listener they report to.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

public class RequestContext {
    private final Context context;
    private AuthorizeListener listener;

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void registerListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    public AuthorizeListener getListener() {
        return listener;
    }

    /** A real context collects a result the browser handed back; the stand-in has none pending. */
    public void onResume() {
    }
}
