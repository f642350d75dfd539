package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import k0.b.l;

import p0.e0_2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.common.CheckNewMessageResponse;
import welrerio.smarthomekit.http.dto.common.GetMessageResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 * These paths have no leading "/", so Retrofit resolves them relative to the base URL path, unlike
 * HttpHomeApi.
 */
public interface HttpMessageApi {

    /**
     * Sends only query parameters and no body.
     */
    @POST("app/checkNewMessage")
    l<BaseResponse<CheckNewMessageResponse>> checkNewMessage(
            @QueryMap Map<String, String> data);

    @POST("app/getMessageList")
    l<BaseResponse<List<GetMessageResponse>>> getMessageList(
            @QueryMap Map<String, String> data,
            @Body e0_2 apiRequestBody);

    @POST("app/removeMessage")
    l<BaseResponse<Boolean>> removeMessage(
            @QueryMap Map<String, String> data,
            @Body e0_2 apiRequestBody);
}
