package app.api.listener;

import app.server.callback.ApiCallback;

import welrerio.smarthomekit.user.sdk.bean.User;

/**
 * Told the user that a login loaded, or the error that stopped it.
 */
public interface UserLoadListener extends ApiCallback {
    void onUserLoaded(User user);
}
