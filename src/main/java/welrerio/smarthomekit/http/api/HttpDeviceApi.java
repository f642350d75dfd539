/*
 * Retrofit service interface in which each method maps to one POST endpoint of the device backend,
 * covering binding, mesh and gateway setup, groups, sharing and device info. Every method takes a
 * QueryMap. All methods also send a RequestBody except five: getGroupInfo, getGroupShare,
 * getGroupShareMember, getWifiBindUrl and getWifiShareDeviceInfo. Responses come wrapped in
 * BaseResponse, apart from batchInvoke, which yields the raw ResponseBody. The Observable methods
 * can be passed to BaseObservable.observe; the five Single methods cannot.
 */
package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.common.TokenResponse;
import welrerio.smarthomekit.http.dto.device.AddBLEDeviceResponse;
import welrerio.smarthomekit.http.dto.device.BindMqttDeviceResponse;
import welrerio.smarthomekit.http.dto.device.BindTCPDeviceResponse;
import welrerio.smarthomekit.http.dto.device.BindWifiDeviceSeverUrl;
import welrerio.smarthomekit.http.dto.device.CheckGatewayActivateResponse;
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.GatewayRegisterResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceRelationResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceSortInRoomResponse;
import welrerio.smarthomekit.http.dto.device.GetMeshInfoResponse;
import welrerio.smarthomekit.http.dto.device.GetPvtMeshResponse;
import welrerio.smarthomekit.http.dto.device.GetSigMeshResponse;
import welrerio.smarthomekit.http.dto.device.NewMeshDeviceGroupResponse;
import welrerio.smarthomekit.http.dto.device.VirtuaBleNetworkResponse;
import welrerio.smarthomekit.http.dto.group.AddGroupResponse;
import welrerio.smarthomekit.http.dto.group.GetGroupInfoResponse;
import welrerio.smarthomekit.http.dto.group.GetGroupShareResponse;
import welrerio.smarthomekit.http.dto.group.GetGroupableDeviceResponse;
import welrerio.smarthomekit.http.dto.group.GetSingleGroupResponse;
import welrerio.smarthomekit.http.dto.share.GetShareWifiDevicesMemberResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

