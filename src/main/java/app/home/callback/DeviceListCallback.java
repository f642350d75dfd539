/*
 * Extends ApiCallback with a method that receives a list of DeviceSummary entries.
 */
package app.home.callback;

import app.home.model2.DeviceSummary;
import app.server.callback.ApiCallback;

import java.util.List;

public interface DeviceListCallback extends ApiCallback {
    void onDevicesLoaded(List<DeviceSummary> deviceList);
}
