/*
 * Provides one shared hostname verifier that fetches the platform's default verifier on every
 * check and returns its verdict, so a default installed later still applies.
 */
package app.core.net.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
    public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private PlatformHostnameVerifier() {
        super();
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform's default hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
