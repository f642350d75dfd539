/*
 * Turns exceptions into user feedback. Exceptions other than SDKException show their message and
 * are written to a log file on a background executor. SDK exceptions are matched by code to a
 * toast, a message or a modal dialog. For codes 1215 and 401, a non-cancelable dialog opens on the
 * current activity, and a dialog field allows only one at a time. If no activity is current, the
 * exception is queued and replayed through PendingExceptionFlusher, which the init block registers
 * with ActivityStack. Unknown codes show their message with the code appended and are logged.
 */
package welrerio.smartapp.core.exception

import android.app.Activity
import android.app.Dialog
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import app.common.callback.Callback2
import app.data.ServiceLocator
import app.data.ActivityStack
import app.data.AppUtils.getApplicationString
import app.data.AppUtils.showMessage
import app.data.AppUtils.showToastResource
import app.ui.handler.ExceptionDialogDismissListener
import app.ui.handler.LoadHomeClickListener

import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import wifi.util.FileLogger

import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.account.GoToLoginOrRegisterActivity

/**
 *
 * 全局异常处理器
 *
 */
object AppExceptionHandler {

    /**
     * Non-null while a dialog is shown; reset when the dialog is dismissed.
     */
    private var homeNotExistDialog: Dialog? = null
    /**
     * Kept public. While it is non-null, a further 401 shows nothing and is not queued.
     */
    var userInfoFailedDialog: Dialog? = null

    /**
     * Holds only 1215 and 401 exceptions that arrived when no activity was current.
     */
    private val pendingExceptions = ArrayList<Exception>()  // 待处理异常
    /**
     * Created on first use; its single thread writes the logs one at a time, in the order they
     * were submitted.
     */
    private var saveLogToFileThread: Executor? = null

    init {
        // Runs on the object's first access, which is at the latest the first handelException
        // call, so the flusher is registered before anything can be queued.
        ActivityStack.INSTANCE.listeners.add(PendingExceptionFlusher)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun handelException(exception: Exception) {
        exception.printStackTrace()
        if (exception !is SDKException) {
            // Falls back to a generic failure string when the exception carries no message.
            showMessage(exception.message ?: getApplicationString(R.string.toast_system_failde))
            saveLog("APPException", exception)
        } else {
            when (exception.code) {

                1206 -> //无权限
                    showToastResource(R.string.zg_no_permission)
                1207 -> // 验证码错误
                    showToastResource(R.string.validate_code_error)
                1211 -> // 国家码不匹配
                    showToastResource(R.string.str_nation_code_not_match)
                1210 -> // 地区错误
                    showToastResource(R.string.local_district_failed)
                1200 -> // 用户不存在
                    showToastResource(R.string.login_user_not_existence)
                1201 -> // 用户已存在
                    showToastResource(R.string.register_hint_account_already_exists)
                1202 -> // 密码错误
                    showToastResource(R.string.login_password_error)
                400 -> when { // 参数错误
                    // Example: the message "size must be between 1 and 32" matches and yields the
                    // numbers [1, 32], so the limit shown is 32. Digit runs too long for an Int
                    // become null and are dropped, and if no number remains the plain length toast
                    // is used.
                    exception.msg.contains("size|between".toRegex()) -> {
                        val strNums = "\\d+".toRegex().findAll(exception.msg).map {
                            it.value.toIntOrNull()
                        }.filterNotNull().toList()
                        if (strNums.isNotEmpty()) {
                            showMessage(
                                WelrerioApp.getCurrent().getString(R.string.zg_name_must_limt, strNums.max().toString())
                            )
                        } else {
                            showToastResource(R.string.zg_error_name_length)
                        }
                    }
                    // Checked only when neither "size" nor "between" appeared, because when takes
                    // the first branch that matches.
                    exception.msg.contains("blank|empty".toRegex()) ->
                        showToastResource(R.string.zg_error_name_empty)
                    else ->
                        showToastResource(R.string.zg_param_error)
                }
                1205 -> // 新密码与旧密码相同
                    showToastResource(R.string.reset_password_same_password)

                // 家庭不存在
                1215 -> if (homeNotExistDialog == null) {
                    val activity = ActivityStack.INSTANCE.getCurrentActivity() ?: run {
                        pendingExceptions.add(exception)
                        // Leaves handelException entirely. The flusher retries the exception
                        // later.
                        return
                    }
                    homeNotExistDialog = AlertDialog.Builder(activity).apply {
                        setTitle("")
                        setCancelable(false)
                        setMessage(getApplicationString(R.string.exception_home_not_exist))
                        // Clearing the field here lets a later 1215 open a fresh dialog.
                        setOnDismissListener { homeNotExistDialog = null }
                        setPositiveButton(android.R.string.ok, LoadHomeClickListener(activity))
                    }.show()
                }

                1403 ->
                    showToastResource(R.string.zg_smart_no_task)

                -2 -> // 网络请求超时
                    showToastResource(R.string.network_timeout)

                -4040 ->// 网络错误
                    showToastResource(R.string.share_network_error)



                // Same pattern as 1215: at most one dialog, queued when no activity exists.
                401 -> if (userInfoFailedDialog == null) {
                    val activity = ActivityStack.INSTANCE.getCurrentActivity() ?: run {
                        pendingExceptions.add(exception)
                        return
                    }
                    userInfoFailedDialog = AlertDialog.Builder(activity).apply {
                        setTitle(getApplicationString(R.string.exception_user_info_error_title))
                        setMessage(getApplicationString(R.string.exception_user_info_abnormal_msg))
                        setCancelable(false)
                        setOnDismissListener(ExceptionDialogDismissListener)
                        setPositiveButton(android.R.string.ok) { _, _ ->
                            CoroutineScope(Dispatchers.Main).launch {
                                ServiceLocator.getUserDataLayer().logout()
                                ActivityStack.INSTANCE.finishOthers(activity::class.java)
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        GoToLoginOrRegisterActivity::class.java
                                    )
                                )
                                activity.finish()
                            }
                        }
                    }.show()
                }

                else ->{
                    // Example: the message "timeout" with code 500 is shown as "timeout(500)".
                    showMessage(exception.msg + "(" + exception.code + ")")
                    saveLog("SDKUnKnow", exception)//保存日志
                }
            }
        }
    }

    /**
     * Receives the activity but does not use it. Each replay goes back through handelException,
     * which looks up the current activity itself.
     */
    private object PendingExceptionFlusher : Callback2<Activity> {
        override fun apply(activity: Activity?) {
            // Queued exceptions are taken out of the list before replay, so each is replayed once;
            // any that still cannot be shown are queued again.
            val queued = ArrayList(pendingExceptions)
            pendingExceptions.clear()
            queued.forEach {
                handelException(it)
            }
        }
    }

    /**
     * Queues the write rather than doing file work on the caller's thread.
     */
    private fun saveLog(tag: String, ex: Exception) {
        if (saveLogToFileThread == null) {
            saveLogToFileThread = Executors.newSingleThreadExecutor()
        }
        saveLogToFileThread!!.execute(
            SaveLogTask(ex, tag)
        )
    }

    private class SaveLogTask(val ex: Exception, val tag: String) : Runnable {
        override fun run() {
            // Renders the full stack trace into a string, which is appended to the log under the
            // given tag.
            val errorWriter = StringWriter()
            val printWriter = PrintWriter(errorWriter)
            ex.printStackTrace(printWriter)
            FileLogger.appendLog(
                WelrerioApp.getCurrent(),
                errorWriter.toString(),
                tag,
                null
            )
        }
    }
}
