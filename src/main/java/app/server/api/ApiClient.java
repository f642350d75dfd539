/*
 * Shared helpers for server calls: each request gets signed common query parameters and a JSON
 * request body, and execute or executeObservable blocks the calling thread until the response is
 * unwrapped into its data.
 */
package app.server.api;

import app.base2.AppContext;
import app.server.common.AppHelper;
import app.server.common.SignedParams;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.ResultData;

// Server 公用实现类
public class ApiClient {

    public Map<String, String> getCommonParams() {
        long timestamp = AppContext.getInstance().timestamp;
        // A new signed parameter set is built per call, so time and sign reflect the moment of the
        // request.
        return new SignedParams.ParamsBuilder(timestamp).build().toMap();
    }

    public RequestBody buildBody(JsonObject body) {
        return AppHelper.toJsonRequestBody(body.toString());
    }

    public RequestBody buildHomeBody(long homeId) {
        JsonObject body = new JsonObject();
        body.addProperty("homeId", homeId);
        return buildBody(body);
    }

    public <T> T execute(Observable<BaseResponse<T>> call) {
        // blockingFirst blocks the caller until the first response is mapped, and an error from
        // the call is rethrown here.
        return call.map(new ResultData<>())
                .blockingFirst();
    }

    /**
     * Same as execute, but for a Single source; also blocking.
     */
    public <T> T executeObservable(Single<BaseResponse<T>> call) {
        return call.map(new ResultData<>())
                .blockingGet();
    }
}
