/*
 * Carries the generic type of a wrapped list of devices, which RelationApi passes to Gson when
 * parsing a batch answer.
 */
package app.home.remote;

import java.util.List;

import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 * 设备列表 Token
 */
public class DeviceListToken extends com.google.gson.reflect.TypeToken<BaseResponse<List<DeviceInfoResponse>>> {

   public DeviceListToken(RelationApi api) {}
}
