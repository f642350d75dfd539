/*
 * Presenter facade for account operations, reached through the lazily created getInstance
 * singleton. Each emitter method calls the matching blocking method on the shared UserService,
 * emits its result and, in most cases, completes. The callback-style methods wrap these in
 * runAsync and subscribe, sending values to a listener and errors to CallBackErrorHandel. Small
 * static and instance helpers adapt a result to an ApiVoidCallback. The current user and the
 * listener list live in UserService, so the manager keeps no account state of its own.
 */
package app.user;

import android.annotation.SuppressLint;

import app.server.callback.ApiCallback;
import app.api.listener.ServerListListener;
import app.api.listener.UserLoadListener;
import app.api.listener.UserResultListener;
import app.api.model.ApiModel;
import app.home.base.BasePresenter;
import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;
import app.data.dao.UserDaoImpl;
import app.store.user.UserAccount;

import java.util.Map;

import io.reactivex.ObservableEmitter;

import kotlin.Unit;

import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;
import welrerio.smarthomekit.user.sdk.bean.Server;
import welrerio.smarthomekit.user.sdk.bean.User;

@SuppressLint("CheckResult")
public class UserManager extends BasePresenter implements ApiCallback {
    public static volatile UserManager instance;
    /**
     * Taken from AppHelper when the manager is built, so the manager holds whichever UserService
     * AppHelper returns at that moment.
     */
    public UserService service = AppHelper.getUserRepository();

    /**
     * Double-checked locking: the volatile field makes the fully built manager visible to threads
     * that skip the synchronized block.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void fetchServers(ServerListListener serverListListener) {
        // fetchServers blocks, so it runs inside runAsync; the list goes to onServersLoaded and
        // any error goes to the listener through CallBackErrorHandel.
        this.<java.util.List<Server>>runAsync(emitter -> {
            emitter.onNext(this.service.fetchServers());
            emitter.onComplete();
        }).subscribe(serverListListener::onServersLoaded, new CallBackErrorHandel(serverListListener));
    }

    /** Keeps the head picture that the user has just set on the Flutter side. */
    public void updateUserHead(String headPic) {
        // With no loaded user the change is dropped; this method does not call restoreUser first.
        UserAccount account = service.currentUser;
        if (account != null) {
            account.headPic = headPic;
            ((UserDaoImpl) service.storage.dao).update(account);
        }
    }

    /** Keeps the nickname that the user has just set on the Flutter side. */
    public void updateUserName(String name) {
        UserAccount account = service.currentUser;
        if (account != null) {
            account.name = name;
            ((UserDaoImpl) service.storage.dao).update(account);
        }
    }

    public User getCurrentUser() {
        return this.service.restoreUser();
    }

    /**
     * Emits the binding result; only on true does UserService store the channel and token on the
     * user and notify listeners.
     */
    public void login(String deviceToken, String channel, boolean enable, ObservableEmitter<Boolean> emitter) {
        emitter.onNext(Boolean.valueOf(this.service.login(deviceToken, channel, enable)));
        emitter.onComplete();
    }

    /**
     * deliverSuccess, deliverFlag, deliverStatus, deliverOutcome, deliverAck and deliverSuccessAlt
     * share this body: the Boolean and the callback go to the inherited notifyResult.
     */
    public void deliverSuccess(ApiVoidCallback apiVoidCallback, Boolean result) {
        notifyResult(result, apiVoidCallback);
    }

    public void changeServer(Server server, ObservableEmitter<Boolean> emitter) {
        emitter.onNext(this.service.changeServer(server));
        emitter.onComplete();
    }

    public void checkVerifyCode(String account, String authCode, String serverCode, ObservableEmitter<Boolean> emitter) {
        boolean verified = this.service.checkVerifyCode(account, authCode, serverCode);
        // A false check becomes error -999 instead of a false value. tryOnError does not throw if
        // the emitter is already disposed, and a terminated emitter ignores the onComplete that
        // follows.
        if (verified) {
            emitter.onNext(Boolean.valueOf(verified));
        } else {
            emitter.tryOnError(new RequestErrorException(-999, "check code return failed"));
        }
        emitter.onComplete();
    }

    /**
     * Ignores the Boolean: this runs only after a value is emitted, and checkVerifyCode emits a
     * value only for true.
     */
    public static void completeVerify(ApiVoidCallback apiVoidCallback, Boolean result) {
        apiVoidCallback.onSuccess();
    }

    public void sendVerifyCode(String account, String authCode, ObservableEmitter<Boolean> emitter) {
        // Unlike checkVerifyCode, a false result here is emitted as a value, not as an error.
        emitter.onNext(this.service.sendVerifyCode(account, authCode));
        emitter.onComplete();
    }

    public void deliverFlag(ApiVoidCallback apiVoidCallback, Boolean result) {
        notifyResult(result, apiVoidCallback);
    }

    public void forgetPassword(String account, String password, String authCode, ObservableEmitter<Boolean> emitter) {
        emitter.onNext(Boolean.valueOf(this.service.forgetPassword(account, password, authCode)));
        emitter.onComplete();
    }

    public void deliverStatus(ApiVoidCallback apiVoidCallback, Boolean result) {
        notifyResult(result, apiVoidCallback);
    }

    public void verifyEmailCode(String account, String verifyType, ObservableEmitter<Boolean> emitter) {
        emitter.onNext(this.service.verifyEmailCode(account, verifyType));
        emitter.onComplete();
    }

    public void deliverOutcome(ApiVoidCallback apiVoidCallback, Boolean result) {
        notifyResult(result, apiVoidCallback);
    }

