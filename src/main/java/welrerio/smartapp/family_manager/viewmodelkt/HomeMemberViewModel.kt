/*
 * Holds one family member's details for a screen and runs role change, rename and removal requests
 * for that member through the group repository. The init block compares the current user's role
 * with the member's role once and sets the permission flags. Each action calls showLoading, awaits
 * the repository, then calls requestLoading and updates memberLiveData or the event fields. Any
 * exception goes to handleError. resultSignal and removeEvent tell observers that the member was
 * changed or removed.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import app.family.member.FamilyMember
import app.home.load.GroupRequests
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.user.UserRepository
import welrerio.smartapp.family_manager.data.MemberRole

class HomeMemberViewModel(private val member: FamilyMember,
                          private val memberList : List<FamilyMember>,
                          private val repository: GroupRequests,
                          private val userRepository: UserRepository
) : ErrorHandlingViewModel() {

    @JvmField

    val resultSignal = MutableLiveData<Unit>()
    @JvmField
    val removeEvent = MutableLiveData<OneShot<Unit>>()

    @JvmField

    val memberLiveData = MutableLiveData(member)
    fun getMemberLiveData() = memberLiveData
    @JvmField
    val canEditRole = MutableLiveData(false)
    @JvmField
    val canRemove = MutableLiveData(false)
    @JvmField
    val isOwner = MutableLiveData(false)

    /**
     * The current user's entry is the one in memberList whose joinTime string equals the user's
     * uid. With no such entry or no user, role is null and every flag stays false.
     */
    init {
        // 获取当前用户的 role
        val role = memberList.find { it.joinTime.toString() == userRepository.user.value?.uid }?.role
        // 获取当前用户是否被修改
        val canEdit = userRepository.user.value?.uid == member.joinTime.toString()
        when(role) {
            null -> {
                canEditRole.value = false
                canRemove.value = false
                isOwner.value = false
            }
            else -> {
                // 当前用户的 role ordinal 小于 （高于）
                // 被修改的 role ordinal 才允许修改
                canEditRole.value = role.ordinal < member.role.ordinal
                // Example: a user at ordinal 1 viewing a member at ordinal 2 gets both flags true.
                // At equal ordinals 1 and 1, editing is false and removal is true only when the
                // member is the user.
                canRemove.value = role.ordinal < member.role.ordinal || canEdit
                // 自己是最高角色，但不是自己
                isOwner.value = (role.ordinal == MemberRole.Owner.ordinal && (!canEdit))
            }
        }
    }

    override fun handleError(e: Exception) {
        // Error code 1101 shows the already-removed toast and calls requestLoading instead of the
        // base handling. All other errors go to the base class.
        if (e is SDKException && e.code == 1101) {
            AppUtils.showToastResource(R.string.home_member_already_remove)
            requestLoading()
        } else {
            super.handleError(e)
        }
    }

    class HomeMemberViewModelFactory(private val member: FamilyMember,
                                     private val memberList : List<FamilyMember>,
                                     private val repository: GroupRequests,
                                     private val userRepository: UserRepository
    ) : ViewModelProvider.NewInstanceFactory()
    {
        /**
         * Passes the constructor arguments through, so the provider builds the view model with
         * this member and list.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T
        {
            return HomeMemberViewModel(member, memberList, repository, userRepository) as T
        }
    }

    fun modifyRole(role: MemberRole) {
        viewModelScope.launch {
            try {
                showLoading()
                // The local member is changed only after updateGroup returns. A failed request
                // leaves member and memberLiveData as they were.
                repository.updateGroup(member.memberId, role.value, member.joinTime)
                member.role = role
                // roleName is read from the roles string array at the role's ordinal, so that
                // array must list roles in MemberRole order.
                member.roleName = AppUtils.getStringArray2(R.array.roles)[role.ordinal]
                memberLiveData.value = member
                requestLoading()
                // Set only while still null, so edits after the first leave the value unchanged.
                if (resultSignal.value == null){
                    resultSignal.value = Unit
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun removeMember() {
        viewModelScope.launch {
            try {
                showLoading()
                repository.removeDevices(member.memberId, member.joinTime)
                requestLoading()
                // Signalled even after an earlier edit, so the member list drops the removed member.
                resultSignal.value = Unit
                removeEvent.value = OneShot(Unit)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun renameMember(newName: String) {
        // An empty name stops here with a toast and sends no request.
        if (newName.isEmpty()) {
            AppUtils.showToastResource(R.string.str_member_name_empty)
            return
        }
        viewModelScope.launch {
            try {
                showLoading()
                repository.renameGroup(member.memberId, newName, member.joinTime)
                requestLoading()
                member.nickname = newName
                // The same object is reassigned, and setValue still dispatches it, so observers
                // see the new nickname.
                memberLiveData.value = member
                if (resultSignal.value == null){
                    resultSignal.value = Unit
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

}
