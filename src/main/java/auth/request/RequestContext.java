/*
 * Gives each request a random ID and, on start, copies the request's options into a Bundle and
 * reports a start event through the request's dispatcher. The constructor fixes the request and
 * ID; startRequest reads the request as an AuthorizeRequest, builds the event from the ID and
 * Bundle, logs it, then hands it to the dispatcher's callback.
 */
package auth.request;

import android.os.Bundle;

import app.util.text.TextHelper;

import auth.common.util.log.Logger;
import auth.request.internal.context.RequestDispatcher;
import auth.request.model.AbstractRequest;
import auth.request.model.RequestStartedEvent;

import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.utils.LWAConstants;

import java.util.UUID;

public abstract class RequestContext {
    public final AbstractRequest<?, ?, ?, ?> request;
    public final String requestId;
    public int status;

    public RequestContext(AbstractRequest<?, ?, ?, ?> request) {
        this.request = request;
        requestId = UUID.randomUUID().toString();
        status = 0;
    }

    public void startRequest() {
        // A null request makes startRequest do nothing.
        if (this.request != null) {
            RequestDispatcher dispatcher = this.request.dispatcher;
            String id = this.requestId;
            // Any request that is not an AuthorizeRequest makes this cast throw
            // ClassCastException.
            AuthorizeRequest authorizeRequest = (AuthorizeRequest)request;

            Bundle optionsBundle = new Bundle();
            // The array is sized to the list b, and each element's name fills the slot at its
            // index.
            String[] stringScopesArray = new String[authorizeRequest.b.size()];

            for (int i = 0; i < authorizeRequest.b.size(); i++) {
                stringScopesArray[i] = authorizeRequest.b.get(i).getName();
            }

            optionsBundle.putStringArray("requestedScopes", stringScopesArray);
            optionsBundle.putBoolean("shouldReturnUserData", authorizeRequest.f);
            optionsBundle.putBoolean(LWAConstants.AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val, authorizeRequest.e);

            RequestStartedEvent startedEvent = new RequestStartedEvent(id, optionsBundle);

            // Throwing null raises a NullPointerException, so a missing dispatcher stops the call
            // before logging or the callback.
            if (dispatcher == null) throw null;

            String logString = TextHelper.newBuilder("RequestContext ").append(dispatcher.id).append(": onStartRequest for request ID ").append(startedEvent.requestId).toString();
            Logger.log("h0.b.a.a.a.g.c.b", logString);

            dispatcher.callback.onRequestStarted(startedEvent);
        }
    }
}
