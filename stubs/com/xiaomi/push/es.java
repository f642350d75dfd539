// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.es), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

/** What woke the app: an activity, a service started by action, or by component. */
public enum es {
    ACTIVITY,
    SERVICE_ACTION,
    SERVICE_COMPONENT
}
