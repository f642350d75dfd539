/*
 * Loads the color list from preferences: stored JSON is parsed through MusicColorListToken, and
 * when nothing is stored the view model's defaultColors are copied instead. Nothing is written
 * back here.
 */
package welrerio.smartapp.device.control.viewmodels

import android.text.TextUtils
import app.data.AppPrefs
import app.smart.data.SharePreferencesKeys
import app.control.model.MusicColor
import app.smart.device.control.viewmodel.ColorViewModel

internal suspend fun getColorList(`$this`: ColorViewModel): java.util.ArrayList<MusicColor> {
  var json: String? = AppPrefs.getString(SharePreferencesKeys.MIC_COLOR_LIST_KEY)
  var list: java.util.ArrayList<MusicColor>
  if (!TextUtils.isEmpty(json)) {
    // Malformed JSON makes Gson throw here, and initDataInlinedLaunch catches it.
    val mList: Collection<MusicColor> = `$this`.gson.fromJson(json, MusicColorListToken().type)
    list = java.util.ArrayList<MusicColor>()
    list.addAll(mList)
  } else {
    // nothing stored yet: fall back to the default colors
    list = java.util.ArrayList<MusicColor>()
    list.addAll(`$this`.defaultColors)
  }
  return list
}
