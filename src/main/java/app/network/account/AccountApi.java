package app.network.account;

import app.network.account.model.LoginAdv;

import java.util.List;

import k0.b.l;

import p0.e0_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import s0.b0;

import welrerio.smartapp.bak.testretrofit.models.NationDto;
import welrerio.smartapp.bak.testretrofit.zgretrofit.BaseResponse;

public interface AccountApi {
    /**
     * Returns the whole response wrapper so callers can read the status and headers too.
     */
    @GET("loadNation/ZG001")
    l<b0<BaseResponse<List<NationDto>>>> loadNation();

    /**
     * Marker header read by HeaderInterceptor; its value is not acted on there.
     */
    @Headers("https:true")
    @POST("login/ZG001")
    l<BaseResponse<LoginAdv>> login(@Body e0_2 body);
}
