/*
 * Sends one batch request to the cloud and splits its answer into a HomeSnapshot. batchLoad
 * serializes the request and posts it through the device API, then turns the raw body into a
 * JSONObject. The chain fails through parseResponse when the top-level code is non-zero; otherwise
 * parseHomeSnapshot picks a TypeToken subclass for Gson by each entry's path. One shared instance
 * lives in a volatile static field set by getInstance.
 */
package app.home.remote;

import app.home.model2.HomeSnapshot;
import app.server.api.ApiClient;
import app.server.common.AppHelper;
import wifi.util.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.dto.common.BathApiRequest;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceRelationResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceSortInRoomResponse;
import welrerio.smarthomekit.http.dto.device.GetMeshInfoResponse;
import welrerio.smarthomekit.http.dto.group.GetGroupInfoResponse;
import welrerio.smarthomekit.http.dto.home.HomeInfoResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

public class RelationApi extends ApiClient {
   /**
    * Volatile so that the double-checked locking in getInstance never hands another thread a
    * half-built object.
    */
   public static volatile RelationApi instance;
   public HttpDeviceApi deviceApi;

   public RelationApi(HttpDeviceApi deviceApi) {
      this.deviceApi = deviceApi;
   }

   /** Runs the batch of API calls on the cloud in one request and parses each call's answer; blocks. */
   public HomeSnapshot batchLoad(BathApiRequest request) {
      // blockingFirst blocks the caller, so an error anywhere in the chain, such as the
      // RequestErrorException from parseResponse or a malformed body, surfaces here as an
      // exception.
      return deviceApi.batchInvoke(getCommonParams(), AppHelper.toJsonRequestBody(GsonHelper.getInstance().toJson(request)))
              .map(body -> new JSONObject(body.string()))
              .flatMap(RelationApi::parseResponse)
              .map(this::parseHomeSnapshot)
              .blockingFirst();
   }

   /** The shared instance, built with the first api given. */
   public static RelationApi getInstance(HttpDeviceApi deviceApi) {
      // The first check takes no lock, which keeps the common path cheap; the second check, made
      // under the lock, stops two racing threads from both building an instance.
      if (instance == null) {
         synchronized (RelationApi.class) {
            if (instance == null) {
               instance = new RelationApi(deviceApi);
            }
         }
      }
      return instance;
   }

   /**
    * A non-zero "code" becomes an error carrying that code and "msg", so the chain stops before
    * any parsing; code 0 passes the object on unchanged. If "code" is missing, JSONException is
    * thrown.
    */
   public static ObservableSource<JSONObject> parseResponse(final JSONObject response) throws JSONException {
      if (response.getInt("code") != 0) {
         return Observable.error(new RequestErrorException(response.getInt("code"), response.getString("msg")));
      }
      return Observable.just(response);
   }

   /**
    批量请求的返回结果, 按接口路径分别解析
    */
   public HomeSnapshot parseHomeSnapshot(final JSONObject object) throws JSONException {
      // Each element of "data" is one call's answer, and its "a" holds the call's path, which
      // picks the type and the snapshot field. Unknown paths are skipped, and a repeated path
      // overwrites the earlier result.
      final JSONArray data = object.getJSONArray("data");
      GsonHelper gsonHelper = GsonHelper.getInstance();

      HomeSnapshot snapshot = new HomeSnapshot();
      for (int i = 0; i < data.length(); ++i) {
         JSONObject action = data.getJSONObject(i);
         String actionName = action.getString("a");

         if (actionName.equals("/app/device/relation/list")) {
            // getType() yields the full generic type captured from the token's superclass, which
            // Gson needs to build the nested response; the whole entry is parsed as a
            // BaseResponse.
            Type type = new DeviceRelationToken(this).getType();
            BaseResponse<GetDeviceRelationResponse> response = gsonHelper.fromJsonType(action.toString(), type);
            // Wrapping the parsed response in Observable.just lets the inherited execute handle it
            // as it handles a network call.
            snapshot.deviceRelation = this.execute(Observable.just(response));
         } else if (actionName.equals("/app/device/relation/sort")) {
            Type type = new DeviceSortToken(this).getType();
            BaseResponse<List<GetDeviceSortInRoomResponse>> response = gsonHelper.fromJsonType(action.toString(), type);
            snapshot.sortedDevices = this.execute(Observable.just(response));
         } else if (actionName.equals("/app/device/list")) {
            Type type = new DeviceListToken(this).getType();
            BaseResponse<List<DeviceInfoResponse>> response = gsonHelper.fromJsonType(action.toString(), type);
            snapshot.devices = this.execute(Observable.just(response));
         } else if (actionName.equals("/app/device/mesh/network")) {
            Type type = new MeshInfoToken(this).getType();
            BaseResponse<GetMeshInfoResponse> response = gsonHelper.fromJsonType(action.toString(), type);
            snapshot.meshInfo = this.execute(Observable.just(response));
         } else if (actionName.equals("/app/device/group/list")) {
            Type type = new GroupListToken(this).getType();
            BaseResponse<List<GetGroupInfoResponse>> response = gsonHelper.fromJsonType(action.toString(), type);
            snapshot.groups = this.execute(Observable.just(response));
         } else if (actionName.equals("/app/home/get")) {
            Type type = new HomeInfoToken(this).getType();
            BaseResponse<HomeInfoResponse> response = gsonHelper.fromJsonType(action.toString(), type);
            snapshot.homeInfo = this.execute(Observable.just(response));
         }
      }

      return snapshot;
   }
}
