/*
 * Generic server envelope carrying a status code, a message, a payload and an optional token; a
 * code of 0 counts as success.
 */
package welrerio.smarthomekit.http.welrerio.response;

import java.io.Serializable;

/**
 * 基本响应
 *
 */
public class BaseResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
    public String token;

    public boolean isSuccess() {
        return code == 0;
    }

}
