/*
 * Holds the signed-in account and performs the blocking account calls behind UserManager. The
 * current UserAccount is cached in currentUser and lazily reloaded by restoreUser, which takes the
 * first row from the local DAO. Login-style calls replace stored data with the new account, and
 * logout clears it together with the families and the MQTT connection. Requests go through
 * TokenApiClient: each call builds a JSON body, adds the signed common parameters and blocks for
 * the reply, and ResultData or execute unwraps it. resolveApiUrl picks a per-server host from the
 * cached or saved server list.
 */
package app.user;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.listener.UserResultListener;
import app.base2.AppGlobals;
import app.cache.token.LocalTokenStore;
import app.cache.token.TokenApiClient;
import app.data.dao.FamilyDaoImpl;
import app.data.dao.UserDaoImpl;
import app.server.common.AppHelper;
import app.server2.ServerCache;
import app.store.home.Family;
import app.store.user.UserAccount;
import app.util.text.TextHelper;
import mqtt.MqttManager;
import mqtt.listener.MqttService2;
import wifi.util.GsonHelper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import welrerio.smarthomekit.http.dto.common.LoginResponse;
import welrerio.smarthomekit.http.dto.common.RegisterResponse;
import welrerio.smarthomekit.http.dto.user.TemporaryUserUpdateResponse;
import welrerio.smarthomekit.http.retrofit.RequestUrlConfig;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;
import welrerio.smarthomekit.http.welrerio.response.ResultData;
import welrerio.smarthomekit.user.sdk.bean.Server;
import welrerio.smarthomekit.user.sdk.bean.User;
import welrerio.smarthomekit.user.sdk.bean.ValidateCodeType;

public class UserService {
    public static UserService instance;
    /**
     * Null until restoreUser or a login fills it; most methods call restoreUser first when it is
     * null.
     */
    public UserAccount currentUser;
    /**
     * Notified on the main thread by notifyListeners.
     */
    public List<UserResultListener> listeners = new ArrayList<>();
    public LocalTokenStore storage;
    public TokenApiClient api;

    public UserService(TokenApiClient tokenApiClient, LocalTokenStore localTokenStore) {
        this.storage = localTokenStore;
        this.api = tokenApiClient;
    }

    /**
     * Local changes happen only when the server accepts the binding and a user exists, and
     * listeners are told only in that case; the bind result is returned either way.
     */
    public boolean login(final String deviceToken, final String channel, final boolean enable) {
        boolean bound = this.api.bindDeviceToken(deviceToken, channel, enable);

        if (bound) {
            if (this.currentUser == null) {
                restoreUser();
            }

            UserAccount userAccount = this.currentUser;

            if (userAccount != null) {
                // extra holds the push channel; PushTokenAction and isSessionValid read it back.
                userAccount.extra = channel;
                userAccount.deviceToken = deviceToken;
                ((UserDaoImpl) this.storage.dao).update(userAccount);
                notifyListeners();
            }
        }

        return bound;
    }

    public boolean changeServer(final Server server) {
        if (this.currentUser == null) {
            restoreUser();
        }

        // Second check: restoreUser leaves currentUser null when no account is stored.
        if (this.currentUser == null) {
            throw new IllegalArgumentException("Not user login");
        }
        TokenApiClient tokenApiClient = this.api;
        String code = server.getCode();
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("serverCode", code);
        return tokenApiClient.execute(tokenApiClient.api.changeServer(tokenApiClient.getCommonParams(), tokenApiClient.buildBody(body)));
    }

    public boolean checkVerifyCode(String account, String authCode, String serverCode) {
        // Sends the check to the host of the given server code; sendVerifyCode makes the same call
        // with a null URL instead.
        return this.api.checkVerifyCode(account, authCode, resolveApiUrl(serverCode, "/app/user/checkVerifyCode"));
    }

    public boolean sendVerifyCode(String account, String authCode) {
        return this.api.checkVerifyCode(account, authCode, null);
    }

