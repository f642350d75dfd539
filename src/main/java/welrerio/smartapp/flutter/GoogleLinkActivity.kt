/*
 * Opens the Flutter account-link screen for an authorization request sent by another app, but only
 * after checking the sender. onCreate finishes the activity unless the intent has extras and the
 * calling activity's package name and certificate fingerprint both equal fixed values.
 * getPackageSignatureHash produces that fingerprint and bytesToColonHex formats it.
 * getInitialRoute builds a new parameter map on each call, marks it as google_auth_request and
 * returns account_link with the map as JSON.
 */
package welrerio.smartapp.flutter

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import app.user.UserManager
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Formatter
import java.util.Locale

class GoogleLinkActivity : FlutterActivity() {

    @JvmField
    var params: HashMap<String, Any>? = null

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return FlutterEngine(context)
            .also { it.plugins.add(WelrerioAppPlugin()) }
    }

    /**
     * Replaces any earlier map, so the route never carries values left from a previous call.
     */
    override fun getInitialRoute(): String {
        params = HashMap()
        params?.put("appTheme", 1)
        val userManager = UserManager.getInstance()
        val currentUser = userManager.currentUser

        params?.put("account", currentUser?.accountEmail ?: "")
        params?.put("isLogin", currentUser?.token.isNullOrEmpty().not())
        params?.put("type", "google_auth_request")

        val json = GsonHelper.getInstance().toJson(params)
        Log.d("google getInitialRoute", "json:$json")

        return "account_link?params=${json}"
    }


    /**
     * Writes each byte as two hex digits joined by colons, then upper-cases the text; example:
     * 0x0A and -1 give 0A:FF, because the formatter prints a negative byte as unsigned.
     */
    fun bytesToColonHex(bytes: ByteArray): String? {
        val formatter = Formatter()
        for (i in 0 until bytes.size - 1) {
            formatter.format("%02x:", bytes[i])
        }
        formatter.format("%02x", bytes[bytes.size - 1])
        return formatter.toString().uppercase(Locale.getDefault())
    }


    /**
     * Hashes the whole encoded first signing certificate with SHA-256, not just its key, so the
     * result is the certificate's colon-hex fingerprint. Returns null when the certificate can't
     * be parsed or SHA-256 is unavailable; an unknown package propagates as NameNotFoundException
     * to the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatureHash(context: Context, packageName: String?): String? {
        try {
            val packageInfo = context.packageManager
                .getPackageInfo(packageName!!, PackageManager.GET_SIGNATURES)
            val certificates = packageInfo.signatures
            val `is`: InputStream = ByteArrayInputStream(certificates!![0].toByteArray())
            val certificateFactory = CertificateFactory.getInstance("X509")
            val certificate =
                certificateFactory.generateCertificate(`is`) as X509Certificate
            val md = MessageDigest.getInstance("SHA-256")
            val publicKey = md.digest(certificate.encoded)
            return bytesToColonHex(publicKey)
        } catch (e: CertificateException) {
            Log.e(TAG, "Failed to process the certificate", e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "Failed to process the certificate", e)
        }
        return null
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        window.navigationBarColor = getColor(R.color.background)
    }

    companion object {
        @JvmField
        val TAG: String = GoogleLinkActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var authRequestContext: Bundle? = null
        authRequestContext = getIntent().getExtras()
        if (null == authRequestContext) {
            finish()
            return
        }
        // callingActivity is set only when this activity was started for a result, so a plain
        // start leaves isValidRequest false and the activity finishes.
        val callingActivity = callingActivity
        var isValidRequest = false
        if (null != callingActivity) {
            val actPkg = callingActivity.packageName
            val expectedPkg = "com.google.android.googlequicksearchbox"
            if (expectedPkg.equals(actPkg, ignoreCase = true)) {
                var actHash: String? = null
                try {
                    // When the package isn't installed, actHash stays null and can't equal the
                    // expected value.
                    actHash = getPackageSignatureHash(applicationContext, actPkg)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e(TAG, "No such app is installed", e)
                }
                val expectedHash =
                    "F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83"
                if (expectedHash.equals(actHash, ignoreCase = true)) {
                    isValidRequest = true
                }
            }
        }
        if (isValidRequest) {
            // These values are only logged; getInitialRoute does not add them to the route
            // parameters.
            val clientId = authRequestContext.getString("CLIENT_ID")
            val scopes = authRequestContext.getStringArray("SCOPE")
            val redirectUri = authRequestContext.getString("REDIRECT_URI")
            Log.i(TAG, "client id :$clientId")
            Log.i(TAG, "scopes :" + scopes.contentToString())
            Log.i(TAG, "redirectUri :$redirectUri")
        } else {
            finish()
            return
        }
    }

}
