/*
 * Keeps the scene's precondition in LiveData so the time-range dialog can read and change it. Init
 * posts either the given precondition or a new all-day default. Both methods read the value with
 * !!, and postValue delivers it later on the main thread, so neither method can be called before
 * that delivery.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import welrerio.smarthomekit.scene.sdk.bean.PreCondition

class PreConditionViewModel(preCondition: PreCondition?) : ErrorHandlingViewModel() {
    val preCondition = MutableLiveData<PreCondition>()

    fun hasTimeRange(): Boolean {
        val preCondition = preCondition.value!!
        return !preCondition.start.isNullOrBlank() && !preCondition.end.isNullOrBlank()
    }

    fun setAllDayMode(allDay: Boolean) {
        val preConditon = preCondition.value!!
        preConditon.apply {
            isAllDay = allDay
            // Turning all-day on clears start and end, so hasTimeRange then returns false. Turning
            // it off leaves any times in place.
            if (allDay) {
                start = null
                end = null
            }
        }
        preCondition.postValue(preConditon)
    }

    class PreConditionViewModelFactory(val preCondition: PreCondition?) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PreConditionViewModel(preCondition) as T
        }
    }

    init {
        this.preCondition.postValue(
            preCondition ?: PreCondition("1111111", true))
    }

}
