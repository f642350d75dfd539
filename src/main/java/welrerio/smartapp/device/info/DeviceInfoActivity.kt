/*
 * Shows a device's info screen. It has a grouped settings list fed by BaseDeviceInfoViewModel, an
 * extended floating button for deleting the device, and navigation to Flutter routes triggered by
 * view model events. onCreate sets the content view before any findViewById, builds the view model
 * from the device id extra, binds the list and button title, and connects each event to a
 * listener. HelpActionListener and OfflineStatusListener each switch on an index fixed at
 * construction, so one class serves two events. A scroll listener shrinks or extends the delete
 * button with the scroll direction.
 */
package welrerio.smartapp.device.info

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseActivity2
import app.common.callback.Callback2
import app.flutter.FlutterNavigator
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.info.adapter.DeviceInfoItemGroupAdapter
import welrerio.smartapp.device.info.viewmodels.BaseDeviceInfoViewModel
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin

class DeviceInfoActivity : BaseActivity2() {

    /**
     * Index 0 opens the "feedback" route with no arguments, and index 1 opens "faq_home" with the
     * device JSON from WelrerioAppPlugin; any other index throws NullPointerException.
     */
    class HelpActionListener(
        private val index: Int,
        private val activity: DeviceInfoActivity
    ) : Callback2<Unit> {
        override fun apply(t: Unit?) {
            when (index) {
                0 -> {
                    // The cast to non-null Unit throws if the event delivers null, so navigation
                    // happens only for a real value.
                    t as Unit
                    FlutterNavigator.getInstance().startFlutterRoute(
                        activity,
                        "feedback",
                        null
                    )
                }
                1 -> {
                    t as Unit
                    FlutterNavigator.getInstance().startFlutterRoute(
                        activity,
                        "faq_home",
                        WelrerioAppPlugin.buildDeviceJson()
                    )
                }
                else -> throw NullPointerException()
            }
        }

    }

    /**
     * Index 0 opens the "REMOTE_OFFLINE" guide and index 1 the "LOCAL_OFFLINE" guide, both keyed
     * by the device's category name and entity type; a null device is ignored and any other index
     * throws NullPointerException.
     */
    class OfflineStatusListener(
        private val index: Int,
        private val activity: DeviceInfoActivity
    ) : Callback2<BaseDevice> {
        override fun apply(device: BaseDevice?) {
            when (index) {
                0 -> {
                    if (device != null) {
                        FlutterNavigator.getInstance().openGuideRoute(
                            activity,
                            "REMOTE_OFFLINE",
                            device.category.name,
                            device.entityType
                        )
                    }
                }
                1 -> {
                    if (device != null) {
                        FlutterNavigator.getInstance().openGuideRoute(
                            activity,
                            "LOCAL_OFFLINE",
                            device.category.name,
                            device.entityType
                        )
                    }
                }
                else -> throw NullPointerException()
            }
        }

    }

    lateinit var viewModel: welrerio.smartapp.device.info.viewmodels.BaseDeviceInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)
        val extras = intent.extras
        // The !! throws if the intent carries no extras.
        val deviceId = extras!!.getLong("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID")
        viewModel = getViewModelWithFactory(
            BaseDeviceInfoViewModel::class.java,
            BaseDeviceInfoViewModel.ViewModelFactory(
                deviceId,
                ServiceLocator.getDeviceDataLayer()
            ),
            true
        )
        // Clicks on list items are handed straight to viewModel.onItemClicked.
        val adapter = DeviceInfoItemGroupAdapter(viewModel) {
            viewModel.onItemClicked(
                it
            )
        }
        findViewById<RecyclerView>(ViewIds.settingRecyclerView)!!.adapter = adapter
        findViewById<RecyclerView>(ViewIds.settingRecyclerView)!!.itemAnimator = null
        viewModel.itemGroups.observe {
            adapter.submitList(it)
        }
        findViewById<Toolbar>(ViewIds.toolbar)!!.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // The delete button's label follows the view model's title, and the confirm dialog below
        // reuses that same text.
        viewModel.title.observe {
            findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.setText(
                it
            )
        }
        // Rename and remove map to HelpActionListener indexes 0 and 1, opening the feedback and
        // FAQ routes respectively.
        viewModel.renameEvent.observe(this, OneShotObserver(
                HelpActionListener(
                    0,
                    this
                )
            )
        )
        viewModel.removeEvent.observe(this, OneShotObserver(
                HelpActionListener(
                    1,
                    this
                )
            )
        )
        // deviceEvent opens the remote offline guide, and deviceUpdateEvent opens the local
        // offline guide.
        viewModel.deviceEvent.observe(this, OneShotObserver(
                OfflineStatusListener(
                    0,
                    this
                )
            )
        )
        viewModel.deviceUpdateEvent.observe(this, OneShotObserver(
                OfflineStatusListener(
                    1,
                    this
                )
            )
        )
        // The payload is cast to String before opening, so a null or non-string value throws.
        viewModel.messageEvent2.observe(this, OneShotObserver(Callback2 {
            openUrl(it as String)
        }))
        // The dialog title is the button's current label and its body is the reset note;
        // removeDeice runs only when the callback reports true.
        findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.setOnClickListener {
            showConfirmDialog(
                findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.text.toString(),
                getString(R.string.Setting_DeleteResetNote)
            ) { flag: Boolean ->
                if (flag) {
                    viewModel.removeDeice()
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.settingRecyclerView)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // The band of plus or minus 10 pixels ignores small scrolls: dy 15 shrinks an extended
            // button, dy -15 extends a shrunk one, and dy 5 or -5 changes nothing.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 10 && findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.isExtended) {
                    findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.shrink()
                }
                // Returns unless the list scrolled up by more than 10 pixels while the button is
                // shrunk.
                if (dy >= -10 || findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.isExtended) {
                    return
                }
                findViewById<ExtendedFloatingActionButton>(ViewIds.delete_button)!!.extend()
            }

        })
    }
}
