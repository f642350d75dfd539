/*
 * Bundles the HTTP response objects for one home: its info, its devices, its devices sorted in a
 * room, its groups, the device relations and the mesh info. All fields are public and start null,
 * and nothing here fills or checks them.
 */
package app.home.model2;

import java.util.List;

import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceRelationResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceSortInRoomResponse;
import welrerio.smarthomekit.http.dto.device.GetMeshInfoResponse;
import welrerio.smarthomekit.http.dto.group.GetGroupInfoResponse;
import welrerio.smarthomekit.http.dto.home.HomeInfoResponse;

public class HomeSnapshot {

    public HomeInfoResponse homeInfo;
    public List<GetDeviceSortInRoomResponse> sortedDevices;
    public List<DeviceInfoResponse> devices;
    public List<GetGroupInfoResponse> groups;
    public GetDeviceRelationResponse deviceRelation;
    public GetMeshInfoResponse meshInfo;
}
