/*
 * Holds the home HTTP API so callers such as GroupRepository can send requests with ApiClient's
 * helpers.
 */
package app.home.remote;

import app.server.api.ApiClient;

import welrerio.smarthomekit.http.api.HttpHomeApi;

public class HomeRemote extends ApiClient {
   public HttpHomeApi homeApi;
   public static HomeRemote instance;

   public HomeRemote(HttpHomeApi api) {
      this.homeApi = api;
   }
}
