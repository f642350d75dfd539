/*
 * Keeps one home's data in step between the cloud APIs and the local database, and turns it into
 * HomeSummary view objects. loadHome builds a summary from local stores only. syncHome fetches six
 * endpoints in one batch call, replaces the stored home, rebuilds device, group, mesh and
 * device-to-group rows, and caches the result in cachedHome. renameHome, removeRoom, deleteHome
 * and updateRoomOrder call the API first and change local rows only when it reports success, while
 * addRoom, updateDeviceSort and the group creators write whatever the response holds. Most methods
 * work on the homeId given to the constructor; removeRoom, updateRoomOrder and updateDeviceSort
 * take their own.
 */
package app.home.repo;

import android.annotation.SuppressLint;
import android.util.Pair;

import app.home.model2.GroupItem;
import app.home.model2.HomeSnapshot;
import app.home.model2.HomeSummary;
import app.home.model2.SceneDetail;
import app.home.model2.TimeSlot;
import app.home.remote.HomeApi;
import app.home.remote.HomeInfoRepository;
import app.home.remote.RelationApi;
import app.home.repository.LocalStore;
import app.data.dao.FamilyDaoImpl;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.MeshInfoDaoImpl;
import app.data.dao.NetworkDaoImpl;
import app.data.dao.RoomDaoImpl;
import app.repository.DeviceInfoRepository;
import app.repository.DeviceRepository;
import app.server.common.AppHelper;
import app.server.common.Logger;
import app.store.device.Device2;
import app.store.group.DeviceGroup;
import app.store.group.Group2;
import app.store.home.Family;
import app.store.home.Room;
import app.store.mesh.PrivateMeshInfo;
import app.store.mesh.VbleNetwork;
import app.store.relation.GroupWithDevices;
import app.store.relation.RoomWithRelations;

import java.util.Collections;
import welrerio.smarthomekit.http.dto.group.AddGroupResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import java.util.List;

import kotlin.collections.CollectionsKt;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.http.dto.common.BathApiRequest;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceRelationResponse;
import welrerio.smarthomekit.http.dto.device.GetDeviceSortInRoomResponse;
import welrerio.smarthomekit.http.dto.device.GetMeshInfoResponse;
import welrerio.smarthomekit.http.dto.device.VirtuaBleNetworkResponse;
import welrerio.smarthomekit.http.dto.home.AddRoomResponse;
import welrerio.smarthomekit.http.dto.home.RoomDevicesResponse;
import welrerio.smarthomekit.http.dto.home.SortRoomResponse;

public class HomeRepository2 {
    public LocalStore localStore;
    /**
     * Home that the parameterless calls work on; removeRoom, updateRoomOrder and updateDeviceSort
     * use their own homeId argument instead.
     */
    public long homeId;
    public HomeApi homeApi;
    public RelationApi relationApi;
    public HomeInfoRepository roomApi;
    public DeviceInfoRepository groupDao;
    public DeviceRepository deviceStore;
    /**
     * Assigned only at the end of syncHome, to the summary it returns, so it stays null until a
     * sync completes.
     */
    public HomeSummary cachedHome;

    public HomeRepository2(
            LocalStore localStore,
            HomeApi homeApi,
            HomeInfoRepository roomApi,
            DeviceInfoRepository groupDao,
            RelationApi relationApi,
            DeviceRepository deviceStore,
            long homeId) {

        this.localStore = localStore;
        this.homeApi = homeApi;
        this.roomApi = roomApi;
        this.groupDao = groupDao;
        this.relationApi = relationApi;
        this.deviceStore = deviceStore;
        this.homeId = homeId;
    }

    /**
     * The server is asked first; the stored Family is changed only when the call succeeds and a
     * row for this home exists, and the new name is written into its address field.
     */
    public boolean renameHome(String name) {

        boolean ok = homeApi.renameHome(this.homeId, name);
        if (ok) {
            Family old = localStore.deviceDao.getFamilyByHomeId(this.homeId);
            if (old != null) {
                old.address = name;
                ((FamilyDaoImpl) localStore.deviceDao).update(old);
            }
        }
        return ok;
    }


