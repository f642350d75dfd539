package app.cache.token;

import app.server.api.ApiClient;

import com.google.gson.JsonObject;

import welrerio.smarthomekit.http.api.HttpUserApi;

/**
 * 账号接口：验证码、推送 token 绑定，以及供 UserService 直接调用的 HttpUserApi
 */
public class TokenApiClient extends ApiClient {
    public static TokenApiClient instance;
    public final HttpUserApi api;

    public TokenApiClient(HttpUserApi api) {
        this.api = api;
    }

    /**
     * Binds the push token of the given channel; enable false unbinds it.
     */
    public boolean bindDeviceToken(String tokenId, String channel, boolean enable) {
        JsonObject body = new JsonObject();
        body.addProperty("tokenId", tokenId);
        body.addProperty("channel", channel);
        body.addProperty("enable", enable);
        return execute(api.bindDeviceToken(getCommonParams(), buildBody(body)));
    }

    /**
     * Sends a verify code to the account. With a url (the account's region) the code comes from
     * that address, otherwise from the base address.
     */
    public Boolean requestCode(String codeType, String account, String type, String url) {
        JsonObject body = new JsonObject();
        body.addProperty("codeType", codeType);
        body.addProperty("username", account);
        body.addProperty("type", type);
        return url == null ? execute(api.getCode(getCommonParams(), buildBody(body)))
                : executeObservable(api.getRegisterCode(url, getCommonParams(), buildBody(body)));
    }

    /**
     * Checks the verify code the account received, at url when one is given.
     */
    public boolean checkVerifyCode(String account, String authCode, String url) {
        JsonObject body = new JsonObject();
        body.addProperty("username", account);
        body.addProperty("authCode", authCode);
        return url == null ? execute(api.checkVerifyCode(getCommonParams(), buildBody(body)))
                : executeObservable(api.checkVerifyCode(url, getCommonParams(), buildBody(body)));
    }
}
