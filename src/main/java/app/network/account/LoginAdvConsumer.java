/*
 * Logs each LoginAdv delivered by an RxJava stream as JSON under the TestRetrofit tag, or an empty
 * suffix for null.
 */
package app.network.account;

import android.util.Log;

import app.network.account.model.LoginAdv;
import wifi.util.GsonHelper;

import io.reactivex.functions.Consumer;

public class LoginAdvConsumer implements Consumer<LoginAdv> {
    public LoginAdvConsumer(ApiClient apiClient) {
    }

    @Override
    public void accept(LoginAdv loginAdv) {
        GsonHelper jsonHelper = GsonHelper.getInstance();
        Log.v("TestRetrofit", "loadLoginAdv accept:" + (loginAdv == null ? "" : jsonHelper.gson.toJson(loginAdv)));
    }
}
