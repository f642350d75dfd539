/*
 * Connects a Flutter engine to native Android screens and account data through the SmartAppApiHost
 * interface. When the plugin attaches to the engine, it registers itself as the host on the binary
 * messenger. It also stores a PigeonApiBase in SingletonHolder so that native code can call back
 * into Dart. Calls that need an activity go through activityBinding, which is set only between
 * activity attach and detach; while it is null, most of these calls do nothing. Asynchronous
 * operations report through ResultCallback with code 0 on success and, on failure, either -1 or a
 * server code, together with a message.
 */
package welrerio.smartapp.flutter.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import wifi.util.GsonHelper
import app.base2.AppContext
import app.device.DeviceManager
import mqtt.log.Logger
import app.server.callback.ApiVoidCallback
import app.server.common.SignedParams
import app.user.UserManager
import app.data.LogUploader
import app.data.ServiceLocator
import app.flutter.device.AlexaUrlRequest
import app.flutter.device.AppUrlRequest
import app.flutter.device.CommonResult
import app.flutter.device.ErrorInfo
import app.flutter.device.FeedbackInitData
import app.flutter.device.GlobalRequestParam
import app.flutter.device.HeadPicRequest
import app.flutter.device.NickNameRequest
import app.flutter.device.PigeonApiBase
import app.flutter.device.ResultCallback
import app.flutter.device.SingletonHolder
import app.flutter.device.SmartAppApiHost
import app.flutter.device.SmartAppApiSetup
import app.flutter.device.UserInfoRequest
import app.flutter.device.VerifyCodeRequest
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import welrerio.smartapp.account.GoToLoginOrRegisterActivity
import welrerio.smartapp.account.login.LoginActivity2
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.core.user.UserRepository
import welrerio.smartapp.main.MainActivity

/**
 * Acts at once as engine plugin, activity-aware plugin, host API implementation and
 * activity-result listener, so its lifecycle callbacks decide when the host API methods can reach
 * an activity.
 */
class WelrerioAppPlugin : FlutterPlugin, ActivityAware, SmartAppApiHost, ActivityResultListener {
    /**
     * Created in onAttachedToEngine and cleared in onDetachedFromEngine, which dereferences it
     * with !!, so attach must run first.
     */
    private var channels: PluginChannels? = null
    /**
     * Null before onAttachedToActivity and between a configuration-change detach and the reattach
     * that follows.
     */
    private var activityBinding: ActivityPluginBinding? = null

    override fun gotoLogin() {
        activityBinding?.activity?.let {
            // onActivityResult watches for request code 1 to report the login outcome back to
            // Dart.
            val gotoLoginIntent = Intent(activityBinding?.activity, LoginActivity2::class.java)
            it.startActivityForResult(gotoLoginIntent, 1)
        }
    }

