/*
 * Shows a crash message passed in through an intent extra and lets the user upload logs or view
 * the full text. start builds the intent from the application context, and onCreate reads the
 * extra into crashMessage and displays it. When the network is connected and a user is signed in,
 * onCreate also reports the message through the feedback service on the IO dispatcher. The upload
 * button runs startUpload, which shows a progress dialog, uploads on a new thread and finishes the
 * activity on success.
 */
package welrerio.smartapp.core.exception

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.AppUtils
import app.data.LogUploader
import app.feedback.impl.FeedbackServiceImpl
import app.user.UserManager
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import welrerio.smarthomekit.user.sdk.bean.User

class CrashReportActivity : BaseActivity2() {
    companion object {
        const val KEY_CRASH = "crash"
        /**
         * Takes the activity as a parameter because it lives in the companion object. A null
         * result from uploadLogs counts as success and anything else as failure. On failure the
         * activity stays open so the user can try again.
         */
        private fun startUpload(activity: CrashReportActivity) {
            activity.showProgress(activity.getString(R.string.loading))
            Thread(Runnable {
                LogUploader.uploadLogs { result ->
                    activity.dismissProgress()
                    if (result != null) {
                        AppUtils.showToastResource(R.string.zg_uploadlog_failed)
                    } else {
                        AppUtils.showToastResource(R.string.zg_msg_upload_log_success)
                        activity.finish()
                    }
                }
            }).start()
        }


        @JvmStatic
        fun start(crashMessage: String) {
            val intent = Intent(WelrerioApp.instance, CrashReportActivity::class.java)
            intent.putExtra(KEY_CRASH, crashMessage)
            // NEW_TASK is needed because the application context, not an activity, starts this
            // screen; CLEAR_TASK removes the activities already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            WelrerioApp.instance.startActivity(intent)
        }
    }

    private lateinit var crashMessage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carsh_report)
        // The KEY_CRASH extra is set by start; without it the message is empty.
        crashMessage = intent.getStringExtra(KEY_CRASH) ?: ""
        val logTextView: TextView = findViewById(ViewIds.logContent)!!
        logTextView.text = crashMessage
        if (AppUtils.isNetworkConnected(this)) {
            // 上传错误日志
            val userManager = UserManager.getInstance()
            val user: User? = userManager.getCurrentUser()
            if (user != null) {
                lifecycleScope.launch {
                    try {
                        // Reuses the shared instance, or creates one and stores it for later
                        // callers.
                        val feedbackService = FeedbackServiceImpl.instance
                            ?: FeedbackServiceImpl().also { FeedbackServiceImpl.instance = it }
                        withContext(Dispatchers.IO) { feedbackService.reportCrash(user, crashMessage) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        findViewById<MaterialButton>(ViewIds.uploadLog)!!.setOnClickListener { view: View -> startUpload(this) }
        // Swaps the summary layout for the scrollable log view; nothing here switches it back.
        findViewById<MaterialButton>(ViewIds.seeLog)!!.setOnClickListener { view: View? ->
            val logLayout = findViewById<ScrollView>(ViewIds.logLayout)!!
            AppUtils.setVisible(logLayout, true)
            val normalLayout = findViewById<RelativeLayout>(ViewIds.normalLayout)!!
            AppUtils.setVisible(normalLayout, false)
        }
    }
}
