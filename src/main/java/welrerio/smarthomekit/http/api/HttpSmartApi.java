package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import k0.b.r;

import p0.e0_2;
import p0.g0_2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.smart.CreateSceneResponse;
import welrerio.smarthomekit.http.dto.smart.ScenePictureResponse;
import welrerio.smarthomekit.http.dto.smart.SmartDto;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean;

/**
 * Every call here returns r, and the paths are rooted at the host with a leading "/".
 */
public interface HttpSmartApi {
    @POST("/app/smart/list")
    r<BaseResponse<List<SmartDto>>> getSceneList(@QueryMap Map<String, String> data,
                                                 @Body e0_2 apiRequestBody);

    @POST("/app/smart/update")
    r<BaseResponse<Boolean>> modifyScene(@QueryMap Map<String, String> data,
                                         @Body e0_2 apiRequestBody);

    @POST("/app/smart/add")
    r<BaseResponse<CreateSceneResponse>> addSmart(@QueryMap Map<String, String> data,
                                                  @Body e0_2 apiRequestBody);

    @POST("/app/smart/dismiss")
    r<BaseResponse<Boolean>> deleteScene(@QueryMap Map<String, String> data,
                                         @Body e0_2 apiRequestBody);

    @POST("/app/smart/sort")
    r<BaseResponse<Boolean>> sortSceneList(@QueryMap Map<String, String> data,
                                           @Body e0_2 apiRequestBody);

    @POST("/app/smart/onoff")
    r<BaseResponse<Boolean>> switchSmartScene(@QueryMap Map<String, String> data,
                                        @Body e0_2 apiRequestBody);

    /**
     * Returns the raw g0_2 body instead of a BaseResponse, so the caller must parse the result
     * itself and no envelope check applies.
     */
    @POST("/app/smart/condition/all")
    r<g0_2> getConditionList(@QueryMap Map<String, String> data);

    @POST("/app/smart/img/all")
    r<BaseResponse<ScenePictureResponse>> getScenePicture(@QueryMap Map<String, String> data,
                                                          @Body e0_2 apiRequestBody);

    @POST("/app/smart/trigger")
    r<BaseResponse<Boolean>> executeScene(@QueryMap Map<String, String> data,
                                          @Body e0_2 apiRequestBody);

    /**
     * Both district calls return PlaceFacadeBean values directly inside BaseResponse.
     */
    @POST("/app/district/list")
    r<BaseResponse<List<PlaceFacadeBean>>> getCityListByCountryCode(@QueryMap Map<String, String> data,
                                                                    @Body e0_2 apiRequestBody);

    @POST("/app/district/info")
    r<BaseResponse<PlaceFacadeBean>> getCityByLatLng(@QueryMap Map<String, String> data,
                                                     @Body e0_2 apiRequestBody);
}
