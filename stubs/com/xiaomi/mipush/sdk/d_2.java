// Stand-in for the Xiaomi push SDK's enum of third-party push channels that its aggregate push can
// hand over to (obfuscated name com.xiaomi.mipush.sdk.d, written d_2 in this project), which no
// registry serves.
package com.xiaomi.mipush.sdk;

public enum d_2 {
    ASSEMBLE_PUSH_HUAWEI,
    ASSEMBLE_PUSH_FCM,
    ASSEMBLE_PUSH_COS,
    ASSEMBLE_PUSH_FTOS
}
