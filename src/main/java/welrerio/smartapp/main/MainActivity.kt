/*
 * Hosts the main screen: onCreate feeds the home, scene and user repositories into a
 * MainDataLayer, builds MainActivityViewModel from it, and lets the view model's load state switch
 * between loading, error and content views. MainContentFragment fills the content container, and
 * retry asks the view model to load again. Intents sent through start reach onNewIntent, which
 * either clears the cache and reloads or switches home. Showing content also checks system
 * notification permission and, guarded by a stored flag, offers to open notification settings.
 */
package welrerio.smartapp.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.AppPrefs
import app.data.AppUtils
import app.data.ServiceLocator
import app.main.ui.HomeViewModel
import app.data.ActivityStack
import app.main.ui.PhoneNotifyListener
import androidx.transition.Fade
import androidx.transition.TransitionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import welrerio.smartapp.R
import welrerio.smartapp.core.user.UserRepository

class MainActivity : BaseActivity2() {

    /**
     * Assigned in onCreate; onNewIntent and the retry listener read it, so they rely on onCreate
     * having run first.
     */
    private lateinit var viewModel: MainActivityViewModel
    /**
     * True only during the two-second window after a first back press; onBackPressed reads it to
     * choose between exiting and warning.
     */
    private var exitPending = false

    override fun onBackPressed() {
        if (exitPending) {
            // Every open activity is a subclass of Activity, so this finishes them all.
            ActivityStack.INSTANCE.finishOthers(Activity::class.java)
        } else {
            // A second back press within two seconds exits the app
            lifecycleScope.launch {
                val action = getString(R.string.action_tips_exit_hint, getString(R.string.app_name))
                AppUtils.showMessage(action)
                exitPending = true
                delay(2000)
                exitPending = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val homeRepository = ServiceLocator.getHomeRepository()
        val sceneRepository = ServiceLocator.getSceneRepository()
        val userRepository = UserRepository

        // The view model sees the repositories only through this data layer, handed to it by the
        // factory below.
        val mainDataLayer = MainDataLayer.getInstance(
            homeRepository, sceneRepository, userRepository
        )

        viewModel = getViewModelWithFactory<MainActivityViewModel>(
            MainActivityViewModel::class.java,
            HomeViewModel.HomeViewModelFactory(mainDataLayer),
            true
        )
        // Load state: 1 = loading, 2 = loaded, 3 = failed
        viewModel.loadState.observe {
            // Any value other than 1, 2 or 3, for example 0, throws inside the observer.
            when (it) {
                2 -> showMainContent(this@MainActivity)
                3 -> showErrorView(this@MainActivity)
                1 -> showLoadingView(this@MainActivity)
                else -> throw IllegalArgumentException("$it not Exist!!")
            }
        }

        // Retry only calls initHomeData again; the error view stays until loadState emits a new
        // value.
        findViewById<TextView>(ViewIds.btnRetry).setOnClickListener {
            viewModel.initHomeData()
        }

        // Runs on every onCreate, so after recreation a fresh MainContentFragment replaces
        // whatever the container held.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.main_content,
                MainContentFragment()
            ).commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Both actions are matched as literal strings; an intent with any other action, or a null
        // intent, does nothing.
        if (intent?.action == "ACTION_LOAD_HOME_BY_COULD") {
            viewModel.clearCacheThenLoadHomeInfo()
        } else if (intent?.action == "ACTION_LOAD_HOME_BY_HOME_ID") {
            // A missing homeId extra reads as 0, which the check below treats as no home, so no
            // switch happens.
            val homeId = intent?.getLongExtra("homeId", 0)
            if (homeId != null && homeId != 0L) {
                viewModel.switchHome(homeId)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, action: String) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.action = action
            activity.startActivity(intent)
        }

        @JvmStatic
        fun openNotificationSettings(mainActivity: MainActivity) {
            val uid = mainActivity.applicationInfo.uid
            try {
                // API 26 and above receive the package through the platform extra keys; older
                // versions get it through plain string extras together with the uid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainActivity.packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid)
                    mainActivity.startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", mainActivity.packageName)
                    intent.putExtra("app_uid", uid)
                    mainActivity.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showToastResource(R.string.operate_failed);
            }
        }

        /**
         * Each of the three show functions makes exactly one of the loading, content and error
         * views visible and hides the other two, with a fade on the root.
         */
        private fun showErrorView(activity: MainActivity) {
            activity.apply {
                val rootView: FrameLayout = findViewById(ViewIds.mainRootView)
                // The transition must start before the visibility changes so the framework can
                // animate them.
                TransitionManager.beginDelayedTransition(rootView, Fade())
                val progressView: LinearLayout = findViewById(ViewIds.mainLoadingView)
                AppUtils.setVisible(progressView, false);
                val contentView: FragmentContainerView = findViewById(ViewIds.main_content)
                AppUtils.setVisible(contentView, false);
                val errorView: LinearLayout = findViewById(ViewIds.error_view)
                AppUtils.setVisible(errorView, true);
            }
        }

        private fun showLoadingView(activity: MainActivity) {
            activity.apply {
                val rootView: FrameLayout = findViewById(ViewIds.mainRootView)
                TransitionManager.beginDelayedTransition(rootView, Fade())
                val progressView: LinearLayout = findViewById(ViewIds.mainLoadingView)
                AppUtils.setVisible(progressView, true);
                val contentView: FragmentContainerView = findViewById(ViewIds.main_content)
                AppUtils.setVisible(contentView, false);
                val errorView: LinearLayout = findViewById(ViewIds.error_view)
                AppUtils.setVisible(errorView, false);
            }
        }

        private fun showMainContent(activity: MainActivity) {
            activity.apply {
                val rootView: FrameLayout = findViewById(ViewIds.mainRootView)
                TransitionManager.beginDelayedTransition(rootView, Fade())
                val progressView: LinearLayout = findViewById(ViewIds.mainLoadingView)
                AppUtils.setVisible(progressView, false);
                val contentView: FragmentContainerView = findViewById(ViewIds.main_content)
                AppUtils.setVisible(contentView, true);
                val errorView: LinearLayout = findViewById(ViewIds.error_view)
                AppUtils.setVisible(errorView, false);

                // Checks whether the user has blocked this app's notifications at the system
                // level.
                val areNotificationsEnabled =
                    NotificationManagerCompat.from(this).areNotificationsEnabled()
                // Defaults to true when the preference was never written, so the first time
                // notifications are blocked the prompt is shown.
                val showTip = AppPrefs.getBoolean("SHOW_OPEN_PHONE_NOTIFY", true)
                if (!areNotificationsEnabled) {
                    if (showTip) {
                        showYesNoDialog(
                            "",
                            getString(R.string.push_permission_notify),
                            getString(R.string.action_settings),
                            getString(R.string.str_not_tips_finally),
                            PhoneNotifyListener(this)
                        )
                    }
                } else {
                    // Once notifications are on, a cleared flag is reset to true, so the prompt
                    // can reappear if they are later blocked.
                    if (!showTip) {
                        AppPrefs.putBoolean("SHOW_OPEN_PHONE_NOTIFY", true)
                    }
                }
            }
        }
    }
}
