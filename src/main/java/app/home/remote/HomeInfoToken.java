/*
 * Carries the generic type of a wrapped home info answer, which RelationApi uses to parse the
 * home-get batch entry.
 */
package app.home.remote;

import com.google.gson.reflect.TypeToken;

import welrerio.smarthomekit.http.dto.home.HomeInfoResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

public class HomeInfoToken extends TypeToken<BaseResponse<HomeInfoResponse>> {
   public HomeInfoToken(RelationApi api) {}
}
