// Stand-in for the Alibaba push SDK's GCM channel GcmRegister (com.alibaba.sdk.android.push.register),
// which no registry serves. Plain: no GCM service here, so nothing is registered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class GcmRegister {
    private GcmRegister() {
    }

    public static boolean register(Context context, String sendId, String applicationId) {
        return false;
    }
}
