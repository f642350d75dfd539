/*
 * Declares three message POST calls. checkNewMessage sends only query parameters, while
 * getMessageList and removeMessage also post a RequestBody. The paths have no leading "/", so
 * Retrofit resolves them against the path of the base URL and not the host root.
 */
package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.common.CheckNewMessageResponse;
import welrerio.smarthomekit.http.dto.common.GetMessageResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

public interface HttpMessageApi {

    @POST("app/checkNewMessage")
    Observable<BaseResponse<CheckNewMessageResponse>> checkNewMessage(
            @QueryMap Map<String, String> data);

    @POST("app/getMessageList")
    Observable<BaseResponse<List<GetMessageResponse>>> getMessageList(
            @QueryMap Map<String, String> data,
            @Body RequestBody apiRequestBody);

    @POST("app/removeMessage")
    Observable<BaseResponse<Boolean>> removeMessage(
            @QueryMap Map<String, String> data,
            @Body RequestBody apiRequestBody);
}
