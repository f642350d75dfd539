/*
 * Bottom sheet for editing the microphone colour list held by the parent's DoubleMicViewModel. The
 * view model's colorList LiveData seeds a local working copy. MicColorListener adds, replaces or
 * removes entries using the hue seek bar and hands each new list to ColorPieceAdapter. Confirm
 * writes the copy back according to micModeState: APP mode keeps it in appColorList and in
 * AppPrefs as JSON, and DEVICE mode stores it in micSettings and sends command 40.
 */
package app.control.function.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.colorful.adapter.ColorPieceAdapter
import app.command.CommandPool
import app.control.model.MusicColor
import app.data.AppPrefs
import app.data.AppUtils
import app.data.MicColorKeys
import app.data.ServiceLocator
import app.device.DeviceManager
import app.group.GroupManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import wifi.util.ColorUtils
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.MicMode
import welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

/**
 * 麦克风颜色选择弹窗
 */
class MicColorDialog : BottomSheetDialogFragment() {

    /**
     * Shared with the parent fragment and set in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DoubleMicViewModel

    /**
     * Working copy of the colours being edited; it is replaced, not just changed, on every edit
     * and whenever the LiveData emits.
     */
    var colorList = mutableListOf<MusicColor>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to requireParentFragment(), so this dialog has to be shown as a child fragment
        // (requireParentFragment throws otherwise) and gets the same DoubleMicViewModel instance
        // as its parent.
        viewModel = ViewModelProvider(
            requireParentFragment(),
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(
            DoubleMicViewModel::class.java
        )
        return inflater.inflate(R.layout.bottom_dialog_mic_color_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as BottomSheetDialog
        // The !! throws if the design_bottom_sheet frame is not found; when it is found, the sheet
        // opens fully expanded.
        val bottomSheet =
            dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    internal class MicColorListener(
        private val adapter: ColorPieceAdapter, private val dialog: MicColorDialog
    ) : ColorPieceAdapter.OnColorPieceListener {
        // 添加颜色
        override fun onAddClick() {
            // The 20-colour ceiling applies only in DEVICE mode; in APP mode or with a null mode,
            // additions are unlimited.
            if (dialog.viewModel.micModeState.value == MicMode.DEVICE && dialog.colorList.size == 20) {
                AppUtils.showToastResource(R.string.zg_mic_color_max_tips)
                return
            }
            // Copies before mutating so the list last handed to adapter.setColors is never changed
            // in place.
            dialog.colorList = ArrayList(dialog.colorList)
            val sb = dialog.requireView().findViewById<SeekBar>(R.id.sb_color)
            // Hue mirrors seek bar progress: progress 0 gives hue 359 and progress 120 gives hue
            // 239, with saturation and value fixed at 1.0.
            val color: Int = ColorUtils.hsvToColor(
                (359 - sb.progress).toDouble(),
                1.0, 1.0
            )
            dialog.colorList.add(MusicColor(Color.red(color), Color.green(color), Color.blue(color)))
            adapter.setColors(dialog.colorList)
        }

        // 删除颜色
        override fun onColorLongPress(musicColor: MusicColor) {
            // In DEVICE mode at least one colour must remain; other modes may empty the list.
            if (dialog.viewModel.micModeState.value == MicMode.DEVICE && dialog.colorList.size == 1) {
                AppUtils.showToastResource(R.string.zg_mic_color_min_tips)
                return
            }
            dialog.colorList = ArrayList(dialog.colorList)
            // Removes the first entry equal to musicColor; if none matches, the list is unchanged
            // but is still re-sent to the adapter.
            dialog.colorList.remove(musicColor)
            adapter.setColors(dialog.colorList)
        }

        // 用当前色相替换指定位置的颜色
        override fun onColorClick(index: Int) {
            dialog.colorList = ArrayList(dialog.colorList)
            val sb = dialog.requireView().findViewById<SeekBar>(R.id.sb_color)
            val color: Int = ColorUtils.hsvToColor(
                (359 - sb.progress).toDouble(),
                1.0, 1.0
            )
            // index must be a valid position in colorList, or set throws
            // IndexOutOfBoundsException.
            dialog.colorList[index] =
                MusicColor(Color.red(color), Color.green(color), Color.blue(color))
            adapter.setColors(dialog.colorList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val adapter = ColorPieceAdapter()
        adapter.listener = MicColorListener(adapter, this@MicColorDialog)
        recyclerView.adapter = adapter

        // 颜色数据改变时更新
        viewModel.colorList.observe(viewLifecycleOwner, Observer { data ->
            colorList = data.toMutableList()
            // Each emission overwrites local edits with a fresh mutable copy of the new data,
            // including the emission caused by Confirm setting the value below.
            val colorPieceAdapter = recyclerView.adapter as ColorPieceAdapter
            colorPieceAdapter.setColors(data)
        })

        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            val micSettingsViewModel = viewModel
            val colorList = colorList
            val micMode = micSettingsViewModel.micModeState.value
            // A null mode, or any mode other than APP and DEVICE, only shows operate_failed before
            // the dialog closes.
            if (micMode != null) {
                when (micMode) {
                    MicMode.APP -> {
                        // appColorList is refilled in place; then that same list object is posted
                        // as the LiveData value and serialised to JSON under the key from
                        // MicColorKeys.
                        micSettingsViewModel.appColorList.clear()
                        micSettingsViewModel.appColorList.addAll(colorList)
                        micSettingsViewModel.colorList.value =
                            micSettingsViewModel.appColorList
                        AppPrefs.putString(
                            MicColorKeys.getMicColorListKey(),
                            GsonHelper.getInstance()
                                .toJsonList(micSettingsViewModel.appColorList)
                        )
                    }

                    MicMode.DEVICE -> {
                        // micSettings gets its own copy, so later edits to the dialog's list do
                        // not reach it.
                        micSettingsViewModel.micSettings.colorList = colorList.toMutableList()
                        micSettingsViewModel.colorList.value = colorList
                        val deviceId = micSettingsViewModel.deviceId
                        val commandTarget: CommandTarget = micSettingsViewModel.target
                        // Each colour is packed into one Int with colorInt() for the MIC_COLORS
                        // parameter of command 40.
                        val targetColors = colorList.map { it.toColor() }.toIntArray()
                        // 设置麦克风颜色指令
                        val cmd = CommandPool.obtain(
                            deviceId,
                            40,
                            mapOf(
                                "MIC_COLORS" to targetColors
                            ),
                            commandTarget
                        )
                        // Groups go through GroupManager. Single and local Wi-Fi devices go
                        // through DeviceManager, with the boolean telling it whether the target is
                        // a local Wi-Fi device.
                        when (cmd.commandType) {
                            CommandTarget.Group -> GroupManager
                                .sendCommand(
                                    cmd.deviceId,
                                    cmd.commandId,
                                    cmd.param,
                                    ZGSendCommandMode.ZGSendCommandModeAuto
                                )

                            CommandTarget.Device, CommandTarget.WifiLocalDevice -> {
                                (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                                    cmd.deviceId,
                                    cmd.commandType === CommandTarget.WifiLocalDevice,
                                    cmd.commandId,
                                    cmd.param,
                                    false,
                                    ZGSendCommandMode.ZGSendCommandModeAuto
                                )

                            }
                        }
                        // The pooled command is returned to the pool once the send call has
                        // returned.
                        CommandPool.recycle(cmd)
                    }

                    else -> AppUtils.showToastResource(R.string.operate_failed)
                }
            } else {
                AppUtils.showToastResource(R.string.operate_failed)
            }
            // The sheet closes in every branch, including the failure toasts.
            dismiss()
        }
    }

}
