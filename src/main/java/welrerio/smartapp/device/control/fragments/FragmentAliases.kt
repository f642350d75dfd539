package welrerio.smartapp.device.control.fragments

import android.os.Message
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.colorful.dialog.BottomDialogItem
import app.control.viewmodel.DeviceControlViewModel
import app.core.device.control.music.RandomPickScheduler
import app.databinding.DoubleMicFragmentBinding
import app.visualizer.ActionBase
import app.visualizer.AudioDataBuffer
import app.visualizer.AudioRenderer
import welrerio.smartapp.core.CommandTarget

// The names the control fragments use for members that the base fragment, the bindings, the
// visualizer and the recording service hold under other names.

val DeviceControlFragmentBase.mainViewModel: DeviceControlViewModel
    get() = getMainViewModel()

val DeviceControlViewModel.target: CommandTarget
    get() = commandTarget

/** The microphone correction bar. */
val DoubleMicFragmentBinding.fMicSeekBarCorrection: SeekBar
    get() = volumeSeekBar

val DoubleMicFragmentBinding.ivAppMic: ImageView
    get() = appMicIcon

val DoubleMicFragmentBinding.ivDeviceMic: ImageView
    get() = deviceMicIcon

val DoubleMicFragmentBinding.tvAppMic: TextView
    get() = appMicTitle

val DoubleMicFragmentBinding.tvDeviceMic: TextView
    get() = deviceMicTitle

val DoubleMicFragmentBinding.tvNote: TextView
    get() = noteText

/** The latest audio the visualizer draws. */
var AudioRenderer.audioBuffer: AudioDataBuffer?
    get() = audioData
    set(value) { audioData = value }

/** What the visualizer draws with. */
var AudioRenderer.renderer: ActionBase?
    get() = action
    set(value) { action = value }

/** The colours the recording service picks from. */
var RandomPickScheduler.indices: IntArray
    get() = choices
    set(value) { choices = value }

/** A list entry with its text and the message that identifies it. */
fun BottomDialogItem(text: String, tag: Message): BottomDialogItem = BottomDialogItem(0, text, tag)

/** The app microphone lights the colour the sound level meter picked. */
fun DeviceControlViewModel.setVolume(color: Int) = sendRgb(color)

/** The settings page is opened as a default-category activity. */
fun DeviceControlFragmentBase.prepareIntent(intent: android.content.Intent) {
    intent.addCategory(android.content.Intent.CATEGORY_DEFAULT)
}

/** A built-in function (mode) at a speed and brightness, each 0..1. */
fun DeviceControlViewModel.sendWhite(mode: Int, speed: Float, brightness: Float) = sendMode(mode, speed, brightness)

/** Whether the light can follow music. */
val DeviceControlViewModel.isMusicSupported: Boolean
    get() = supported

var DoubleMicFragmentBinding.viewModel: welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel?
    get() = mViewModel
    set(value) = setViewModel(value)

/** The colour as an ARGB int. */
val app.control.model.MusicColor.color: Int
    get() = toColor()
