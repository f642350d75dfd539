/*
 * Acts as an RxJava error consumer that turns any Throwable from a request into a
 * RequestErrorException with a code and a user-facing message, then hands it to the subclass's
 * onRequestError. It also defines the shared error codes and messages that ResultData maps server
 * codes onto. accept checks the throwable and its direct cause against a fixed order of types:
 * RequestErrorException first, then the two HttpException types, then host or SSL, timeout and
 * connection failures, with a catch-all last. Only one level of cause is inspected, so a failure
 * wrapped two levels deep falls into the catch-all.
 */
package welrerio.smarthomekit.http.welrerio.response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 错误处理器的基类
 */

public abstract class RequestError implements Consumer<Throwable> {

    /**
     * 请求成功
     */
    public static final int REQUEST_CODE_SUCCESS = 0;


    /**
     * 网络无连接，没有网络
     */
    public static final String ERROR_MESSAGE_NETWORK = "Network unavailable, please check network.";

    /**
     * 连接超时
     */
    public static final String ERROR_MESSAGE_TIMEOUT = "Request timed out. Please check network or try again later.";

    /**
     * 未知错误
     */
    public static final String ERROR_MESSAGE_UNKNOWN_ERROR = "Unknown error";

    /**
     * 服务器503错误
     */
    public static final String ERROR_MESSAGE_503 = "Sorry, the server is busy. Please try again later.";

    /**
     * 服务器502错误
     */
    public static final String ERROR_MESSAGE_502 = "Sorry, We are upgrading our server. Please try again later.";
    /**
     * 错误请求, 请检查请求参数
     */
    public static final int ERROR_CODE_BAD_REQUEST = 400;

    /**
     * Also used for HTTP 404, and as the fallback message when a 400 error body has no msg or
     * cannot be parsed.
     */
    public static final String ERROR_MESSAGE_BAD_REQUEST = "Input parameter error";

    /**
     * 未授权, 登录过期
     */
    public static final int ERROR_CODE_BAD_UNAUTHORIZED = 401;

    public static final String ERROR_MESSAGE_BAD_UNAUTHORIZED = "Login status expired, please log in again.";

    /**
     * Codes from 10031 upward are business codes carried in BaseResponse.code rather than HTTP
     * statuses; ResultData maps them to the messages defined here.
     */
    public static final int ERROR_CODE_USER_EXIST = 10032;

    public static final String ERROR_MESSAGE_USER_EXIST = "User already exists.";

    public static final int ERROR_CODE_BAD_USER = 10031;
    public static final String ERROR_MESSAGE_BAD_USER = "User does not exist.";

    public static final int ERROR_CODE_BAD_PASSWORD = 10033;
    public static final String ERROR_MESSAGE_BAD_PASSWORD = "Login password error.";

    public static final int ERROR_CODE_NOT_NATION = 10034;
    public static final String ERROR_MESSAGE_NOT_NATION = "Country or region does not exist, please re-select a country or region.";

    public static final int ERROR_CODE_UPDATE_APP = 30001;
    public static final String ERROR_MESSAGE_UPDATE_APP = "Can't connect remote server,The current App version is too low, please upgrade to the latest version of the App.";

    public static final int ERROR_CODE_MID_ILLEGAL = 30002;
    public static final String ERROR_MESSAGE_MID_ILLEGAL = "Module information error.";

    public static final int ERROR_CODE_NOT_UPDATE = 30003;
    public static final String ERROR_MESSAGE_NOT_UPDATE = "Did not find the latest version.";

    public static final int ERROR_CODE_RECORD_NOT_EXIST = 30004;
    public static final String ERROR_MESSAGE_RECORD_NOT_EXIST = "Record does not exist.";

    public static final int ERROR_CODE_USER_NOT_MATCH = 30005;
    public static final String ERROR_MESSAGE_USER_NOT_MATCH = "The device binding account is inconsistent with the local account.";

    public static final int ERROR_CODE_DEVICE_OFFLINE = 40001;
    public static final String ERROR_MESSAGE_DEVICE_OFFLINE = "Device is offline.";

    public static final int ERROR_CODE_DEVICE_NOTRESPONES = 40002;
    public static final String ERROR_MESSAGE_DEVICE_NOTRESPONES = "Device no response.";

    public static final int ERROR_CODE_NO_MAC_ADDRESS = 40003;
    public static final String ERROR_MESSAGE_NO_MAC_ADDRESS = "No MacAddress found.";

    public static final int ERROR_CODE_SERVER_EXCEPTION = 40004;
    public static final String ERROR_MESSAGE_SERVER_EXCEPTION = "The remote server has a problem\uff0cplease try again.";

    public static final int ERROR_CODE_NOT_PERMISSION = 40005;
    public static final String ERROR_MESSAGE_NOT_PERMISSION = "No operating permission.";

    public static final int ERROR_CODE_ID_EXIST = 40006;
    public static final String ERROR_MESSAGE_ID_EXIST = "ERROR_CODE_ID_EXIST";

    public static final int ERROR_CODE_ID_NOT_EXIST = 40007;
    public static final String ERROR_MESSAGE_ID_NOT_EXIST = "ERROR_CODE_ID_NOT_EXIST";

    public static final int ERROR_CODE_SAVE_FILE_ERROR = 40008;
    public static final String ERROR_MESSAGE_SAVE_FILE_ERROR = "Uploading image failed.";

    public static final int ERROR_CODE_SCENE_NOT_FOUND = 40009;
    public static final String ERROR_MESSAGE_SCENE_NOT_FOUND = "The scene does not exist.";

