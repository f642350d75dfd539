// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin), which
// no registry serves here: a signed-in Google account. The stand-in sign-in never produces one.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;
    private final String email;

    public GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
