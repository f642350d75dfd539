/*
 * Sends a join flag for one home to the repository and reports success through joinResult.
 * joinFamily passes isJoin and the item's homeId to syncHome, between showLoading and
 * requestLoading. Exceptions go to handleError and leave joinResult untouched. Factory builds the
 * view model with the given repository.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.family.member.MyHome
import kotlinx.coroutines.launch
import welrerio.smartapp.core.home.HomeRepository

class HomeManagerViewModel(private val repository: HomeRepository) : ErrorHandlingViewModel() {
    
    @JvmField
    
    val joinResult = MutableLiveData<Unit>()

    fun joinFamily(isJoin: Boolean, item: MyHome) {
        viewModelScope.launch {
            try {
                showLoading()
                repository.syncHome(item.homeId, isJoin)
                requestLoading()
                // Unit is set on every success, so observers are notified each time, even though
                // the value never changes.
                joinResult.value = Unit
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    class Factory(private val repository: HomeRepository) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeManagerViewModel(repository) as T
        }
    }
}
