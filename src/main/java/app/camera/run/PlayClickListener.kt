package app.camera.run

import android.view.View
import unnamed.CandlePlayClickListener

// The music screen's play and loop buttons, as CandlePlayClickListener ids 1 and 2: play switches
// the phone's microphone on and off; loop runs every effect in turn while the banner turns.
class PlayClickListener(controlFragment: SymphonyMusicModeFragment) :
    View.OnClickListener by CandlePlayClickListener(1, controlFragment)

class LoopModeClickListener(controlFragment: SymphonyMusicModeFragment) :
    View.OnClickListener by CandlePlayClickListener(2, controlFragment)
