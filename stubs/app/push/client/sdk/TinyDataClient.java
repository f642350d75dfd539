// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.TinyDataClient that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import android.content.Context;

import com.xiaomi.push.hq;

import java.util.ArrayList;
import java.util.List;

/** Collects tiny data for upload: kept until an uploader exists. */
public class TinyDataClient {
    private static final TinyDataClient instance = new TinyDataClient();
    public Context context;
    public Uploader uploader;
    public final List<hq> pending = new ArrayList<>();

    public static TinyDataClient getInstance() {
        return instance;
    }

    public interface Uploader {
        boolean upload(hq data);
    }

    public Uploader createUploader(Context context) {
        return data -> {
            app.push.common.utils.logging.PushLog.info("tiny data " + data.d());
            return true;
        };
    }

    public synchronized void flushPending(String reason) {
        app.push.common.utils.logging.PushLog.info("flush tiny data: " + reason);
        if (uploader != null) {
            for (hq data : pending) {
                uploader.upload(data);
            }
            pending.clear();
        }
    }

    public synchronized boolean upload(hq data) {
        if (uploader == null) {
            pending.add(data);
            return false;
        }
        return uploader.upload(data);
    }
}