    public void sendRegisterCode(String account, String serverCode, ObservableEmitter<Boolean> emitter) {
        Boolean sent = this.service.sendRegisterCode(account, serverCode);
        // A false result becomes error -999, so completeSend only ever follows a true value.
        if (sent) {
            emitter.onNext(sent);
        } else {
            emitter.tryOnError(new RequestErrorException(-999, "Code send failed"));
        }
        emitter.onComplete();
    }

    public static void completeSend(ApiVoidCallback apiVoidCallback, Boolean result) {
        apiVoidCallback.onSuccess();
    }

    public void loginWithPassword(String account, String password, ObservableEmitter<User> emitter) {
        emitter.onNext(this.service.loginWithPassword(account, password));
        emitter.onComplete();
    }

    public void createTemporaryUser(String uuid, ObservableEmitter<User> emitter) {
        emitter.onNext(this.service.createTemporaryUser(uuid));
        emitter.onComplete();
    }

    public void loginWithThirdParty(String type, Map<String, Object> map, ObservableEmitter<User> emitter) {
        emitter.onNext(this.service.loginWithThirdParty(type, map));
    }

    /**
     * UserService.logout throws RequestErrorException 1301 when no user is stored; that exception
     * propagates before TRUE is emitted.
     */
    public void logout(ObservableEmitter<Boolean> emitter) {
        this.service.logout();
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    public static void completeLogout(ApiVoidCallback apiVoidCallback, Boolean result) {
        apiVoidCallback.onSuccess();
    }

    public void deleteTemporaryUser(String uuid, ObservableEmitter<Unit> emitter) {
        // UserService swallows error 1200 from the delete call, so Unit is still emitted in that
        // case.
        this.service.deleteTemporaryUser(uuid);
        emitter.onNext(Unit.INSTANCE);
        emitter.onComplete();
    }

    public static void completeUnit(ApiVoidCallback apiVoidCallback, Unit unit) {
        apiVoidCallback.onSuccess();
    }

    public void registerUser(String serverCode, String account, String password, String authCode, ObservableEmitter<Boolean> emitter) {
        // The value is true only when the server echoes back the same server code and username.
        emitter.onNext(Boolean.valueOf(this.service.registerUser(serverCode, account, password, authCode)));
        emitter.onComplete();
    }

    public void deliverAck(ApiVoidCallback apiVoidCallback, Boolean result) {
        notifyResult(result, apiVoidCallback);
    }

    public void checkLoginStatus(ObservableEmitter<Boolean> emitter) {
        // isSessionValid either returns true or throws, so this never emits false.
        emitter.onNext(this.service.isSessionValid());
        emitter.onComplete();
    }

    public static void completeCheckStatus(ApiVoidCallback apiVoidCallback, Boolean result) {
        apiVoidCallback.onSuccess();
    }

    public void updateTemporaryUser(String account, String password, String codeType, String authCode, ObservableEmitter<User> emitter) {
        // Turns the guest into a full account; the stored fields are set in
        // UserService.updateTemporaryUser.
        emitter.onNext(this.service.updateTemporaryUser(account, password, codeType, authCode));
        emitter.onComplete();
    }

    public void deliverSuccessAlt(ApiVoidCallback apiVoidCallback, Boolean result) {
        notifyResult(result, apiVoidCallback);
    }

    /**
     * Errors handed to the manager itself are only logged; each call reports to its own callback.
     */
    @Override
    public void onError(int code, String devMsg) {
        android.util.Log.w("UserManager", code + " " + devMsg);
    }

    public boolean isLoggedIn() {
        // True when the stored user has a non-empty region, the field that receives the login
        // token.
        return this.service.isLoggedIn();
    }

    public void addUserUpdateListener(UserResultListener listener) {
        // Listeners are called on the main thread after a successful device-token binding in
        // UserService.login.
        this.service.listeners.add(listener);
    }

    public void loadUserWithEmail(String email, String pwd, UserLoadListener listener) {
        // Password login; the resulting user goes to onUserLoaded and errors go through
        // CallBackErrorHandel.
        this.<User>runAsync(emitter -> loginWithPassword(email, pwd, emitter))
                .subscribe(listener::onUserLoaded, new CallBackErrorHandel(listener));
    }

    /** Signs in as a new temporary (guest) user: app/guest/login with a fresh uuid. */
    public void loadTemporaryUser(UserLoadListener listener) {
        // handleLoginResponse clears local storage before inserting the guest, so any previously
        // stored account is replaced.
        this.<User>runAsync(emitter -> createTemporaryUser(java.util.UUID.randomUUID().toString(), emitter))
                .subscribe(listener::onUserLoaded, new CallBackErrorHandel(listener));
    }

    public void pushToken(String tokenId, ApiValueCallback<ApiModel> callback) {
        // The action emits a single reply, which is delivered to callback.onSuccess.
        this.<ApiModel>runAsync(emitter -> new PushTokenAction(this, tokenId).apply(emitter))
                .subscribe(callback::onSuccess, new CallBackErrorHandel(callback));
    }

    public void checkLoginStatus(ApiVoidCallback callback) {
        // The method reference selects the emitter overload of checkLoginStatus, which runs inside
        // runAsync.
        this.<Boolean>runAsync(this::checkLoginStatus)
                .subscribe(result -> completeCheckStatus(callback, result), new CallBackErrorHandel(callback));
    }

    public void logout(ApiVoidCallback callback) {
        // The method reference selects the emitter overload of logout; its Boolean is ignored by
        // completeLogout.
        this.<Boolean>runAsync(this::logout)
                .subscribe(result -> completeLogout(callback, result), new CallBackErrorHandel(callback));
    }
}
