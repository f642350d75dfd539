/*
 * Extends ApiCallback with a method that delivers one GroupItem.
 */
package app.home.callback;

import app.home.model2.GroupItem;
import app.server.callback.ApiCallback;

public interface GroupCallback extends ApiCallback {
    void onGroupLoaded(GroupItem group);
}