    /**
     * Builds the summary with no network call: stored rooms go to groups, devices to groupDetails,
     * groups from getHomeSigMeshGroup to sceneDetails, and a stored private mesh to a one-element
     * deviceDetails.
     */
    public HomeSummary loadHome() {
        Family home = localStore.deviceDao.getFamilyByHomeId(this.homeId);

        HomeSummary result = AppHelper.toHomeInfoEntity(home);
        //read room information from database
        List<RoomWithRelations> rooms = localStore.getHomeRooms(this.homeId);

        //convert to view object
        List<GroupItem> roomSummary = CollectionsKt.map(rooms, HomeRepository2::toRoomSummary);
        result.groups = roomSummary;

        //read devices from database
        List<Device2> deviceList = deviceStore.getHomeDevice(this.homeId);
        result.groupDetails = CollectionsKt.map(deviceList, AppHelper::toDeviceInfo);
        //read groups from database
        List<GroupWithDevices> groups = localStore.getHomeSigMeshGroup(home.homeId);

        //convert to view object
        List<SceneDetail> homeGroups = CollectionsKt.map(groups, HomeRepository2::toGroupItem);
        result.sceneDetails = homeGroups;

        //read private mesh from database
        PrivateMeshInfo pvtMesh = deviceStore.localDao.getByHomeId(this.homeId);
        // Without a stored private mesh, deviceDetails keeps whatever toHomeInfoEntity produced.
        if (pvtMesh != null) {
            result.deviceDetails = Collections.singletonList(AppHelper.toMeshSettings(pvtMesh));
        }

        return result;
    }