    public static final int ERROR_CODE_ACCOUNT_ERROR = 40010;
    public static final String ERROR_MESSAGE_ACCOUNT_ERROR = "Account information error.";

    public static final int ERROR_CODE_SAME_PASSWORD = 40011;
    public static final String ERROR_MESSAGE_SAME_PASSWORD = "The new password is the same as the old password.";

    public static final int ERROR_CODE_CHECK_CODE_ERROR = 40012;
    public static final String ERROR_MESSAGE_CHECK_CODE_ERROR = "Check code error.";

    public static final int ERROR_CODE_NOT_PICTURE = 40013;
    public static final String ERROR_MESSAGE_NOT_PICTURE = "Image does not exist.";

    /**
     * Codes 40014 to 40016 have no message constant, so ResultData reports them through its
     * default branch using the server's msg.
     */
    public static final int ERROR_CODE_NULL_PARAMS = 40014;

    public static final int ERROR_CODE_NOT_DATA = 40015;

    public static final int ERROR_CODE_DATA_ILLEGAL = 40016;


    @Override
    public void accept(Throwable throwable) {
        // The stack trace of every error is printed before it is mapped, whatever its type.
        throwable.printStackTrace();
        RequestErrorException exception = null;
        // An exception that is already mapped, such as one thrown by ResultData inside the stream,
        // passes through with its code and message unchanged.
        if (throwable instanceof RequestErrorException || throwable.getCause() instanceof RequestErrorException) {
            exception = (RequestErrorException) (throwable instanceof RequestErrorException ? throwable : throwable.getCause());
        } else if (throwable instanceof HttpException || throwable.getCause() instanceof HttpException) {
            // This is the RxJava2 adapter's HttpException; retrofit2.HttpException is handled
            // separately by the next branch.
            HttpException httpException = (HttpException) (throwable instanceof HttpException ? throwable : throwable.getCause());
            int code = httpException.code();
            // A 401 gets the login-expired message, but unlike ResultData this path does not clear
            // the stored token.
            if (code == ERROR_CODE_BAD_UNAUTHORIZED) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_BAD_UNAUTHORIZED);
            } else if (code == ERROR_CODE_BAD_REQUEST) {
                // 优先使用服务端返回的 msg
                String msg = ERROR_MESSAGE_BAD_REQUEST;
                // string() consumes the error body, so it cannot be read again after this point.
                ResponseBody body = httpException.response().errorBody();
                if (body != null) {
                    try {
                        // For a 400 body of {"msg":"Name too long"} the message becomes Name too
                        // long; a body without msg, or one that is not JSON, keeps the default.
                        JSONObject jsonObject = new JSONObject(body.string());
                        msg = jsonObject.optString("msg", ERROR_MESSAGE_BAD_REQUEST);
                    } catch (Exception e) {
                        // 解析失败时保留默认信息
                    }
                }
                exception = new RequestErrorException(code, msg);
            } else if (code == 502) {
                // 502 and 503 get fixed server-busy messages instead of the HTTP reason text.
                exception = new RequestErrorException(code, ERROR_MESSAGE_502);
            } else if (code == 503) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_503);
            } else if (code == 404) {
                // A 404 shows the bad-request text but keeps code 404, so callers can still tell
                // it apart from a 400.
                exception = new RequestErrorException(code, ERROR_MESSAGE_BAD_REQUEST);
            } else {
                // Any other status uses the exception's own message text together with the HTTP
                // code.
                exception = new RequestErrorException(code, throwable.getMessage());
            }
        } else if (throwable instanceof retrofit2.HttpException ||
                throwable.getCause() instanceof retrofit2.HttpException) {

            // Same mapping as above, except that a 400 always uses the fixed message and the error
            // body is never read.
            retrofit2.HttpException httpException = (retrofit2.HttpException) (throwable instanceof retrofit2.HttpException ? throwable : throwable.getCause());
            int code = httpException.code();
            if (code == ERROR_CODE_BAD_UNAUTHORIZED) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_BAD_UNAUTHORIZED);
            } else if (code == ERROR_CODE_BAD_REQUEST) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_BAD_REQUEST);
            } else if (code == 404) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_BAD_REQUEST);
            } else if (code == 502) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_502);
            } else if (code == 503) {
                exception = new RequestErrorException(code, ERROR_MESSAGE_503);
            } else {
                exception = new RequestErrorException(code, throwable.getMessage());
            }

        } else if (throwable instanceof UnknownHostException ||
                throwable.getCause() instanceof UnknownHostException ||
                throwable instanceof SSLException ||
                throwable.getCause() instanceof SSLException) {
            // 网络无连接
            exception = new RequestErrorException(-4040, ERROR_MESSAGE_NETWORK);
        } else if (throwable instanceof SocketTimeoutException || throwable.getCause() instanceof SocketTimeoutException) {
            // Timeouts get their own code, -2.
            exception = new RequestErrorException(-2, ERROR_MESSAGE_TIMEOUT);
        } else if (throwable instanceof ConnectException || throwable.getCause() instanceof ConnectException) {
            // 网络无连接
            exception = new RequestErrorException(-4040, ERROR_MESSAGE_NETWORK);
        } else {
            // Anything else gets code -9898 with the throwable's message, which can be null.
            exception = new RequestErrorException(-9898, throwable.getMessage());
        }

        // Reached exactly once per accept with a non-null exception, because every branch above
        // assigns one.
        onRequestError(exception);
    }

    /**
     * 异常处理
     */
    public abstract void onRequestError(RequestErrorException e);
}
