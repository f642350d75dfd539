/*
 * An ApiClient subclass that passes its inherited helpers on to callers: the signed common
 * parameters, JSON body building and blocking execution. It also turns raw org.json replies into
 * results in two steps. parseResult checks the reply's code field and either throws
 * RequestErrorException or wraps the reply in a Single. parseConditions maps the reply's data
 * array into SmartConditionReponse objects. The public wrappers checkResponse and
 * parseConditionList only delegate to these two methods.
 */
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

    /**
     * Turns a Gson object into a request body through the inherited buildBody.
     */
    public RequestBody toBody(JsonObject body) {
        return buildBody(body);
    }

    /** Blocks until the scene call yields its unwrapped result, like executeObservable. */
    public <T> T execute(Single<BaseResponse<T>> call) {
        return executeObservable(call);
    }

    /**
     * Static form of parseResult; the cast only narrows the raw SingleSource, which wraps the same
     * JSONObject that was passed in.
     */
    public static SingleSource<JSONObject> checkResponse(JSONObject response) throws Exception {
        return (SingleSource<JSONObject>) parseResult(response);
    }

    public List<SmartConditionReponse> parseConditionList(JSONObject response) throws Exception {
        return parseConditions(response);
    }

    /**
     * Any code other than 0 is an error: a reply with code 5 and msg "x" throws
     * RequestErrorException(5, "x"), while code 0 yields a Single that emits the whole reply. A
     * missing code or msg key makes org.json throw JSONException.
     */
    public static SingleSource parseResult(JSONObject response) throws Exception {
        if (response.getInt("code") != 0) {
            throw new RequestErrorException(response.getInt("code"), response.getString("msg"));
        }
        return Single.just(response);
    }

    /**
     * Each element of data must carry conditionType, name, a compares array of strings and a
     * property object; a missing key throws JSONException and aborts the whole list.
     */
    public List<SmartConditionReponse> parseConditions(JSONObject response) throws Exception {
        JSONArray data = response.getJSONArray("data");
        ArrayList conditions = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            SmartConditionReponse smartConditionReponse = new SmartConditionReponse();
            smartConditionReponse.setConditionType(item.getString("conditionType"));
            smartConditionReponse.setName(item.getString("name"));
            JSONArray compares = item.getJSONArray("compares");
            ArrayList<String> compareList = new ArrayList<>();
            for (int j = 0; j < compares.length(); j++) {
                compareList.add(compares.getString(j));
            }
            smartConditionReponse.setCompares(compareList);
            // property and valueRangeJson are stored as their JSON text, not as parsed objects.
            smartConditionReponse.setPropertyJson(item.getJSONObject("property").toString());
            // When valueRangeJson is absent, the field is left unset on the response object.
            if (item.has("valueRangeJson")) {
                smartConditionReponse.setValueRangeJson(item.getJSONArray("valueRangeJson").toString());
            }
            conditions.add(smartConditionReponse);
        }
        return conditions;
    }
}
