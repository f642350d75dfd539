/*
 * An extension that creates a home on a HomeViewModel's scope, while loading and errors are
 * reported through a separate ErrorHandlingViewModel. After the home is created, its detail is
 * reloaded only when the new home is already the current one. A OneShot result is then posted.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.family.authcallback.HomeViewModel
import app.ui.image.OneShot
import kotlinx.coroutines.launch

internal fun HomeViewModel.createHomeLaunch(
    name: String,
    rooms: List<CloudRoom>,
    receiver: ErrorHandlingViewModel
) {
    viewModelScope.launch {
        try {
            receiver.showLoading()
            val createdHome = repository.createHome(
                name,
                rooms
            )

            // 检查当前选中的家庭是否为刚创建的新家庭
            val currentHome = repository.getCurrentHome()
            if (currentHome != null && currentHome.homeId == createdHome.homeId) {
                repository.loadHomeDetailAndSetToCurrentHome(createdHome.homeId, false)
            }

            receiver.requestLoading()
            resultLiveData.value = OneShot(Unit)
        } catch (e: Exception) {
            // If creation or the reload fails, the error goes to receiver and no result is posted.
            receiver.handleError(e)
        }
    }
}
