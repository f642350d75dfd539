/*
 * Lazily creates a shared PushManager whose CloudPushService starts null and must be set before
 * the open or close callbacks run.
 */
package app.push;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * 推送Manager
 */
public class PushManager {
    public static PushManager instance;

    public CloudPushService pushService = null;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }
}
