/*
 * Runs the login screen: an email and password form, plus Google and Amazon sign-in buttons that
 * are shown only when the app locale is not Chinese. Results from every path go to the shared
 * DeviceBindViewModel. Its bindResult finishes the screen with RESULT_OK, and its tokenResult
 * shows error text. The email path and the Amazon token path record their kind in
 * loginViewModel.deviceToken ("NORMAL", "AMAZON"), and the bindResult observer signs the Google
 * client out when it reads "GOOGLE". Google sign-in comes back through onActivityResult under
 * request code 9002, while an Amazon token posted to messageHandler as what 0 starts a third-party
 * login. onCreate must run first, because it assigns loginViewModel, which the handler and click
 * paths read.
 */
package welrerio.smartapp.account.login

import android.content.Context
import app.core.ViewIds
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.appcompat.widget.Toolbar
import app.server.common.AppHelper
import app.user.UserManager
import welrerio.smartapp.core.user.UserRepository.UserLoginCallback
import app.login.BindCallback
import app.login.DeviceBindViewModel
import app.login.LoginAuthListener
import app.login.ShowErrorBindCallback
import app.base.BaseActivity
import app.result.Resource
import app.data.AppUtils
import app.main.util.auth.AuthResultListener
import app.login2.LoginContext
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.Scope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import java.util.Collections
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.account.password.ForgetPassWordActivity
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.user.sdk.bean.User
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

class LoginActivity2 : BaseActivity(), View.OnFocusChangeListener {


    @BindView(ViewIds.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(ViewIds.et_account)
    lateinit var accountEt: EditText

    @BindView(ViewIds.icon_account)
    lateinit var iconAccount: ImageView

    @BindView(ViewIds.et_pwd)
    lateinit var passWordEt: EditText

    @BindView(ViewIds.icon_password)
    lateinit var iconPassword: ImageView

    @BindView(ViewIds.show_password)
    lateinit var passwordShow: CheckBox

    @BindView(ViewIds.cb_agreement)
    lateinit var agreement: CheckBox

    @BindView(ViewIds.iv_apple)
    lateinit var ivApple: ImageView

    @BindView(ViewIds.iv_google)
    lateinit var ivGoogle: ImageView

    @BindView(ViewIds.iv_amazon)
    lateinit var ivAmazon: ImageView

    @BindView(ViewIds.error_message)
    lateinit var errorMessage: TextView

    /**
     * Assigned in onCreate; messageHandler, both observers and onClick read it, so none of them
     * may run before onCreate.
     */
    lateinit var loginViewModel: DeviceBindViewModel
    /**
     * Assigned only in onCreate's non-Chinese branch; it is separate from the client that
     * authHelper creates lazily for the Google button.
     */
    lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Wraps this activity and holds the Google client and Amazon request context that onClick
     * creates on first use and then reuses.
     */
    val authHelper = LoginContext(this)
    /**
     * Created in onCreate outside Chinese locales and separate from authHelper.authManager, which
     * the Amazon button uses.
     */
    var amazonRequestContext: RequestContext? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs on that thread. Message what 0 carries an Amazon token string and what 1
     * carries an AuthError; other values are ignored.
     */
    val messageHandler:Handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val userResponse = msg.obj
                    val token: String =
                        (userResponse as String)
                    // The token goes into a map under the key "token", which is the form
                    // loginWithThirdParty receives here.
                    val map: MutableMap<String, Any> = java.util.HashMap<String, Any>()
                    map.put("token", token)
                    // Clearing the view model state and marking the kind as "AMAZON" before the
                    // call lets the bindResult observer tell this login apart from a Google one.
                    loginViewModel.resetState()
                    loginViewModel.deviceToken = "AMAZON"
                    val bindCallback = BindCallback(this@LoginActivity2.loginViewModel)
                    val userManager: UserManager = UserManager.getInstance()
                    val userCallback: UserLoginCallback = UserLoginCallback(bindCallback)
                    // runAsync wraps the login in a stream that emits a User; success goes to
                    // onUserLoaded and errors reach the same callback through CallBackErrorHandel,
                    // and that callback reports to the view model via BindCallback.
                    userManager.runAsync<User> { emitter ->
                        userManager.loginWithThirdParty(
                            "AMAZON",
                            map,
                            emitter
                        )
                    }.subscribe(
                        userCallback::onUserLoaded,
                        CallBackErrorHandel(userCallback)
                    )
                }
                1 -> {
                    val error = msg.obj
                    // Shows the AuthError's text in a tips dialog with an OK button.
                    showMessageDialog(
                        getString(R.string.str_tips), (error as AuthError).toString(),
                        getString(
                            R.string.str_OK
                        ), false, null
                    )
                }
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ButterKnife.bind(this)
        loginViewModel = getViewModel(DeviceBindViewModel::class.java)
        accountEt.onFocusChangeListener = this
        passWordEt.onFocusChangeListener = this
        setSupportActionBar(toolbar)
        val bar = supportActionBar!!
        bar.setDisplayHomeAsUpEnabled(true)
        bar.setTitle("")
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Prefills the account field with an id passed by the starting intent; a missing extra
        // gives null, which setText shows as an empty field.
        var userId: String? = intent.getStringExtra("user_id")
        accountEt.setText(userId)

