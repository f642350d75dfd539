/*
 * Extends ApiCallback with a method that delivers one DeviceInfo.
 */
package app.home.callback;

import app.home.model2.DeviceInfo;
import app.server.callback.ApiCallback;

public interface DeviceDetailCallback extends ApiCallback {
    void onDeviceDetailLoaded(DeviceInfo deviceInfo);
}
