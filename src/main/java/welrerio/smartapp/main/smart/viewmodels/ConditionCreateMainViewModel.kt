/*
 * Resolves a place for a longitude and latitude through SceneRepository and publishes it in
 * placeFacade. Failures go to the inherited handleError.
 */
package welrerio.smartapp.main.smart.viewmodels

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import kotlinx.coroutines.launch
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

@SuppressLint("MissingPermission")
class ConditionCreateMainViewModel(private val repository: SceneRepository):ErrorHandlingViewModel() {
    val placeFacade=MutableLiveData<PlaceFacadeBean>()

    /**
     * Runs in viewModelScope, so it is cancelled when the view model is cleared. viewModelScope
     * uses the main dispatcher, which lets placeFacade.value be assigned directly. Arguments are
     * ordered longitude first, then latitude.
     */
    fun getCurrentCity(lon:Double,lat:Double){
        viewModelScope.launch {
            try{
                val placeFacadeBean=repository.loadPlaceFacade(lon,lat)
                placeFacade.value=placeFacadeBean
            }catch(e:Exception){
                handleError(e)
            }
        }
    }
    /**
     * Forwards lon and lat unchanged to getCurrentCity.
     */
    fun loadCurrentCity(lon: Double, lat: Double) = getCurrentCity(lon, lat)

    class RepositoryFactory(private val repository:SceneRepository):ViewModelProvider.NewInstanceFactory(){
        // Builds a ConditionCreateMainViewModel with the given repository, ignoring modelClass.
        override fun<T:ViewModel>create(modelClass:Class<T>):T=ConditionCreateMainViewModel(repository)as T
    }
}
