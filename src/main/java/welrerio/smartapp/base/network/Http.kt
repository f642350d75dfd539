/*
 * Sends blocking POST requests through one lazily built OkHttpClient shared by all calls and
 * returns the response body as text, since execute() holds the calling thread until the response
 * arrives.
 */
package welrerio.smartapp.base.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import welrerio.smartapp.base.network.exception.HttpResponseException

/**
* 基本網絡請求
 */
object Http {
    private val httpClient by lazy {
        // the logging interceptor is configured but never attached to the client
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        OkHttpClient.Builder().build()
    }

    /**
    * 通用post
     */
    fun post(serverUrl: String, requestBody: RequestBody, headers: Map<String, String>? = null, params: Map<*, *>? = null): String? {
        val request = okhttp3.Request.Builder().apply {
            // An unparseable serverUrl throws IllegalArgumentException before any request is sent.
            url(serverUrl.toHttpUrlOrNull()?.newBuilder()?.build() ?: kotlin.run { throw IllegalArgumentException("$serverUrl wrong format!!") })
            method("POST", requestBody)
            headers?.let {
                for ((key, value) in it) {
                    addHeader(key, value)
                }
            }
        }.build()

        return httpClient.newCall(request = request).execute().use {
            if (it.isSuccessful) {
                // A successful response without a body yields null.
                it.body?.string()
            } else {
                // Statuses outside 200 to 299 throw with the code and message, and use still
                // closes the response.
                throw HttpResponseException(it.code, it.message)
            }
        }
    }
}
