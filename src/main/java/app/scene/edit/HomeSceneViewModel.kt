/*
 * Exposes the current home's display name and a loading flag, and starts scene list loads for the
 * home screen. homeName is recomputed through HomeNameMapper whenever the repository's home
 * LiveData changes.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smartapp.main.smart.viewmodels.loadSceneList
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.scence.SceneRepository

class HomeSceneViewModel(val repository: SceneRepository, val homeRepository: HomeRepository) : ErrorHandlingViewModel() {

    val homeName = Transformations.map(homeRepository.getHomeBeanLiveData(), HomeNameMapper())
    val loading = MutableLiveData<Boolean>()

    fun loadSceneList() {
        // Calls the imported top-level loadSceneList with this view model, not this method itself.
        // viewModelScope cancels the call when the view model is cleared.
        viewModelScope.launch { loadSceneList(this@HomeSceneViewModel) }
    }

    class Factory(private val repository: SceneRepository, private val homeRepository: HomeRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeSceneViewModel(repository, homeRepository) as T
        }
    }
}
