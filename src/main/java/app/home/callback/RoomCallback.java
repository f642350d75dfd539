/*
 * Extends ApiCallback with a method that delivers one HomeSummary object.
 */
package app.home.callback;

import app.home.model2.HomeSummary;
import app.server.callback.ApiCallback;

public interface RoomCallback extends ApiCallback {
    void onRoomLoaded(HomeSummary room);
}
