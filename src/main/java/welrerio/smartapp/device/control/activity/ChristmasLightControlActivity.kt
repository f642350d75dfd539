/*
 * Hosts the control screen for one light device or a group, whichever the control context names.
 * onCreate builds a DeviceControlViewModel and binds it to the layout. It adds three custom tabs,
 * each of which swaps a fragment into the content container. A delayed handler message shows or
 * hides scroll arrows beside the tab strip. The options menu opens the timer list or device info,
 * sends a power toggle, or offers delayed switching, all addressed by the view model's deviceId
 * and commandTarget.
 */
package welrerio.smartapp.device.control.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.google.android.material.tabs.TabLayout

import app.camera.run.ChristmasDimDynamicFragment
import app.camera.run.MicCorrectionFragment
import app.camera.run.MusicPlayerFragment
import app.base.ControlContextActivity
import app.command.CommandSender
import app.control.listener.ModeSelectListener
import app.control.viewmodel.DeviceControlViewModel
import app.data.AppUtils
import app.data.ServiceLocator
import app.databinding.TabsBinding

import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.TimerListActivity
import welrerio.smartapp.device.control.observe
import welrerio.smartapp.device.info.DeviceInfoActivity

@SuppressLint("HandlerLeak")
class ChristmasLightControlActivity : ControlContextActivity() {

    private lateinit var mBinding: TabsBinding
    lateinit var mainViewModel: DeviceControlViewModel

