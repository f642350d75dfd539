package app.server.api;

import app.base2.AppContext;
import app.server.common.AppHelper;
import app.server.common.SignedParams;

import h0.g.d.r;

import java.util.Map;

import k0.b.l;

import p0.e0_2;

import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.ResultData;

// Server 公用实现类
public class ApiClient {

    /**
     * A new ParamsBuilder on every call, so time and sign are recomputed for each request.
     */
    public Map<String, String> getCommonParams() {
        long timestamp = AppContext.getInstance().timestamp;
        return new SignedParams.ParamsBuilder(timestamp).build().toMap();
    }

    /**
     * The body is sent as its JSON text.
     */
    public e0_2 buildBody(r body) {
        return AppHelper.buildJsonBody(body.toString());
    }

    /**
     * Body for calls that need only the home, e.g. {"homeId":42}.
     */
    public e0_2 buildHomeBody(long homeId) {
        r body = new r();
        body.a.put("homeId", body.f(homeId));
        return buildBody(body);
    }

    /**
     * Blocks the calling thread until the call yields its unwrapped result, so never call it on
     * the main thread.
     */
    public <T> T execute(l<BaseResponse<T>> call) {
        return call.f(new ResultData<>())
                .b();
    }

    /**
     * Same as execute, but for an k0.b.r source; also blocking.
     */
    public <T> T executeObservable(k0.b.r<BaseResponse<T>> call) {
        return call.d(new ResultData<>())
                .b();
    }
}
