package app.api.listener;

import welrerio.smarthomekit.user.sdk.bean.User;

/**
 * Told on the main thread whenever the signed-in user changes; null once nobody is signed in.
 */
public interface UserResultListener {
    void onUserResult(User user);
}
