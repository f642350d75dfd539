package welrerio.smarthomekit.http.api;

import java.util.List;
import java.util.Map;

import k0.b.l;
import k0.b.r;

import p0.e0_2;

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

/**
 * Paths here start with "/", so Retrofit resolves them from the host root and drops any path
 * segment in the base URL. Removing the slash would make them relative to that base path.
 */
public interface HttpHomeApi {

    /**
     * Unlike the other calls, this one sends only query parameters and no request body.
     */
    @POST("/app/home/list")
    l<BaseResponse<List<HomeInfoResponse>>> getHomeList(@QueryMap Map<String, String> data);

    @POST("/app/home/add")
    l<BaseResponse<AddHomeResponse>> addHome(@QueryMap Map<String, String> data,
                                             @Body e0_2 apiRequestBody);

    @POST("/app/home/get")
    l<BaseResponse<HomeInfoResponse>> getHomeInfo(@QueryMap Map<String, String> data,
                                                  @Body e0_2 apiRequestBody);

    /**
     * The Boolean payloads that follow arrive inside BaseResponse, so callers read the result from
     * there and not from the HTTP status alone.
     */
    @POST("/app/home/update")
    l<BaseResponse<Boolean>> updateHome(@QueryMap Map<String, String> data,
                                        @Body e0_2 apiRequestBody);

    @POST("/app/home/dismiss")
    l<BaseResponse<Boolean>> deleteHome(@QueryMap Map<String, String> data,
                                        @Body e0_2 apiRequestBody);

    @POST("/app/member/list")
    l<BaseResponse<List<HomeMemberResponse>>> getHomeMembers(@QueryMap Map<String, String> data,
                                                             @Body e0_2 apiRequestBody);

    @POST("/app/member/add")
    l<BaseResponse<Boolean>> addHomeMember(@QueryMap Map<String, String> data,
                                           @Body e0_2 apiRequestBody);

    /**
     * The same endpoint is also declared as HttpUserApi.acceptHomeInvite, so a change to this path
     * or its parameters should be made in both places.
     */
    @POST("/app/member/process")
    l<BaseResponse<Boolean>> processInvitation(@QueryMap Map<String, String> data,
                                               @Body e0_2 apiRequestBody);

    @POST("/app/member/update")
    l<BaseResponse<Boolean>> updateHomeMember(@QueryMap Map<String, String> data,
                                              @Body e0_2 apiRequestBody);

    @POST("/app/member/remove")
    l<BaseResponse<Boolean>> removeHomeMember(@QueryMap Map<String, String> data,
                                              @Body e0_2 apiRequestBody);

    @POST("/app/room/add")
    l<BaseResponse<AddRoomResponse>> addRoom(@QueryMap Map<String, String> data,
                                             @Body e0_2 apiRequestBody);

    @POST("/app/room/update")
    l<BaseResponse<Boolean>> updateRoomName(@QueryMap Map<String, String> data,
                                             @Body e0_2 apiRequestBody);

    @POST("/app/room/dismiss")
    l<BaseResponse<Boolean>> deleteRoom(@QueryMap Map<String, String> data,
                                        @Body e0_2 apiRequestBody);

    /**
     * Returns the sorted room list, so callers can refresh their local order from the reply.
     */
    @POST("/app/room/sort")
    l<BaseResponse<List<SortRoomResponse>>> updateRoomDisplayOrder(@QueryMap Map<String, String> data,
                                             @Body e0_2 apiRequestBody);

    /**
     * Both relation calls return the resulting room-device lists, not a flag.
     */
    @POST("/app/device/relation/update")
    l<BaseResponse<List<RoomDevicesResponse>>> changeRoomDevices(@QueryMap Map<String, String> data,
                                                                 @Body e0_2 apiRequestBody);

    @POST("/app/device/relation/add")
    l<BaseResponse<List<RoomDevicesResponse>>> addDevicesInRoom(@QueryMap Map<String, String> data,
                                                                @Body e0_2 apiRequestBody);

    @POST("/app/device/group/add")
    l<BaseResponse<AddGroupResponse>> createGroup(@QueryMap Map<String, String> data,
                                                  @Body e0_2 apiRequestBody);

    @POST("/app/device/group/update")
    l<BaseResponse<Boolean>> updataGroup(@QueryMap Map<String, String> data,
                                         @Body e0_2 apiRequestBody);

    /**
     * This is the only call in this interface that returns r instead of l. Callers must handle
     * that other wrapper type.
     */
    @POST("/app/device/relation/update/home")
    r<BaseResponse<List<RoomDevicesResponse>>> updateDeviceHomeSort(@QueryMap Map<String, String> data,
                                                                    @Body e0_2 apiRequestBody);

    /**
     * Shares AddGroupResponse with createGroup, so both group-creation paths give callers the same
     * result type.
     */
    @POST("/app/device/mesh/add/group")
    l<BaseResponse<AddGroupResponse>> createPvtMeshGroup(@QueryMap Map<String, String> data,
                                                         @Body e0_2 apiRequestBody);
}
