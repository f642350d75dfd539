/*
 * Sends feedback to an HTTP host by two routes. uploadLogFile posts the file as a multipart form
 * with the user's token and checks the JSON code. It then posts a JSON FeedbackInfo that carries
 * the returned URL to the log-handling endpoint. reportCrash skips the upload and posts the crash
 * text to that endpoint directly. Both routes take a non-empty e-mail as the account and otherwise
 * use the phone, and failures surface as exceptions.
 */
package app.feedback.impl

import app.feedback.api.FeedbackService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import wifi.util.GsonHelper
import welrerio.smartapp.base.network.Http
import welrerio.smartapp.base.network.bean.FeedbackBody
import welrerio.smartapp.base.network.bean.FeedbackInfo
import welrerio.smartapp.base.network.bean.UploadLogResponse
import welrerio.smartapp.base.network.exception.CouldResponseException
import welrerio.smarthomekit.user.sdk.bean.User
import java.io.File
import java.util.UUID

class FeedbackServiceImpl : FeedbackService {

    companion object {
        @JvmField
        var instance: FeedbackServiceImpl? = null

        /** The feedback host; the system property welrerio.feedback.url points it elsewhere (e.g. at the cloud stand-in). */
        val host: String
            get() = System.getProperty("welrerio.feedback.url", "https://feedback.vendor.example:4473")
    }

    override fun uploadLogFile(user: User, filePath: String) {
        val file = File(filePath)
        // A missing path fails fast with IllegalArgumentException before any network call.
        if (!file.exists()) {
            throw IllegalArgumentException("$filePath not exists!!")
        }
        val body = file.asRequestBody("application/file".toMediaType())
        // A random UUID serves as the multipart boundary, so each request gets a fresh one.
        val uuid = UUID.randomUUID().toString()
        val multipartBody = MultipartBody.Builder(uuid)
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, body)
            .build()
        val resp = Http.post(
            host + "/log/file/upload",
            multipartBody,
            mapOf("Token" to user.token)
        )
        // A null response and a null data value both end in CouldResponseException with code -1. A
        // non-zero server code is thrown with the server's message.
        if (resp != null) {
            val json = JSONObject(resp)
            val code = json.getInt("code")
            if (code != 0) {
                throw CouldResponseException(code, json.optString("message") ?: "")
            }
            // The data value is turned back into text and parsed by Gson into UploadLogResponse;
            // an absent key yields null here.
            val data = json.opt("data")?.let {
                GsonHelper.getInstance().fromJson(
                    it.toString(),
                    UploadLogResponse::class.java
                )
            }
            if (data != null) {
                // Prefer a non-empty e-mail, otherwise fall back to the phone number
                val accountInfo = user.accountEmail?.takeIf { it.isNotEmpty() }
                    ?: user.accountPhone
                val feedbackHttpBody = FeedbackBody()
                val info = FeedbackInfo(
                    typeDetail = "Android上传日志",
                    logUrl = data.url,
                    account = accountInfo,
                    fromAppData = feedbackHttpBody
                )

                val reportResp =
                    GsonHelper.getInstance().toJson(info).toRequestBody("application/json".toMediaType())
                // The report goes to the handling endpoint without the Token header that the
                // upload carried.
                Http.post(
                    host + "/mawoniph/feedback/handle/log",
                    reportResp
                )
            } else {
                throw CouldResponseException(-1, "upload log api response null")
            }
        } else {
            throw CouldResponseException(-1, "upload log api response null")
        }
    }

    override fun reportCrash(user: User, crash: String) {
        // Same account rule as the upload path, but the crash text travels inline as logContent
        // instead of as a URL.
        val accountInfo = user.accountEmail?.takeIf { it.isNotEmpty() }
            ?: user.accountPhone
        val feedbackHttpBody = FeedbackBody()
        val info =
            FeedbackInfo(
                typeDetail = "Android Crash",
                account = accountInfo,
                logContent = crash,
                fromAppData = feedbackHttpBody
            )
        val reportResp =
            GsonHelper.getInstance().toJson(info).toRequestBody("application/json".toMediaType())
        Http.post(
            host + "/mawoniph/feedback/handle/log",
            reportResp
        )
    }

}
