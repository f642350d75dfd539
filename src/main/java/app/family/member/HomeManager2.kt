/*
 * Wraps home operations for the family-member screens. Rename and dismiss pass straight through to
 * the home repository as suspend calls, while getDeviceList moves the member-source lookup onto
 * the IO dispatcher. The member source is built lazily from a new DevicePresenter on first use,
 * and the current uid is read from the user repository's current user value.
 */
package app.family.member

import app.data.AppUtils
import app.home.callback.DeviceListCallback
import app.home.load.GroupRequests
import app.home.presenter.DevicePresenter
import app.home.model2.DeviceSummary
import app.home.repo.GroupRepository
import app.data.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import welrerio.smartapp.core.home.HomeManager
import io.reactivex.internal.functions.Functions
import io.reactivex.functions.Consumer
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

class HomeManager2(
    private val homeRepository: HomeRepository,
    val homeDataSource: GroupRequests,
    private val userRepository: UserRepository,
) {


    /**
     * Callers pass the name first, but the repository takes the id first.
     */
    suspend fun renameHome(name: String, homeId: Long) {
        homeRepository.renameHome(homeId, name)
    }

    suspend fun dismissHome(homeId: Long) {
        homeRepository.dismissHome(homeId)
    }

    /**
     * withContext(Dispatchers.IO) keeps the blocking memberDataSource call off the caller's
     * thread, and the coroutine suspends until that call returns.
     */
    suspend fun getDeviceList(homeId: Long): List<DeviceSummary> = withContext(Dispatchers.IO) {
        memberDataSource.getMembers(homeId)
    }

    /** The home's members on the cloud; its calls block. */
    val memberDataSource: GroupRepository by lazy { DevicePresenter().repository }

    fun getCurrentUid() = userRepository.user.value?.uid

    companion object {
        @JvmField
        var instance: HomeManager2? = null
    }
}

/** The id of the home shown now; 0 before one is loaded. */
fun GroupRequests.currentHomeId(): Long = (ServiceLocator.getHomeManager() as HomeManager).getCurrentHomeId()
