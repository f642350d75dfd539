/*
 * Fluent holder for a search's ConnectCallback listener and timeout; each setter returns this, so
 * calls chain. timeOut stays -1 and listener stays null until their setters are called.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.bean;

import androidx.annotation.Keep;

import app.device.command.ConnectCallback;

@Keep
public class WifiSearchBuilder {
    public ConnectCallback listener;
    public long timeOut = -1;

    public ConnectCallback getListener() {
        return this.listener;
    }

    public long getTimeOut() {
        return this.timeOut;
    }

    public WifiSearchBuilder setListener(ConnectCallback connectCallback) {
        this.listener = connectCallback;
        return this;
    }

    public WifiSearchBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }
}
