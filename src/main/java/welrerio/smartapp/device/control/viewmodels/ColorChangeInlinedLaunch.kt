/*
 * Runs colorChangeCoroutine on the IO dispatcher and assigns its result to colorList in the
 * calling context; an exception, such as one from a bad position, reaches errorHandler and
 * colorList keeps its old value.
 */
package welrerio.smartapp.device.control.viewmodels

import app.base.ErrorHandlingViewModel
import app.smart.device.control.viewmodel.ColorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun colorChangeInlinedLaunch(`$this`: ColorViewModel, position: Int, r: Int, g: Int, b: Int, errorHandler: ErrorHandlingViewModel) {
  try {
    val colorList = `$this`.colorList
    val result = withContext(Dispatchers.IO) {
      colorChangeCoroutine(`$this`, position, r, g, b)
    }
    colorList.value = result
  } catch (e: java.lang.Exception) {
    errorHandler.handleError(e)
  }
}
