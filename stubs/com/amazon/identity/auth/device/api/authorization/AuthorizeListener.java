// Stand-in for Login with Amazon's AuthorizeListener (com.amazon.identity.auth.device.api.authorization),
// which no registry serves: told how an authorization ended.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public abstract class AuthorizeListener {
    public abstract void onSuccess(AuthorizeResult result);

    public abstract void onError(AuthError error);

    public abstract void onCancel(AuthCancellation cancellation);
}
