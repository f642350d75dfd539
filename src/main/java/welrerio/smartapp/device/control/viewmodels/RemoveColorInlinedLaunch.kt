/*
 * Runs removeColorCoroutine on the IO dispatcher and assigns its list to colorList in the calling
 * context, even when nothing was removed; exceptions go to errorHandler and leave colorList
 * unchanged.
 */
package welrerio.smartapp.device.control.viewmodels

import app.base.ErrorHandlingViewModel
import app.control.model.MusicColor
import app.smart.device.control.viewmodel.ColorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeColorInlinedLaunch(`$this`: ColorViewModel, musicColor: MusicColor, errorHandler: ErrorHandlingViewModel) {
  try {
    val colorList = `$this`.colorList
    val result = withContext(Dispatchers.IO) {
      removeColorCoroutine(`$this`, musicColor)
    }
    colorList.value = result
  } catch (e: java.lang.Exception) {
    errorHandler.handleError(e)
  }
}
