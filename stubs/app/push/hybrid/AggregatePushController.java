// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.hybrid.AggregatePushController that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.hybrid;

import android.content.Context;

import com.xiaomi.mipush.sdk.d_2;

import java.util.EnumSet;
import java.util.Set;

/** Which third-party push channels the aggregate push uses (set from PushConfiguration). */
public class AggregatePushController {
    private static AggregatePushController instance;
    public final Context context;
    public boolean enabled = true;
    public final Set<d_2> channels = EnumSet.noneOf(d_2.class);

    AggregatePushController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AggregatePushController getInstance(Context context) {
        if (instance == null) {
            instance = new AggregatePushController(context);
        }
        return instance;
    }

    public boolean isEnabled(d_2 channel) {
        return enabled && channels.contains(channel);
    }
}
