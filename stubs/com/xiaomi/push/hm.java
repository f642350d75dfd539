// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.hm), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

/** The action type of a push packet. */
public enum hm {
    Registration,
    UnRegistration,
    Subscription,
    UnSubscription,
    SendMessage,
    AckMessage,
    Command,
    ReportFeedback,
    Notification,
    SetConfig
}
