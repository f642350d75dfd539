/*
 * Carries the generic type of a wrapped device-relation answer, which RelationApi reads through
 * getType() when parsing batch results.
 */
package app.home.remote;

import com.google.gson.reflect.TypeToken;

import welrerio.smarthomekit.http.dto.device.GetDeviceRelationResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 设备间关系 Token
 */
public class DeviceRelationToken extends TypeToken<BaseResponse<GetDeviceRelationResponse>> {
   public DeviceRelationToken(RelationApi api) {}
}
