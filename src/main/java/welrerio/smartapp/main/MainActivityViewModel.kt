/*
 * Loads and switches the main screen's home data in coroutines on viewModelScope, each writing
 * loadState as it goes: 1 before the request and 2 on success. Failed Resource results go to
 * handleHomeDataError and thrown exceptions to handleError.
 */
package welrerio.smartapp.main

import androidx.lifecycle.viewModelScope
import app.main.ui.HomeViewModel
import app.base.Resource
import app.push.PushManager
import kotlinx.coroutines.launch

class MainActivityViewModel(dataLayer: MainDataLayer) : HomeViewModel(dataLayer) {

    fun clearCacheThenLoadHomeInfo() = viewModelScope.launch {
        try {
            loadState.value = 1
            // Setting the repository's cache time to 0 before loadHomeInfo is the only step that
            // sets this path apart from initHomeData.
            dataLayer.homeRepository.setCacheTime(0L)
            val loadHomeResult = dataLayer.loadHomeInfo()
            if (loadHomeResult is Resource.Success) {
                loadState.value = 2
            } else {
                // Any result that is not a Resource.Success is assumed to be a Resource.Error;
                // another subtype would throw ClassCastException here, caught below.
                val loadHomeError = (loadHomeResult as Resource.Error).exception
                handleHomeDataError(loadHomeError)
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    public override fun initHomeData() {
        viewModelScope.launch {
        try {
            loadState.value = 1
            val loadHomeResult = dataLayer.loadHomeInfo()
            if (loadHomeResult is Resource.Success) {
                loadState.value = 2
                // The push device id is read only after a successful load, so checkMessageHasNew
                // never runs on a failed one. If it throws, handleError runs while loadState is
                // still 2.
                val deviceId = PushManager.getInstance().pushService.deviceId
                dataLayer.checkMessageHasNew(deviceId)
            } else {
                val loadHomeError = (loadHomeResult as Resource.Error).exception
                handleHomeDataError(loadHomeError)
            }
        } catch (e: Exception) {
            handleError(e)
        }
        }
    }

    fun switchHome(homeId: Long) = viewModelScope.launch {
        try {
            loadState.value = 1
            try {
                // The inner catch handles bulkRequestData failures by setting loadState to 3
                // instead of calling handleError. The outer handler only sees exceptions from the
                // other statements.
                dataLayer.bulkRequestData(homeId, false)
                loadState.value = 2
            } catch (e: Exception) {
                loadState.value = 3
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

}
