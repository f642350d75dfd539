/*
 * Switches the cloud push channel on after a status check: unless the result string given to
 * onSuccess is already on, turnOnPushChannel is called on the manager's push service.
 */
package app.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * 推送开启回调
 */
public class PushOpenCallback implements CommonCallback {
    public final PushManager manager;

    public PushOpenCallback(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String response) {
        // Needs manager.pushService set beforehand, since PushManager starts it as null.
        if (!"on".equals(response)) {
            manager.pushService.turnOnPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i("AliCloudPushUtil", "推送已打开");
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