    /**
     * Fetches relations, sort order, devices, mesh networks, groups and home info in one batch
     * request, then rewrites the local rows for this home from that snapshot and returns a fresh
     * summary.
     */
    @SuppressLint("CheckResult")
    public HomeSummary syncHome() {
        //////////////process synchonous request
        BathApiRequest bathRequest = new BathApiRequest.Builder()
                .setHomeId(homeId)
                .addApi("/app/device/relation/list", 1)
                .addApi("/app/device/relation/sort", 1)
                .addApi("/app/device/list", 1)
                .addApi("/app/device/mesh/network", 1)
                .addApi("/app/device/group/list", 1)
                .addApi("/app/home/get", 1)
                .bulid();

        // The network call runs outside the lock below, so only the database rewrite is
        // serialized.
        HomeSnapshot data = this.relationApi.batchLoad(bathRequest);

        //////////////
        synchronized (HomeRepository2.class) {
            // The lock is the class object, so syncs from any instances never interleave their
            // delete-and-save of stored rows.
            Family oldHome = localStore.deviceDao.getFamilyByHomeId(this.homeId);
            if (oldHome != null) {
                ((FamilyDaoImpl) localStore.deviceDao).delete(oldHome);
            }

            List<DeviceInfoResponse> deviceInfoResponses = data.devices;
            Pair<Family, List<Room>> homeWithRooms = AppHelper.toHomeWithRooms(data.homeInfo);
            // The device count follows the devices actually returned: a home reporting 3 while the
            // batch holds 5 devices is saved with 5.
            if (homeWithRooms.first.deviceCount != deviceInfoResponses.size()) {
                homeWithRooms.first.deviceCount = deviceInfoResponses.size();
            }
            localStore.saveHome(homeWithRooms);

            //convert to view entity
            HomeSummary home = AppHelper.toHomeInfoEntity(homeWithRooms.first);
            List<Room> roomList = homeWithRooms.second;

            // Room items start from RoomMapper; the sort loop below appends device and group ids
            // to their lists.
            home.groups = CollectionsKt.map(roomList, RoomMapper.INSTANCE);

            GetMeshInfoResponse meshInfo = data.meshInfo;
            // meshInfo itself must be present in the batch result. Only the private mesh fills
            // home.deviceDetails.
            if (meshInfo.getPvtMesh() != null) {
                PrivateMeshInfo meshEntity = AppHelper.toMeshEntity(meshInfo.getPvtMesh());
                ((MeshInfoDaoImpl) this.deviceStore.localDao).insert(meshEntity);

                home.deviceDetails = Collections.singletonList(AppHelper.toMeshSettings(meshEntity));
            }

            //parse virtual ble network info
            if (meshInfo.getvBleMesh() != null) {
                // The virtual BLE network is only stored; nothing from it reaches the returned
                // summary.
                VirtuaBleNetworkResponse vbleMesh = meshInfo.getvBleMesh();
                VbleNetwork entityMesh = new VbleNetwork();
                entityMesh.homeId = vbleMesh.getHomeId();
                entityMesh.networkId = vbleMesh.getNetworkId();
                ((NetworkDaoImpl) this.deviceStore.dao).insert(entityMesh);

                List<TimeSlot> meshes = Collections.singletonList(new TimeSlot(entityMesh.homeId, entityMesh.networkId));
            }

            //build group entities
            List<Group2> groups = CollectionsKt.map(data.groups, Group2::new);
            //build device entities
            List<Device2> deviceList = CollectionsKt.map(deviceInfoResponses, (r) -> new Device2(this.homeId, r));
            // Each sort entry places one device or group in a room and sets its orders. Example: a
            // DEVICE entry with id 42 and roomId 7 finds the room item whose groupId is 7, appends
            // 42 to that room's sub-device ids, and gives device 42 roomId 7 and both display
            // orders. Each lookup scans its list and takes the first match.
            for (GetDeviceSortInRoomResponse relation : data.sortedDevices) {
                final GetDeviceSortInRoomResponse deviceSort = relation;

                List<Long> deviceIdSet = null;
                List<Long> groupsIdSet = null;
                int idx = CollectionsKt.indexOfFirst(home.groups, (r) -> isSameRoom(deviceSort, r));
                // Only a non-negative idx is used as a position in home.groups. Otherwise the room
                // id sets stay null and the device or group is updated without being listed under
                // any room.
                if (idx >= 0) {
                    GroupItem roomDevices = home.groups.get(idx);
                    // A room's getDeviceIds list collects group ids and getSubDeviceIds collects
                    // device ids, the same split toRoomSummary makes.
                    groupsIdSet = roomDevices.getDeviceIds();
                    deviceIdSet = roomDevices.getSubDeviceIds();
                }


                // Entries of any other type are skipped once the room lookup is done.
                if ("DEVICE".equals(relation.getType())) {
                    idx = CollectionsKt.indexOfFirst(deviceList, r -> isSameDevice(deviceSort, r));
                    if (idx >= 0) {
                        Device2 deviceStatus = deviceList.get(idx);
                        deviceStatus.roomId = relation.getRoomId();
                        deviceStatus.homeDisplayOrder = relation.getHomeDisplayOrder();
                        deviceStatus.roomDisplayOrder = relation.getRoomDisplayOrder();

                        // The device keeps the entry's roomId even when no room item matched; only
                        // the id listing is skipped.
                        if (deviceIdSet != null) {
                            deviceIdSet.add(deviceStatus.deviceId);
                        }
                    }
                }else if ("GROUP".equals(relation.getType())) {
                    idx = CollectionsKt.indexOfFirst(groups, gid -> isSameGroup(deviceSort, gid));
                    if (idx >= 0) {
                        Group2 groupInfo = groups.get(idx);
                        // homeId is set here, so only groups named by a sort entry get it from
                        // this loop.
                        groupInfo.homeId = this.homeId;
                        groupInfo.roomId = relation.getRoomId();
                        groupInfo.roomDisplayOrder = relation.getRoomDisplayOrder();
                        groupInfo.homeDisplayOrder = relation.getHomeDisplayOrder();

                        if (groupsIdSet != null) {
                            groupsIdSet.add(groupInfo.groupId);
                        }
                    }
                }
            }

            ((DeviceDaoImpl) deviceStore.queryDao).insertAll(deviceList);

            // Devices are inserted only after the loop, so their rooms and orders are stored. This
            // pass runs before saveHomes, so each group is written with its mesh id: private mesh
            // groups take the private mesh id and sig mesh groups the sig mesh id. Other entity
            // types, or groups whose mesh is absent, keep the id Group2 built.
            for (Group2 gr : groups) {
                if (gr.entityType.equals(EntityTypeEnum.PVT_MESH_DEVICE.getValue())) {
                    if (meshInfo.getPvtMesh() != null) {
                        gr.meshId = meshInfo.getPvtMesh().getMeshId();
                    }
                } else if (gr.entityType.equals(EntityTypeEnum.SIG_MESH_DEVICE.getValue())) {
                    if (meshInfo.getSigMesh() != null) {
                        gr.meshId = meshInfo.getSigMesh().getMeshId();
                    }
                }
            }

            localStore.saveHomes(groups);

            GetDeviceRelationResponse relationResp = data.deviceRelation;
            // Each child of a relation group becomes one DeviceGroup row linking that device id to
            // the group id in this home.
            for (GetDeviceRelationResponse.Group gp : relationResp.getGroup()) {

                for (GetDeviceRelationResponse.Children c : gp.children) {
                    DeviceGroup dggroup = new DeviceGroup();
                    dggroup.groupId = gp.id;
                    dggroup.homeId = this.homeId;
                    dggroup.devId = c.id;

                    localStore.groupDao.insertOrReplace(dggroup);
                }
            }

            //convert to view entity
            List deviceInfos = CollectionsKt.map(deviceList, AppHelper::toDeviceInfo);
            List<SceneDetail> groupItems = CollectionsKt.map(groups, AppHelper::toRoomDeviceInfo);
            // Every relation group is checked against every view item; an item whose createTime
            // equals the group id gets that group's child ids as deviceIds, and unmatched items
            // keep what toRoomDeviceInfo set.
            for (GetDeviceRelationResponse.Group gp : relationResp.getGroup()) {
                for (SceneDetail di : groupItems) {
                    if (di.createTime == gp.id) {
                        List<Long> deviceIdList = CollectionsKt.map(gp.children, gr -> gr.id);
                        di.deviceIds = deviceIdList;
                    }
                }
            }

            // deviceCount is the number of devices in this batch, the same value saved into the
            // Family above.
            home.deviceCount = deviceInfos.size();
            home.groupDetails = deviceInfos;
            home.sceneDetails = groupItems;

            this.cachedHome = home;
            return home;
        }

    }

