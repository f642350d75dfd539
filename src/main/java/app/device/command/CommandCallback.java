package app.device.command;

import app.device.model.DeviceSnapshot;

/**
 * Outcome of a command sent to a local device, keyed by the device's IP: a decoded state reply,
 * the command sent, no answer in time, or the exchange finished.
 */
public interface CommandCallback {
    void onCommand(String ip, DeviceSnapshot state, byte[] bytes);

    void onSent(String ip);

    void onTimeout(String ip);

    void onReply(String ip);
}