    public User updateTemporaryUser(String account, String password, String codeType, String authCode) {
        TokenApiClient tokenApiClient = this.api;
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("codeType", codeType);
        body.addProperty("username", account);
        body.addProperty("password", password);
        body.addProperty("authCode", authCode);
        // blockingGet waits for the reply on the calling thread.
        BaseResponse baseResponse = (BaseResponse) tokenApiClient.api.updateTemporaryUser(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingGet();

        TemporaryUserUpdateResponse temporaryUserUpdateResponse = (TemporaryUserUpdateResponse) new ResultData<>().apply(baseResponse);
        if (this.currentUser == null) {
            restoreUser();
        }
        // No null check: when no account is stored, the next line throws NullPointerException.
        UserAccount userAccount = this.currentUser;
        // The new token lands in region, which isLoggedIn tests for being non-empty.
        userAccount.region = baseResponse.token;
        userAccount.isGuest = false;
        userAccount.serverCode = temporaryUserUpdateResponse.getServerCode();

        // Any code type other than EMAIL stores the returned username as the phone number.
        if (ValidateCodeType.EMAIL.getType().equals(codeType)) {
            this.currentUser.accountEmail = temporaryUserUpdateResponse.getUsername();
        } else {
            this.currentUser.accountPhone = temporaryUserUpdateResponse.getUsername();
        }

        this.storage.removeToken(this.currentUser);
        return AppHelper.toUser(this.currentUser);
    }

    public boolean forgetPassword(String account, String password, String authCode) {

        // The password is passed through AppHelper.md5Hex and upper-cased before sending;
        // loginWithPassword and registerUser send it in the same form.
        String passwordMd5 = AppHelper.md5Hex(password).toUpperCase();
        TokenApiClient tokenApiClient = this.api;
        // A password reset always uses the EMAIL code type.
        String type = ValidateCodeType.EMAIL.getType();
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("username", account);
        body.addProperty("codeType", type);
        body.addProperty("password", passwordMd5);
        body.addProperty("authCode", authCode);
        return tokenApiClient.execute(tokenApiClient.api.forgetPassword(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)));
    }

    public boolean sendRegisterCode(String account, String serverCode) {
        // Always requests an email code for REGISTER, sent to the host of the chosen server.
        return this.api.requestCode(ValidateCodeType.EMAIL.getType(), account, "REGISTER", resolveApiUrl(serverCode, "/app/user/verifyCode"));
    }

    public Boolean verifyEmailCode(String account, String verifyType) {
        // verifyType is passed as the code purpose, and a null URL leaves the choice of host to
        // TokenApiClient.
        return this.api.requestCode(ValidateCodeType.EMAIL.getType(), account, verifyType, null);
    }

    /**
     * Base address of the files the server hands out by name (scene pictures): the signed-in
     * user's web path.
     */
    public String getResourceBaseUrl() {
        if (this.currentUser == null) {
            restoreUser();
        }
        // Throws NullPointerException when no account is stored.
        return this.currentUser.webPathOta;
    }

    public final String resolveApiUrl(String serverCode, String path) {
        String url = RequestUrlConfig.baseUrlByCountry() + path;
        List servers = ServerCache.servers;
        if (servers == null) {
            // Falls back to the list that fetchServers saved in preferences when the in-memory
            // cache is empty or has been cleared.
            String serversJson = AppHelper.getStringPref("servers", "");
            if (!serversJson.isEmpty()) {
                servers = GsonHelper.getInstance().fromJsonList(serversJson, Server.class);
            } else {
                servers = Collections.emptyList();
            }
        }

        for (Server server : (List<Server>) servers) {
            if (server.getCode().equals(serverCode)) {
                url = TextHelper.newBuilder("https://").append(server.getWebApi()).append(path).toString();
            }
        }
        return url;
    }

