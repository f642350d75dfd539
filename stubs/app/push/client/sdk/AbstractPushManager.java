// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.AbstractPushManager that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

/** A third-party push channel (Huawei, FCM, ...) that the aggregate push hands over to. */
public abstract class AbstractPushManager {
    public abstract void register();

    public abstract void unregister();
}
