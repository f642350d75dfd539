// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin), which no
// registry serves here. Plain: no Google account service runs here, so the result of a sign-in is
// never an account: no result intent means the user went back (cancelled), anything else failed.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_FAILED, "no Google sign-in service"));
    }
}
