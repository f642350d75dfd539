/*
 * Appends a color to a copy of the current color list, saves the list as JSON under the mic color
 * key and returns the copy for publishing.
 */
package welrerio.smartapp.device.control.viewmodels

import app.data.AppPrefs
import app.smart.data.SharePreferencesKeys
import app.control.model.MusicColor
import app.smart.device.control.viewmodel.ColorViewModel

internal suspend fun addColorCoroutine(`$this`: ColorViewModel, musicColor: MusicColor): java.util.ArrayList<MusicColor> {
  var list: java.util.ArrayList<MusicColor>
  val arrayList = `$this`.colorList.getValue()
  if (arrayList != null && !arrayList.isEmpty()) {
    // Copying leaves the list held by colorList untouched until the caller assigns the result.
    list = java.util.ArrayList<MusicColor>(arrayList)
  } else {
    list = java.util.ArrayList<MusicColor>()
  }
  list.add(musicColor)
  val json = `$this`.gson.toJson(list)
  AppPrefs.putString(SharePreferencesKeys.MIC_COLOR_LIST_KEY, json)
  return list
}
