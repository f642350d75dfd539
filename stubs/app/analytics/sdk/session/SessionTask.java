// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.session.SessionTask that app/push/util/ByteUtils.java imports):
// the members it calls, plain.
package app.analytics.sdk.session;

/** Work run on the analytics session thread. */
public abstract class SessionTask implements Runnable {
}
