package app.camera.run

import android.view.View
import unnamed.CandlePlayClickListener

/**
 * The app microphone row selects the phone's microphone (recording needs RECORD_AUDIO, which
 * setMicSelected asks for); the device microphone row hands the music back to the light's own
 * microphone. Both act through the music screen's CandlePlayClickListener (ids 3 and 0).
 */
class AppMicClickListener(private val controlFragment: SymphonyMusicModeFragment) : View.OnClickListener {
    private val select = CandlePlayClickListener(3, controlFragment)

    override fun onClick(v: View) {
        controlFragment.appMicAvailable = true
        select.onClick(v)
    }
}

class DeviceMicClickListener(controlFragment: SymphonyMusicModeFragment) :
    View.OnClickListener by CandlePlayClickListener(0, controlFragment)
