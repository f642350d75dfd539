/*
 * Gives Gson the generic type ArrayList of MusicColor for parsing.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.model.MusicColor
import com.google.gson.reflect.TypeToken

internal class MusicColorListToken : TypeToken<ArrayList<MusicColor>>() {
}
