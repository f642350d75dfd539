/*
 * Shows the light's function tab as pages in a ViewPager2, with speed and brightness bars under
 * the pager. onCreateView creates the function view model and the candle controller from the main
 * view model's device id and command target. onViewCreated then builds each page in code and reads
 * controller.supportType, so it must run after onCreateView. A tap on a built-in function goes
 * through handleSelection to the main view model. Custom modes come from observed LiveData, and
 * the candle page saves each bar value and sends the chosen mode. The companion lets outside
 * listeners reach the fragment's lateinit state.
 */
package app.camera.run

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.colorful.adapter.CustomModeAdapter
import app.colorful.dialog.BottomDialogItem
import app.control.model.FunctionListItem
import app.core.ViewIds
import app.data.AppUtils
import app.data.ServiceLocator
import app.server.common.AppHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.CandleModeCheckListener
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.adapter.FunctionListAdapter
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.viewmodels.CandleModeViewModel

/** The name the function tab's listeners use for it. */
typealias ModeListFragment = ActionDialog

/**
 * The function tab: pages of built-in functions, the user's custom modes and, where the light
 * takes it, the candle effect, with speed and brightness bars below. A built-in function goes to
 * the light with both bars' values; a custom mode with its own colours and speed.
 */
class ActionDialog : DeviceControlFragmentBase() {
    /**
     * Set in onCreateView and read through viewModelOf.
     */
    lateinit var viewModel: FunctionModeViewModel
    lateinit var controller: CandleModeViewModel
    lateinit var internalFunctionView: RecyclerView
    lateinit var customFunctionView: ListView
    /**
     * Assigned only when the light supports the candle effect. Reading it otherwise, for example
     * through getCandleView, throws UninitializedPropertyAccessException.
     */
    lateinit var candleView: View
    var selectedTab = 0
    /**
     * Pages in tab order: 0 built-in functions, 1 custom modes, 2 the candle page when present.
     * PageAdapter uses these indexes as view types.
     */
    private val pages = ArrayList<View>()

