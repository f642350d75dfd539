/*
 * Keeps one room's contents in step between the server and the local database. Each public method
 * sends a request through a remote API first, then updates local rows only from the reply.
 * renameRoom renames the stored room. addDevices applies the reply's room placement to each device
 * and group. changeRoomDevices replaces the room's contents: it clears the room of each local
 * member missing from the reply, then applies every reply entry. roomId is fixed at construction
 * and goes into every request, and the Rx chains here run on the calling thread, as no scheduler
 * is given.
 */
package app.home.repo;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.server.common.AppHelper;
import app.server.common.Logger;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.GroupDaoImpl;
import app.data.dao.RoomDaoImpl;
import app.data.dao.GroupDeviceLoader;
import app.store.home.Room;
import app.store.device.Device2;
import app.store.group.Group2;
import app.store.relation.RoomWithRelations;
import app.repository.DeviceRepository;
import app.home.model2.ScheduleItem;
import app.home.repository.LocalStore;
import app.home.remote.DeviceRemote;
import app.home.remote.HomeInfoRepository;
import wifi.util.GsonHelper;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import welrerio.smarthomekit.http.dto.home.AddDevicesInRoomRequest;
import welrerio.smarthomekit.http.dto.home.ChangeRoomDeviceRequest;
import welrerio.smarthomekit.http.dto.home.RoomDevicesResponse;

public class RoomDeviceManager {

    /**
     * Source of local Device2 lookups and of the DAO whose update writes devices back.
     */
    public DeviceRepository deviceRepository;
    /**
     * Remote used only by changeRoomDevices.
     */
    public DeviceRemote groupRepository;
    /**
     * Remote used by renameRoom and addDevices.
     */
    public HomeInfoRepository roomRemoteApi;
    /**
     * The room every request names and every local room lookup uses.
     */
    public long roomId;
    /**
     * Local store used for the room row, group lookups through findHome, group writes through
     * homeDao, and the relation loader.
     */
    public LocalStore localDatabase;

    public RoomDeviceManager(long roomId,
                             DeviceRemote groupRepository,
                             HomeInfoRepository roomRemoteApi,
                             DeviceRepository deviceRepository,
                             LocalStore localDatabase) {
        this.roomId = roomId;
        this.groupRepository = groupRepository;
        this.roomRemoteApi = roomRemoteApi;
        this.deviceRepository = deviceRepository;
        this.localDatabase = localDatabase;
    }

    /**
     * The request carries roomId, name and homeId as JSON. The local room is renamed only when the
     * server call returns true and the room is stored locally. The server's answer is returned
     * even when no local row exists.
     */
    public boolean renameRoom(long homeId,String name) {
        JsonObject json = new JsonObject();
        json.addProperty("roomId", this.roomId);
        json.addProperty("name", name);
        json.addProperty("homeId", homeId);
        boolean res = roomRemoteApi.execute(roomRemoteApi.homeApi.updateRoomName(roomRemoteApi.getCommonParams(), roomRemoteApi.buildBody(json)));
        if(res){
            Room r = this.localDatabase.roomDao.findRoomById(this.roomId);
            if(r != null){
                r.name = name;
                ((RoomDaoImpl) this.localDatabase.roomDao).updateRoom(r);
            }
        }
        return res;
    }

    /**
     * Reply entries are read by position, up to ids.size(), so the reply must hold at least as
     * many entries as ids were sent. Devices take only roomId and roomDisplayOrder from their
     * entry; groups also take homeDisplayOrder. Returns true whenever no exception is thrown.
     */
    public boolean addDevices(long homeId,List<Long> ids) {
        AddDevicesInRoomRequest request = new AddDevicesInRoomRequest(ids, roomId, homeId);
        List<RoomDevicesResponse> res = roomRemoteApi.execute(roomRemoteApi.homeApi.addDevicesInRoom(roomRemoteApi.getCommonParams(),
                AppHelper.toJsonRequestBody(GsonHelper.getInstance().toJson(request))));
        for (int i = 0; i < ids.size(); i++) {
            RoomDevicesResponse response = res.get(i);
            // Entries whose type is neither DEVICE nor GROUP are skipped.
            if (response.getType().equals("DEVICE")) {
                Device2 device = deviceRepository.findDevice(response.getId());
                if (device != null) {
                    device.roomDisplayOrder = response.getRoomDisplayOrder();
                    device.roomId = response.getRoomId();
                    ((DeviceDaoImpl) deviceRepository.queryDao).update(device);
                } else {
                    // A device the reply names but the database lacks is only logged, and only
                    // while Logger.enabled is set.
                    if (Logger.enabled)
                        Log.e("HomeCoreLog", "devid: " + ids.get(i) + " Not Save In DB");
                }
            } else if (response.getType().equals("GROUP")) {
                // A group missing locally is skipped without a log.
                Group2 group = localDatabase.findHome(response.getId());
                if (group != null) {
                    group.roomDisplayOrder = response.getRoomDisplayOrder();
                    group.roomId = response.getRoomId();
                    group.homeDisplayOrder = response.getHomeDisplayOrder();
                    localDatabase.homeDao.update(group);
                }
            }
        }
        return true;
    }

