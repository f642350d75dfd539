// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.PushServiceClient that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import android.content.Context;
import android.content.Intent;

/** Sends intents to the push service. */
public class PushServiceClient {
    private static PushServiceClient instance;
    public final Context context;
    public boolean ready;

    PushServiceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceClient(context);
        }
        return instance;
    }

    public void refreshState() {
        ready = true;
    }

    public Intent createServiceIntent() {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClassName(context.getPackageName(), "com.xiaomi.push.service.XMPushService");
        return intent;
    }

    public void sendIntent(Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            app.push.common.utils.logging.PushLog.logException(e);
        }
    }
}
