/*
 * Loads the stored or default color list on the IO dispatcher through getColorList and publishes
 * it to colorList in the calling context; failures go to errorHandler.
 */
package welrerio.smartapp.device.control.viewmodels

import app.base.ErrorHandlingViewModel
import app.smart.device.control.viewmodel.ColorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initDataInlinedLaunch(`$this`: ColorViewModel, errorHandler: ErrorHandlingViewModel) {
  try {
    val colorList = `$this`.colorList
    val result = withContext(Dispatchers.IO) {
      getColorList(`$this`)
    }
    colorList.value = result
  } catch (e: java.lang.Exception) {
    errorHandler.handleError(e)
  }
}
