/*
 * Runs addColorCoroutine on the IO dispatcher, then assigns its list to colorList in the calling
 * context; any exception goes to errorHandler and leaves colorList unchanged.
 */
package welrerio.smartapp.device.control.viewmodels

import app.base.ErrorHandlingViewModel
import app.control.model.MusicColor
import app.smart.device.control.viewmodel.ColorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addColorInlinedLaunch(`$this`: ColorViewModel, musicColor: MusicColor, errorHandler: ErrorHandlingViewModel) {
  try {
    val colorList = `$this`.colorList
    val result = withContext(Dispatchers.IO) {
      addColorCoroutine(`$this`, musicColor)
    }
    colorList.value = result
  } catch (e: java.lang.Exception) {
    errorHandler.handleError(e)
  }
}
