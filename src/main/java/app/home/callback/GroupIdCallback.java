/*
 * Extends ApiCallback with a method that delivers one group id.
 */
package app.home.callback;

import app.server.callback.ApiCallback;

public interface GroupIdCallback extends ApiCallback {
    void onGroupId(long groupId);
}
