/*
 * Replaces the color at position in a copy of the current list with MusicColor(r, g, b), saves the
 * list as JSON and returns it.
 */
package welrerio.smartapp.device.control.viewmodels

import app.data.AppPrefs
import app.smart.data.SharePreferencesKeys
import app.control.model.MusicColor
import app.smart.device.control.viewmodel.ColorViewModel

internal suspend fun colorChangeCoroutine(`$this`: ColorViewModel, position: Int, r: Int, g: Int, b: Int): java.util.ArrayList<MusicColor>? {
  var list: java.util.ArrayList<MusicColor>?
  val arrayList = `$this`.colorList.getValue()
  if (arrayList != null) {
    list = java.util.ArrayList<MusicColor>(arrayList)
  } else {
    list = null
  }
  // A position outside 0 until size throws IndexOutOfBoundsException before anything is saved.
  list?.set(position, MusicColor(r, g, b))
  val json = `$this`.gson.toJson(list)
  AppPrefs.putString(SharePreferencesKeys.MIC_COLOR_LIST_KEY, json)
  return list
}
