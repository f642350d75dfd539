/*
 * View model for one home's settings screen. It keeps the selected home, a member list built from
 * the data layer's device list for that home, and several values derived from both. The current
 * user is found in the member list by id, and that user's role decides whether the home can be
 * managed and whether dismissing means deleting or leaving. Rename and dismiss run in coroutines
 * between showLoading and requestLoading, route failures to handleError, and report results
 * through one-shot events.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.family.member.currentHomeId
import app.base.ErrorHandlingViewModel
import app.colorful.dialog.ChoiceItem
import app.data.AppUtils
import app.ui.image.OneShot
import app.family.member.FamilyMember
import app.family.member.HomeManager2
import app.family.member.MyHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.family_manager.data.MemberRole

class HomeSettingVeiwModel(
    val homeId: Long,
    val dataLayer: HomeManager2
) : ErrorHandlingViewModel() {

    /**
     * Set only by selectHome, so homeName and roomText emit nothing until a matching home has been
     * selected.
     */
    val homeItem = MutableLiveData<MyHome>()

    val homeName = homeItem.map { it.name }
    val roomText = homeItem.map {
        appContext.getString(
            R.string.str_home_setting_room,
            it.roomCount,
            it.devCount
        )
    }

    val resultEvent = MutableLiveData<OneShot<Boolean>>()

    val members = MutableLiveData<List<FamilyMember>>()

    val dismissSuccess = MutableLiveData<Unit>()

    /**
     * False when the current user is not in the list (the role is then null); true only for Owner
     * or Manager.
     */
    val canManage = members.map {
        val member = it.find {
            it.joinTime.toString() == dataLayer.getCurrentUid()
        }

        member?.role == MemberRole.Owner || member?.role == MemberRole.Manager
    }

    /**
     * Only an Owner gets the delete-home text; any other role, or no matching member, gets the
     * leave-home text.
     */
    val dismissText = members.map {
        val member = it.find {
            it.joinTime.toString() == dataLayer.getCurrentUid()
        }

        if (member?.role == MemberRole.Owner) {
            AppUtils.getApplicationString(R.string.str_delect_home)
        } else {
            AppUtils.getApplicationString(R.string.str_leave_home)
        }
    }

    val homeDismissedEvent = MutableLiveData<OneShot<Unit>>()

    /** HomeSettingBinding2 reads these as fields: title and subtitle are homeName and roomText, and
     * restricted (hiding the back and menu icons) is the inverse of canManage. */
    @JvmField
    val title = homeName
    @JvmField
    val subtitle = roomText
    @JvmField
    val restricted = canManage.map { !it }

    /**
     * The first load shows the loading indicator; later calls to loadMembers(false) refresh
     * silently.
     */
    init {
        loadMembers(true)
    }

    // Wraps a value into a single-consumption event
    fun <T> T.oneShot(): OneShot<T> = OneShot(this)

    /**
     * An empty name only shows a toast and makes no call. On success resultEvent carries false,
     * the value dismissHome uses for a member leaving rather than an owner deleting.
     */
    fun renameHome(name: String) {
        viewModelScope.launch {
            try {
                if (name.isEmpty()) {
                    AppUtils.showToastResource(R.string.str_input_home_name)
                    return@launch
                }
                showLoading()
                dataLayer.renameHome(name, homeId)
                requestLoading()
                resultEvent.value = false.oneShot()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Error code 1215 for a home other than the current one shows a dialog whose callback finishes
     * the screen whatever the answer. Any other error, or the same code on the current home, goes
     * to the base handling.
     */
    override fun handleError(e: Exception) {
        if (e is SDKException && e.code == 1215
            && homeId != dataLayer.homeDataSource.currentHomeId()
        ) {
            messageEvent.value = ChoiceItem(
                "",
                AppUtils.getApplicationString(R.string.exception_home_not_exist),
                object : BaseActivity.ConfirmCallback {
                    override fun onConfirmed(confirmed: Boolean) {
                        cancelAndFinish()
                    }
                }
            ).oneShot()
        } else super.handleError(e)
    }

    /**
     * The current user is null when members has not loaded yet or holds no matching entry, and
     * then only a toast is shown.
     */
    fun dismissHome() {
        val currentUser = members.value?.find {
            it.joinTime.toString() == dataLayer.getCurrentUid()
        }

        if (currentUser == null) {
            AppUtils.showToastResource(R.string.operate_failed)
        } else {
            viewModelScope.launch {
                try {
                    showLoading()

                    // An Owner dismisses the whole home; any other role removes only its own
                    // membership.
                    val fromManage = currentUser.role == MemberRole.Owner

                    if (fromManage) {
                        dataLayer.dismissHome(homeId)
                    } else {
                        // A blocking call: run off the main thread, as HomeManager2.getDeviceList does.
                        withContext(Dispatchers.IO) {
                            dataLayer.memberDataSource.removeMember(
                                currentUser.memberId,
                                currentUser.joinTime
                            )
                        }
                    }
                    requestLoading()

                    // When the current home was affected, only homeDismissedEvent fires. Otherwise
                    // resultEvent carries true for a deleted home and false for a left one, and
                    // dismissSuccess is also set.
                    if (homeId == dataLayer.homeDataSource.currentHomeId()) {
                        // 删除或离开的是当前家庭
                        homeDismissedEvent.value = Unit.oneShot()
                    } else {
                        resultEvent.value = fromManage.oneShot()
                        dismissSuccess.value = Unit
                    }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }

    /**
     * If no home in the list has this homeId, homeItem keeps its previous value.
     */
    fun selectHome(myHomes: List<MyHome>) {
        val home = myHomes.find {
            it.homeId == homeId
        }

        if (home != null) {
            homeItem.value = home
        }
    }

    fun loadMembers(firstLoading: Boolean) {
        viewModelScope.launch {
            try {
                if (firstLoading) {
                    showLoading()
                }
                // Each device entry for the home becomes one FamilyMember, and the list replaces
                // members as a whole.
                val homeDevices = dataLayer.getDeviceList(homeId)
                members.value = homeDevices.map {
                    FamilyMember(it)
                }
                if (firstLoading) {
                    requestLoading()
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Ignores modelClass and always builds a HomeSettingVeiwModel, so it is only valid when that
     * type is requested.
     */
    class Factory(
        val homeId: Long,
        val dataLayer: HomeManager2
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeSettingVeiwModel(homeId, dataLayer) as T
        }
    }
}
