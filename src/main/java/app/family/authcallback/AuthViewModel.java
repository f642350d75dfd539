/*
 * Holds the login outcome as observable LiveData, which AuthCallback sets to true on success.
 */
package app.family.authcallback;

import app.base.ErrorHandlingViewModel;

import androidx.lifecycle.MutableLiveData;

public class AuthViewModel extends ErrorHandlingViewModel {

    public final MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
}
