/*
 * Declares the scene calls and two district lookups as Retrofit POST methods, each returning a
 * Single that emits one result or an error. The scene calls cover listing, creating, updating,
 * deleting, sorting, switching on or off, triggering and fetching pictures. Every method takes a
 * query map. All except getConditionList also post a RequestBody and wrap their data in
 * BaseResponse.
 */
package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.smart.CreateSceneResponse;
import welrerio.smarthomekit.http.dto.smart.ScenePictureResponse;
import welrerio.smarthomekit.http.dto.smart.SmartDto;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean;

/**
 * Every call here returns Single, and the paths are rooted at the host with a leading "/".
 */
public interface HttpSmartApi {
    /**
     * Returns the scene list as SmartDto items inside the BaseResponse envelope.
     */
    @POST("/app/smart/list")
    Single<BaseResponse<List<SmartDto>>> getSceneList(@QueryMap Map<String, String> data,
                                                 @Body RequestBody apiRequestBody);

    @POST("/app/smart/update")
    Single<BaseResponse<Boolean>> modifyScene(@QueryMap Map<String, String> data,
                                         @Body RequestBody apiRequestBody);

    /**
     * addSmart returns a CreateSceneResponse. modifyScene and deleteScene return only a Boolean.
     */
    @POST("/app/smart/add")
    Single<BaseResponse<CreateSceneResponse>> addSmart(@QueryMap Map<String, String> data,
                                                  @Body RequestBody apiRequestBody);

    @POST("/app/smart/dismiss")
    Single<BaseResponse<Boolean>> deleteScene(@QueryMap Map<String, String> data,
                                         @Body RequestBody apiRequestBody);

    @POST("/app/smart/sort")
    Single<BaseResponse<Boolean>> sortSceneList(@QueryMap Map<String, String> data,
                                           @Body RequestBody apiRequestBody);

    /**
     * switchSmartScene posts to the "onoff" path. Any on/off state travels in the request body or
     * the query map.
     */
    @POST("/app/smart/onoff")
    Single<BaseResponse<Boolean>> switchSmartScene(@QueryMap Map<String, String> data,
                                        @Body RequestBody apiRequestBody);

    /**
     * Returns the raw ResponseBody instead of a BaseResponse, so the caller must parse the result
     * itself and no envelope check applies.
     */
    @POST("/app/smart/condition/all")
    Single<ResponseBody> getConditionList(@QueryMap Map<String, String> data);

    /**
     * Returns one ScenePictureResponse, not a list.
     */
    @POST("/app/smart/img/all")
    Single<BaseResponse<ScenePictureResponse>> getScenePicture(@QueryMap Map<String, String> data,
                                                          @Body RequestBody apiRequestBody);

    /**
     * executeScene posts to the "trigger" path and reports only a Boolean.
     */
    @POST("/app/smart/trigger")
    Single<BaseResponse<Boolean>> executeScene(@QueryMap Map<String, String> data,
                                          @Body RequestBody apiRequestBody);

    /**
     * Returns a list of PlaceFacadeBean, a type from the scene SDK bean package. getCityByLatLng
     * below returns a single one.
     */
    @POST("/app/district/list")
    Single<BaseResponse<List<PlaceFacadeBean>>> getCityListByCountryCode(@QueryMap Map<String, String> data,
                                                                    @Body RequestBody apiRequestBody);

    @POST("/app/district/info")
    Single<BaseResponse<PlaceFacadeBean>> getCityByLatLng(@QueryMap Map<String, String> data,
                                                     @Body RequestBody apiRequestBody);
}
