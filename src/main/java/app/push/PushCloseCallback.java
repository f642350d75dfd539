/*
 * Switches the cloud push channel off after a status check: unless the result string given to
 * onSuccess is already off, turnOffPushChannel is called on the manager's push service.
 */
package app.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * 推送关闭回调
 */
public class PushCloseCallback implements CommonCallback {
    public final PushManager manager;

    public PushCloseCallback(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String response) {
        // Needs manager.pushService set beforehand, since PushManager starts it as null.
        if (!"off".equals(response)) {
            manager.pushService.turnOffPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i("AliCloudPushUtil", "推送已关闭");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {

    }
}
