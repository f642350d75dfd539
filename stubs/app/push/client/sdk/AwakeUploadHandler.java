// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.AwakeUploadHandler that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import android.util.Log;

/** Hands a wake-up report on; here it is logged. */
public class AwakeUploadHandler {
    public void upload(String report) {
        Log.i("AwakeUploadHandler", report);
    }
}
