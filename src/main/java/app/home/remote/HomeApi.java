package app.home.remote;

import app.server.api.ApiClient;

import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.api.HttpHomeApi;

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

}
