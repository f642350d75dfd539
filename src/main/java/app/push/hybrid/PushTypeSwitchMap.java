/*
 * Maps four d_2 constants, by ordinal, to case numbers 1 to 4 so that a switch can branch on them.
 * Any ordinal not set stays 0.
 */
package app.push.hybrid;

public class PushTypeSwitchMap
{
    public static final int[] $SwitchMap$com$xiaomi$mipush$sdk$d_2 = new int[com.xiaomi.mipush.sdk.d_2.values().length];
    
    static {
        // Each assignment has its own try, so a constant missing at runtime skips only its own
        // entry and leaves the others set.
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$d_2[com.xiaomi.mipush.sdk.d_2.ASSEMBLE_PUSH_HUAWEI.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$d_2[com.xiaomi.mipush.sdk.d_2.ASSEMBLE_PUSH_FCM.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$d_2[com.xiaomi.mipush.sdk.d_2.ASSEMBLE_PUSH_COS.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$d_2[com.xiaomi.mipush.sdk.d_2.ASSEMBLE_PUSH_FTOS.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}
