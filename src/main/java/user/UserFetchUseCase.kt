package user

import app.result.ResultEmitter
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.user.sdk.bean.User

class UserFetchUseCase(
    val userRepository: UserRepository
) : ResultEmitter<Pair<String, String>, User>() {

    companion object {
        /**
         * The shared instance; getInstance fills it on first use.
         */
        @JvmField
        @Volatile
        var instance: UserFetchUseCase? = null

        @JvmStatic
        fun getInstance(userRepository: UserRepository): UserFetchUseCase {
            // Created on first use; the second null check inside the lock keeps two threads that
            // both saw null from each creating one.
            if (instance == null) synchronized(UserFetchUseCase::class.java) {
                if (instance == null) instance = UserFetchUseCase(userRepository)
            }
            return instance!!
        }
    }
}
