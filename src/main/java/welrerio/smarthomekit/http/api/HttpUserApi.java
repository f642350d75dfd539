package welrerio.smarthomekit.http.api;

import app.api.model.ApiModel;

import java.util.List;
import java.util.Map;

import k0.b.l;
import k0.b.r;

import p0.e0_2;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import welrerio.smarthomekit.http.dto.TestResponse;
import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse;
import welrerio.smarthomekit.http.dto.common.ConfigurationResponse;
import welrerio.smarthomekit.http.dto.common.LoadNationResponse;
import welrerio.smarthomekit.http.dto.common.LoginResponse;
import welrerio.smarthomekit.http.dto.common.RegisterResponse;
import welrerio.smarthomekit.http.dto.common.UpdateResponse;
import welrerio.smarthomekit.http.dto.user.TemporaryUserUpdateResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 * Path styles are mixed in this interface. Entries starting with "/" resolve from the host root,
 * the others from the base URL path.
 */
public interface HttpUserApi {
    @POST("app/user/login")
    l<BaseResponse<LoginResponse>> login(@QueryMap Map<String, String> data,
                                         @Body e0_2 apiRequestBody);

    @POST("app/user/verifyCode")
    l<BaseResponse<Boolean>> getCode(@QueryMap Map<String, String> data,
                                     @Body e0_2 apiRequestBody);

    @POST("app/user/checkVerifyCode")
    l<BaseResponse<Boolean>> checkVerifyCode(@QueryMap Map<String, String> data,
                                             @Body e0_2 apiRequestBody);

    @POST("app/message/new")
    l<BaseResponse<ApiModel>> requestMessageNew(@QueryMap Map<String, String> data,
                                 @Body e0_2 apiRequestBody);

    @POST("app/test")
    l<BaseResponse<TestResponse>> test(@QueryMap Map<String, String> data,
                                       @Body e0_2 apiRequestBody);

    @POST("app/user/resetPassword")
    l<BaseResponse<Boolean>> forgetPassword(@QueryMap Map<String, String> data,
                                            @Body e0_2 apiRequestBody);

    @POST("app/user/updatePassword")
    l<BaseResponse<Boolean>> resetPasswword(@QueryMap Map<String, String> data,
                                            @Body e0_2 apiRequestBody);

    /**
     * Two version-check endpoints exist, "app/update" and "app/sys/version", and they return
     * different response types.
     */
    @POST("app/update")
    l<BaseResponse<UpdateResponse>> checkUpdate(@QueryMap Map<String,String> data);

    @POST("app/sys/version")
    l<BaseResponse<CheckUpdateResponse>> checkUpdateNew(@QueryMap Map<String,String> data);

    @POST("app/sys/server")
    l<BaseResponse<List<LoadNationResponse>>> loadNation(@QueryMap Map<String,String> data);

    @POST("app/sys/config")
    l<BaseResponse<ConfigurationResponse>> getConfiguration(@QueryMap Map<String,String> data);

    /**
     * Root-relative path, unlike the login call above.
     */
    @POST("/app/channel/login")
    l<BaseResponse<LoginResponse>> loginWithThirdParty(@QueryMap Map<String, String> data,
                                                   @Body e0_2 apiRequestBody);

    @POST
    l<BaseResponse<LoginResponse>> loginWithGoogle(@Url String url,
                                                   @QueryMap Map<String, String> requestMap,
                                                   @Body e0_2 apiRequestBody);

    /**
     * The guest calls return r, while most others here return l.
     */
    @POST("/app/guest/login")
    r<BaseResponse<LoginResponse>> createTemporaryUser(@QueryMap Map<String, String> data,
                                                   @Body e0_2 apiRequestBody);

    @POST("/app/guest/logout")
    r<BaseResponse<Boolean>> deleteTemporaryUser(@QueryMap Map<String, String> data,
                                                   @Body e0_2 apiRequestBody);

    @POST("/app/user/update")
    r<BaseResponse<TemporaryUserUpdateResponse>> updateTemporaryUser(@QueryMap Map<String, String> data,
                                                   @Body e0_2 apiRequestBody);

    /**
     * Same endpoint as HttpHomeApi.processInvitation.
     */
    @POST("/app/member/process")
    l<BaseResponse<Boolean>> acceptHomeInvite(@QueryMap Map<String, String> data,
                                               @Body e0_2 apiRequestBody);

    /**
     * This call sends no query map, so only the body carries the data.
     */
    @POST("apixp/User001/PostRegisterUser/")
    l<BaseResponse<Boolean>> loadRegisterUser(@Body e0_2 apiRequestBody);
    @POST
    l<BaseResponse<RegisterResponse>> register(@Url String url, @QueryMap Map<String, String> requestMap,
                                              @Body e0_2 apiRequestBody);
    @POST
    r<BaseResponse<Boolean>> getRegisterCode(@Url String url, @QueryMap Map<String, String> requestMap,
                                              @Body e0_2 apiRequestBody);

    /**
     * Overloads checkVerifyCode. The String first parameter picks this variant, which returns r
     * instead of l.
     */
    @POST
    r<BaseResponse<Boolean>> checkVerifyCode(@Url String url, @QueryMap Map<String, String> requestMap,
                                              @Body e0_2 apiRequestBody);
    @POST("app/message/bind")
    l<BaseResponse<Boolean>> bindDeviceToken(@QueryMap Map<String, String> data, @Body e0_2 apiRequestBody);

    @POST("app/user/changeServer")
    l<BaseResponse<Boolean>> changeServer(@QueryMap Map<String, String> data, @Body e0_2 apiRequestBody);

    /**
     * Retrofit adds a header named "https" with the value "true". Any interceptor reading that
     * header depends on this exact text.
     */
    @Headers("https:true")
    @POST("login/ZG001")
    l<BaseResponse<LoginResponse>> login(@Body e0_2 apiRequestBody);
}
