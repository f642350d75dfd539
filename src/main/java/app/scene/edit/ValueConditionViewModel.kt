/*
 * Backs the numeric condition screen for one ConditionListBean. currentValue starts at the
 * property's minimum, and displayText appends the unit to every value it takes. The min, max and
 * name labels are fixed strings built once at construction. The factory supplies the bean and the
 * repository.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import welrerio.smarthomekit.scene.sdk.bean.property.ValueProperty

class ValueConditionViewModel(
    val conditionListBean: ConditionListBean,
    repository: SceneRepository
) : ErrorHandlingViewModel() {

    @JvmField
    val valueProperty = conditionListBean.property as ValueProperty

    val currentValue = MutableLiveData(valueProperty.min)

    /**
     * For example, a value of 25 with the unit "%" displays as "25%".
     */
    val displayText = currentValue.map { "$it${valueProperty.unit}" }

    val minLabel = MutableLiveData("${getMinValue()}${valueProperty.unit}")

    val maxLabel = MutableLiveData("${valueProperty.getMax()}${valueProperty.unit}")

    val nameLabel = MutableLiveData(conditionListBean.name)

    fun getMin(): Int = getMinValue()

    fun getMinValue(): Int {
        return valueProperty.getMin()
    }

    class ValueConditionViewModelFactory(
        private val conditionListBean: ConditionListBean, private val repository: SceneRepository
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ValueConditionViewModel(conditionListBean, repository) as T
        }
    }
}
