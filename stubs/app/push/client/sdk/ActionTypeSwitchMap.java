// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.ActionTypeSwitchMap that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import com.xiaomi.push.hm;

/** The message class chosen for each action type: the position, from 1, of the case in ByteUtils. */
public class ActionTypeSwitchMap {
    public static final int[] $SwitchMap$com$xiaomi$push$hm = new int[hm.values().length];

    static {
        int position = 1;
        for (hm type : hm.values()) {
            $SwitchMap$com$xiaomi$push$hm[type.ordinal()] = position++;
        }
    }
}
