// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.AwakeConfigListener that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import android.content.Context;

/** Listens for the online config that sets how wake-ups are reported. */
public class AwakeConfigListener extends app.push.core.config.OnlineConfig.Listener {
    public final Context context;

    public AwakeConfigListener(int id, String name, Context context) {
        super(id, name);
        this.context = context;
    }

    @Override
    public void onConfigChanged() {
        app.push.core.AwakeInfoReporter.getInstance(context).uploadWay =
                app.push.core.config.OnlineConfig.getInstance(context).getIntValue(com.xiaomi.push.hr.AwakeInfoUploadWaySwitch.a(), 0);
    }
}
