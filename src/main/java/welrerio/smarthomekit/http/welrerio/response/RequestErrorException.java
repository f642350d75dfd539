package welrerio.smarthomekit.http.welrerio.response;

/**
 * 请求错误：服务端或网络错误码及其提示
 */
public class RequestErrorException extends RuntimeException {
    private final int errorCode;

    public RequestErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
