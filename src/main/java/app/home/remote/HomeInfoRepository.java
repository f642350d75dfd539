package app.home.remote;

import app.server.api.ApiClient;

import welrerio.smarthomekit.http.api.HttpHomeApi;

public class HomeInfoRepository extends ApiClient {
   public static HomeInfoRepository instance;
   public HttpHomeApi homeApi;

   /**
    * Holds only the home API; requests go through ApiClient's helpers.
    */
   public HomeInfoRepository(HttpHomeApi api) {
      this.homeApi = api;
   }
}
