/*
 * ViewModel holding a HomeRepository and exposing resultLiveData of OneShot<Unit>; the nested
 * factory supplies the repository.
 */
package app.family.authcallback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.ui.image.OneShot
import androidx.lifecycle.MutableLiveData
import welrerio.smartapp.core.home.HomeRepository

class HomeViewModel(val repository: HomeRepository) : ErrorHandlingViewModel() {

    @JvmField

    val resultLiveData = MutableLiveData<OneShot<Unit>>()


    class HomeViewModelFactory(private val repository: HomeRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked: a HomeViewModel is returned whatever modelClass requests.
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(repository) as T
        }
    }
}
