/*
 * Declares one POST call to the relative path "app/sys/version" that sends only query parameters.
 * HttpUserApi.checkUpdateNew declares the same path and signature.
 */
package welrerio.smarthomekit.http.api;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

public interface HttpSplashApi {
    @POST("app/sys/version")
    Observable<BaseResponse<CheckUpdateResponse>> checkUpdateNew(@QueryMap Map<String, String> data);
}
