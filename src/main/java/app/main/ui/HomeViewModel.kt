/*
 * Loads home data as soon as the view model is built and reports the outcome through the numeric
 * loadState, where 1 means success. A Resource.Error returned by the data layer is rethrown as its
 * exception, so the same catch path handles it. The nested factory wraps the given data layer in a
 * MainActivityViewModel.
 */
package app.main.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.base.Resource
import welrerio.smartapp.main.MainActivityViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.main.MainDataLayer

open class HomeViewModel(
    protected val dataLayer: MainDataLayer
) : ErrorHandlingViewModel() {

    val loadState = MutableLiveData<Int>()

    init {
        // The load starts inside init, so a subclass override of initHomeData runs before that
        // subclass's own properties are initialised.
        initHomeData()
    }

    protected open fun initHomeData() {
        viewModelScope.launch {
            try {
                (dataLayer.loadHomeInfo() as? Resource.Error)?.let { throw it.exception }
                loadState.value = 1
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing viewModelScope is not reported as a
                // load failure by the general catch below.
                throw e
            } catch (e: Exception) {
                handleHomeDataError(e)
            }
        }
    }

    // 家庭数据加载失败: 3 表示家庭信息加载失败, 2 表示其他错误
    protected fun handleHomeDataError(e: Exception) {
        when (e) {
            is MainDataLayer.HomeIdLoadFailedException,
            is MainDataLayer.HomeInfoLoadFailedException -> {
                loadState.value = 3
                // Only an SDKException cause reaches handleError; any other cause leaves loadState
                // at 3 with no further reporting.
                if (e.cause is SDKException) {
                    handleError(e.cause as SDKException)
                }
            }
            else -> {
                loadState.value = 2
                handleError(e)
            }
        }
    }

    class HomeViewModelFactory(private val dataLayer: MainDataLayer) :
        ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The model class is not checked, so this factory always returns the main screen's
            // HomeViewModel.
            @Suppress("UNCHECKED_CAST")
            return MainActivityViewModel(dataLayer) as T
        }
    }
}
