// Stand-in for Login with Amazon's AuthorizeRequest (com.amazon.identity.auth.device.api.authorization),
// which no registry serves: the scopes one authorization asks for, within a request context.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorizeRequest {
    private final RequestContext requestContext;
    private final List<Scope> scopes = new ArrayList<>();

    public AuthorizeRequest(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public void addScopes(Scope... scopes) {
        Collections.addAll(this.scopes, scopes);
    }

    public List<Scope> getScopes() {
        return scopes;
    }
}
