/*
 * Turns any failure from a network stream into a RequestErrorException with a numeric code and
 * readable message, then logs it. HTTP errors keep their status, unknown hosts and refused
 * connections become -1, timeouts -2 and anything else -99; a RequestErrorException passes through
 * as it is. Subclasses such as LoginErrorHandler inherit this.
 */
package app.network.common;

import android.util.Log;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava2.HttpException;

import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

public abstract class RequestErrorHandler implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.e("RequestError", "exception = " + throwable.toString());
        RequestErrorException error;
        // Checked first so errors thrown by ResponseMapper keep the server's code and message
        // instead of becoming -99.
        if (throwable instanceof RequestErrorException) {
            error = (RequestErrorException) throwable;
        } else if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            error = new RequestErrorException(code, throwable.getMessage());
        } else if (throwable instanceof retrofit2.HttpException) {
            int code = ((retrofit2.HttpException) throwable).code();
            error = new RequestErrorException(code, throwable.getMessage());
        } else if (throwable instanceof UnknownHostException) {
            error = new RequestErrorException(-1, "Network unavailable, please check network.");
        } else if (throwable instanceof SocketTimeoutException) {
            // 连接超时和读取超时
            error = new RequestErrorException(-2, "Request timed out. Please check network or try again later.");
        } else if (throwable instanceof ConnectException) {
            error = new RequestErrorException(-1, "Network unavailable, please check network.");
        } else
            error = new RequestErrorException(-99, throwable.getMessage());

        // The mapped error is only logged here, never returned or rethrown.
        Log.v("TestRetrofit", "loadLoginAdv onRequestError: code=" + error.getErrorCode() + ", msg=" + error.getLocalizedMessage());
    }
}
