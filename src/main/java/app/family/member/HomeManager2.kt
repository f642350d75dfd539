package app.family.member

import app.data.AppUtils
import app.home.callback.DeviceListCallback
import app.home.load.GroupRequests
import app.home.presenter.DevicePresenter
import app.home.model2.DeviceSummary
import io.reactivex.internal.functions.Functions
import io.reactivex.functions.Consumer
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

class HomeManager2(
    private val homeRepository: HomeRepository,
    private val homeDataSource: GroupRequests,
    private val userRepository: UserRepository,
) {


    suspend fun renameHome(name: String, homeId: Long) {
        homeRepository.renameHome(homeId, name)
    }

    suspend fun dismissHome(homeId: Long) {
        homeRepository.dismissHome(homeId)
    }

    /**
     * Suspends until the device list callback resumes the continuation.
     */
    suspend fun getDeviceList(homeId: Long) = suspendCancellableCoroutine<List<DeviceSummary>> { continuation ->
        val devicePresenter = AppUtils.getInstance() as DevicePresenter
        val callback = DeviceListCallback(continuation)
        devicePresenter.onCall { devicePresenter.loadDeviceList(homeId, it) }
            .subscribe(Consumer<List<DeviceSummary>>(callback::onSuccess), CallBackErrorHandel(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    /**
     * Null when the user holder has no user.
     */
    val currentUid get() = userRepository.user.value?.uid

    companion object {
        @JvmField
        var instance: HomeManager2? = null
    }
}
