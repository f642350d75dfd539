/*
 * Holds the state for choosing one value of an enumerated condition. The name comes straight from
 * the ConditionListBean, and init turns the property's enums map into one ConditionOperateItem per
 * entry, value first and key second. The nested factory passes the bean and the repository in,
 * because the constructor takes arguments.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.scene.adapter.ConditionOperateItem
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import welrerio.smarthomekit.scene.sdk.bean.property.EnumProperty

class EnumConditionViewModel(
    val conditionListBean: ConditionListBean, repository: SceneRepository
) : ErrorHandlingViewModel() {
    val name = MutableLiveData(conditionListBean.name)

    val enumConditionViewModelName get() = name
    val enumItems = MutableLiveData<List<ConditionOperateItem>>()
    init {
        // The cast throws ClassCastException unless the bean's property is an EnumProperty.
        enumItems.postValue(
            (conditionListBean.property as EnumProperty).enums.map { ConditionOperateItem(it.value, it.key) })

    }

    class EnumConditionViewModelFactory(
        private val conditionListBean: ConditionListBean, private val repository: SceneRepository
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EnumConditionViewModel(conditionListBean, repository) as T
        }
    }
}