public interface HttpDeviceApi {
    /**
     * Retrofit resolves a path with a leading slash from the host root, dropping any path the base
     * URL has. A path without one, like addDeviceShare's, is appended to the base URL's path. With
     * a base URL ending in /api/, this call goes to /app/device/mesh/add/ble and addDeviceShare
     * goes to /api/app/addDeviceShare.
     */
    @POST("/app/device/mesh/add/ble")
    Observable<BaseResponse<AddBLEDeviceResponse>> addBLEDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/addDeviceShare")
    Observable<BaseResponse<Boolean>> addDeviceShare(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/addGroupShare")
    Observable<BaseResponse<Boolean>> addGroupShare(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Pairs with deleteMeshGroupDevice, which posts to the dismiss path under the same mesh
     * prefix; both return only a Boolean.
     */
    @POST("/app/device/mesh/add/groupDevice")
    Observable<BaseResponse<Boolean>> addMeshGroupDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Part of a relative-path set with deleteWifGroup and updateWifGroup. Only this one returns a
     * body type, AddGroupResponse; the other two return Boolean.
     */
    @POST("app/addWifGroup")
    Observable<BaseResponse<AddGroupResponse>> addWifGroup(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Returns the raw ResponseBody with no BaseResponse unwrapping, so the caller parses it itself
     * and, as OkHttp requires, closes it.
     */
    @POST("/app/batch/invoke")
    Observable<ResponseBody> batchInvoke(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/bindMqttDevice")
    Observable<BaseResponse<BindMqttDeviceResponse>> bindMqttDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * The method name says TCP but the path is the wifi add endpoint; search by path when matching
     * calls to server routes.
     */
    @POST("/app/device/wifi/add")
    Observable<BaseResponse<BindTCPDeviceResponse>> bindTCPDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("/app/device/update/name")
    Observable<BaseResponse<Boolean>> changeDeviceName(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("/app/device/mesh/act/gateway")
    Observable<BaseResponse<CheckGatewayActivateResponse>> checkGatewayActivate(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("/app/device/mesh/dismiss/groupDevice")
    Observable<BaseResponse<Boolean>> deleteMeshGroupDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/deleteWifGroup")
    Observable<BaseResponse<Boolean>> deleteWifGroup(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Dismisses a whole group under /app/device/group, unlike dismissGroupDevice calls, which work
     * under the mesh prefix.
     */
    @POST("/app/device/group/dismiss")
    Observable<BaseResponse<Boolean>> dismissGroup(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/gatewayAssignDevice")
    Observable<BaseResponse<Boolean>> gatewayAssignDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Returns Single rather than Observable, so callers use a different reactive type here and
     * cannot pass this call to BaseObservable.observe.
     */
    @POST("/faq/product/guide")
    Single<BaseResponse<DeviceBindGuide>> getDeviceBindGuide(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/device/get")
    Observable<BaseResponse<DeviceInfoResponse>> getDeviceInfo(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Same element type as getDeviceInfo but wrapped in a List, on a relative path.
     */
    @POST("app/getDeviceListInfo")
    Observable<BaseResponse<List<DeviceInfoResponse>>> getDeviceListInfo(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/getDeviceRelation")
    Observable<BaseResponse<GetDeviceRelationResponse>> getDeviceRelation(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * This path has no slash and uses dots, so Retrofit treats it as relative and appends it to
     * the base URL's path like the other relative paths.
     */
    @POST("zg.m.my.group.device.sort.list")
    Observable<BaseResponse<List<GetDeviceSortInRoomResponse>>> getDeviceSortInRoom(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Returns an Integer group address allocated by the server. It shares the alloc prefix with
     * getMeshIp, whose path ends in address rather than group.
     */
    @POST("/app/device/mesh/alloc/group")
    Observable<BaseResponse<Integer>> getGroupAddress(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Sends no body, so the parameters travel only in the query string.
     */
    @POST("app/getGroupInfo")
    Observable<BaseResponse<List<GetGroupInfoResponse>>> getGroupInfo(@QueryMap Map<String, String> map);

    @POST("app/getGroupShare")
    Observable<BaseResponse<GetGroupShareResponse>> getGroupShare(@QueryMap Map<String, String> map);

    @POST("app/getGroupShareMember")
    Observable<BaseResponse<GetShareWifiDevicesMemberResponse>> getGroupShareMember(@QueryMap Map<String, String> map);

    @POST("app/getGroupableList")
    Observable<BaseResponse<List<GetGroupableDeviceResponse>>> getGroupableList(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/getMeshInfo")
    Observable<BaseResponse<GetMeshInfoResponse>> getMeshInfo(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * The name says Ip, but the path is the mesh address allocator and the result is an Integer.
     */
    @POST("/app/device/mesh/alloc/address")
    Observable<BaseResponse<Integer>> getMeshIp(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("/app/device/mesh/pvtNetwork")
    Observable<BaseResponse<GetPvtMeshResponse>> getPvtMesh(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/getShareWifiDevicesMemberResponse")
    Observable<BaseResponse<GetShareWifiDevicesMemberResponse>> getShareWifiDevicesMemberResponse(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/getSigMesh")
    Observable<BaseResponse<GetSigMeshResponse>> getSigMesh(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/getSingleGroup")
    Observable<BaseResponse<GetSingleGroupResponse>> getSingleGroup(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * The token comes back as TokenResponse inside BaseResponse.
     */
    @POST("app/getToken")
    Observable<BaseResponse<TokenResponse>> getToken(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("/app/device/mesh/vBleNetwork")
    Observable<BaseResponse<VirtuaBleNetworkResponse>> getVBLENetwork(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * A Single with no body: the query map alone selects the server URL returned in
     * BindWifiDeviceSeverUrl.
     */
    @POST("/app/device/wifi/server")
    Single<BaseResponse<BindWifiDeviceSeverUrl>> getWifiBindUrl(@QueryMap Map<String, String> map);

    /**
     * Sends no body and returns a List of the same DeviceInfoResponse type used by getDeviceInfo.
     */
    @POST("app/getWifiShareDeviceInfo")
    Observable<BaseResponse<List<DeviceInfoResponse>>> getWifiShareDeviceInfo(@QueryMap Map<String, String> map);

    @POST("app/newMeshDeviceGroup")
    Observable<BaseResponse<NewMeshDeviceGroupResponse>> newMeshDeviceGroup(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Posts to the mesh reg/pvt path. checkGatewayActivate posts to mesh/act/gateway and returns
     * its own response type.
     */
    @POST("/app/device/mesh/reg/pvt")
    Observable<BaseResponse<GatewayRegisterResponse>> registerGateway(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * The method is named removeDevice, but the path is the device reset endpoint.
     */
    @POST("app/device/reset")
    Observable<BaseResponse<Boolean>> removeDevice(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/removeDeviceShare")
    Observable<BaseResponse<Boolean>> removeDeviceShare(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    @POST("app/removeGroupShare")
    Observable<BaseResponse<Boolean>> removeGroupShare(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Loads the device list of a home; like the other Single calls it is not an Observable.
     */
    @POST("/app/device/list")
    Single<BaseResponse<List<DeviceInfoResponse>>> requestHomeDevices(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * A Single with a Boolean result, so it is subscribed directly rather than through
     * BaseObservable.observe.
     */
    @POST("/app/command/send")
    Single<BaseResponse<Boolean>> sendCustomCommand(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Also a Single with a Boolean result; the attribute changes travel in the RequestBody.
     */
    @POST("/app/device/update/attributes")
    Single<BaseResponse<Boolean>> updateAttributes(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

    /**
     * Relative path, resolved under the base URL's path like addWifGroup and deleteWifGroup.
     */
    @POST("app/updateWifGroup")
    Observable<BaseResponse<Boolean>> updateWifGroup(@QueryMap Map<String, String> map, @Body RequestBody requestBody);
}
