package app.home.remote;

import app.server.api.ApiClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.api.HttpHomeApi;
import welrerio.smarthomekit.http.dto.home.RoomDevicesResponse;

public class HomeApi extends ApiClient {
   public static HomeApi instance;
   public HttpHomeApi homeApi;
   public HttpDeviceApi deviceApi;

   /**
    * Pairs the home and device endpoints. Callers share ApiClient's header, body and execute
    * helpers.
    */
   public HomeApi(HttpHomeApi homeApi, HttpDeviceApi deviceApi) {
      this.homeApi = homeApi;
      this.deviceApi = deviceApi;
   }

   /** Renames the home on the cloud; blocks. */
   public boolean renameHome(long homeId, String name) {
      JsonObject body = new JsonObject();
      body.addProperty("homeId", homeId);
      body.addProperty("name", name);
      return execute(homeApi.updateHome(getCommonParams(), buildBody(body)));
   }

   /** Dismisses the home on the cloud; blocks. */
   public boolean deleteHome(long homeId) {
      return execute(homeApi.deleteHome(getCommonParams(), buildHomeBody(homeId)));
   }

   /** Sends the order of the home's devices and groups; answers each one's new place. Blocks. */
   public List<RoomDevicesResponse> updateDeviceSort(long homeId, List<Long> devices) {
      JsonObject body = new JsonObject();
      body.addProperty("homeId", homeId);
      JsonArray ids = new JsonArray();
      for (Long id : devices) {
         ids.add(id);
      }
      body.add("devices", ids);
      return executeObservable(homeApi.updateDeviceHomeSort(getCommonParams(), buildBody(body)));
   }

}
