/*
 * Callback contract that adds one hook, which receives the result of an update check, on top of
 * ApiCallback.
 */
package app.update.callback;

import app.server.callback.ApiCallback;

import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse;

public interface UpdateCallback extends ApiCallback {
    void onUpdateChecked(CheckUpdateResponse checkUpdateResponse);
}
