/*
 * Drives the home page from a HomeDataLayer. Home info and the scene store are mapped into
 * LiveData for the title, the activation flag and the pinned scenes, and user actions launch
 * coroutines in viewModelScope that call the repositories. Loading the home list fills homeOptions
 * and posts a true OneShot on resultEvent. Picking a home posts false and switches, asking for
 * confirmation first when the entry is not the default. Each launched block sends its exceptions
 * to handleError.
 */
package welrerio.smartapp.main.home.viewmodels

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import app.home.model.RoomOption
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.family_manager.data.MemberRole
import welrerio.smartapp.main.home.data.HomeDataLayer
import welrerio.smartapp.main.smart.activity.SmartEditActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class HomePageViewModel(private val dataLayer: HomeDataLayer) : ErrorHandlingViewModel() {

    /**
     * Falls back to the def_home_name string whenever the home info is null or not activated.
     */
    val homeName: LiveData<String> = dataLayer.getHomeInfoLiveData().map {
        if (it != null && it.isActivated) it.name else AppUtils.getApplicationString(R.string.def_home_name)
    }

    /**
     * A null home info counts as not activated.
     */
    val homeActivated: LiveData<Boolean> = dataLayer.getHomeInfoLiveData().map { it?.isActivated ?: false }

    val homeOptions = MutableLiveData<List<RoomOption>>()

    val loading = MutableLiveData(false)

    val resultEvent = MutableLiveData<OneShot<Boolean>>()

    /**
     * Keeps only pinned scenes of SMART_TYPE_PERFORM, in ascending displayOrder; pinned perform
     * scenes with orders 3 and 1 come out as 1, 3.
     */
    val topScenes: LiveData<List<SceneBean>> = dataLayer.sceneRepository.sceneStore.getScenes().map {
        it.filter { item -> item.type == SceneBean.SMART_TYPE_PERFORM && item.isOnTop }
            .sortedBy { item -> item.displayOrder }
    }

    // The names HomeFragment and HomeDropdownAdapter call: the dropdown's homes, the refresh
    // indicator, the popup (shown with the home list, hidden on a switch), the pinned scenes, and
    // the rooms tab, offered only for an activated home.
    @JvmField val rooms: LiveData<List<RoomOption>> = homeOptions
    /**
     * These aliases reference the same LiveData instances as the properties above, so writes to
     * loading or resultEvent appear through them as well.
     */
    @JvmField val refreshing: LiveData<Boolean> = loading
    @JvmField val popupVisible: LiveData<OneShot<Boolean>> = resultEvent
    @JvmField val scenes: LiveData<List<SceneBean>> = topScenes
    @JvmField val tabEnabled: LiveData<Boolean> = homeActivated
    /** HomePageBinding2 reads the home's name as the field title. */
    @JvmField val title: LiveData<String> = homeName
    fun refresh() = refreshCurrentHome()
    fun onHomeListClicked() = loadHomeListItems()
    fun onDropdownItemClicked(item: RoomOption) = onSwitchHomeItemClick(item)

    private fun <T> T.toOneShot(): OneShot<T> = OneShot(this)

    fun loadHomeListItems() {
        viewModelScope.launch {
            try {
                showLoading()
                // Each home becomes a RoomOption. A home that is not shared and whose address
                // equals MemberRole.Owner.value is shown under def_home_name, and only the home
                // matching getCurrentHomeId gets true as the third argument.
                val list = dataLayer.homeRepository.getHomeList(false).map { item ->
                    RoomOption(
                        item.homeId, (if (!item.shared && MemberRole.Owner.value == item.address) AppUtils.getApplicationString(R.string.def_home_name) else item.name),
                        item.homeId == dataLayer.getCurrentHomeId(), item.online
                    )
                }
                homeOptions.value = list
                // Posted after homeOptions is set, so observers of this event already have the new
                // list.
                resultEvent.value = true.toOneShot()
                requestLoading()
            } catch (throwable: Exception) {
                handleError(throwable)
            }
        }
    }

    fun onSwitchHomeItemClick(item: RoomOption) {
        viewModelScope.launch {
            try {
                // Entries that are not the default wait for the user's answer. The callback's
                // boolean is passed to syncHome, and the switch happens only when it is true.
                if (!item.isDefault) {
                    showConfirm(AppUtils.getApplicationString(R.string.title_join_home), appContext.getString(R.string.msg_join_family, item.name), BaseActivity.ConfirmCallback {
                        viewModelScope.launch {
                            try {
                                showLoading()
                                dataLayer.homeRepository.syncHome(item.id, it)
                                if (it) dataLayer.switchHome(item.id)
                                resultEvent.value = false.toOneShot()
                                requestLoading()
                            } catch (throwable: Exception) {
                                handleError(throwable)
                            }
                        }
                    })
                } else {
                    // This path dismisses the popup before switching, while the confirmed path
                    // dismisses it only after syncing.
                    resultEvent.value = false.toOneShot()
                    showLoading()
                    dataLayer.switchHome(item.id)
                    requestLoading()
                }
            } catch (throwable: Exception) {
                handleError(throwable)
            }
        }
    }

    fun refreshCurrentHome() {
        viewModelScope.launch {
            try {
                try {
                    loading.value = true
                    // Zeroing the cache time makes the load fetch the home from the cloud, as
                    // MainActivityViewModel.clearCacheThenLoadHomeInfo does.
                    dataLayer.homeRepository.setCacheTime(0L)
                    dataLayer.loadHomeInfo(dataLayer.homeRepository.getCurrentHomeId())
                } catch (throwable: Exception) {
                    handleError(throwable)
                } finally {
                    // The finally block clears the flag whether the load succeeds or fails, so the
                    // refresh indicator does not stay on.
                    loading.value = false
                }
            } catch (throwable: Exception) {
                // The outer catch covers exceptions that the inner block does not handle, such as
                // one raised in the finally step.
                handleError(throwable)
            }
        }
    }

    fun executeScene(item: SceneBean) {
        viewModelScope.launch {
            try {
                // A scene with tasks goes to addScene. A null or empty task list opens
                // SmartEditActivity instead, with the scene's id under ARG_SCENE_ID.
                if (!item.sceneTasks.isNullOrEmpty()) {
                    dataLayer.sceneRepository.addScene(item)
                } else {
                    navigateTo(SmartEditActivity::class.java, bundleOf("ARG_SCENE_ID" to item.id))
                }
            } catch (throwable: Exception) {
                handleError(throwable)
            }
        }
    }

    class Factory(private val homeDataLayer: HomeDataLayer) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked, so every request through this factory yields a
            // HomePageViewModel built on the shared homeDataLayer, returned through an unchecked
            // cast.
            return HomePageViewModel(homeDataLayer) as T
        }

    }
}
