/*
 * Pairs a ConfigCallback with a timeout that defaults to 10000 ms.
 */
package sdk.home.device.core.mesh.info;

import app.mesh.config.ConfigCallback;

public class TimedRequest {
    public ConfigCallback callback;
    public int timeoutMs = 10000;
}
