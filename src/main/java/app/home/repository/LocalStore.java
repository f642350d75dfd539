/*
 * Reads and writes homes, rooms and groups in the app's Room database. The constructor takes its
 * DAOs from AppHelper.getDatabase(). Several methods also run raw SQL through queryIds or compiled
 * statements. Some cast DAO fields to their implementation classes, or to GroupDeviceLoader, for
 * operations those types add.
 */
package app.home.repository;

import android.util.Pair;

import app.data.dao.DeviceGroupDao;
import app.data.dao.EmptyDao;
import app.data.dao.FamilyDao;
import app.data.dao.FamilyDaoImpl;
import app.data.dao.GroupDao;
import app.data.dao.RoomDao;
import app.data.dao.RoomDaoImpl;
import app.server.api.EmptyModel;
import app.server.common.AppHelper;
import app.store.group.Group2;
import app.store.home.Family;
import app.store.home.Room;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.dao.GroupDeviceLoader;
import app.store.relation.GroupWithDevices;
import app.store.relation.RoomWithRelations;
import welrerio.smarthomekit.http.dto.home.SortRoomResponse;

public class LocalStore extends EmptyModel {
   public static LocalStore instance;

   /**
    * deviceDao serves families and homeDao serves Group2 rows; meshDao is also cast to
    * GroupDeviceLoader to load room and group relations.
    */
   public FamilyDao deviceDao;
   public RoomDao roomDao;
   public GroupDao homeDao;
   public DeviceGroupDao groupDao;
   public EmptyDao meshDao;

   public LocalStore() {
      deviceDao = AppHelper.getDatabase().getGroupDao();
      roomDao = AppHelper.getDatabase().roomDao();
      homeDao = AppHelper.getDatabase().getSceneDao();
      groupDao = AppHelper.getDatabase().getDeviceDao();
      meshDao = AppHelper.getDatabase().getSettingDao();
   }

   /** The rooms of the home in display order, each with the ids of its devices and groups. */
   public List<RoomWithRelations> getHomeRooms(long homeId) {
      // Room ids come back in display order, and that order is the order of the result list.
      List<Long> roomIds = queryIds("SELECT room_id FROM rooms WHERE home_id=? ORDER BY display_order", homeId);
      LongSparseArray<ArrayList<Long>> deviceIds = new LongSparseArray<>(roomIds.size());
      LongSparseArray<ArrayList<Long>> groupIds = new LongSparseArray<>(roomIds.size());
      // Every room gets an empty list first, so a room with no devices or groups still maps to a
      // list rather than null from get.
      for (Long id : roomIds) {
         deviceIds.put(id, new ArrayList<>());
         groupIds.put(id, new ArrayList<>());
      }
      // Each loader call receives the whole map keyed by room id; after that, only the room row
      // itself is read once per room.
      GroupDeviceLoader relations = (GroupDeviceLoader) meshDao;
      relations.loadDeviceIdsByRoomId(deviceIds);
      relations.loadGroupIdsByRoomId(groupIds);
      List<RoomWithRelations> result = new ArrayList<>();
      for (Long id : roomIds) {
         RoomWithRelations room = new RoomWithRelations();
         room.room = roomDao.findRoomById(id);
         room.deviceIds = deviceIds.get(id);
         room.groupIds = groupIds.get(id);
         result.add(room);
      }
      return result;
   }

   /** The groups of the home, each with the ids of its devices. */
   public List<GroupWithDevices> getHomeSigMeshGroup(long homeId) {
      List<GroupWithDevices> result = new ArrayList<>();
      // Groups follow home_display_order, and an id for which the loader returns null is left out.
      for (Long id : queryIds("SELECT group_id FROM groups WHERE home_id=? ORDER BY home_display_order", homeId)) {
         GroupWithDevices group = ((GroupDeviceLoader) meshDao).loadGroupWithDevices(id);
         if (group != null) {
            result.add(group);
         }
      }
      return result;
   }

   /** Forgets the home: its family row, rooms, groups, devices and their group links. */
   public void deleteHome(long homeId) {
      RoomDatabase database = AppHelper.getDatabase();
      // runInTransaction rolls back every delete if any statement throws, so a home is never left
      // half removed.
      database.runInTransaction(() -> {
         // Tables are cleared in this fixed order: links and devices first, the familys row last.
         for (String table : new String[]{"deviceGroup", "devices", "groups", "rooms", "familys"}) {
            try (SupportSQLiteStatement statement = database.compileStatement("DELETE FROM " + table + " WHERE home_id=?")) {
               statement.bindLong(1, homeId);
               statement.executeUpdateDelete();
            } catch (IOException e) {
               // Closing the statement can throw IOException; rethrowing it unchecked also
               // triggers the rollback.
               throw new RuntimeException(e);
            }
         }
      });
   }

   /** Stores the room order that the cloud answered. */
   public void updateRooms(List<SortRoomResponse> rooms) {
      // Rooms not found locally are skipped. Example: an entry with id 7 and display order 2 sets
      // room 7's displayOrder to 2 and writes the row back.
      for (SortRoomResponse sorted : rooms) {
         Room room = roomDao.findRoomById(sorted.getId());
         if (room != null) {
            room.displayOrder = sorted.getDisplayOrder();
            ((RoomDaoImpl) roomDao).updateRoom(room);
         }
      }
   }

   private List<Long> queryIds(String sql, long arg) {
      // Takes a pooled query with one bind slot; the finally block closes the cursor and then
      // releases the query back to the pool.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
      query.bindLong(1, arg);
      RoomDatabase database = AppHelper.getDatabase();
      Cursor cursor = DBUtil.query(database, query, false, null);
      try {
         // Column 0 of each row is read as a long; no rows gives an empty list.
         List<Long> ids = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
         }
         return ids;
      } finally {
         cursor.close();
         query.release();
      }
   }

   public void saveHomes(List<Group2> items) {
      homeDao.insertAll(items);
   }

   public Group2 findHome(long id) {
      return homeDao.getGroupById(id);
   }

   public void saveHome(Pair<Family, List<Room>> homeAndRooms) {
      // When no family has this homeId yet, the home is inserted with its rooms; otherwise the
      // family and rooms are updated.
      if (deviceDao.getFamilyByHomeId(homeAndRooms.first.homeId) == null) {
         ((FamilyDaoImpl) deviceDao).insert(homeAndRooms.first);
         ((RoomDaoImpl) roomDao).insertRooms(homeAndRooms.second);
      } else {
         ((FamilyDaoImpl) deviceDao).update(homeAndRooms.first);
         ((RoomDaoImpl) roomDao).updateRooms(homeAndRooms.second);
      }
   }

}
