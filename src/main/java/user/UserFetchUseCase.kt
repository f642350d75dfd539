package user

import app.result.ResultEmitter
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.user.sdk.bean.User

class UserFetchUseCase(
    val userRepository: UserRepository
) : ResultEmitter<Pair<String, String>, User>() {

    companion object {
        /**
         * Shared mutable slot for one use case, assigned from outside this class.
         */
        var instance: UserFetchUseCase? = null
    }
}