    /**
     * Each ScheduleItem is sent as its timestamp value, through asLong.
     */
    @SuppressLint("CheckResult")
    public boolean changeRoomDevices(long homeId,List<ScheduleItem> devs) {

        List<Long> devIds = kotlin.collections.CollectionsKt.map(devs, RoomDeviceManager::asLong);
        ChangeRoomDeviceRequest request = new ChangeRoomDeviceRequest();
        request.setDevs(devIds);
        request.setRoomId(roomId);
        request.setHomeId(homeId);
        List<RoomDevicesResponse> response = groupRepository.execute(groupRepository.homeApi.changeRoomDevices(groupRepository.getCommonParams(),
                AppHelper.toJsonRequestBody(GsonHelper.getInstance().toJson(request))));

        // Collects the id of every reply entry, devices and groups together. A local member is
        // then kept when its id appears anywhere in this list, whatever the entry's type.
        List<Long> ids = Observable.fromIterable(response).map(RoomDevicesResponse::getId).toList().blockingGet();

        // Loads the room together with the ids of its devices and groups in one transaction
        GroupDeviceLoader relationDao = (GroupDeviceLoader) localDatabase.meshDao;
        // Selects the room row itself; its member ids are filled in by the loader calls below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM rooms WHERE room_id=?", 1);
        query.bindLong(1, this.roomId);
        RoomWithRelations relations = null;
        relationDao.database.assertNotSuspendingTransaction();
        relationDao.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(relationDao.database, query, true, null);
            try {
                int roomIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int displayOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_order");
                int homeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "home_id");
                // Keyed by room id. The first pass puts an empty list under each room row's id;
                // loadDeviceIdsByRoomId and loadGroupIdsByRoomId then fill those lists.
                LongSparseArray<ArrayList<Long>> deviceIdsByRoom = new LongSparseArray<>(10);
                LongSparseArray<ArrayList<Long>> groupIdsByRoom = new LongSparseArray<>(10);
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(roomIdIndex)) {
                        long key = cursor.getLong(roomIdIndex);
                        if (deviceIdsByRoom.get(key) == null) {
                            deviceIdsByRoom.put(key, new ArrayList<>());
                        }
                    }
                    if (!cursor.isNull(roomIdIndex)) {
                        long key = cursor.getLong(roomIdIndex);
                        if (groupIdsByRoom.get(key) == null) {
                            groupIdsByRoom.put(key, new ArrayList<>());
                        }
                    }
                }
                // Rewinds the cursor so the room row can be read again after the key pass.
                cursor.moveToPosition(-1);
                relationDao.loadDeviceIdsByRoomId(deviceIdsByRoom);
                relationDao.loadGroupIdsByRoomId(groupIdsByRoom);
                // Only the first row becomes relations; if the room has no row, relations stays
                // null.
                if (cursor.moveToFirst()) {
                    Room room;
                    // The room is null only when all four columns are null; otherwise a Room is
                    // built from the row.
                    if (cursor.isNull(roomIdIndex) && (cursor.isNull(nameIndex) && cursor.isNull(displayOrderIndex)) && cursor.isNull(homeIdIndex)) {
                        room = null;
                    } else {
                        room = new Room();
                        room.roomId = cursor.getLong(roomIdIndex);
                        room.name = cursor.getString(nameIndex);
                        room.displayOrder = cursor.getInt(displayOrderIndex);
                        room.homeId = cursor.getLong(homeIdIndex);
                    }
                    ArrayList<Long> deviceIds;
                    if (!cursor.isNull(roomIdIndex)) {
                        deviceIds = deviceIdsByRoom.get(cursor.getLong(roomIdIndex));
                    } else {
                        deviceIds = null;
                    }
                    // A room id with no loaded list gets an empty one, so deviceIds is never null
                    // here.
                    if (deviceIds == null) {
                        deviceIds = new ArrayList<>();
                    }
                    ArrayList<Long> groupIds = null;
                    if (!cursor.isNull(roomIdIndex)) {
                        groupIds = groupIdsByRoom.get(cursor.getLong(roomIdIndex));
                    }
                    // Same rule for groups: an empty list rather than null.
                    if (groupIds == null) {
                        groupIds = new ArrayList<>();
                    }
                    relations = new RoomWithRelations();
                    relations.room = room;
                    relations.deviceIds = deviceIds;
                    relations.groupIds = groupIds;
                }
                // Only reached after the whole row has been read; an exception before this point
                // ends the transaction without marking it successful.
                relationDao.database.setTransactionSuccessful();
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            relationDao.database.endTransaction();
        }

        // If the room is missing locally, relations is null and there is nothing to detach; the
        // reply entries are still applied below.
        Observable.fromIterable(relations != null ? relations.deviceIds : new ArrayList<Long>())
                .filter(did -> !ids.contains(did))
                .subscribe(
                        this::clearDeviceRoom
                );


        // Groups stored in the room whose id is missing from the reply have their room cleared,
        // like the devices above.
        Observable.fromIterable(relations != null ? relations.groupIds : new ArrayList<Long>())
                .filter(gid -> !ids.contains(gid))
                .subscribe(
                        this::clearGroupRoom
                );
        // Runs after both clearing passes. Every reply entry is applied, including ones for
        // devices and groups that were not in the room before.
        Observable.fromIterable(response)
                .subscribe(
                        this::updateRoomFromResponse
                );

        // Returns true whenever no exception is thrown; the local outcome does not change it.
        return true;
    }

    /**
     * Gives the timestamp field, which changeRoomDevices sends as the member id.
     */
    public static Long asLong(ScheduleItem it) {
        return it.timestamp;
    }

    /**
     * Sets the device's roomId and roomDisplayOrder to -1; homeDisplayOrder is left as it is. A
     * device missing locally is skipped.
     */
    public void clearDeviceRoom(Long devId) {
        Device2 device2 = deviceRepository.findDevice(devId);
        if (device2 != null) {
            device2.roomId = -1L;
            device2.roomDisplayOrder = -1;
            ((DeviceDaoImpl) deviceRepository.queryDao).update(device2);
        }
    }

    /**
     * Same as clearDeviceRoom, but for a group, written through homeDao.
     */
    public void clearGroupRoom(Long groupId) {
        Group2 group2 = localDatabase.findHome(groupId);
        if (group2 != null) {
            group2.roomId = -1L;
            group2.roomDisplayOrder = -1;
            localDatabase.homeDao.update(group2);
        }
    }

    /**
     * Unlike addDevices, device entries here also take homeDisplayOrder. Comparing from the
     * constant side means a null type matches neither branch and the entry is ignored.
     */
    public void updateRoomFromResponse(RoomDevicesResponse response) {
        if ("DEVICE".equals(response.getType())) {
            Device2 device2 = deviceRepository.findDevice(response.getId());
            if (device2 != null) {
                device2.roomId = response.getRoomId();
                device2.roomDisplayOrder = response.getRoomDisplayOrder();
                device2.homeDisplayOrder = response.getHomeDisplayOrder();
                ((DeviceDaoImpl) deviceRepository.queryDao).update(device2);
            }
        } else if ("GROUP".equals(response.getType())) {
            Group2 group2 = localDatabase.findHome(response.getId());
            if (group2 != null) {
                group2.roomId = response.getRoomId();
                group2.roomDisplayOrder = response.getRoomDisplayOrder();
                group2.homeDisplayOrder = response.getHomeDisplayOrder();
                localDatabase.homeDao.update(group2);
            }
        }
    }

}
