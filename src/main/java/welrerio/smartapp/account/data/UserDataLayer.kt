package welrerio.smartapp.account.data

import androidx.lifecycle.LiveData
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.user.sdk.bean.User

/**
 * What the account screens use of the signed-in user: the user as LiveData, login, temporary
 * login and logout, all through UserRepository.
 */
class UserDataLayer(
    @JvmField val userRepository: UserRepository,
    @JvmField val homeRepository: HomeRepository
) {
    val userLiveData: LiveData<User>
        get() = userRepository.user

    suspend fun loginTemporaryUser() = userRepository.loginWithGuest()

    suspend fun logout() = userRepository.logout()

    /** What the Me tab asks of the signed-in user: whether it is an anonymous (guest) account. */
    @JvmField
    val userCache = UserCache(userRepository)

    class UserCache(private val userRepository: UserRepository) {
        fun isAnonymous() = userRepository.isExperienceUser()
    }

    companion object {
        @JvmField
        var instance: UserDataLayer? = null
    }
}
