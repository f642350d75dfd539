/*
 * Removes a color from a copy of the current list and saves it as JSON, but only while more than
 * one color remains; the copy is returned either way.
 */
package welrerio.smartapp.device.control.viewmodels

import app.data.AppPrefs
import app.smart.data.SharePreferencesKeys
import app.control.model.MusicColor
import app.smart.device.control.viewmodel.ColorViewModel

internal suspend fun removeColorCoroutine(`$this`: ColorViewModel, musicColor: MusicColor): java.util.ArrayList<MusicColor> {
  var list: java.util.ArrayList<MusicColor>
  val arrayList = `$this`.colorList.getValue()
  if (arrayList != null && !arrayList.isEmpty()) {
    list = java.util.ArrayList<MusicColor>(arrayList)
  } else {
    list = java.util.ArrayList<MusicColor>()
  }
  // the last remaining color is never removed
  if (list.size > 1) {
    // Removes the first element equal to musicColor; if none matches, the unchanged list is still
    // saved.
    list.remove(musicColor)
    val json = `$this`.gson.toJson(list)
    AppPrefs.putString(SharePreferencesKeys.MIC_COLOR_LIST_KEY, json)
  }
  return list
}
