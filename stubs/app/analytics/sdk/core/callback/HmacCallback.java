// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.core.callback.HmacCallback that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.core.callback;

/** Receives a session's hmac. */
public interface HmacCallback {
}