    public List<Server> fetchServers() {
        TokenApiClient tokenApiClient = this.api;
        // Each raw item from loadNation is wrapped by the Server constructor, and the call blocks
        // until the whole list is built.
        List servers = (List) Observable.fromIterable(tokenApiClient.execute(tokenApiClient.api.loadNation(tokenApiClient.getCommonParams())))
                .map(Server::new).toList().blockingGet();

        // Only a fetch that finds the cache empty fills it, saves it and schedules the clearing. A
        // concurrent fetch still returns its own fresh list but leaves the cache unchanged.
        synchronized (ServerCache.class) {
            if (ServerCache.servers == null) {
                ServerCache.servers = servers;
                AppHelper.putString("servers", GsonHelper.getInstance().toJsonList(ServerCache.servers));
                // Drop the cached server list after five minutes.
                AppGlobals.mainHandler.postDelayed(ServerCache::clear, 300000L);
            }
            return servers;
        }
    }


    /**
     * Loads the first stored account only if none is cached. DAO errors are printed and leave
     * currentUser null. Returns the account converted by AppHelper.toUser, or null.
     */
    public User restoreUser() {
        if (this.currentUser == null) {
            try {
                this.currentUser = (UserAccount) CollectionsKt.getOrNull((List) ((UserDaoImpl) this.storage.dao).getAll(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        UserAccount userAccount = this.currentUser;
        return userAccount == null ? null : AppHelper.toUser(userAccount);
    }

    @Nullable
    public String getWebUrl() {
        // Returns null both when no user is stored and when the stored user has no token.
        if (!isLoggedIn()) {
            return null;
        }
        if (this.currentUser == null) {
            restoreUser();
        }
        return this.currentUser != null ? TextHelper.newBuilder("https://").append(this.currentUser.webApi).toString() : null;
    }

    public boolean isLoggedIn() {
        if (this.currentUser == null) {
            restoreUser();
        }
        UserAccount userAccount = this.currentUser;
        // A user whose region is null or empty counts as logged out.
        return !TextUtils.isEmpty(userAccount == null ? null : userAccount.region);
    }

    public User loginWithPassword(String account, String password) {

        String passwordMd5 = AppHelper.md5Hex(password).toUpperCase();
        TokenApiClient tokenApiClient = this.api;
        String type = ValidateCodeType.EMAIL.getType();
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("password", passwordMd5);
        body.addProperty("username", account);
        body.addProperty("codeType", type);
        // blockingFirst takes the first reply, and handleLoginResponse stores the account.
        return handleLoginResponse((BaseResponse) tokenApiClient.api.login(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingFirst());
    }

    public User createTemporaryUser(String uuid) {
        TokenApiClient tokenApiClient = this.api;
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        return handleLoginResponse((BaseResponse) tokenApiClient.api.createTemporaryUser(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingGet());
    }

    public User loginWithThirdParty(String type, Map<String, Object> map) {
        JsonObject params = new JsonObject();
        // Every value is sent in its toString form, so a null map value throws
        // NullPointerException.
        for (String key : map.keySet()) {
            params.addProperty(key, map.get(key).toString());
        }
        TokenApiClient tokenApiClient = this.api;
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.add("params", params);
        // GOOGLE goes to a fixed full URL; every other type goes through the client's
        // loginWithThirdParty endpoint.
        return handleLoginResponse(type.equals("GOOGLE")
                ? (BaseResponse) tokenApiClient.api.loginWithGoogle("https://app-us.cloud.example/app/channel/login", tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingFirst()
                : (BaseResponse) tokenApiClient.api.loginWithThirdParty(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingFirst());
    }

    /**
     * Requires a stored user, or throws error 1301. It then clears token storage and the cached
     * user, deletes all families, and disconnects MQTT if a service exists. A storage failure is
     * only printed, and the family and MQTT steps still run.
     */
    public void logout() {
        if (this.currentUser == null) {
            restoreUser();
        }
        if (this.currentUser == null) {
            throw new RequestErrorException(1301, "User not login");
        }
        try {
            this.storage.clearAll();
            this.currentUser = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Family> families = AppHelper.getDatabase().familyDao().getAllFamilies();
        ((FamilyDaoImpl) AppHelper.getDatabase().familyDao()).deleteMultiple(families);
        MqttManager mqttManager = MqttManager.getInstance();
        MqttService2 service = mqttManager.service;
        if (service != null) {
            service.disconnect();
            mqttManager.connected = false;
        }
    }

    public void deleteTemporaryUser(String uuid) {
        try {
            TokenApiClient tokenApiClient = this.api;
            if (tokenApiClient == null) {
                throw null;
            }
            JsonObject body = new JsonObject();
            body.addProperty("uuid", uuid);
            // A false reply becomes error 9898; on success the local session is removed through
            // logout.
            if (!tokenApiClient.executeObservable(tokenApiClient.api.deleteTemporaryUser(tokenApiClient.getCommonParams(),
                    tokenApiClient.buildBody(body)))) {
                throw new RequestErrorException(9898, "Could response is false");
            }
            logout();
        } catch (RequestErrorException e) {
            // Error 1200 is swallowed, so the method returns normally without logging out; every
            // other code, 9898 included, is rethrown.
            if (e.getErrorCode() != 1200) {
                throw e;
            }
        }
    }

    public final void notifyListeners() {
        // Posted to the main handler, so listeners run on the main thread and see currentUser as
        // it is when the task runs, not when it was posted.
        AppGlobals.mainHandler.post(() -> {
            User user = AppHelper.toUser(this.currentUser);
            for (UserResultListener listener : this.listeners) {
                listener.onUserResult(user);
            }
        });
    }

    public boolean registerUser(String serverCode, String account, String password, String authCode) {

        String passwordMd5 = AppHelper.md5Hex(password).toUpperCase();
        TokenApiClient tokenApiClient = this.api;
        String type = ValidateCodeType.EMAIL.getType();
        String url = resolveApiUrl(serverCode, "/app/user/register");
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("codeType", type);
        body.addProperty("serverCode", serverCode);
        body.addProperty("username", account);
        body.addProperty("password", passwordMd5);
        body.addProperty("authCode", authCode);
        RegisterResponse registerResponse = tokenApiClient.execute(tokenApiClient.api.register(url, tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)));

        // Success means the server echoed both the chosen server code and the username; a mismatch
        // returns false even though the call itself succeeded.
        return registerResponse.getServerCode().equals(serverCode) && registerResponse.getUsername().equals(account);
    }

    public final User handleLoginResponse(BaseResponse<LoginResponse> loginResponse) {
        // ResultData turns the wrapped reply into a LoginResponse before anything is stored; the
        // token comes from the outer response.
        LoginResponse response = new ResultData<LoginResponse>().apply(loginResponse);
        UserAccount userAccount = new UserAccount(response, loginResponse.token);

        LocalTokenStore storage = this.storage;
        // Storage is cleared before the insert, so the new account is the row that restoreUser
        // later reads at index 0.
        storage.clearAll();
        ((UserDaoImpl) storage.dao).insert(userAccount);

        this.currentUser = userAccount;
        return AppHelper.toUser(userAccount);
    }

    public Boolean isSessionValid() {

        // currentUser must already be loaded; this method does not call restoreUser, so a null
        // user throws NullPointerException.
        String channel = this.currentUser.extra;

        String deviceToken = this.currentUser.deviceToken;

        // Without a stored channel or token there is nothing to re-bind, so the session counts as
        // valid.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(deviceToken)) {
            return true;
        }
        try {
            // Re-sends the binding with enable set to false; a false reply becomes error 1302.
            if (!this.api.bindDeviceToken(deviceToken, channel, false)) {
                throw new RequestErrorException(1302, "Operation failed!!");
            }
        } catch (RequestErrorException e) {
            // Error 1101 is tolerated and still counts as a valid session; every other error, 1302
            // included, propagates.
            if (e.getErrorCode() != 1101) {
                throw e;
            }
        }
        return true;
    }
}
