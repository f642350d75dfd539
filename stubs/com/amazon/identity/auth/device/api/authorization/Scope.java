// Stand-in for Login with Amazon's Scope (com.amazon.identity.auth.device.api.authorization), which no
// registry serves: a named permission an authorization asks for.
package com.amazon.identity.auth.device.api.authorization;

public interface Scope {
    String getName();
}
