/*
 * Decides which host each outgoing request is sent to, and which base address the Retrofit client
 * starts from. createNewRequestUrl keeps a request's path and query but can replace its scheme,
 * host and port, and returns null when the request should go out unchanged. When the cloud system
 * property is set, it takes precedence in both methods. The rewrite uses it only if it parses as a
 * URL, while baseUrlByCountry returns it as given. Otherwise the FAQ guide path goes to the user's
 * FAQ host or a fixed fallback, verification, registration and channel login paths keep their
 * host, and every other path follows the user's web URL when that URL parses.
 */
package welrerio.smarthomekit.http.retrofit;

import androidx.annotation.Nullable;

import app.base2.AppContext;
import app.server.common.AppHelper;
import app.user.UserService;

import okhttp3.HttpUrl;

/**
 * 请求URL配置
 */
public class RequestUrlConfig {
    public static final String BASE_URL_CN = "https://app-cn.smarthome.example";
    public static final String BASE_URL_US = "https://app-us.smarthome.example";
    public static final String FAQ_V2_BASE_URL = "http://knowledge.smarthome.example";
    /**
     * Compared with the encoded path in the switch below, so the value must stay in its encoded
     * form to match.
     */
    public static final String THIRD_PARTY_URL = "/app/channel/login";
    /**
     * 本地替身服务地址（如 http://127.0.0.1:PORT）：设置后所有请求都发往它，上面的地址不变
     */
    public static final String CLOUD_URL_PROPERTY = "welrerio.cloud.url";

    /**
     * 按请求路径切换请求地址，无需切换时返回 null
     */
    @Nullable
    public static HttpUrl createNewRequestUrl(HttpUrl now) {
        // An unset or unparseable property makes HttpUrl.parse return null, so control falls
        // through to the per-path rules.
        HttpUrl cloud = HttpUrl.parse(System.getProperty(CLOUD_URL_PROPERTY, ""));
        if (cloud != null) {
            // Only scheme, host and port are replaced, so every path, including the channel login
            // and registration paths, keeps its path and query but reaches the local address.
            return now.newBuilder().scheme(cloud.scheme()).host(cloud.host()).port(cloud.port()).build();
        }
        // The match is exact, so a trailing slash or an extra segment sends the request to the
        // default branch instead.
        String path = now.encodedPath();
        HttpUrl res = null;
        switch (path) {
            // Returning null leaves the request on its own host.
            case THIRD_PARTY_URL:
                break;
            case "/faq/product/guide": {
                //允许连接到其他的url
                UserService userService = AppHelper.getUserRepository();
                String url = null;
                // The user's faqApi applies only when logged in and a user exists after
                // restoring. In every other case FAQ_V2_BASE_URL is used.
                if (userService.isLoggedIn()) {
                    if (userService.currentUser == null) {
                        // restoreUser may fill currentUser, which is why the null check is
                        // repeated right after it.
                        userService.restoreUser();
                    }
                    if (userService.currentUser != null) {
                        // The scheme here is always plain http, whatever faqApi holds.
                        url = "http://" + userService.currentUser.faqApi;
                    }
                }
                HttpUrl faqParsed = url != null ? HttpUrl.parse(url) : null;
                // This covers a logged-out user, a user still missing after restore, and a faqApi
                // value that does not parse.
                if (faqParsed == null) {
                    faqParsed = HttpUrl.parse(FAQ_V2_BASE_URL);
                }
                HttpUrl.Builder builder = now.newBuilder();
                builder.scheme(faqParsed.scheme());
                builder.host(faqParsed.host());
                builder.port(faqParsed.port());
                res = builder.build();
                break;
            }
            // These three paths return null, so they keep the host the request already has.
            case "/app/user/verifyCode":
            case "/app/user/checkVerifyCode":
            case "/app/user/register":
                break;
            default:
                // When getWebUrl returns null or a string that does not parse, res stays null and
                // the request goes out unchanged.
                String webUrl = AppHelper.getUserRepository().getWebUrl();
                HttpUrl webParsed = webUrl != null ? HttpUrl.parse(webUrl) : null;
                if (webParsed != null) {
                    HttpUrl.Builder builder = now.newBuilder();
                    builder.scheme(webParsed.scheme());
                    builder.host(webParsed.host());
                    builder.port(webParsed.port());
                    res = builder.build();
                }
                break;
        }
        return res;
    }

    /**
     * Returns the CN base when the device locale's country is exactly CN, and the US base for any
     * other country code.
     */
    public static String baseUrlByCountry() {
        String cloud = System.getProperty(CLOUD_URL_PROPERTY);
        if (cloud != null) return cloud;
        return AppContext.getInstance().context.getResources()
                .getConfiguration()
                .locale.getCountry()
                .equals("CN") ? BASE_URL_CN : BASE_URL_US;
    }
}
