package app.main.util.auth

import androidx.lifecycle.MutableLiveData
import app.result.Resource
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult

/**
 * Posts how an Amazon authorization ended into the given LiveData: the result, or the error or
 * cancellation as a Resource.Error.
 */
class AuthResultListener(private val liveResult: MutableLiveData<Resource<AuthorizeResult>>) : AuthorizeListener() {
    override fun onSuccess(result: AuthorizeResult) {
        liveResult.postValue(Resource.Success(result))
    }

    override fun onError(error: AuthError) {
        liveResult.postValue(Resource.Error(error))
    }

    override fun onCancel(cancellation: AuthCancellation) {
        liveResult.postValue(Resource.Error(Exception(cancellation.description)))
    }
}
