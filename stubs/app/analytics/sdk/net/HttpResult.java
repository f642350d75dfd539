// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.net.HttpResult that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.analytics.sdk.net;

/** An HTTP answer: its status and body. */
public class HttpResult {
    public final int code;
    public final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
