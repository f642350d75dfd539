package app.home.remote;

import app.server.api.ApiClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import welrerio.smarthomekit.http.api.HttpHomeApi;
import welrerio.smarthomekit.http.dto.home.AddRoomResponse;
import welrerio.smarthomekit.http.dto.home.SortRoomResponse;

public class HomeInfoRepository extends ApiClient {
   public static HomeInfoRepository instance;
   public HttpHomeApi homeApi;

   /**
    * Holds only the home API; requests go through ApiClient's helpers.
    */
   public HomeInfoRepository(HttpHomeApi api) {
      this.homeApi = api;
   }

   /** Dismisses the room of the home on the cloud; blocks. */
   public boolean removeRoom(long homeId, long roomId) {
      JsonObject body = new JsonObject();
      body.addProperty("homeId", homeId);
      body.addProperty("roomId", roomId);
      return execute(homeApi.deleteRoom(getCommonParams(), buildBody(body)));
   }

   /** Adds a room with the name to the home on the cloud; answers its id and place. Blocks. */
   public AddRoomResponse addRoom(String name, long homeId) {
      JsonObject body = new JsonObject();
      body.addProperty("homeId", homeId);
      body.addProperty("name", name);
      return execute(homeApi.addRoom(getCommonParams(), buildBody(body)));
   }

   /** Sends the order of the home's rooms; answers each room's new place. Blocks. */
   public List<SortRoomResponse> updateRoomOrder(long homeId, List<Long> rooms) {
      JsonObject body = new JsonObject();
      body.addProperty("homeId", homeId);
      JsonArray ids = new JsonArray();
      for (Long id : rooms) {
         ids.add(id);
      }
      body.add("roomIds", ids);
      return execute(homeApi.updateRoomDisplayOrder(getCommonParams(), buildBody(body)));
   }
}