    /**
     * The given homeId is used only for the API call; locally the room row is removed and its
     * devices are detached.
     */
    public boolean removeRoom(long homeId, long roomId) {
        //call api to remove room
        boolean ok = this.roomApi.removeRoom(homeId, roomId);
        if (ok) {
            //delete room from local
            Room room = new Room();
            // The Room passed to deleteRoom carries only roomId.
            room.roomId = roomId;
            ((RoomDaoImpl) this.localStore.roomDao).deleteRoom(room);

            //deassign the devices from the room
            List<Device2> devices = ((DeviceDaoImpl) deviceStore.queryDao).getDeviceByRoom(roomId);
            // Devices still hold the old roomId, so the query finds them after the room row is
            // gone; each gets roomId -1 and roomDisplayOrder -1 and is updated one at a time.
            for (Device2 d : devices) {
                d.roomId = -1L;
                d.roomDisplayOrder = -1;
                ((DeviceDaoImpl) deviceStore.queryDao).update(d);
            }
        }
        return ok;
    }

    /**
     * There is no success check: the room is stored from whatever the response holds. The returned
     * item uses the toRoomSummary layout (groupId for the room id, type for the display order) and
     * has no device or group lists.
     */
    public GroupItem addRoom(String name, long familyId) {
        //call server to add room
        AddRoomResponse evtRoomId = this.roomApi.addRoom(name, familyId);
        //save room into local
        GroupItem roomSummary = new GroupItem();
        roomSummary.groupId = evtRoomId.getRoomId();
        roomSummary.type = evtRoomId.getDisplayOrder();
        roomSummary.title = name;

        Room room = new Room();
        room.roomId = evtRoomId.getRoomId();
        room.displayOrder = evtRoomId.getDisplayOrder();
        room.name = name;
        // familyId becomes the room's homeId; this.homeId plays no part here.
        room.homeId = familyId;

        ((RoomDaoImpl) this.localStore.roomDao).insertRoom(room);

        return roomSummary;
    }

