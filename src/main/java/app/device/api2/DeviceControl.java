/*
 * Declares the operations on one controlled device: sending commands with or without a send mode,
 * querying, renaming, deleting or removing devices, and adding or removing DeviceListener
 * observers, with outcomes reported through ApiVoidCallback.
 */
package app.device.api2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.listener2.DeviceListener;
import app.server.callback.ApiVoidCallback;

import java.util.List;
import java.util.Map;

import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode;

public interface DeviceControl {
    String getEntityType();

    void queryDevice(long deviceId, ApiVoidCallback callback);

    void removeListener(DeviceListener listener);

    void renameDevice(String newName, ApiVoidCallback callback);

    /**
     * The mode must be non-null, while payload and callback may be null; sendCommand takes the
     * same arguments without a mode.
     */
    void sendCommandWithMode(int commandId, @NonNull ZGSendCommandMode mode,
            @Nullable Map<String, Object> payload, @Nullable ApiVoidCallback callback);

    void addListener(DeviceListener listener);

    void sendCommand(int commandId, @Nullable Map<String, Object> payload, @Nullable ApiVoidCallback callback);

    void queryState(ApiVoidCallback callback);

    void onDestroy();

    void deleteDevice(long deviceId, ApiVoidCallback callback);

    void removeDevices(List<Long> deviceIds, ApiVoidCallback callback);
}
