/*
 * Signs outgoing HTTP requests with a server-clock offset, fetching that offset first if it is not
 * yet known. When the shared AppContext timestamp is 0, intercept calls /app/sys/config on a
 * separate OkHttp client, saves local time minus server time as the offset, and re-signs the
 * pending request through createNewRequestUrl. A broadcast receiver registered at construction
 * resets the offset to 0 when the device clock changes, so the next request syncs again. Requests
 * to the config path are never delayed by a sync.
 */
package welrerio.smarthomekit.http.welrerio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import app.base2.AppContext
import app.server.common.Logger
import app.server.common.SignedParams
import welrerio.smarthomekit.http.retrofit.RequestUrlConfig

class CheckInitInterceptor : Interceptor {
    // The device clock was changed: the next request syncs with the server time again
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Any other broadcast, or one with no intent, leaves the offset as it is.
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return
            if (Intent.ACTION_TIME_CHANGED == action) {
                AppContext.getInstance().timestamp = 0
            }
        }
    }

    init {
        val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
        AppContext.getInstance().context.registerReceiver(receiver, filter)
    }

    /**
     * Rebuilds the signed parameters from the current offset and swaps them into the URL. Each
     * key's old values are removed before the new one is added, so a URL signed earlier ends up
     * with exactly one value per signed key.
     */
    private fun createNewRequestUrl(oldHtmlUrl: HttpUrl): HttpUrl {
        val timestamp = AppContext.getInstance().timestamp
        val map = SignedParams.ParamsBuilder(timestamp).build().toMap()
        val baseUrlBuilder: HttpUrl.Builder = oldHtmlUrl.newBuilder()

        for (key in map.keys) {
            baseUrlBuilder.removeAllQueryParameters(key)
            baseUrlBuilder.addQueryParameter(key, map[key])
        }
        return baseUrlBuilder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var newRequest: Request = chain.request()
        val timestamp = AppContext.getInstance().timestamp

        // The check on the config path keeps the config call itself from waiting on a sync.
        if (timestamp == 0L && "/app/sys/config" != newRequest.url.encodedPath) {
            try {
                // This fresh client does not carry this interceptor, so the config call below
                // cannot start another sync.
                val okBuilder: OkHttpClient.Builder = OkHttpClient().newBuilder().apply {
                    val loggingInterceptor = HttpLoggingInterceptor()
                    addInterceptor(loggingInterceptor)
                    connectTimeout(3, TimeUnit.SECONDS)
                }
                val httpClient = okBuilder.build()

                // Without an explicit port, HttpUrl uses the scheme's default port (443 for
                // https).
                val builder: HttpUrl.Builder = HttpUrl.Builder().apply {
                    scheme(chain.request().url.scheme)
                    host(chain.request().url.host)
                    addPathSegment("app")
                    addPathSegment("sys")
                    addPathSegment("config")
                }
                // The stand-in setting (RequestUrlConfig) points the sync at the stand-in as well.
                System.getProperty(RequestUrlConfig.CLOUD_URL_PROPERTY)?.toHttpUrlOrNull()?.let { builder.scheme(it.scheme).host(it.host).port(it.port) }
                // It is signed with offset 0 because no offset is known yet.
                val map = SignedParams.ParamsBuilder(0).build().toMap()
                for (key in map.keys) {
                    builder.addQueryParameter(key, map[key])
                }
                val bodyRequest: Request = Request.Builder()
                    .url(builder.build())
                    .build()
                val response = httpClient.newCall(bodyRequest).execute()

                response.body!!.string().let { bodyStr ->
                    val jo = JSONObject(bodyStr)
                    if (jo.getInt("code") == 0) {
                        val serverTime = jo.getJSONObject("data").getLong("time")
                        // Offset in seconds between the local and the server clock; 0 is reserved for "not synced"
                        var diffTime = (System.currentTimeMillis() / 1000) - serverTime
                        // For example, local time 1700000000 and server time 1700000000 give 0,
                        // which is stored as 1. The one-second error is accepted so the value does
                        // not read as "not synced" and start another sync.
                        if (diffTime == 0L) {
                            diffTime = 1
                        }
                        AppContext.getInstance().timestamp = diffTime
                        Logger.info("同步服务器时间成功")
                        // Only the request that started the sync is re-signed here. If the code is
                        // not 0, the original request goes out unchanged.
                        newRequest =
                            newRequest.newBuilder().url(createNewRequestUrl(newRequest.url)).build()
                    }
                }
            } catch (e: Exception) {
                // A timeout, missing body or bad JSON leaves the offset at 0. The current request
                // is then sent as it was, and the next request tries the sync again.
                e.printStackTrace()
            }
        }
        return chain.proceed(newRequest)
    }
}