        // The fromHtml overload that takes flags exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            agreement.text = Html.fromHtml(resources.getString(R.string.login_agreement), Html.FROM_HTML_MODE_LEGACY)
        } else {
            agreement.text = Html.fromHtml(resources.getString(R.string.login_agreement))
        }

        // LinkMovementMethod makes the links in the agreement HTML clickable instead of inert
        // text.
        agreement.movementMethod = LinkMovementMethod.getInstance()

        // Changing inputType moves the cursor, so setSelection puts it back at the end; with "abc"
        // entered, the cursor goes to index 3.
        passwordShow.setOnCheckedChangeListener { _, isChecked ->
            passWordEt.inputType = if (isChecked) {
                InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            passWordEt.setSelection(passWordEt.text.toString().length)
        }

        // Fires after a login attempt reports through the bind callbacks. If the last login was
        // marked "GOOGLE", the Google session is signed out either way, and only a true value ends
        // the screen with RESULT_OK for the caller.
        loginViewModel.bindResult.observe(this) { shouldFinish ->
            if (loginViewModel.deviceToken == "GOOGLE") {
                googleSignInClient.signOut()
            }
            if (shouldFinish) {
                setResult(RESULT_OK)
                finish()
            }
        }
        // Text from the view model is shown both as a toast and in the inline error field.
        loginViewModel.tokenResult.observe(this) { info ->
            AppUtils.showToast(info)
            errorMessage.text = info
        }
        val application: Context = WelrerioApp.instance.applicationContext
        // Reads the first configured locale on API 24 and later, and the single legacy locale
        // before that.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            application.resources.configuration.locales.get(0)
        } else {
            application.resources.configuration.locale
        }
        // The third-party buttons are shown and their clients set up only when the upper-cased
        // language code differs from "ZH"; for a "zh" locale, googleSignInClient and
        // amazonRequestContext stay unset.
        if (locale.getLanguage()
                .uppercase() != "ZH"
        ) {
            ivApple.setVisibility(View.VISIBLE)
            ivGoogle.setVisibility(View.VISIBLE)
            ivAmazon.setVisibility(View.VISIBLE)

            // default sign-in options extended with an id token request and the e-mail scope
            val googleSignInOptions =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.server_client_id))
                    .requestEmail()
                    .build()
            googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)

            // Kept so onResume can call onResume() on it; it is null in Chinese locales, and then
            // onResume skips the call.
            amazonRequestContext = RequestContext.create(this)
            // Registers a LoginAuthListener built on this activity to receive outcomes for this
            // context.
            amazonRequestContext?.registerListener(LoginAuthListener(this))
        }
    }

    /**
     * Tints the matching field icon with the primary color while its field has focus and clears
     * the tint when focus leaves; identity comparison picks the field, so other views are ignored.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (v === accountEt) {
                iconAccount.setColorFilter(AppUtils.getColor(R.color.colorPrimary))
            } else if (v === passWordEt) {
                iconPassword.setColorFilter(AppUtils.getColor(R.color.colorPrimary))
            }
        } else if (v === accountEt) {
            iconAccount.clearColorFilter()
        } else if (v === passWordEt) {
            iconPassword.clearColorFilter()
        }
    }

    @OnClick(
        ViewIds.btn_forget,
        ViewIds.btn_login,
        ViewIds.iv_google,
        ViewIds.iv_apple,
        ViewIds.iv_amazon
    )
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_forget -> {
                startActivity(Intent(this, ForgetPassWordActivity::class.java))
            }
            R.id.btn_login -> {
                // Login is refused until the agreement box is checked; the inline error is cleared
                // so only the toast explains why.
                if (!agreement.isChecked) {
                    errorMessage.text = ""
                    AppUtils.showToastResource(R.string.tips_not_agree_login)
                    return
                }
                // Hides the soft keyboard before the request is sent.
                val imm = passWordEt.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(passWordEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                val userId: String = accountEt.text.toString()
                val pwd: String = passWordEt.text.toString()


                // Only an address accepted by AppHelper.isValidEmail is sent. For input such as
                // "user@", the error string goes to tokenResult, whose observer shows it as a
                // toast and inline.
                if (AppHelper.isValidEmail(userId)) {
                    loginViewModel.resetState()
                    loginViewModel.deviceToken = "NORMAL"
                    if (!AppHelper.isValidEmail(userId)) {
                        AppUtils.showToastResource(R.string.str_email_format_error)
                    } else {
                        // ShowErrorBindCallback reports the outcome to loginViewModel, which
                        // drives the bindResult and tokenResult observers set up in onCreate.
                        val bindCallback: ShowErrorBindCallback =
                            ShowErrorBindCallback(this.loginViewModel, true)
                        loginViewModel.userDataLayer.userRepository.loginWithEmail(userId, pwd, bindCallback)
                    }
                } else {
                    loginViewModel.tokenResult.value =
                        AppUtils.getApplicationString(R.string.str_email_format_error)
                }
            }
            R.id.iv_google -> {
                // The client is built once and stored in authHelper, which is what makes the
                // non-null assertion below hold on every later click.
                if (authHelper.authClient == null) {
                    // default sign-in options extended with an id token request and the e-mail scope
                    // Built with a fixed id string, unlike onCreate, which reads server_client_id
                    // from resources.
                    val googleSignInOptions =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build()
                    val activity = authHelper.activity
                    authHelper.authClient = GoogleSignIn.getClient(activity, googleSignInOptions)
                }
                val activity = authHelper.activity
                val client: GoogleSignInClient = authHelper.authClient!!
                // the sign-in intent depends on which sign-in implementation is available
                val signInIntent: Intent = client.signInIntent
                // onActivityResult picks out the Google sign-in result by request code 9002.
                activity.startActivityForResult(signInIntent, 9002)
            }

            R.id.iv_amazon -> {
                // Each click gets a fresh LiveData; the AuthResultListener is registered only when
                // the request context is first created, bound to that click's LiveData, and later
                // clicks reuse the context.
                val liveResult = MutableLiveData<Resource<AuthorizeResult>>()
                if (authHelper.authManager == null) {
                    authHelper.authManager = RequestContext.create(authHelper.activity)
                    authHelper.authManager!!.registerListener(AuthResultListener(liveResult))
                }
                try {
                    val authorizeRequest =
                        AuthorizeRequest(
                            authHelper.authManager
                                ?: throw UninitializedPropertyAccessException("lateinit property requestContext has not been initialized")
                        )
                    // Asks for the "profile" and "postal_code" scopes by adding them to the
                    // request's scope collection before authorizing.
                    val arrayOfScope: Array<Scope> = arrayOf(
                        ScopeFactory.scopeNamed("profile"),
                        ScopeFactory.scopeNamed("postal_code")
                    )
                    Collections.addAll(authorizeRequest.scopes, *arrayOfScope)
                    AuthorizationManager.authorize(authorizeRequest)
                } catch (e: Exception) {
                    // Failures while building or sending the request are posted to the same
                    // LiveData, so the observer below reports them like an authorization error.
                    liveResult.postValue(Resource.Error(e))
                }
                // The observer is added after a possible postValue, and LiveData still delivers
                // the latest value once the observer is active.
                liveResult.observe(this, object : Observer<Resource<AuthorizeResult>> {
                    override fun onChanged(resource: Resource<AuthorizeResult>) {
                        // Removing itself first means it handles a single result per click, and
                        // the isDestroyed check keeps it from touching a finished screen.
                        liveResult.removeObserver(this)
                        if (isDestroyed) {
                            return
                        }
                        if (resource is Resource.Success) {
                            val authorizeResult: AuthorizeResult = resource.data
                        } else if (resource is Resource.Error) {
                            val e: Exception = resource.exception
                            AppUtils.showToast(e.message)
                        } else {
                            AppUtils.showToastResource(R.string.login_unknown_error)
                        }
                    }
                })
            }
            // These ids show a fixed toast instead of starting a login.
            R.id.iv_qq,
            R.id.iv_wechat,
            R.id.iv_apple -> AppUtils.showToast("功能未实现")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent stores the new intent, so getIntent() returns it and the id from the new
        // intent is read.
        setIntent(intent)
        val userId = getIntent().getStringExtra("user_id")
        accountEt.setText(userId)
    }

    override fun onResume() {
        super.onResume()
        // Passes the activity resume on to the Amazon request context, which uses it to deliver
        // pending authorization results to its listener.
        amazonRequestContext?.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A result under request code 5 carries the chosen account id in data, which must be
            // present here; the field is filled and focus moves to the password.
            resultCode == RESULT_OK && requestCode == 5 -> {
                var userId = data!!.getStringExtra("user_id")
                accountEt.setText(userId)
                passWordEt.requestFocus()
            }
        }
        Log.d("LoginActivity2", "resultCode:$requestCode" + ",resultCode:" + resultCode)
        if (requestCode == 9002) {
            // getResult with ApiException::class.java throws that exception on failure, which
            // becomes a Resource.Error; on success it yields the signed-in account.
            val googleAccountTask: Task<GoogleSignInAccount> =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            val googleAccountResource: Resource<GoogleSignInAccount> = try {
                Resource.Success(googleAccountTask.getResult(ApiException::class.java))
            } catch (e: Exception) {
                Resource.Error(e)
            }
            if (googleAccountResource is Resource.Success) {
                val googleAccount: GoogleSignInAccount = googleAccountResource.data
            } else if (googleAccountResource is Resource.Error) {
                val e = googleAccountResource.exception
                if (e is ApiException) {
                    var errorMessage = when (val statusCode = e.statusCode) {
                        // A cancelled sign-in returns from onActivityResult without any message.
                        GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                            return
                        }
                        GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
                            "A non-recoverable sign in failure occurred"
                        }
                        GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> {
                            "Sign-in in progress"
                        }
                        else -> {
                            // Any other status code is shown by the name the sign-in library gives
                            // it.
                            GoogleSignInStatusCodes.getStatusCodeString(statusCode)
                        }
                    }
                    AppUtils.showToast(errorMessage)

                } else {
                    // Failures that are not ApiException get the generic unknown-error text.
                    AppUtils.showToastResource(R.string.login_unknown_error)
                }
            }
        }
    }


}
