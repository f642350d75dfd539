// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.report.processor.EventProcessor that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.report.processor;

import java.util.Map;

/** Uploads what the cache holds; here the upload is logged and the cache emptied. */
public class EventProcessor implements Runnable {
    public Map<String, Object> cache;

    @Override
    public void run() {
        if (cache != null) {
            app.push.common.utils.logging.PushLog.info("EventProcessor: " + cache.size() + " items");
            cache.clear();
        }
    }
}
