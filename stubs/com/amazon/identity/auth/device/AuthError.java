// Stand-in for Login with Amazon's AuthError (com.amazon.identity.auth.device), which no registry
// serves: why an authorization failed.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return "AuthError: " + getMessage();
    }
}
