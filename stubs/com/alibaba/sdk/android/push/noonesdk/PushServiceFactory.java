// Stand-in for the Alibaba Cloud push SDK's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk),
// which no registry serves. Plain: it reaches no push server, so registering fails; the device id is
// one made on this phone at init; the channel switch is only kept in memory. No message ever arrives
// by itself.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    private static CloudPushService service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new PlainPushService();
        }
    }

    /** Null until {@link #init} has run, as the app's comment says. */
    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }

    static final class PlainPushService implements CloudPushService {
        private boolean channelOn = true;
        private final String deviceId = java.util.UUID.randomUUID().toString().replace("-", "");

        @Override
        public void register(Context context, CommonCallback callback) {
            if (callback != null) {
                callback.onFailed("-1", "no push server in this build");
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void checkPushChannelStatus(CommonCallback callback) {
            if (callback != null) {
                callback.onSuccess(channelOn ? "on" : "off");
            }
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            channelOn = true;
            if (callback != null) {
                callback.onSuccess("on");
            }
        }

        @Override
        public void turnOffPushChannel(CommonCallback callback) {
            channelOn = false;
            if (callback != null) {
                callback.onSuccess("off");
            }
        }
    }
}