    /**
     * Start of the current scroll run in pixels; -1 means no run is being tracked, so the next
     * scroll event records a new start.
     */
    private var lastScrollX = -1
    // Shows the left or right scroll indicator once the tab strip has settled
    private val scrollHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Message code 5 is the only one handled. It arrives once after the first layout, then
            // 100 ms after the latest scroll event, once scrolling has settled.
            if (5 == msg.what) {
                lastScrollX = -1
                val showRightIndicator = mBinding.tabLayout.canScrollHorizontally(1)
                val showLeftIndicator = mBinding.tabLayout.canScrollHorizontally(-1)
                // The right arrow takes priority: when the strip can scroll both ways, only the
                // right indicator is shown.
                if (showRightIndicator) {
                    mBinding.tabScrollIndicatorRight.visibility = View.VISIBLE
                    mBinding.tabScrollIndicatorLeft.visibility = View.GONE
                } else if (showLeftIndicator) {
                    mBinding.tabScrollIndicatorRight.visibility = View.GONE
                    mBinding.tabScrollIndicatorLeft.visibility = View.VISIBLE
                } else {
                    mBinding.tabScrollIndicatorRight.visibility = View.GONE
                    mBinding.tabScrollIndicatorLeft.visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createTabView(size: Int, text: String, drawableId: Int): View {
        val tabView = layoutInflater.inflate(R.layout.tab_item, null)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        // Tabs share the screen width, with at most five per screen. For example, on a 1080 px
        // screen, size 3 gives 360 px tabs, while size 7 gives 216 px tabs that overflow and make
        // the strip scroll.
        var tabViewWidth = width / size
        if (size > 5) {
            tabViewWidth = width / 5
        }
        val param = LinearLayout.LayoutParams(tabViewWidth,
                ViewGroup.LayoutParams.MATCH_PARENT)
        tabView.layoutParams = param
        val tabImg = tabView.findViewById<ImageView>(R.id.tab_item_ivImage)
        val tabText = tabView.findViewById<TextView>(R.id.tab_item_tvItemText)
        tabText.text = text
        tabImg.setImageResource(drawableId)
        return tabView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_christmas_light_control)

        val context = controlContext

        val deviceId = context.id
        // Groups and single devices share this screen; only the command target differs.
        val commandTarget = when {
            context.isGroup -> CommandTarget.Group
            else -> CommandTarget.Device
        }

        mainViewModel = createViewModel(
                DeviceControlViewModel::class.java,
                DeviceControlViewModel.Factory(ServiceLocator.getDeviceDataLayer(), deviceId, commandTarget),
                true
        )
        // A lifecycle owner is needed so LiveData-backed bindings in the layout update.
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mainViewModel
        setSupportActionBar(mBinding.toolbar)
        mBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        observe(mainViewModel.name) {
            supportActionBar?.title = it
        }
        var first: TabLayout.Tab

        val iTabLayout = mBinding.tabLayout
        // The listener is registered before any tab is added. TabLayout selects the first tab
        // added to an empty strip, which fires onTabSelected and loads the first fragment.
        iTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                val iView = mBinding.unSupportView
                // Each tab switch hides the unsupported-feature view before loading its fragment.
                AppUtils.setVisible(iView, false)
                // Positions follow the order in which the tabs are added below; any other position
                // leaves the current fragment in place.
                when (tab.position) {
                    0 -> supportFragmentManager.beginTransaction().replace(R.id.content, ChristmasDimDynamicFragment()).commit()
                    1 -> supportFragmentManager.beginTransaction().replace(R.id.content, MicCorrectionFragment()).commit()
                    2 -> supportFragmentManager.beginTransaction().replace(R.id.content, MusicPlayerFragment()).commit()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        first = iTabLayout.newTab()
        first.customView = createTabView(3,
                getString(R.string.tab_function),
                R.drawable.ic_control_function)

        iTabLayout.addTab(first)

        first = iTabLayout.newTab()
        first.customView = createTabView(3,
                getString(R.string.tab_mic),
                R.drawable.ic_control_mic)

        iTabLayout.addTab(first)

        first = iTabLayout.newTab()
        first.customView = createTabView(3,
                getString(R.string.tab_music),
                R.drawable.ic_control_music)
        iTabLayout.addTab(first)

        // Runs after layout, so canScrollHorizontally in the handler sees the measured strip
        // width.
        mBinding.tabLayout.post {
            scrollHandler.sendEmptyMessage(5)
            mBinding.tabLayout.viewTreeObserver.addOnScrollChangedListener(object :
                    ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    val scrollX = mBinding.tabLayout.scrollX
                    if (lastScrollX < 0) {
                        lastScrollX = scrollX
                    } else {
                        // Both indicators are hidden once the strip has moved more than 20 px from
                        // the start of the run; they return when the handler fires after scrolling
                        // stops.
                        if (Math.abs(scrollX - lastScrollX) > 20) {
                            mBinding.tabScrollIndicatorRight.visibility = View.GONE
                            mBinding.tabScrollIndicatorLeft.visibility = View.GONE
                        }
                    }
                    // Dropping the pending message and re-queuing it debounces the check, so it
                    // runs only after 100 ms with no further scroll events.
                    scrollHandler.removeMessages(5)
                    scrollHandler.sendEmptyMessageDelayed(5, 100)
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_control, menu)
        // Device info applies only to a single device, so the item is removed for groups.
        if (mainViewModel.commandTarget == CommandTarget.Group) {
            menu.removeItem(R.id.device_info)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_command_base_Timer) {
            val intent = Intent(this, TimerListActivity::class.java)
            val arg = Bundle()
            // Passes the id and the enum ordinal, so the receiving activity must map the ordinal
            // back to CommandTarget.
            arg.putLong("ARG_OPERA_ID", mainViewModel.deviceId)
            arg.putInt("ARG_TARGET", mainViewModel.commandTarget.ordinal)
            intent.putExtras(arg)
            startActivity(intent)
        } else if (item.itemId == R.id.device_info) {
            val intent = Intent(this, DeviceInfoActivity::class.java)
            intent.putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", mainViewModel.deviceId)
            startActivity(intent)
        } else if (item.itemId == R.id.menu_command_power) {
            // The online value is treated as the current power state; a null value counts as off,
            // so the command switches the target on.
            val isOnline: Boolean = mainViewModel.online.value ?: false
            CommandSender.instance.sendSwitch(mainViewModel.deviceId, !isOnline, mainViewModel.commandTarget, -1)
        } else if (item.itemId == R.id.menu_command_delay_switch) {
            val titleId: Int
            val items: Map<String, Int>
            // When the target is on, the dialog offers a slow switch-off; otherwise it offers a
            // slow switch-on.
            titleId = if (mainViewModel.online.value == true)
                R.string.menu_off_slow
            else
                R.string.menu_on_slow
            items = mainViewModel.delayOptions
            val mDialog = AlertDialog.Builder(this)
            mDialog.setTitle(titleId)
            // Dialog labels are the map keys; ModeSelectListener receives the whole map to resolve
            // the chosen key.
            mDialog.setItems(items.keys.toTypedArray(), ModeSelectListener(this, items))
            mDialog.show()
        }
        // Every item, handled here or not, still falls through to the superclass handler.
        return super.onOptionsItemSelected(item)
    }
}

/**
 * Private aliases over generated binding fields and a view-model getter, giving the names used by
 * the activity above.
 */
private val TabsBinding.tabScrollIndicatorRight: ImageView
    get() = scrollIndicatorRight
private val TabsBinding.tabScrollIndicatorLeft: ImageView
    get() = scrollIndicatorLeft
private val TabsBinding.unSupportView: TextView
    get() = unsupportedView
private val DeviceControlViewModel.delayOptions: Map<String, Int>
    get() = getDelayOptions()
