/*
 * Logs each mapped request error, then passes its code and message to an optional ApiCallback;
 * when the callback is null, the error is only logged.
 */
package welrerio.smarthomekit.http.welrerio.response;

import androidx.annotation.Nullable;

import app.server.callback.ApiCallback;
import app.server.common.Logger;

public class CallBackErrorHandel extends RequestError {
    public ApiCallback mBaseErrorCallBack;


    public CallBackErrorHandel(@Nullable ApiCallback baseErrorCallBack) {
        this.mBaseErrorCallBack = baseErrorCallBack;
    }

    @Override
    public void onRequestError(RequestErrorException exception) {
        Logger.debug("onRequestError: " + exception.toString());
        if (mBaseErrorCallBack != null) {
            mBaseErrorCallBack.onError(exception.getErrorCode(), exception.getMessage());
        }
    }
}
