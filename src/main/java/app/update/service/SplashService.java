/*
 * Wraps an HttpSplashApi so callers can reach its endpoints together with the common request
 * parameters inherited from ApiClient.
 */
package app.update.service;

import app.server.api.ApiClient;

import welrerio.smarthomekit.http.api.HttpSplashApi;

public class SplashService extends ApiClient {
    public HttpSplashApi api;

    public SplashService(HttpSplashApi httpSplashApi) {
        this.api = httpSplashApi;
    }
}