    public boolean deleteHome() {
        boolean ok = this.homeApi.deleteHome(this.homeId);
        // Local data for the home is removed only after the server confirms the delete.
        if (ok) {
            this.localStore.deleteHome(this.homeId);
        }
        return ok;
    }

    /**
     * The server's order is accepted only when it returns the same ids in the same positions;
     * otherwise nothing is stored. Example: sending [5, 3, 9] and getting back ids [5, 9, 3] fails
     * at i = 1, logs that index and returns false.
     */
    public boolean updateRoomOrder(long homeId, List<Long> rooms) {
        List<SortRoomResponse> sortored = this.roomApi.updateRoomOrder(homeId, rooms);

        if (rooms.size() != sortored.size()) {
            return false;
        }

        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).longValue() != sortored.get(i).getId()) {
                Logger.info("sort faild " + i + "  " + rooms.get(i) + "  " + sortored.get(i).getId());
                return false;
            }
        }

        // The server's entries, not the requested id list, are what gets stored.
        this.localStore.updateRooms(sortored);
        return true;
    }

    /**
     * Writes each returned DEVICE or GROUP entry whose home or room order differs from the stored
     * one. Entries of other types are ignored, and the method returns true whatever the server
     * sends.
     */
    public boolean updateDeviceSort(long homeId, List<Long> devices) {
        List<RoomDevicesResponse> sortored = this.homeApi.updateDeviceSort(homeId, devices);

        for (RoomDevicesResponse d : sortored) {
            if ("DEVICE".equals(d.getType())) {
                // Devices are read and updated through deviceStore; groups go through the
                // database's scene DAO below.
                Device2 status = this.deviceStore.findDevice(d.getId());

                if (status.homeDisplayOrder != d.getHomeDisplayOrder() || status.roomDisplayOrder != d.getRoomDisplayOrder()) {
                    status.homeDisplayOrder = d.getHomeDisplayOrder();
                    status.roomDisplayOrder = d.getRoomDisplayOrder();
                    ((DeviceDaoImpl) this.deviceStore.queryDao).update(status);
                }
            } else if ("GROUP".equals(d.getType())) {
                Group2 status = AppHelper.getDatabase().getSceneDao().getGroupById(d.getId());

                if (status.homeDisplayOrder != d.getHomeDisplayOrder() || status.roomDisplayOrder != d.getRoomDisplayOrder()) {
                    status.homeDisplayOrder = d.getHomeDisplayOrder();
                    status.roomDisplayOrder = d.getRoomDisplayOrder();
                    AppHelper.getDatabase().getSceneDao().update(status);
                }
            }
        }

        return true;
    }

    /**
     * Creates an empty private mesh group of the mesh for devices of deviceType, with a group
     * address the cloud allocates, stores it and returns its id; blocks.
     */
    public long addSchedule(String name, long meshId, int deviceType, String entityType) {
        // The address is fetched first because the create request carries it under the groupAdress
        // key.
        int address = homeApi.execute(homeApi.deviceApi.getGroupAddress(homeApi.getCommonParams(), homeApi.buildHomeBody(homeId)));
        // An empty id list still sends an empty deviceIds array and adds no DeviceGroup rows.
        JsonObject body = groupBody(name, entityType, Collections.<Long>emptyList());
        body.addProperty("meshId", meshId);
        body.addProperty("deviceType", deviceType);
        body.addProperty("groupAdress", address);
        AddGroupResponse response = homeApi.execute(homeApi.homeApi.createPvtMeshGroup(homeApi.getCommonParams(), homeApi.buildBody(body)));
        // storeGroup saves the group before meshId, deviceType and groupAddress are set, so the
        // update below writes them as a second step.
        Group2 group = storeGroup(response, name, entityType, Collections.<Long>emptyList());
        group.meshId = meshId;
        group.deviceType = deviceType;
        group.groupAddress = address;
        AppHelper.getDatabase().getSceneDao().update(group);
        return group.groupId;
    }

    /** Creates a group of the devices on the cloud, stores it with its devices and returns its id; blocks. */
    public long bindDevices(String name, List<Long> deviceIds, String entityType) {
        AddGroupResponse response = homeApi.execute(homeApi.homeApi.createGroup(homeApi.getCommonParams(),
                homeApi.buildBody(groupBody(name, entityType, deviceIds))));
        // storeGroup links every id in deviceIds to the new group locally after saving it.
        return storeGroup(response, name, entityType, deviceIds).groupId;
    }

    /**
     * Request body shared by both group creators; homeId comes from this repository, not from the
     * caller.
     */
    private JsonObject groupBody(String name, String entityType, List<Long> deviceIds) {
        JsonObject body = new JsonObject();
        body.addProperty("homeId", homeId);
        body.addProperty("name", name);
        body.addProperty("entityType", entityType);
        JsonArray ids = new JsonArray();
        for (Long id : deviceIds) {
            ids.add(id);
        }
        body.add("deviceIds", ids);
        return body;
    }

    /**
     * Saves the new group from the server's group id and home display order, with its room fields
     * left unset, then writes one DeviceGroup row for each device id.
     */
    private Group2 storeGroup(AddGroupResponse response, String name, String entityType, List<Long> deviceIds) {
        Group2 group = new Group2();
        group.groupId = response.getGroupId();
        group.homeId = homeId;
        group.name = name;
        group.entityType = entityType;
        group.homeDisplayOrder = response.homeDisplayOrder;
        localStore.saveHomes(Collections.singletonList(group));
        for (Long id : deviceIds) {
            localStore.groupDao.insertOrReplace(new DeviceGroup(homeId, id, group.groupId));
        }
        return group;
    }

    ///////////////////// function predicates //////////////////////

    public static GroupItem toRoomSummary(RoomWithRelations room) {
        // Maps a stored room to a view item: groupId holds the room id, type the display order,
        // deviceIds the room's group ids and subDeviceIds its device ids.
        GroupItem res = new GroupItem();
        res.type = room.room.displayOrder;
        res.title = room.room.name;
        res.groupId = room.room.roomId;
        res.deviceIds = room.groupIds;
        res.subDeviceIds = room.deviceIds;
        return res;
    }

    public static SceneDetail toGroupItem(GroupWithDevices group) {
        SceneDetail res = AppHelper.toRoomDeviceInfo(group.group);
        // The group's device ids replace whatever toRoomDeviceInfo set.
        res.deviceIds = group.deviceIds;

        return res;
    }

    /**
     * Predicates for indexOfFirst in syncHome: a device or a group matches a sort entry by its own
     * id.
     */
    public static Boolean isSameDevice(GetDeviceSortInRoomResponse r2, Device2 r) {
        return r.deviceId == r2.getId();
    }

    public static Boolean isSameGroup(GetDeviceSortInRoomResponse r2, Group2 r) {
        return r.groupId == r2.getId();
    }

    /**
     * A room item matches when its groupId, which holds the room id, equals the entry's roomId.
     */
    public static Boolean isSameRoom(GetDeviceSortInRoomResponse r2, GroupItem r) {
        return r.groupId == r2.getRoomId();
    }
}
