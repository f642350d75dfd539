/*
 * Holds the state for binding the push token to the signed-in user, and runs the bind. A callback
 * such as BindCallback calls the static bindDevice after its own request succeeds. bindDevice
 * publishes true on bindResult, reads the device id from the push service and, when the id is
 * non-empty, runs UserManager.login with it on the async wrapper, with a LogBindCallback receiving
 * the outcome. showError hands any failure to the global exception handler.
 */
package app.login;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;

import app.server.callback.ApiVoidCallback;
import app.user.UserManager;
import app.server.callback.ApiCallback;
import app.server.ServerManager;
import app.base.EventViewModel;
import app.data.ServiceLocator;
import app.push.PushManager;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.ObservableEmitter;

import welrerio.smartapp.account.data.UserDataLayer;
import welrerio.smartapp.core.exception.AppExceptionHandler;
import welrerio.smartapp.core.exception.SDKException;
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel;

/**
 * 绑定用户推送 token
 */
public class DeviceBindViewModel extends EventViewModel {

    public ApiCallback repository;

    public String deviceToken;

    public final MutableLiveData<String> tokenResult;

    public final MutableLiveData<Boolean> bindResult;

    public ServerManager serverManager;

    public UserDataLayer userDataLayer;

    public DeviceBindViewModel() {
        this.repository = UserManager.getInstance();
        this.tokenResult = new MutableLiveData<>();
        this.bindResult = new MutableLiveData<>();
        this.serverManager = ServerManager.getInstance();
        this.userDataLayer = ServiceLocator.getUserDataLayer();
        new MutableLiveData<>();
    }

    /**
     * Clears the login channel of the previous attempt before a new one sets it.
     */
    public void resetState() {
        this.deviceToken = null;
    }

    public static void showError(DeviceBindViewModel self, int code, String msg) {
        AppExceptionHandler.INSTANCE.handelException(new SDKException(code, msg));
        self.requestLoading();
    }

    public static void bindDevice(DeviceBindViewModel self) {
        self.bindResult.setValue(true);
        self.requestLoading();

        CloudPushService pushService = PushManager.getInstance().pushService;
        // When there is no push service, or the id is empty, no login is made, but bindResult has
        // already been set to true above.
        String deviceToken = pushService != null ? pushService.getDeviceId() : null;
        if (!TextUtils.isEmpty(deviceToken)) {
            Log.d("TAG", "start bindDeviceToken");
            ApiVoidCallback callback = new LogBindCallback(self);
            // The cast only holds while repository still holds the UserManager assigned in the
            // constructor.
            UserManager userManager = (UserManager) self.repository;
            // login pushes its result into the emitter. A success is delivered to the callback as
            // a Boolean, and any error is routed through CallBackErrorHandel.
            userManager.runAsync(emitter ->
                    userManager.login(deviceToken, "ALI", true, (ObservableEmitter) emitter))
                    .subscribe(result -> userManager.deliverSuccess(callback, (Boolean) result), new CallBackErrorHandel(callback));
        }

    }

}
