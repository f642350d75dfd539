// Stand-in for the Alibaba push SDK's Huawei channel HuaWeiRegister
// (com.alibaba.sdk.android.push.huawei), which no registry serves. Plain: no Huawei push service here,
// so nothing is registered.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static boolean register(Application application) {
        return false;
    }
}
