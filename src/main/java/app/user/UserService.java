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

import welrerio.smarthomekit.http.dto.common.LoadNationResponse;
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
    public UserAccount currentUser;
    public List<UserResultListener> listeners = new ArrayList<>();
    public LocalTokenStore storage;
    public TokenApiClient api;

    public UserService(TokenApiClient tokenApiClient, LocalTokenStore localTokenStore) {
        this.storage = localTokenStore;
        this.api = tokenApiClient;
    }

    public boolean login(final String str, final String str2, final boolean z) {
        boolean bindDeviceToken = this.api.bindDeviceToken(str, str2, z);

        if (bindDeviceToken) {
            if (this.currentUser == null) {
                restoreUser();
            }

            UserAccount userAccount = this.currentUser;

            if (userAccount != null) {
                userAccount.extra = str2;
                userAccount.deviceToken = str;
                ((UserDaoImpl) this.storage.dao).update(userAccount);
                notifyListeners();
            }
        }

        return bindDeviceToken;
    }

    public boolean changeServer(final Server server) {
        if (this.currentUser == null) {
            restoreUser();
        }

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
        return (Boolean) tokenApiClient.execute(tokenApiClient.api.changeServer(tokenApiClient.getCommonParams(), tokenApiClient.buildBody(body)));
    }

    public boolean checkVerifyCode(String str, String str2, String str3) {
        return this.api.checkVerifyCode(str, str2, resolveApiUrl(str3, "/app/user/checkVerifyCode"));
    }

    public boolean sendVerifyCode(String str, String str2) {
        return this.api.checkVerifyCode(str, str2, null);
    }

    public User updateTemporaryUser(String str, String str2, String str3, String str4) {
        TokenApiClient tokenApiClient = this.api;
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("codeType", str3);
        body.addProperty("username", str);
        body.addProperty("password", str2);
        body.addProperty("authCode", str4);
        BaseResponse updateTemporaryUser = (BaseResponse) tokenApiClient.api.updateTemporaryUser(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingGet();

        TemporaryUserUpdateResponse temporaryUserUpdateResponse = (TemporaryUserUpdateResponse) new ResultData<>().apply(updateTemporaryUser);
        if (this.currentUser == null) {
            restoreUser();
        }
        UserAccount userAccount = this.currentUser;
        userAccount.region = updateTemporaryUser.token;
        userAccount.isGuest = false;
        userAccount.serverCode = temporaryUserUpdateResponse.getServerCode();

        if (ValidateCodeType.EMAIL.getType().equals(str3)) {
            this.currentUser.accountEmail = temporaryUserUpdateResponse.getUsername();
        } else {
            this.currentUser.accountPhone = temporaryUserUpdateResponse.getUsername();
        }

        this.storage.removeToken(this.currentUser);
        return AppHelper.toUser(this.currentUser);
    }

    public boolean forgetPassword(String str, String str2, String str3) {

        String upperCase = AppHelper.md5Hex(str2).toUpperCase();
        TokenApiClient tokenApiClient = this.api;
        String type = ValidateCodeType.EMAIL.getType();
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("username", str);
        body.addProperty("codeType", type);
        body.addProperty("password", upperCase);
        body.addProperty("authCode", str3);
        return (Boolean) tokenApiClient.execute(tokenApiClient.api.forgetPassword(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)));
    }

    public boolean sendRegisterCode(String str, String str2) {
        return this.api.requestCode(ValidateCodeType.EMAIL.getType(), str, "REGISTER", resolveApiUrl(str2, "/app/user/verifyCode"));
    }

    public Boolean verifyEmailCode(String str, String str2) {
        return this.api.requestCode(ValidateCodeType.EMAIL.getType(), str, str2, null);
    }

    /**
     * Base address of the files the server hands out by name (scene pictures): the signed-in
     * user's web path.
     */
    public String getResourceBaseUrl() {
        if (this.currentUser == null) {
            restoreUser();
        }
        return this.currentUser.webPathOta;
    }

    public final String resolveApiUrl(String str, String str2) {
        String ceshiConfig = RequestUrlConfig.baseUrlByCountry() + str2;
        List collections = ServerCache.servers;
        if (collections == null) {
            String string = AppHelper.getStringPref("servers", "");
            if (!string.isEmpty()) {
                collections = GsonHelper.getInstance().fromJsonList(string, Server.class);
            } else {
                collections = Collections.emptyList();
            }
        }

        for (Server server : (List<Server>) collections) {
            if (server.getCode().equals(str)) {
                ceshiConfig = TextHelper.newBuilder("https://").append(server.getWebApi()).append(str2).toString();
            }
        }
        return ceshiConfig;
    }

    public List<Server> fetchServers() {
        TokenApiClient tokenApiClient = this.api;
        List list = (List) Observable.fromIterable((List<LoadNationResponse>) tokenApiClient.execute(tokenApiClient.api.loadNation(tokenApiClient.getCommonParams())))
                .map(Server::new).toList().blockingGet();

        synchronized (ServerCache.class) {
            if (ServerCache.servers == null) {
                ServerCache.servers = list;
                AppHelper.putString("servers", GsonHelper.getInstance().toJsonList(ServerCache.servers));
                // Drop the cached server list after five minutes.
                AppGlobals.mainHandler.postDelayed(ServerCache::clear, 300000L);
            }
            return list;
        }
    }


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
        return !TextUtils.isEmpty(userAccount == null ? null : userAccount.region);
    }

    public User loginWithPassword(String str, String str2) {

        String upperCase = AppHelper.md5Hex(str2).toUpperCase();
        TokenApiClient tokenApiClient = this.api;
        String type = ValidateCodeType.EMAIL.getType();
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("password", upperCase);
        body.addProperty("username", str);
        body.addProperty("codeType", type);
        return handleLoginResponse((BaseResponse) tokenApiClient.api.login(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingFirst());
    }

    public User createTemporaryUser(String str) {
        TokenApiClient tokenApiClient = this.api;
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("uuid", str);
        return handleLoginResponse((BaseResponse) tokenApiClient.api.createTemporaryUser(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingGet());
    }

    public User loginWithThirdParty(String str, Map<String, Object> map) {
        JsonObject params = new JsonObject();
        for (String str2 : map.keySet()) {
            params.addProperty(str2, map.get(str2).toString());
        }
        TokenApiClient tokenApiClient = this.api;
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", str);
        body.add("params", params);
        return handleLoginResponse(str.equals("GOOGLE")
                ? (BaseResponse) tokenApiClient.api.loginWithGoogle("https://app-us.cloud.example/app/channel/login", tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingFirst()
                : (BaseResponse) tokenApiClient.api.loginWithThirdParty(tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)).blockingFirst());
    }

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

        List<Family> all = AppHelper.getDatabase().familyDao().getAllFamilies();
        ((FamilyDaoImpl) AppHelper.getDatabase().familyDao()).deleteMultiple(all);
        MqttManager instance2 = MqttManager.getInstance();
        MqttService2 service = instance2.service;
        if (service != null) {
            service.disconnect();
            instance2.connected = false;
        }
    }

    public void deleteTemporaryUser(String str) {
        try {
            TokenApiClient tokenApiClient = this.api;
            if (tokenApiClient == null) {
                throw null;
            }
            JsonObject body = new JsonObject();
            body.addProperty("uuid", str);
            if (!(Boolean) tokenApiClient.executeObservable(tokenApiClient.api.deleteTemporaryUser(tokenApiClient.getCommonParams(),
                    tokenApiClient.buildBody(body)))) {
                throw new RequestErrorException(9898, "Could response is false");
            }
            logout();
        } catch (RequestErrorException e) {
            if (e.getErrorCode() != 1200) {
                throw e;
            }
        }
    }

    public final void notifyListeners() {
        AppGlobals.mainHandler.post(() -> {
            User user = AppHelper.toUser(this.currentUser);
            for (UserResultListener listener : this.listeners) {
                listener.onUserResult(user);
            }
        });
    }

    public boolean registerUser(String str, String str2, String str3, String str4) {

        String upperCase = AppHelper.md5Hex(str3).toUpperCase();
        TokenApiClient tokenApiClient = this.api;
        String type = ValidateCodeType.EMAIL.getType();
        String resolveApiUrl = resolveApiUrl(str, "/app/user/register");
        if (tokenApiClient == null) {
            throw null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("codeType", type);
        body.addProperty("serverCode", str);
        body.addProperty("username", str2);
        body.addProperty("password", upperCase);
        body.addProperty("authCode", str4);
        RegisterResponse registerResponse = tokenApiClient.execute(tokenApiClient.api.register(resolveApiUrl, tokenApiClient.getCommonParams(),
                tokenApiClient.buildBody(body)));

        return registerResponse.getServerCode().equals(str) && registerResponse.getUsername().equals(str2);
    }

    public final User handleLoginResponse(BaseResponse<LoginResponse> loginResponse) {
        LoginResponse response = new ResultData<LoginResponse>().apply(loginResponse);
        UserAccount userAccount = new UserAccount(response, loginResponse.token);

        LocalTokenStore storage = this.storage;
        storage.clearAll();
        ((UserDaoImpl) storage.dao).insert(userAccount);

        this.currentUser = userAccount;
        return AppHelper.toUser(userAccount);
    }

    public Boolean isSessionValid() {

        String str = this.currentUser.extra;

        String str2 = this.currentUser.deviceToken;

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return true;
        }
        try {
            if (!this.api.bindDeviceToken(str2, str, false)) {
                throw new RequestErrorException(1302, "Operation failed!!");
            }
        } catch (RequestErrorException e) {
            if (e.getErrorCode() != 1101) {
                throw e;
            }
        }
        return true;
    }
}
