/*
 * Shows the actions a device or group can take in a scene and turns the chosen ones into scene
 * tasks. onCreateView builds the view model from the fragment arguments. onViewCreated then binds
 * the observed actionItems to the list adapter, so the lateinit viewModel is set before any click
 * handler can run. Tapping an item opens a chooser selected by its itemTag. The next button
 * serializes the non-empty items to JSON and either returns them to the caller or forwards them,
 * together with the scene condition, to SmartCreateActivity.
 */
package welrerio.smartapp.main.smart.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.control.function.ui.ModeSelectorDialog
import app.core.ViewIds
import app.data.AppUtils
import app.data.ServiceLocator
import smart.scene.ui.DevicePowerClickListener
import smart.scene.ui.NoOpClickListener
import wifi.util.GsonHelper
import java.io.Serializable
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.main.smart.activity.SmartCreateActivity
import welrerio.smartapp.main.smart.adapter.ActionCreateListAdapter
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem
import welrerio.smartapp.main.smart.viewmodels.ActionCreateListViewModel
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class ActionCreateListFragment : BaseFragment2() {
    /**
     * Assigned in onCreateView. Reading it earlier, including through getViewModel from a
     * listener, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ActionCreateListViewModel


    // action 0 navigates back, action 1 builds the scene tasks and continues
    class NavigationClickListener : View.OnClickListener {
        /**
         * Stored as Any and cast back on each click. The click must come while the fragment is
         * attached, since requireActivity throws otherwise.
         */
        private val fragment: Any
        private val action: Int

        internal constructor(tag: Int, fragment: ActionCreateListFragment) {
            action = tag
            this.fragment = fragment
        }


        override fun onClick(v: View) {
            val activity: Activity
            val intent: Intent
            when (action) {
                0 -> (fragment as ActionCreateListFragment).requireActivity().onBackPressed()
                1 -> {
                    activity = (fragment as ActionCreateListFragment).requireActivity()
                    intent = activity.intent
                    val extras = intent.extras
                    // The condition comes from the host activity's intent, not from the fragment
                    // arguments. A missing extra and one of another type both give null.
                    val sceneCondition =
                        (if (extras != null) extras.getSerializable("ARG_SCENCE_CONDITION") else null) as? SceneCondition
                    val value =
                        getViewModel(fragment)

                    // Both branches keep only items whose value map is non-empty and drop any item
                    // for which the data layer returns null. They differ only in choosing device
                    // or group task creation by commandTarget. A null actionItems value gives an
                    // empty list.
                    val sceneTasks: List<SceneTask> = if (value.commandTarget == CommandTarget.Device) {
                        value.actionItems.value
                            ?.filter { !it.value.isEmpty() }
                            ?.mapNotNull {
                                value.sceneDataLayer.createDeviceTask(value.deviceId, it.actionId, it.value)
                            }
                            ?: emptyList()
                    } else {
                        value.actionItems.value
                            ?.filter { !it.value.isEmpty() }
                            ?.mapNotNull {
                                value.sceneDataLayer.createGroupTask(value.deviceId, it.actionId, it.value)
                            }
                            ?: emptyList()
                    }

                    // An empty task list, for example when no item has a value yet, only shows a
                    // toast and stays on this screen.
                    if (sceneTasks.isEmpty()) {
                        AppUtils.showToastResource(R.string.str_please_choose)
                    } else {
                        val json = GsonHelper.getInstance().toJsonList<SceneTask>(sceneTasks)
                        // Without a condition, the JSON goes back to the caller as RESULT_DATA
                        // with result code 6. With one, both are passed on to SmartCreateActivity
                        // under the same argument keys.
                        if (sceneCondition == null) {
                            val returnIntent = Intent()
                            returnIntent.putExtra("RESULT_DATA", json)
                            value.setResult(6, returnIntent)
                        } else {
                            val activityClass = SmartCreateActivity::class.java
                            value.navigateTo(
                                activityClass, mapOf<String, Serializable>(
                                    "ARG_SCENCE_CONDITION" to sceneCondition, "ARG_SCENE_TASKS" to json
                                )
                            )
                        }
                    }
                }
            }
        }

         companion object {

            /**
             * Lets the nested listener reach the fragment's lateinit viewModel.
             */
            fun getViewModel(fragment: ActionCreateListFragment): ActionCreateListViewModel {
                return fragment.viewModel
            }

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_action_create_list, container, false)
        // The stored int is used as an index into CommandTarget.values(), so it must be a valid
        // ordinal. Missing long or int arguments read as 0 from the Bundle.
        viewModel = createViewModel(
            ActionCreateListViewModel::class.java,
            ActionCreateListViewModel.Factory(
                requireArguments().getLong("ACTIONCREATELISTACTIVITY_DEV_ID"),
                CommandTarget.values()[requireArguments().getInt("ACTIONCREATELISTACTIVITY_ARG_DEV_IN_ROOM_TYPE")],
                ServiceLocator.getSceneDataLayer()
            )
        )
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationOnClickListener(NavigationClickListener(0, this))

        // Dispatches each tap on the item's itemTag. Every branch except POWER passes
        // item.onClickCallback as the chooser's callback; POWER hands the item to
        // DevicePowerClickListener.
        val adapter = ActionCreateListAdapter { item ->
            when (item.itemTag) {

                "POWER" -> {
                    showPowerChooser(this, item)
                }
                "InternalFunction",
                "ChristmasDimFunction" -> {

                    // The item's existing value seeds the sheet. Mode falls back to 0 and speed to
                    // 100 when a key is missing or not an Int, so an empty map opens at mode 0 and
                    // speed 100.
                    val mode = item.value["mode"] as? Int ?: 0

                    val speed = item.value["speed"] as? Int ?: 100

                    // Only InternalFunction maps to the default list. The other tag reaching this
                    // branch, ChristmasDimFunction, gets the Christmas-light list.
                    val type = when (item.itemTag) {
                        "InternalFunction" -> FunctionListType.Default
                        else -> FunctionListType.ChristmasLightDim
                    }

                    ModeSelectorDialog.showFunctionSheet(
                        childFragmentManager,
                        { item.onClickCallback(it) },
                        mode,
                        speed,
                        viewModel.hasUniteCommand,
                        item.value.isEmpty(),
                        type
                    )
                }
                "CustomFunction" -> {

                    // Requires actionItems to be loaded and to contain a CUSTOM_MODE entry, or the
                    // !! or first throws. The emptiness checked here is that entry's value, not
                    // necessarily the tapped item's.
                    val isNoneValue = viewModel.actionItems.value!!
                        .first { it.actionId == "CUSTOM_MODE" }
                        .value
                        .isEmpty()

                    // Reads the same device id and target index from the arguments as
                    // onCreateView, so the dialog and the view model address the same target.
                    ModeSelectorDialog.showCustomFunction(
                        requireArguments().getLong("ACTIONCREATELISTACTIVITY_DEV_ID"),
                        CommandTarget.values()[requireArguments().getInt("ACTIONCREATELISTACTIVITY_ARG_DEV_IN_ROOM_TYPE")],
                        viewModel.entityType,
                        childFragmentManager,
                        { item.onClickCallback(it) },
                        isNoneValue
                    )
                }
                else -> {

                    // Any other tag builds a dialog from the tag itself and wires the callback
                    // before showing it in the child fragment manager.
                    ModeSelectorDialog
                        .createForAction(item.itemTag)
                        .apply { setCallback { item.onClickCallback(it) } }
                        .show(childFragmentManager, null)
                }
            }

        }

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.function_list)
        recyclerView.adapter = adapter
        // Each list emitted by actionItems replaces the adapter's items.
        observeInFragment(viewModel.actionItems) {
            adapter.setItems(it)
        }

        val next = requireView().findViewById<TextView>(ViewIds.next)
        next.setOnClickListener(NavigationClickListener(1, this))
    }

    companion object {


        /**
         * Offers off at position 0 and on at position 1 as a single-choice list with nothing
         * preselected (index -1). DevicePowerClickListener receives the tapped position along with
         * the item, and cancel closes the dialog through a no-op listener.
         */
        fun showPowerChooser(fragment: ActionCreateListFragment, item: DeviceActionChooseItem) {
            val powerArr = arrayOf(
                fragment.getString(R.string.TIMER_Edit_Action_Off), fragment.getString(R.string.TIMER_Edit_Action_On)
            )
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setTitle(R.string.str_please_choose)

            builder.setSingleChoiceItems(powerArr, -1, DevicePowerClickListener(item))
            builder.setNegativeButton(android.R.string.cancel, NoOpClickListener)
            builder.show()
        }
    }
}
