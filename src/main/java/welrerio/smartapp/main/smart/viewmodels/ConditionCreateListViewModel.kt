/*
 * Exposes the repository's condition list as LiveData, built through a factory that supplies the
 * repository.
 */
package welrerio.smartapp.main.smart.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.core.exception.AppExceptionHandler
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean

class ConditionCreateListViewModel(private val repository:SceneRepository):ErrorHandlingViewModel() {
    /**
     * The liveData builder runs the load once an observer becomes active. If the load fails, the
     * exception goes to AppExceptionHandler and nothing is emitted.
     */
    val conditionList:LiveData<List<ConditionListBean>> =liveData {
        try {
            emit(repository.loadConditionList())
        }catch (e:Exception){
            AppExceptionHandler.handelException(e)
        }
    }

    class RepositoryFactory(private val repository:SceneRepository):ViewModelProvider.NewInstanceFactory(){
        /**
         * Returns a ConditionCreateListViewModel whatever modelClass is requested.
         */
        override fun<T:ViewModel>create(modelClass:Class<T>):T=ConditionCreateListViewModel(repository)as T
    }
}
