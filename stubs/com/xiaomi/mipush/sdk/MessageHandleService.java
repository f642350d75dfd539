// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name
// com.xiaomi.mipush.sdk.MessageHandleService), which no registry serves: the members that
// app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.mipush.sdk;

/** The SDK's message handling service; the app only names it. */
public class MessageHandleService {
}
