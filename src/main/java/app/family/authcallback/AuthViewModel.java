package app.family.authcallback;

import app.base.ErrorHandlingViewModel;

import f0.q.v;

/**
 * View model that carries the login result on top of shared error handling.
 */
public class AuthViewModel extends ErrorHandlingViewModel {

    /**
     * Holds true after a successful auth call; it is never set to false here.
     */
    public final v<Boolean> loginSuccess = new v<>();
}
