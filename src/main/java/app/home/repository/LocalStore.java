package app.home.repository;

import android.util.Pair;

import app.data.dao.DeviceGroupDao;
import app.data.dao.EmptyDao;
import app.data.dao.FamilyDao;
import app.data.dao.GroupDao;
import app.data.dao.RoomDao;
import app.server.api.EmptyModel;
import app.server.common.AppHelper;
import app.store.group.Group2;
import app.store.home.Family;
import app.store.home.Room;

import java.util.List;

public class LocalStore extends EmptyModel {
   public static LocalStore instance;

   public FamilyDao deviceDao;
   public RoomDao roomDao;
   public GroupDao homeDao;
   public DeviceGroupDao groupDao;
   public EmptyDao meshDao;

   /**
    * Each field holds the DAO from the getter it is assigned from; go by the field type, not its
    * name.
    */
   public LocalStore() {
      deviceDao = AppHelper.getDatabase().getGroupDao();
      roomDao = AppHelper.getDatabase().getRoomDao();
      homeDao = AppHelper.getDatabase().getSceneDao();
      groupDao = AppHelper.getDatabase().getDeviceDao();
      meshDao = AppHelper.getDatabase().getSettingDao();
   }

   public void saveHomes(List<Group2> items) {
      homeDao.insertAll(items);
   }

   public Group2 findHome(long id) {
      return homeDao.getGroupById(id);
   }

   /**
    * Inserts the family and its rooms when no family with this homeId is stored yet, otherwise
    * updates both. The check looks only at the family, so the rooms always take the same path as
    * the family.
    */
   public void saveHome(Pair<Family, List<Room>> homeAndRooms) {
      if (deviceDao.getFamilyByHomeId(homeAndRooms.first.homeId) == null) {
         deviceDao.insert(homeAndRooms.first);
         roomDao.insertRooms(homeAndRooms.second);
      } else {
         deviceDao.update(homeAndRooms.first);
         roomDao.updateRooms(homeAndRooms.second);
      }
   }

}
