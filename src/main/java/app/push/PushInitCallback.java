/*
 * Logs the result of initialising the cloud push channel under the AliCloudPushUtil tag, with the
 * SDK's error code and message when it fails.
 */
package app.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * 推送初始化回调
 */
public class PushInitCallback implements CommonCallback {

    public PushInitCallback(PushManager pushManager) {
    }

    @Override
    public void onSuccess(String response) {
        Log.i("AliCloudPushUtil", "init cloudchannel success");
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        Log.e("AliCloudPushUtil", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
