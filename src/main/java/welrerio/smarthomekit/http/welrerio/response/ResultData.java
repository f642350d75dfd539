/*
 * Unwraps a BaseResponse inside an RxJava map step. A success with non-null data returns the data,
 * and every other case throws a RequestErrorException, which RequestError later passes through
 * unchanged. A success also stores a non-empty response token in app storage, and a business code
 * of 401 clears it. Server codes are translated to the fixed messages defined in RequestError; the
 * server's own msg is used only for codes that are not listed.
 */
package welrerio.smarthomekit.http.welrerio.response;

import android.text.TextUtils;

import app.server.common.AppHelper;

import io.reactivex.functions.Function;

/**
 * 从 BaseResponse 中取出 data，非成功时抛出 RequestErrorException
 */

public class ResultData<T> implements Function<BaseResponse<T>, T> {

    /**
     * 成功标志
     *
     * @param response BaseResponse
     * @return T
     */
    @Override
    public T apply(BaseResponse<T> response) {
        if (response.isSuccess()) {
            T data = response.data;
            // A success without data is still treated as a failure with code -99, so an endpoint
            // whose success carries no payload always reaches the error path.
            if (data == null) {
                throw new RequestErrorException(-99, "Could Response is Null");
            }
            // The token is saved only after the data check passes, so a success with null data
            // never updates it, and a null or empty token leaves the stored value as it is.
            if (!TextUtils.isEmpty(response.token)) {
                AppHelper.putString("ZG_Auth_Token", response.token);
            }
            return response.data;
        } else {
            // Throwing inside the map step turns the stream into an error, which a RequestError
            // subscriber then receives.
            throw getException(response.code, response);
        }
    }

    /**
     * 提供非成功标记
     *
     * @param code 错误码
     * @param baseResponse 服务端响应
     * @return 对应的异常
     */
    private RequestErrorException getException(int code, BaseResponse baseResponse) {

        // For every listed code the server's msg is ignored; for example, code 10033 always yields
        // the fixed password message, whatever text the server sent.
        RequestErrorException ex;
        switch (code) {
            case RequestError.ERROR_CODE_BAD_USER:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_BAD_USER);
                break;
            case RequestError.ERROR_CODE_USER_EXIST:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_USER_EXIST);
                break;
            case RequestError.ERROR_CODE_NOT_NATION:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_NOT_NATION);
                break;

            case RequestError.ERROR_CODE_DEVICE_OFFLINE:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_DEVICE_OFFLINE);
                break;

            case RequestError.ERROR_CODE_DEVICE_NOTRESPONES:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_DEVICE_NOTRESPONES);
                break;

            case RequestError.ERROR_CODE_NO_MAC_ADDRESS:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_NO_MAC_ADDRESS);
                break;

            case RequestError.ERROR_CODE_SERVER_EXCEPTION:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_SERVER_EXCEPTION);
                break;

            case RequestError.ERROR_CODE_USER_NOT_MATCH:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_USER_NOT_MATCH);
                break;

            case RequestError.ERROR_CODE_NOT_PERMISSION:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_NOT_PERMISSION);
                break;

            case RequestError.ERROR_CODE_ID_EXIST:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_ID_EXIST);
                break;

            case RequestError.ERROR_CODE_ID_NOT_EXIST:
            case RequestError.ERROR_CODE_SCENE_NOT_FOUND:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_SCENE_NOT_FOUND);
                break;

            case RequestError.ERROR_CODE_SAVE_FILE_ERROR:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_SAVE_FILE_ERROR);
                break;

            case RequestError.ERROR_CODE_ACCOUNT_ERROR:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_ACCOUNT_ERROR);
                break;

            case RequestError.ERROR_CODE_BAD_PASSWORD:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_BAD_PASSWORD);
                break;

            case RequestError.ERROR_CODE_SAME_PASSWORD:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_SAME_PASSWORD);
                break;

            case RequestError.ERROR_CODE_CHECK_CODE_ERROR:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_CHECK_CODE_ERROR);
                break;

            case RequestError.ERROR_CODE_NOT_PICTURE:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_NOT_PICTURE);
                break;

            case RequestError.ERROR_CODE_UPDATE_APP:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_UPDATE_APP);
                break;

            case RequestError.ERROR_CODE_MID_ILLEGAL:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_MID_ILLEGAL);
                break;

            case RequestError.ERROR_CODE_NOT_UPDATE:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_NOT_UPDATE);
                break;

            case RequestError.ERROR_CODE_RECORD_NOT_EXIST:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_RECORD_NOT_EXIST);
                break;

            // This 400 is a value of BaseResponse.code in a body that was delivered; an HTTP 400
            // status fails as HttpException before any body reaches this function.
            case RequestError.ERROR_CODE_BAD_REQUEST:
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_BAD_REQUEST);
                break;

            case RequestError.ERROR_CODE_BAD_UNAUTHORIZED:
                // 登录过期，清除本地 token
                AppHelper.putString("ZG_Auth_Token", "");
                // Of all the codes, only 401 clears the stored token; every other failure leaves
                // it in place.
                ex = new RequestErrorException(code, RequestError.ERROR_MESSAGE_BAD_UNAUTHORIZED);
                break;

            default:
                // Unlisted codes such as 40014 use the server's msg, or Unknown error when msg is
                // null.
                String message = baseResponse.msg == null ? "Unknown error" : baseResponse.msg;
                ex = new RequestErrorException(code, message);
                break;
        }
        return ex;
    }
}
