// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.core.handler.HmacReceiver that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.core.handler;

import app.analytics.sdk.core.callback.HmacCallback;

/** Keeps the hmac and its timestamp in the session it stands for. */
public class HmacReceiver implements HmacCallback {
    public final Session target;

    public HmacReceiver(Session target) {
        this.target = target;
    }

    public static class Session {
        public String timestamp;
        public String hmac;
    }
}
