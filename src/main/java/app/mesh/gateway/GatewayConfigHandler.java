package app.mesh.gateway;

/**
 * What a BluFi configuration run reports to its listener. The run ends in failure (onFailure; a
 * lost link, an error from the device, or a scan that found no gateway all end there) or, once the
 * gateway has taken the Wi-Fi settings, in startActivation, which looks for the gateway on the
 * network and reports its address through onIpReceived.
 */
public interface GatewayConfigHandler {
    void onFailure();

    void onIpReceived(String ip);

    void startActivation();

    /** The connection failed after all retries, or timed out. */
    default void onFailed() {
        onFailure();
    }

    /** The device reported an error. */
    default void onError(String message) {
        onFailure();
    }

    /** The scan ended without reaching a gateway. */
    default void onFinished() {
        onFailure();
    }
}
