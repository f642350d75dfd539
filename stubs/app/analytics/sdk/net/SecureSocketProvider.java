// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.net.SecureSocketProvider that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.net;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/** The socket factory for HTTPS uploads: the platform's. */
public class SecureSocketProvider {
    public static SocketFactory getSocketFactory() {
        return SSLSocketFactory.getDefault();
    }
}
