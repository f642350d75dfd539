/*
 * A Task that registers a push token for the signed-in user and emits the server's reply. It first
 * restores the user from storage when none is loaded. It then requires both the stored channel
 * (the user's extra field) and the token to be non-empty. Finally it posts both in a JSON body
 * with the signed common parameters and blocks for the result.
 */
package app.user;

import android.text.TextUtils;

import app.cache.token.TokenApiClient;
import app.home.base.task.Task;

import com.google.gson.JsonObject;

import io.reactivex.ObservableEmitter;

public class PushTokenAction implements Task {
    public final UserManager manager;
    public final String tokenId;

    public PushTokenAction(UserManager userManager, String pushTokenId) {
        this.manager = userManager;
        this.tokenId = pushTokenId;
    }

    @Override // app.home.base.task.Task
    public void apply(Object o) {
        // The argument must be an ObservableEmitter; UserManager.pushToken passes its own emitter
        // here.
        ObservableEmitter emitter = (ObservableEmitter) o;
        UserService userService = this.manager.service;
        String tokenId = this.tokenId;
        if (userService.currentUser == null) {
            userService.restoreUser();
        }
        // When no account is stored, currentUser is still null after restoreUser, and this line
        // throws NullPointerException.
        String channel = userService.currentUser.extra;
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(tokenId)) {
            throw new IllegalArgumentException("this user deviceToken is null");
        }
        TokenApiClient tokenApiClient = userService.api;
        if (tokenApiClient == null) {
            // throw null raises a NullPointerException when the service has no API client.
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("tokenId", tokenId);
        body.addProperty("channel", channel);
        emitter.onNext(tokenApiClient.execute(tokenApiClient.api.requestMessageNew(tokenApiClient.getCommonParams(), tokenApiClient.buildBody(body))));
    }
}
