/*
 * Carries the generic type of a wrapped list of per-room device sort entries, used for Gson
 * parsing in RelationApi.
 */
package app.home.remote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import welrerio.smarthomekit.http.dto.device.GetDeviceSortInRoomResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 设备排序 Token
 */
public class DeviceSortToken extends TypeToken<BaseResponse<List<GetDeviceSortInRoomResponse>>> {
   public DeviceSortToken(RelationApi api) {}
}
