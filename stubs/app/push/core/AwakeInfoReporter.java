// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.AwakeInfoReporter that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.core;

import android.content.Context;
import android.content.Intent;

import app.push.client.sdk.AwakeUploadHandler;

import com.xiaomi.push.es;

/** Reports what woke the app, through the upload handler. */
public class AwakeInfoReporter {
    private static AwakeInfoReporter instance;
    public String appId;
    public String packageName;
    public int uploadWay;
    public AwakeUploadHandler uploadHandler;

    public static synchronized AwakeInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AwakeInfoReporter();
        }
        return instance;
    }

    public void reportAwake(es source, Context context, Intent intent, String extra) {
        if (uploadHandler != null) {
            uploadHandler.upload(source + " " + packageName + " " + appId + " " + (intent == null ? null : intent.getAction()) + " " + extra);
        }
    }
}
