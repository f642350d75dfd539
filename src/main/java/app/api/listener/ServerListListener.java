/*
 * Extends ApiCallback with one method that receives the loaded Server beans.
 */
package app.api.listener;

import app.server.callback.ApiCallback;

import java.util.List;

import welrerio.smarthomekit.user.sdk.bean.Server;

/**
 * 服务器列表加载结果回调
 */
public interface ServerListListener extends ApiCallback {

    void onServersLoaded(List<Server> servers);
}
