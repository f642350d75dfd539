/*
 * Declares the two account endpoints as Retrofit calls returning RxJava Observables, resolved
 * against the base URL set in ApiClient.
 */
package app.network.account;

import app.network.account.model.LoginAdv;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Response;

import welrerio.smartapp.bak.testretrofit.models.NationDto;
import welrerio.smartapp.bak.testretrofit.zgretrofit.BaseResponse;

public interface AccountApi {
    /**
     * Wrapping the result in Response exposes status and raw reply, so non-2xx answers arrive as
     * values rather than errors.
     */
    @GET("loadNation/ZG001")
    Observable<Response<BaseResponse<List<NationDto>>>> loadNation();

    /**
     * Adds a header https: true to each login request.
     */
    @Headers("https:true")
    @POST("login/ZG001")
    Observable<BaseResponse<LoginAdv>> login(@Body RequestBody body);
}
