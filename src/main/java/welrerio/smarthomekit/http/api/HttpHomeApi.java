/*
 * Declares Retrofit POST calls for homes, home members, rooms, the links between devices and
 * rooms, and device groups. Every method takes a query map, and Retrofit appends its entries to
 * the URL as query parameters. A null map, key or value makes Retrofit reject the request with
 * IllegalArgumentException. All methods except getHomeList also send a prebuilt RequestBody
 * unchanged as the POST body. Each result comes wrapped in BaseResponse. Every path starts with
 * "/", so it resolves against the host root and not against any path inside the base URL.
 */
package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import welrerio.smarthomekit.http.dto.group.AddGroupResponse;
import welrerio.smarthomekit.http.dto.home.AddHomeResponse;
import welrerio.smarthomekit.http.dto.home.AddRoomResponse;
import welrerio.smarthomekit.http.dto.home.HomeInfoResponse;
import welrerio.smarthomekit.http.dto.home.HomeMemberResponse;
import welrerio.smarthomekit.http.dto.home.RoomDevicesResponse;
import welrerio.smarthomekit.http.dto.home.SortRoomResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

public interface HttpHomeApi {

    @POST("/app/home/list")
    Observable<BaseResponse<List<HomeInfoResponse>>> getHomeList(@QueryMap Map<String, String> data);

    /**
     * Returns an AddHomeResponse, not the Boolean that the update, delete and member calls return.
     */
    @POST("/app/home/add")
    Observable<BaseResponse<AddHomeResponse>> addHome(@QueryMap Map<String, String> data,
                                             @Body RequestBody apiRequestBody);

    @POST("/app/home/get")
    Observable<BaseResponse<HomeInfoResponse>> getHomeInfo(@QueryMap Map<String, String> data,
                                                  @Body RequestBody apiRequestBody);

    @POST("/app/home/update")
    Observable<BaseResponse<Boolean>> updateHome(@QueryMap Map<String, String> data,
                                        @Body RequestBody apiRequestBody);

    /**
     * deleteHome posts to the "dismiss" path. Its Boolean payload is read from the BaseResponse
     * envelope.
     */
    @POST("/app/home/dismiss")
    Observable<BaseResponse<Boolean>> deleteHome(@QueryMap Map<String, String> data,
                                        @Body RequestBody apiRequestBody);

    @POST("/app/member/list")
    Observable<BaseResponse<List<HomeMemberResponse>>> getHomeMembers(@QueryMap Map<String, String> data,
                                                             @Body RequestBody apiRequestBody);

    @POST("/app/member/add")
    Observable<BaseResponse<Boolean>> addHomeMember(@QueryMap Map<String, String> data,
                                           @Body RequestBody apiRequestBody);

    /**
     * HttpUserApi.acceptHomeInvite declares this same "/app/member/process" path with the same
     * parameter shape.
     */
    @POST("/app/member/process")
    Observable<BaseResponse<Boolean>> processInvitation(@QueryMap Map<String, String> data,
                                               @Body RequestBody apiRequestBody);

    @POST("/app/member/update")
    Observable<BaseResponse<Boolean>> updateHomeMember(@QueryMap Map<String, String> data,
                                              @Body RequestBody apiRequestBody);

    @POST("/app/member/remove")
    Observable<BaseResponse<Boolean>> removeHomeMember(@QueryMap Map<String, String> data,
                                              @Body RequestBody apiRequestBody);

    /**
     * Returns an AddRoomResponse, while renaming and deleting a room return only a Boolean.
     */
    @POST("/app/room/add")
    Observable<BaseResponse<AddRoomResponse>> addRoom(@QueryMap Map<String, String> data,
                                             @Body RequestBody apiRequestBody);

    @POST("/app/room/update")
    Observable<BaseResponse<Boolean>> updateRoomName(@QueryMap Map<String, String> data,
                                             @Body RequestBody apiRequestBody);

    /**
     * deleteRoom posts to "/app/room/dismiss", following the same naming as deleteHome.
     */
    @POST("/app/room/dismiss")
    Observable<BaseResponse<Boolean>> deleteRoom(@QueryMap Map<String, String> data,
                                        @Body RequestBody apiRequestBody);

    /**
     * Returns a list of SortRoomResponse, not a Boolean flag like the other room calls.
     */
    @POST("/app/room/sort")
    Observable<BaseResponse<List<SortRoomResponse>>> updateRoomDisplayOrder(@QueryMap Map<String, String> data,
                                             @Body RequestBody apiRequestBody);

    /**
     * The update and add relation calls both return a list of RoomDevicesResponse. They differ
     * only by the last path segment.
     */
    @POST("/app/device/relation/update")
    Observable<BaseResponse<List<RoomDevicesResponse>>> changeRoomDevices(@QueryMap Map<String, String> data,
                                                                 @Body RequestBody apiRequestBody);

    @POST("/app/device/relation/add")
    Observable<BaseResponse<List<RoomDevicesResponse>>> addDevicesInRoom(@QueryMap Map<String, String> data,
                                                                @Body RequestBody apiRequestBody);

    @POST("/app/device/group/add")
    Observable<BaseResponse<AddGroupResponse>> createGroup(@QueryMap Map<String, String> data,
                                                  @Body RequestBody apiRequestBody);

    /**
     * updataGroup posts to the group update path and returns a Boolean. createGroup above returns
     * an AddGroupResponse.
     */
    @POST("/app/device/group/update")
    Observable<BaseResponse<Boolean>> updataGroup(@QueryMap Map<String, String> data,
                                         @Body RequestBody apiRequestBody);

    /**
     * This is the only call in this interface that returns Single instead of Observable.
     * Callers must handle that other wrapper type.
     */
    @POST("/app/device/relation/update/home")
    Single<BaseResponse<List<RoomDevicesResponse>>> updateDeviceHomeSort(@QueryMap Map<String, String> data,
                                                                    @Body RequestBody apiRequestBody);

    /**
     * createPvtMeshGroup returns the same AddGroupResponse type as createGroup but posts to the
     * mesh path.
     */
    @POST("/app/device/mesh/add/group")
    Observable<BaseResponse<AddGroupResponse>> createPvtMeshGroup(@QueryMap Map<String, String> data,
                                                         @Body RequestBody apiRequestBody);
}
