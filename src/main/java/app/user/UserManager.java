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
    public UserService service = AppHelper.getUserRepository();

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
        this.<java.util.List<Server>>runAsync(emitter -> {
            emitter.onNext(this.service.fetchServers());
            emitter.onComplete();
        }).subscribe(serverListListener::onServersLoaded, new CallBackErrorHandel(serverListListener));
    }

    /** Keeps the head picture that the user has just set on the Flutter side. */
    public void updateUserHead(String headPic) {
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

    public void login(String str, String str2, boolean z, ObservableEmitter<Boolean> mVar) {
        mVar.onNext(Boolean.valueOf(this.service.login(str, str2, z)));
        mVar.onComplete();
    }

    public void deliverSuccess(ApiVoidCallback apiVoidCallback, Boolean bool) {
        notifyResult(bool, apiVoidCallback);
    }

    public void changeServer(Server server, ObservableEmitter<Boolean> mVar) {
        mVar.onNext(this.service.changeServer(server));
        mVar.onComplete();
    }

    public void checkVerifyCode(String str, String str2, String str3, ObservableEmitter<Boolean> mVar) {
        boolean checkVerifyCode = this.service.checkVerifyCode(str, str2, str3);
        if (checkVerifyCode) {
            mVar.onNext(Boolean.valueOf(checkVerifyCode));
        } else {
            mVar.tryOnError(new RequestErrorException(-999, "check code return failed"));
        }
        mVar.onComplete();
    }

    public static void completeVerify(ApiVoidCallback apiVoidCallback, Boolean bool) {
        apiVoidCallback.onSuccess();
    }

    public void sendVerifyCode(String str, String str2, ObservableEmitter<Boolean> mVar) {
        mVar.onNext(this.service.sendVerifyCode(str, str2));
        mVar.onComplete();
    }

    public void deliverFlag(ApiVoidCallback apiVoidCallback, Boolean bool) {
        notifyResult(bool, apiVoidCallback);
    }

    public void forgetPassword(String str, String str2, String str3, ObservableEmitter<Boolean> mVar) {
        mVar.onNext(Boolean.valueOf(this.service.forgetPassword(str, str2, str3)));
        mVar.onComplete();
    }

    public void deliverStatus(ApiVoidCallback apiVoidCallback, Boolean bool) {
        notifyResult(bool, apiVoidCallback);
    }

    public void verifyEmailCode(String str, String str2, ObservableEmitter<Boolean> mVar) {
        mVar.onNext(this.service.verifyEmailCode(str, str2));
        mVar.onComplete();
    }

    public void deliverOutcome(ApiVoidCallback apiVoidCallback, Boolean bool) {
        notifyResult(bool, apiVoidCallback);
    }

    public void sendRegisterCode(String str, String str2, ObservableEmitter<Boolean> mVar) {
        Boolean sendRegisterCode = this.service.sendRegisterCode(str, str2);
        if (sendRegisterCode) {
            mVar.onNext(sendRegisterCode);
        } else {
            mVar.tryOnError(new RequestErrorException(-999, "Code send failed"));
        }
        mVar.onComplete();
    }

    public static void completeSend(ApiVoidCallback apiVoidCallback, Boolean bool) {
        apiVoidCallback.onSuccess();
    }

    public void loginWithPassword(String str, String str2, ObservableEmitter<User> mVar) {
        mVar.onNext(this.service.loginWithPassword(str, str2));
        mVar.onComplete();
    }

    public void createTemporaryUser(String str, ObservableEmitter<User> mVar) {
        mVar.onNext(this.service.createTemporaryUser(str));
        mVar.onComplete();
    }

    public void loginWithThirdParty(String str, Map<String, Object> map, ObservableEmitter<User> mVar) {
        mVar.onNext(this.service.loginWithThirdParty(str, map));
    }

    public void logout(ObservableEmitter<Boolean> mVar) {
        this.service.logout();
        mVar.onNext(Boolean.TRUE);
        mVar.onComplete();
    }

    public static void completeLogout(ApiVoidCallback apiVoidCallback, Boolean bool) {
        apiVoidCallback.onSuccess();
    }

    public void deleteTemporaryUser(String str, ObservableEmitter<Unit> mVar) {
        this.service.deleteTemporaryUser(str);
        mVar.onNext(Unit.INSTANCE);
        mVar.onComplete();
    }

    public static void completeUnit(ApiVoidCallback apiVoidCallback, Unit unit) {
        apiVoidCallback.onSuccess();
    }

    public void registerUser(String str, String str2, String str3, String str4, ObservableEmitter<Boolean> mVar) {
        mVar.onNext(Boolean.valueOf(this.service.registerUser(str, str2, str3, str4)));
        mVar.onComplete();
    }

    public void deliverAck(ApiVoidCallback apiVoidCallback, Boolean bool) {
        notifyResult(bool, apiVoidCallback);
    }

    public void checkLoginStatus(ObservableEmitter<Boolean> mVar) {
        mVar.onNext(this.service.isSessionValid());
        mVar.onComplete();
    }

    public static void completeCheckStatus(ApiVoidCallback apiVoidCallback, Boolean bool) {
        apiVoidCallback.onSuccess();
    }

    public void updateTemporaryUser(String str, String str2, String str3, String str4, ObservableEmitter<User> mVar) {
        mVar.onNext(this.service.updateTemporaryUser(str, str2, str3, str4));
        mVar.onComplete();
    }

    public void deliverSuccessAlt(ApiVoidCallback apiVoidCallback, Boolean bool) {
        notifyResult(bool, apiVoidCallback);
    }

    /**
     * Errors handed to the manager itself are only logged; each call reports to its own callback.
     */
    @Override
    public void onError(int code, String devMsg) {
        android.util.Log.w("UserManager", code + " " + devMsg);
    }

    public boolean isLoggedIn() {
        return this.service.isLoggedIn();
    }

    public void addUserUpdateListener(UserResultListener listener) {
        this.service.listeners.add(listener);
    }

    public void loadUserWithEmail(String email, String pwd, UserLoadListener listener) {
        this.<User>runAsync(emitter -> loginWithPassword(email, pwd, emitter))
                .subscribe(listener::onUserLoaded, new CallBackErrorHandel(listener));
    }

    /** Signs in as a new temporary (guest) user: app/guest/login with a fresh uuid. */
    public void loadTemporaryUser(UserLoadListener listener) {
        this.<User>runAsync(emitter -> createTemporaryUser(java.util.UUID.randomUUID().toString(), emitter))
                .subscribe(listener::onUserLoaded, new CallBackErrorHandel(listener));
    }

    public void pushToken(String tokenId, ApiValueCallback<ApiModel> callback) {
        this.<ApiModel>runAsync(emitter -> new PushTokenAction(this, tokenId).apply(emitter))
                .subscribe(callback::onSuccess, new CallBackErrorHandel(callback));
    }

    public void checkLoginStatus(ApiVoidCallback callback) {
        this.<Boolean>runAsync(this::checkLoginStatus)
                .subscribe(bool -> completeCheckStatus(callback, bool), new CallBackErrorHandel(callback));
    }

    public void logout(ApiVoidCallback callback) {
        this.<Boolean>runAsync(this::logout)
                .subscribe(bool -> completeLogout(callback, bool), new CallBackErrorHandel(callback));
    }
}
