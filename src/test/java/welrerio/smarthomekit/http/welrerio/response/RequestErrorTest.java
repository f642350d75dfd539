/*
 * Checks how RequestError turns a failure into a RequestErrorException. HTTP statuses, network
 * errors and other exceptions each map to a code and message. An anonymous subclass captures
 * whatever onRequestError receives, so each case can be asserted.
 */
package welrerio.smarthomekit.http.welrerio.response;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

/** A failed cloud call reaches the caller's error path with the code and message it maps to. */
public class RequestErrorTest {

    private RequestErrorException map(Throwable failure) {
        // A one-element array lets the anonymous subclass store the result; null is returned if
        // accept never calls onRequestError.
        RequestErrorException[] seen = new RequestErrorException[1];
        new RequestError() {
            @Override
            public void onRequestError(RequestErrorException e) {
                seen[0] = e;
            }
        }.accept(failure);
        return seen[0];
    }

    private static Response<Object> status(int code, String body) {
        // An error response with a JSON body, the form the tests feed to both HttpException types.
        return Response.error(code, ResponseBody.create(body, MediaType.parse("application/json")));
    }

    @Test
    public void httpStatusesMapToTheirMessages() {
        RequestErrorException badRequest = map(new HttpException(status(400, "{\"msg\":\"name too long\"}")));
        assertEquals(400, badRequest.getErrorCode());
        assertEquals("name too long", badRequest.getMessage());
        // The rxjava2 adapter's HttpException passes the body's msg through, while retrofit2's own
        // HttpException for the same 400 gets the fixed bad-request message.
        assertEquals(RequestError.ERROR_MESSAGE_BAD_REQUEST,
                map(new retrofit2.HttpException(status(400, "{\"msg\":\"x\"}"))).getMessage());
        assertEquals(RequestError.ERROR_MESSAGE_BAD_UNAUTHORIZED, map(new HttpException(status(401, "{}"))).getMessage());
        assertEquals(RequestError.ERROR_MESSAGE_502, map(new retrofit2.HttpException(status(502, "{}"))).getMessage());
        assertEquals(RequestError.ERROR_MESSAGE_503, map(new retrofit2.HttpException(status(503, "{}"))).getMessage());
    }

    @Test
    public void networkFailuresAndMappedErrorsKeepTheirCodes() {
        // An IOException is judged by its cause: an unknown host gives -4040, a socket time-out
        // gives -2, and an unrecognised exception gives -9898.
        assertEquals(-4040, map(new IOException(new UnknownHostException("cloud"))).getErrorCode());
        assertEquals(-2, map(new SocketTimeoutException()).getErrorCode());
        assertEquals(-9898, map(new IllegalStateException("boom")).getErrorCode());
        RequestErrorException mapped = new RequestErrorException(RequestError.ERROR_CODE_BAD_USER, "gone");
        // A RequestErrorException wrapped as a cause is passed on as the same object.
        assertEquals(mapped, map(new RuntimeException(mapped)));
    }
}
