// Stand-in for Login with Amazon's AuthorizationManager (com.amazon.identity.auth.device.api.authorization),
// which no registry serves. Plain: no Amazon sign-in service runs here, so an authorization never
// grants anything; the listener registered on the request's context is told it failed.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        AuthorizeListener listener = request.getRequestContext().getListener();
        if (listener != null) {
            listener.onError(new AuthError("Login with Amazon is not available"));
        }
    }
}