    /**
     * The work runs on a new coroutine on Dispatchers.Default, so this returns at once and result
     * is invoked from a background thread. Any exception from logout becomes code -1 with its
     * message instead of propagating.
     */
    override fun loginOut(result: ResultCallback<CommonResult>?) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val userRepository =
                    ServiceLocator.getUserDataLayer()
                userRepository.logout()
                val commonResult = CommonResult()
                commonResult.code = 0
                result?.let{
                    result.onResult(commonResult)
                }
            } catch (exception: Exception) {
                val commonResult = CommonResult()
                commonResult.code = -1
                commonResult.msg = exception.message
                result?.let{
                    result.onResult(commonResult)
                }
            }
        }
    }

    override fun gotoAppSettings() {
    }

    /**
     * isFinish decides whether the host activity is finished after the view intent is sent.
     */
    override fun openThirdAppToAppUrl(request: AppUrlRequest?) {
        openUrl(request!!.appUrl, request.isFinish)
    }

    override fun openAlexaAppToAppUrl(request: AlexaUrlRequest?) {
        // The app URL is chosen only when the package is installed and, on API 28 and above, its
        // versionCode is strictly greater than minAlexaVersionCode; otherwise lwaFallbackUrl is
        // opened.
        val isInstallAlexa = run {
            val packageName = "com.amazon.dee.app"
            val pi: PackageInfo? = try {
                activityBinding!!.activity.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            val minAlexaVersionCode = 866607211
            // longVersionCode exists only from API 28, so older devices accept any installed
            // version. For example, on API 28 a versionCode equal to the minimum yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi != null && pi.longVersionCode > minAlexaVersionCode
            } else {
                pi != null
            }
        }
        if (isInstallAlexa) {
            openUrl(request!!.alexaAppUrl, false)
        } else {
            openUrl(request!!.lwaFallbackUrl, false)
        }
    }

    override fun gotoLoginOrRegister() {
        val intent = Intent(activityBinding?.activity, GoToLoginOrRegisterActivity::class.java)
        // NEW_TASK combined with CLEAR_TASK discards the existing task, leaving the
        // login-or-register screen as the only one, so back cannot return to the Flutter screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activityBinding?.activity?.startActivity(intent)
    }

    /**
     * Gathers the token, API base URLs and signed parameters that Dart adds to its requests; it
     * requires a logged-in user because currentUser is dereferenced with !!.
     */
    override fun getGlobalRequestParam(): GlobalRequestParam {

        val userManager = UserManager.getInstance()
        val user = userManager.currentUser
        val result = GlobalRequestParam()
        val appSetting = AppContext.getInstance()
        // Signs with the app timestamp and copies the result into a HashMap<String,String> for the
        // params field.
        val params = SignedParams.ParamsBuilder(appSetting.timestamp).build()
            .toMap().let {
                HashMap<String,String>(it)
            }
        result.token = user!!.token
        result.baseUrl = user.webApi
        result.faqBaseUrl = user.faqApi
        result.params = params
        return result
    }

    override fun getFeedbackInitData(): FeedbackInitData {
        // Logs the calling thread's name under the method's tag.
        val thread = Thread.currentThread()
        Log.d("getFeedbackInitData", thread.name)
        val feedbackInitData = FeedbackInitData()
        val appSetting = AppContext.getInstance()
        val userManager = UserManager.getInstance()
        val user = userManager.currentUser
        // appVer is the build number followed directly by the version string; for example, build
        // 12 and version "1.0" give "121.0".
        val appDataDic = hashMapOf<String, Any?>(
            "userName" to user!!.username,
            "phoneInfo" to Build.MODEL,
            "osVersion" to appSetting.osVersion,
            "appVer" to (appSetting.appBuildVersion.toString() + appSetting.appVersion),
            "appType" to "Android",
            "appKey" to "ZG",
            "ssid" to WifiScanService.getCurrentSsid(),
            "token" to user.token
        )

        feedbackInitData.appData = appDataDic
        // Reads the LiveData's current value without observing it; if no list has been posted yet,
        // the value is null and an empty list is used.
        val devices = (ServiceLocator.getDeviceManager() as DeviceManager).devicesLiveData().value ?: emptyList()

        // Each device becomes a map of name, type, local and remote online flags, MAC and version,
        // and GsonHelper serializes the whole list.
        val deviceJson = devices.map { device ->
            mapOf(
                "deviceName" to device.name,
                "deviceType" to device.deviceType,
                "local" to device.isLocalOnline,
                "macAddress" to device.mac,
                "remote" to device.isRemoteOnline,
                "versionNum" to device.version,
            )
        }.let {
            GsonHelper.getInstance().toJsonList(it)
        }
        feedbackInitData.devicesJson = deviceJson
        return feedbackInitData
    }

    /**
     * Returns the error to the activity that launched this one, using result code -2, then
     * finishes it; errorType and errorCode are narrowed to Int for the extras.
     */
    override fun googleErrorHandler(error: ErrorInfo?) {
        Intent().apply {
            putExtra("ERROR_TYPE", error!!.errorType.toInt())
            putExtra("ERROR_CODE", error.errorCode.toInt())
            putExtra("ERROR_DESCRIPTION", error.errorDescription)
            activityBinding?.activity?.setResult(-2, this)
            activityBinding?.activity?.finish()
        }
    }

    /**
     * Hands the authorization code back to the launching activity with RESULT_OK and closes the
     * current one.
     */
    override fun verifyCode(request: VerifyCodeRequest?) {
        Intent().apply {
            putExtra("AUTHORIZATION_CODE", request!!.code)
            activityBinding?.activity?.setResult(Activity.RESULT_OK, this)
            activityBinding?.activity?.finish()
        }
    }

    /**
     * Forwards the new picture directly to UserManager; nothing is reported back to Dart.
     */
    override fun updateHeadImage(request: HeadPicRequest?) {
        val userRepository =
            UserManager.getInstance()
        userRepository.updateUserHead(request!!.headPic)
    }

    override fun updateNickName(request: NickNameRequest?) {
        val userRepository =
            UserManager.getInstance()
        userRepository.updateUserName(request!!.nickName)
    }

    /**
     * Runs the upload on a new plain thread so the call returns at once. The uploadLogs callback
     * maps a null error to code 0 and any error to -1 with its message.
     */
    override fun upLoadLog(result: ResultCallback<CommonResult>?) {
        Thread {
            LogUploader.uploadLogs { error ->
                val commonResult = CommonResult()
                if (error == null) {
                    commonResult.code = 0
                } else {
                    commonResult.code = -1
                    commonResult.msg = error.message
                }
                result?.let{
                    result.onResult(commonResult)
                }
            }
        }.start()

    }

    /**
     * LoginCallback wraps result so the server's outcome reaches Dart: success as code 0, failure
     * with the server's code and message.
     */
    override fun updateUserInfo(request: UserInfoRequest?, result: ResultCallback<CommonResult>?) {
        val userRepository = UserRepository
        userRepository.updateUser(request!!.codeType,request.username,request.password, request.authCode,WelrerioAppPlugin.LoginCallback(result))
    }

    /**
     * Shared by both URL openers. If starting the view intent throws, for example because no app
     * handles the URL, the error is only logged, and finish still applies afterwards.
     */
    private fun openUrl(url: String, finish: Boolean) {
        try {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                activityBinding?.activity?.startActivity(this)
            }
        } catch (e: Exception) {
            Log.d("openUrl error", e.message)
        }
        if (finish) {
            activityBinding?.activity?.finish()
        }
    }

    override fun popToMainPage() {
        // Starts MainActivity on top of the current stack without task flags, unlike
        // gotoLoginOrRegister.
        Intent(activityBinding?.activity, MainActivity::class.java).apply {
            activityBinding?.activity?.startActivity(this)
        }
    }

    /**
     * Registers this plugin as the handler for the host API's channels. It also stores a
     * PigeonApiBase built on the same messenger so that onActivityResult can call Dart.
     */
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        channels =
            PluginChannels(
                binding.applicationContext,
                binding.binaryMessenger
            )
        channels!!.setUp(this, binding.binaryMessenger)

        binding.binaryMessenger?.let {
            SingletonHolder.getInstance().apply {
                registry = PigeonApiBase(it)
            }
        }
    }

    /**
     * Detaches the host API handlers; the registry in SingletonHolder is left unchanged.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channels!!.tearDown(binding.binaryMessenger)
        channels = null
    }

    /**
     * Adding the result listener here is what lets onActivityResult receive the login screen's
     * result.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        activityBinding?.addActivityResultListener(this)
    }

    /**
     * Configuration changes reuse the full detach and attach path, so the listener is removed from
     * the old binding and added once to the new one.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        // The listener is removed before the binding is dropped so the old activity no longer
        // holds this plugin.
        activityBinding?.removeActivityResultListener(this)

        activityBinding = null
    }

    /**
     * Only RESULT_OK with request code 1 triggers work. It then sends the current user's email to
     * Dart, or an empty string when there is no user or no email.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK ) {
            // Request code 1 is the login screen opened by gotoLogin
            if (requestCode == 1) {
                val userManager = UserManager.getInstance()
                val currentUser = userManager.currentUser
                val email = currentUser?.accountEmail
                val registry = SingletonHolder.getInstance().registry
                if (registry == null) {
                    // Reached when the result arrives before onAttachedToEngine has set the
                    // registry.
                    Logger.log("have not init FlutterApi")
                }else{
                    registry.loginResult(email ?: "") { }
                }
            }
        }
        return true
    }

    /**
     * Adapts the account API's void callback to the Pigeon ResultCallback; when result is null,
     * both outcomes are dropped.
     */
    class LoginCallback(val result:ResultCallback<CommonResult>?):ApiVoidCallback{
        override fun onError(code: Int, msg: String?) {
            val result1 = CommonResult()
            // The Int server code widens to the Long field; for example, 401 becomes 401L.
            result1.code = code.toLong()
            result1.msg = msg
            result?.let{
                result.onResult(result1)
            }
        }
        override fun onSuccess() {
            val result1 = CommonResult()
            result1.code = 0
            result?.let{
                result.onResult(result1)
            }
        }

    }

    /**
     * Thin wrapper over SmartAppApiSetup, used by the engine attach and detach callbacks.
     */
    private class PluginChannels(
        applicationContext: Context,
        binaryMessenger: BinaryMessenger
    ) {
        fun setUp(
            welrerioAppPlugin: WelrerioAppPlugin?,
            binaryMessenger: BinaryMessenger?
        ) {
            SmartAppApiSetup.setUp(binaryMessenger,welrerioAppPlugin)
        }

        fun tearDown(binaryMessenger: BinaryMessenger?) {
            // Running setup again with a null host is how the handlers installed by setUp are
            // detached.
            SmartAppApiSetup.setUp(binaryMessenger, null)
        }
    }

    companion object {
       /**
        * Static entry for Java callers. It returns a map with the single key deviceJson, which
        * holds each device's productId and entityType serialized by GsonHelper, or an empty list
        * when no devices have been posted.
        */
       @JvmStatic
       fun buildDeviceJson(): HashMap<String,Any?> {
           val devices = (ServiceLocator.getDeviceManager() as DeviceManager).devicesLiveData().value ?: emptyList()
           val deviceJson = devices.map { device ->
               mapOf(
                   "productId" to device.productId,
                   "entityType" to device.entityType
               )
           }.let {
               GsonHelper.getInstance().toJsonList(it)
           }
           val map = HashMap<String,Any?>()
           map["deviceJson"] = deviceJson
           return map
        }

       /**
        * Static snapshot of the logged-in user's profile for Java callers; it requires currentUser
        * to be non-null.
        */
       @JvmStatic
       fun buildUserInfo(): HashMap<String,Any?> {
            val userManager = UserManager.getInstance()
            val user = userManager.currentUser
           val map = HashMap<String,Any?>()
           map["headPic"] = user!!.headPic
           map["name"] = user.name
           map["emailAddress"] = user.accountEmail
           map["type"] = user.type
           map["channelUser"] = user.channelUser
           map["serverName"] = user.serverName
           map["serverCode"] = user.serverCode
           // accountEmail is stored under both emailAddress and accountEmail.
           map["accountEmail"] = user.accountEmail
           map["accountPhone"] = user.accountPhone
           return map
        }
    }


}
