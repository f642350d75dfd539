/*
 * Unwraps a BaseResponse into its data: a failed response throws RequestErrorException with the
 * server's code and msg, and a successful one with null data throws code -99. Used as an RxJava
 * Function, such a throw ends the stream through onError.
 */
package app.network.common;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import welrerio.smartapp.bak.testretrofit.zgretrofit.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

public class ResponseMapper<T> implements Function<BaseResponse<T>, T> {
    @Override
    public T apply(BaseResponse<T> response) {
        if (!response.isSuccess()) {
            throw new RequestErrorException(response.code, response.msg);
        }

        if (response.data != null) {
            // the token is checked but not stored
            if (!TextUtils.isEmpty(response.token)) {
            }
            return response.data;
        } else {
            throw new RequestErrorException(-99, "Null");
        }
    }
}
