/*
 * Declares account POST calls: login, verification codes, passwords, guest users, registration,
 * push-token binding, server switching and system lookups. Most take a query map plus a
 * RequestBody and return an Observable of BaseResponse. Paths without a leading "/" resolve
 * against the base URL path, while those with one resolve at the host root. Methods annotated with
 * a bare @POST get their address from a @Url argument at call time. Both login and checkVerifyCode
 * have overloads, and Retrofit builds each overload as a separate request.
 */
package welrerio.smarthomekit.http.api;

import app.api.model.ApiModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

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

public interface HttpUserApi {
    /**
     * This login takes a query map and a body. The overload at the end of the interface takes only
     * a body and posts to a different path.
     */
    @POST("app/user/login")
    Observable<BaseResponse<LoginResponse>> login(@QueryMap Map<String, String> data,
                                         @Body RequestBody apiRequestBody);

    /**
     * getCode posts to "verifyCode" and returns only whether the request was accepted.
     */
    @POST("app/user/verifyCode")
    Observable<BaseResponse<Boolean>> getCode(@QueryMap Map<String, String> data,
                                     @Body RequestBody apiRequestBody);

    @POST("app/user/checkVerifyCode")
    Observable<BaseResponse<Boolean>> checkVerifyCode(@QueryMap Map<String, String> data,
                                             @Body RequestBody apiRequestBody);

    /**
     * Unlike the other calls, the payload type ApiModel comes from a package outside this kit's
     * dto tree.
     */
    @POST("app/message/new")
    Observable<BaseResponse<ApiModel>> requestMessageNew(@QueryMap Map<String, String> data,
                                 @Body RequestBody apiRequestBody);

    /**
     * Posts to "app/test" and returns a TestResponse.
     */
    @POST("app/test")
    Observable<BaseResponse<TestResponse>> test(@QueryMap Map<String, String> data,
                                       @Body RequestBody apiRequestBody);

    /**
     * forgetPassword posts to "resetPassword", while resetPasswword below posts to
     * "updatePassword". Go by the path, not the method name.
     */
    @POST("app/user/resetPassword")
    Observable<BaseResponse<Boolean>> forgetPassword(@QueryMap Map<String, String> data,
                                            @Body RequestBody apiRequestBody);

    @POST("app/user/updatePassword")
    Observable<BaseResponse<Boolean>> resetPasswword(@QueryMap Map<String, String> data,
                                            @Body RequestBody apiRequestBody);

    /**
     * checkUpdate uses "app/update" and returns an UpdateResponse. checkUpdateNew below returns a
     * CheckUpdateResponse instead.
     */
    @POST("app/update")
    Observable<BaseResponse<UpdateResponse>> checkUpdate(@QueryMap Map<String,String> data);

    /**
     * Same path, parameters and return type as HttpSplashApi.checkUpdateNew.
     */
    @POST("app/sys/version")
    Observable<BaseResponse<CheckUpdateResponse>> checkUpdateNew(@QueryMap Map<String,String> data);

    /**
     * loadNation reads "app/sys/server" and returns a list of LoadNationResponse.
     */
    @POST("app/sys/server")
    Observable<BaseResponse<List<LoadNationResponse>>> loadNation(@QueryMap Map<String,String> data);

    @POST("app/sys/config")
    Observable<BaseResponse<ConfigurationResponse>> getConfiguration(@QueryMap Map<String,String> data);

    /**
     * Starts with "/", so it resolves at the host root, unlike the relative login path above.
     */
    @POST("/app/channel/login")
    Observable<BaseResponse<LoginResponse>> loginWithThirdParty(@QueryMap Map<String, String> data,
                                                   @Body RequestBody apiRequestBody);

    @POST
    Observable<BaseResponse<LoginResponse>> loginWithGoogle(@Url String url,
                                                   @QueryMap Map<String, String> requestMap,
                                                   @Body RequestBody apiRequestBody);

    /**
     * The guest calls return Single, while most others here return Observable.
     */
    @POST("/app/guest/login")
    Single<BaseResponse<LoginResponse>> createTemporaryUser(@QueryMap Map<String, String> data,
                                                   @Body RequestBody apiRequestBody);

    /**
     * Ends a guest session and returns only a Boolean, as a Single like the other guest calls.
     */
    @POST("/app/guest/logout")
    Single<BaseResponse<Boolean>> deleteTemporaryUser(@QueryMap Map<String, String> data,
                                                   @Body RequestBody apiRequestBody);

    /**
     * Despite the guest naming, it posts to "/app/user/update" and returns a
     * TemporaryUserUpdateResponse.
     */
    @POST("/app/user/update")
    Single<BaseResponse<TemporaryUserUpdateResponse>> updateTemporaryUser(@QueryMap Map<String, String> data,
                                                   @Body RequestBody apiRequestBody);

    /**
     * Uses the same "/app/member/process" path as HttpHomeApi.processInvitation.
     */
    @POST("/app/member/process")
    Observable<BaseResponse<Boolean>> acceptHomeInvite(@QueryMap Map<String, String> data,
                                               @Body RequestBody apiRequestBody);

    /**
     * The only method here without a query map, so the body carries all of the input. Retrofit
     * keeps the trailing "/" in the path.
     */
    @POST("apixp/User001/PostRegisterUser/")
    Observable<BaseResponse<Boolean>> loadRegisterUser(@Body RequestBody apiRequestBody);
    /**
     * The caller supplies the address through the url argument, and the result is a
     * RegisterResponse.
     */
    @POST
    Observable<BaseResponse<RegisterResponse>> register(@Url String url, @QueryMap Map<String, String> requestMap,
                                              @Body RequestBody apiRequestBody);
    @POST
    Single<BaseResponse<Boolean>> getRegisterCode(@Url String url, @QueryMap Map<String, String> requestMap,
                                              @Body RequestBody apiRequestBody);

    /**
     * Overloads checkVerifyCode. The String first parameter picks this variant, which returns Single
     * instead of Observable.
     */
    @POST
    Single<BaseResponse<Boolean>> checkVerifyCode(@Url String url, @QueryMap Map<String, String> requestMap,
                                              @Body RequestBody apiRequestBody);
    /**
     * bindDeviceToken posts to "app/message/bind", sending a query map and a body.
     */
    @POST("app/message/bind")
    Observable<BaseResponse<Boolean>> bindDeviceToken(@QueryMap Map<String, String> data, @Body RequestBody apiRequestBody);

    /**
     * changeServer sends the query map and body to "app/user/changeServer" and returns a Boolean.
     */
    @POST("app/user/changeServer")
    Observable<BaseResponse<Boolean>> changeServer(@QueryMap Map<String, String> data, @Body RequestBody apiRequestBody);

    /**
     * Adds a header named "https" with the value "true" to this request only. This login overload
     * posts only a body to the relative path "login/ZG001".
     */
    @Headers("https:true")
    @POST("login/ZG001")
    Observable<BaseResponse<LoginResponse>> login(@Body RequestBody apiRequestBody);
}
