package app.http.parser;

import app.server.api.ApiClient;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.json.JSONArray;
import org.json.JSONObject;

import welrerio.smarthomekit.http.api.HttpSmartApi;
import welrerio.smarthomekit.http.dto.smart.SmartConditionReponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

public class SmartConditionRepository extends ApiClient {
    public static volatile SmartConditionRepository instance;
    public HttpSmartApi api;

    public SmartConditionRepository(HttpSmartApi api) {
        this.api = api;
    }

    /** The signed common query parameters of every scene call. */
    public Map<String, String> authorization() {
        return getCommonParams();
    }

    public RequestBody toBody(JsonObject body) {
        return buildBody(body);
    }

    /** Blocks until the scene call yields its unwrapped result, like executeObservable. */
    public <T> T execute(Single<BaseResponse<T>> call) {
        return executeObservable(call);
    }

    public static SingleSource<JSONObject> checkResponse(JSONObject jSONObject) throws Exception {
        return (SingleSource<JSONObject>) parseResult(jSONObject);
    }

    public List<SmartConditionReponse> parseConditionList(JSONObject jSONObject) throws Exception {
        return parseConditions(jSONObject);
    }

    public static SingleSource parseResult(JSONObject jSONObject) throws Exception {
        if (jSONObject.getInt("code") != 0) {
            throw new RequestErrorException(jSONObject.getInt("code"), jSONObject.getString("msg"));
        }
        return Single.just(jSONObject);
    }

    public List<SmartConditionReponse> parseConditions(JSONObject jSONObject) throws Exception {
        JSONArray jSONArray = jSONObject.getJSONArray("data");
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
            SmartConditionReponse smartConditionReponse = new SmartConditionReponse();
            smartConditionReponse.setConditionType(jSONObject2.getString("conditionType"));
            smartConditionReponse.setName(jSONObject2.getString("name"));
            JSONArray jSONArray2 = jSONObject2.getJSONArray("compares");
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                arrayList2.add(jSONArray2.getString(i2));
            }
            smartConditionReponse.setCompares(arrayList2);
            smartConditionReponse.setPropertyJson(jSONObject2.getJSONObject("property").toString());
            if (jSONObject2.has("valueRangeJson")) {
                smartConditionReponse.setValueRangeJson(jSONObject2.getJSONArray("valueRangeJson").toString());
            }
            arrayList.add(smartConditionReponse);
        }
        return arrayList;
    }
}
