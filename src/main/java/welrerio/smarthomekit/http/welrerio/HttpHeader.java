/*
 * Supplies header values to CommonInterceptor: a token value read from the current user record and
 * a user-agent string built from the OS release and the app language.
 */
package welrerio.smarthomekit.http.welrerio;

import android.os.Build;

import app.base2.AppContext;
import app.server.common.AppHelper;
import app.user.UserService;

public class HttpHeader {

    public static HttpHeader httpHeader;

    /**
     * Created on first use; every later call returns the same instance.
     */
    public static HttpHeader getInstance() {
        if (httpHeader == null) {
            synchronized (HttpHeader.class) {
                if (httpHeader == null) {
                    httpHeader = new HttpHeader();
                }
            }
        }
        return httpHeader;
    }

    public String getToken() {
        UserService userService = AppHelper.getUserRepository();
        // Restores the user first when none is loaded; if there is still no user, null is
        // returned, and CommonInterceptor then omits the token header.
        if (userService.currentUser == null) {
            userService.restoreUser();
        }
        return userService.currentUser == null ? null : userService.currentUser.region;
    }

    public String getUserAgent() {
        // For OS release 13 and language en this yields SmartHome1.0(ANDROID,13,en).
        return new StringBuilder("SmartHome1.0")
                .append("(ANDROID,").append(Build.VERSION.RELEASE).append(",")
                .append(AppContext.getInstance().getLanguage()).append(")")
                .toString();

    }
}
