// Stand-in for Login with Amazon's ScopeFactory (com.amazon.identity.auth.device.api.authorization),
// which no registry serves: makes a scope from its name.
package com.amazon.identity.auth.device.api.authorization;

public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static Scope scopeNamed(final String name) {
        return new Scope() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
