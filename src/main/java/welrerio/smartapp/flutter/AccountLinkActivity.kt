/*
 * Hosts a Flutter account-linking screen whose starting route and parameters come from the deep
 * link that opened it. onCreate checks the link's path and tries URL matchers in turn, keeping the
 * winning matcher's parameters and choosing a route. getInitialRoute then adds theme and login
 * fields and encodes everything as JSON in the route's query. The engine gets the app plugin so
 * the Flutter side can call native code.
 */
package welrerio.smartapp.flutter

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import app.deeplink.auth.AlexaAuthRequestMatcher
import app.deeplink.auth.AlexaAuthResponseMatcher
import app.deeplink.auth.AlexaErrorResponseMatcher
import app.deeplink.auth.GoogleAuthRequestMatcher
import app.deeplink.base.UrlMatcher
import app.user.UserManager
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin

class AccountLinkActivity : FlutterActivity() {

    /**
     * Stays null unless onCreate saw a /alexa or /google path; while it is null, getInitialRoute
     * skips its puts.
     */
    @JvmField
    var params: HashMap<String, Any>? = null
    @JvmField
    var initialRoute: String = "alexa_link"

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        val flutterEngine = FlutterEngine(context)
            .also { it.plugins.add(WelrerioAppPlugin()) }
        return flutterEngine
    }

    /**
     * Example: after the Alexa fallback in onCreate with a signed-in user, this returns
     * alexa_link?params= followed by JSON holding type alexa_normal, appTheme 1, the account email
     * and isLogin true.
     */
    override fun getInitialRoute(): String {
        params?.put("appTheme", 1)
        val userManager = UserManager.getInstance()
        val currentUser = userManager.currentUser

        params?.put("account", currentUser?.accountEmail ?: "")
        // isLogin is true only when a current user exists and its token is non-empty.
        params?.put("isLogin", currentUser?.token.isNullOrEmpty().not())

        val json = GsonHelper.getInstance().toJson(params)
        Log.d("getInitialRoute", "json:$json")
        return "$initialRoute?params=${json}"
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        window.navigationBarColor = getColor(R.color.background)
    }

    /**
     * Back is ignored on every route except alexa_link, so the linking and result screens can't be
     * left this way.
     */
    override fun onBackPressed() {
        if (initialRoute == "alexa_link") {
            super.onBackPressed()
        }
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent.data
        if (data?.path == "/alexa") {
            val matchers = listOf<UrlMatcher>(
                AlexaAuthRequestMatcher(),
                AlexaAuthResponseMatcher(),
                AlexaErrorResponseMatcher()
            )
            var result: Boolean
            // Matchers are tried in order and the first match wins; the return skips the fallback
            // below.
            for (urlMatcher in matchers) {
                result = urlMatcher.matches(data)
                if (result) {
                    params = urlMatcher.getParameters()
                    initialRoute = if (params?.get("type") == "alexa_auth_request") {
                        "account_link"
                    } else {
                        "alexa_link_result"
                    }
                    return
                }
            }
            // No matcher accepted the link, so the default Alexa screen opens with only a type
            // field.
            params = HashMap()
            params?.put("type", "alexa_normal")
            initialRoute = "alexa_link"
        } else if (data?.path == "/google") {
            val matchers = listOf<UrlMatcher>(GoogleAuthRequestMatcher())
            var result: Boolean
            for (urlMatcher in matchers) {
                result = urlMatcher.matches(data)
                if (result) {
                    params = urlMatcher.getParameters()
                    initialRoute = "account_link"
                    return
                }
            }
            params = HashMap()
            params?.put("type", "alexa_normal")
            initialRoute = "alexa_link"
        }
    }
}
