/*
 * Returns a new MusicPlayerFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.MusicPlayerFragment

object OldMusicTabFactory: () -> Fragment {
  override fun invoke() = MusicPlayerFragment()
}
