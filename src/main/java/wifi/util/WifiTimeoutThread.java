package wifi.util;

/**
 * Fails a pending {@link WifiConnectHelper} attempt that has not connected within the timeout.
 */
public class WifiTimeoutThread extends Thread {

    public static final long TIMEOUT_MS = 25 * 1000;

    public final WifiConnectHelper helper;

    public WifiTimeoutThread(WifiConnectHelper helper) {
        this.helper = helper;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(TIMEOUT_MS);
        } catch (InterruptedException e) {
            return;
        }
        helper.finish(false);
    }
}
