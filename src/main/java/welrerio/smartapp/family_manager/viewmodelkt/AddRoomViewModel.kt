/*
 * Creates a room inside one fixed home and signals success through LiveData. addRoom shows
 * loading, calls the repository, calls requestLoading, and then posts Unit. Any exception goes to
 * handleError instead, so addRoomResult is set only when the room is created. The nested Factory
 * passes homeId and the repository into the constructor.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import kotlinx.coroutines.launch
import welrerio.smartapp.core.home.HomeRepository

class AddRoomViewModel(
    private val homeId: Long,
    private val repository: HomeRepository
) : ErrorHandlingViewModel() {
    
    val addRoomResult = MutableLiveData<Unit>()
    
    fun addRoom(name: String) {
        viewModelScope.launch {
            try {
                showLoading()
                repository.createRoom(homeId, name)
                requestLoading()
                addRoomResult.value = Unit
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }
    
    class Factory(
        private val homeId: Long,
        private val repository: HomeRepository
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns this view model, using an unchecked cast.
            return AddRoomViewModel(homeId, repository) as T
        }
    }
}
