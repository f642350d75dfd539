/*
 * Holds the home HTTP API for calls made through the request helpers inherited from ApiClient.
 */
package app.home.remote;

import app.server.api.ApiClient;

import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.api.HttpHomeApi;

public class DeviceRemote extends ApiClient {
   public HttpHomeApi homeApi;
   public static DeviceRemote instance;

   public DeviceRemote(HttpHomeApi api, HttpDeviceApi deviceApi) {
      this.homeApi = api;
   }
}
