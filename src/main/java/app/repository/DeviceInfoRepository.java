/*
 * Fetches device details by sending the device and home ids as a JSON body through HttpDeviceApi
 * and running the call with inherited ApiClient helpers.
 */
package app.repository;

import app.server.api.ApiClient;
import com.google.gson.JsonObject;
import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;

public class DeviceInfoRepository extends ApiClient {
    public static DeviceInfoRepository INSTANCE;

    public HttpDeviceApi api;

    public DeviceInfoRepository(HttpDeviceApi api) {
        this.api = api;
    }

    public DeviceInfoResponse getDeviceInfo(long deviceId, long networkId) {
        JsonObject param = new JsonObject();
        param.addProperty("deviceId", deviceId);
        // networkId is sent under the key homeId.
        param.addProperty("homeId", networkId);
        return execute(api.getDeviceInfo(getCommonParams(), buildBody(param)));
    }
}
