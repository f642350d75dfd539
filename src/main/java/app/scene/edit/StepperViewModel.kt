/*
 * Two stepper counters, the primary starting at 1 and the secondary at 0, also exposed under the
 * delay screen's names.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import app.base.ErrorHandlingViewModel

class StepperViewModel : ErrorHandlingViewModel() {
    val primaryCount = MutableLiveData(1)
    val secondaryCount = MutableLiveData(0)

    /** The delay screen's minutes and seconds. */
    val currentMin get() = primaryCount
    val currentSec get() = secondaryCount
}
