// Stand-in for Login with Amazon's AuthorizeResult (com.amazon.identity.auth.device.api.authorization),
// which no registry serves: a granted authorization. The stand-in never grants one.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String accessToken;

    public AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