    companion object {
        @JvmStatic
        fun viewModelOf(fragment: ActionDialog): FunctionModeViewModel = fragment.viewModel

        @JvmStatic
        fun getController(fragment: ActionDialog): CandleModeViewModel = fragment.controller

        @JvmStatic
        fun getCandleView(fragment: ActionDialog): View = fragment.candleView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val main = getMainViewModel()
        // The factory hands over the device id and command target, so the view model resolves the
        // light's entity type once, when it is created.
        viewModel = getViewModelWithFactory(FunctionModeViewModel::class.java,
            FunctionModeViewModel.Factory(main.deviceId, main.commandTarget, ServiceLocator.getDeviceDataLayer()))
        controller = getViewModelWithFactory(CandleModeViewModel::class.java,
            CandleModeViewModel.Factory(main.deviceId, main.commandTarget, ServiceLocator.getDeviceDataLayer()))
        return inflater.inflate(R.layout.fragment_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        internalFunctionView = RecyclerView(requireContext())
        // A tap on a row calls handleSelection with that row's item.
        internalFunctionView.adapter = FunctionListAdapter(FunctionListItem.getFunctionItems()) { handleSelection(it) }
        customFunctionView = ListView(requireContext())
        val customAdapter = CustomModeAdapter(requireContext(), emptyList())
        customFunctionView.adapter = customAdapter
        customFunctionView.onItemClickListener = CustomModeItemClickListener(this, customFunctionView)
        // Returning true consumes the long press, so the item click listener does not also fire.
        customFunctionView.setOnItemLongClickListener { _, _, position, _ ->
            showCustomModeMenu(customAdapter.items[position])
            true
        }
        // Tied to viewLifecycleOwner, so observation ends with the view. Each emission replaces
        // the whole list.
        viewModel.customModes.observe(viewLifecycleOwner) { modes ->
            customAdapter.items = modes
            customAdapter.notifyDataSetChanged()
        }
        // onViewCreated runs again whenever the view is recreated, and without the clear the pages
        // from the last view would pile up.
        pages.clear()
        pages.add(internalFunctionView)
        pages.add(customFunctionView)
        if (controller.supportType != CandleModeViewModel.CandleSupportType.NONE) {
            // Inflated without a parent; PageAdapter gives it match-parent layout params later.
            candleView = layoutInflater.inflate(R.layout.fragment_candle_mode, null)
            setUpCandle()
            pages.add(candleView)
        }

        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = PageAdapter(pages)
        val tabLayout = view.findViewById<TabLayout>(ViewIds.tab_layout)
        TabLayoutMediator(tabLayout, pager, TabConfigStrategy(this)).attach()
        tabLayout.addOnTabSelectedListener(ModeTabSelectedListener(this))

        view.findViewById<SeekBar>(ViewIds.speedSeekBar).setOnSeekBarChangeListener(SpeedSeekBarListener2(this))
        view.findViewById<SeekBar>(ViewIds.brightnessSeekBar).setOnSeekBarChangeListener(BrightnessSeekBarListener(this))
        // Adding the listener does not report the tab that is already selected. A fresh listener
        // is therefore called by hand, so tab 0's state is applied at start.
        tabLayout.getTabAt(0)?.let { ModeTabSelectedListener(this).onTabSelected(it) }
    }

    /**
     * A built-in function goes to the light with the bars' speed and brightness; null clears the
     * selection of the built-in list.
     */
    fun handleSelection(item: FunctionListItem?) {
        val adapter = internalFunctionView.adapter as FunctionListAdapter
        // Rebuilding the items from getFunctionItems drops any selection the adapter's old items
        // carried.
        if (item == null) {
            adapter.items = FunctionListItem.getFunctionItems()
            adapter.notifyDataSetChanged()
            return
        }
        // Progress is scaled by 100, so progress 50 sends 0.5.
        val speed = requireView().findViewById<SeekBar>(ViewIds.speedSeekBar).progress / 100f
        val brightness = requireView().findViewById<SeekBar>(ViewIds.brightnessSeekBar).progress / 100f
        getMainViewModel().sendMode(item.value, speed, brightness)
    }

    private fun showCustomModeMenu(mode: app.persistence.dao.CustomModeWithColors) {
        // The message what values, 0 and 1, tell the edit row from the delete row.
        val items = arrayListOf(
            BottomDialogItem(R.drawable.ic_create_24dp, AppUtils.getApplicationString(R.string.str_edit), Message.obtain().apply { what = 0 }),
            BottomDialogItem(R.drawable.ic_delete_black_24dp, AppUtils.getApplicationString(R.string.str_delete), Message.obtain().apply { what = 1 })
        )
        // The listener needs the dialog, and the dialog's click lambda needs the listener. The
        // lambda reads this var only when clicked, after it has been assigned.
        var menuListener: CustomModeMenuListener? = null
        val dialog = BottomListDialog.Builder(items, BottomListDialog.ItemClickListener { menuListener?.onItemClick(it) }).build()
        menuListener = CustomModeMenuListener(dialog, this, mode)
        dialog.show(childFragmentManager)
    }

    private fun setUpCandle() {
        candleView.findViewById<RadioGroup>(ViewIds.rg_candle).setOnCheckedChangeListener(CandleModeCheckListener(0, this))
        candleView.findViewById<RadioGroup>(ViewIds.rg_amplitude).setOnCheckedChangeListener(CandleModeCheckListener(1, this))
        // Amplitudes 1 to 3 check low, mid or high; any other value leaves every amplitude button
        // unchecked.
        when (controller.amplitude) {
            1 -> candleView.findViewById<RadioButton>(ViewIds.rd_low).isChecked = true
            2 -> candleView.findViewById<RadioButton>(ViewIds.rd_mid).isChecked = true
            3 -> candleView.findViewById<RadioButton>(ViewIds.rd_high).isChecked = true
        }
        // The send button reads this button's checked state as its boolean, so it starts checked.
        candleView.findViewById<RadioButton>(ViewIds.rd_rgb).isChecked = true
        val bars = listOf(ViewIds.sb_candle_brightness, ViewIds.sb_candle_speed, ViewIds.sb_candle_rgb, ViewIds.sb_candle_cct)
        // Same order as bars, so values[index] belongs to the bar at that index.
        val values = listOf(controller.brightness, controller.speed, controller.rgb, controller.cct)
        for ((index, id) in bars.withIndex()) {
            val bar = candleView.findViewById<SeekBar>(id)
            bar.progress = values[index]
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                // Runs only when the drag ends, so each drag updates the controller and saved
                // setting once.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Each bar keeps its value under the same keys the candle screen uses.
                    when (id) {
                        ViewIds.sb_candle_brightness -> { controller.brightness = seekBar.progress; AppHelper.putInt("SAVE_CANDLE_MODE_BRIGHTNESS", seekBar.progress) }
                        ViewIds.sb_candle_speed -> { controller.speed = seekBar.progress; AppHelper.putInt("SAVE_CANDLE_MODE_SPEED", seekBar.progress) }
                        ViewIds.sb_candle_rgb -> { controller.rgb = seekBar.progress; AppHelper.putInt("SAVE_CANDLE_MODE_RGB", seekBar.progress) }
                        else -> { controller.cct = seekBar.progress; AppHelper.putInt("SAVE_CANDLE_MODE_CCT", seekBar.progress) }
                    }
                }
            })
        }
        candleView.findViewById<Button>(ViewIds.btn_send).setOnClickListener {
            controller.sendMode(candleView.findViewById<RadioButton>(ViewIds.rd_rgb).isChecked)
        }
    }

    /** Shows the pages built in onViewCreated, one per tab. */
    private class PageAdapter(private val pages: List<View>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pages.size

        /**
         * The position is used as the view type, so onCreateViewHolder gets the index of the page
         * to show. This keeps each fixed page out of RecyclerView's reuse between positions.
         */
        override fun getItemViewType(position: Int) = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = pages[viewType]
            (page.parent as? ViewGroup)?.removeView(page)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(page) {}
        }

        /**
         * Pages hold their own state, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}
