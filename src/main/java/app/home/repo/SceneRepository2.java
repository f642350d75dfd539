/*
 * Creates homes and lists them, keeping the local store in step with the cloud. createHome and the
 * remote path of getHomes call the cloud through HomeApi, convert the answers with AppHelper and
 * save them with LocalStore.saveHome. The local path of getHomes reads only the database.
 */
package app.home.repo;

import android.util.Pair;

import app.home.model2.GroupItem;
import app.home.model2.HomeSummary;
import app.home.remote.HomeApi;
import app.home.repository.LocalStore;
import app.server.common.AppHelper;
import app.store.home.Family;
import app.store.home.Room;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import wifi.util.GsonHelper;

import welrerio.smarthomekit.http.dto.home.AddHomeRequest;
import welrerio.smarthomekit.http.dto.home.AddHomeResponse;
import welrerio.smarthomekit.http.dto.home.HomeInfoResponse;

public class SceneRepository2 {

   public LocalStore homeRepository;
   public HomeApi remoteSource;

   public SceneRepository2(LocalStore storage, HomeApi remoteSource) {
      this.homeRepository = storage;
      this.remoteSource = remoteSource;
   }

   public HomeSummary createHome(String name, List<String> rooms) {
      AddHomeRequest request = new AddHomeRequest(name, rooms);
      RequestBody body = AppHelper.toJsonRequestBody(GsonHelper.getInstance().toJson(request));
      // Only the new home's id is used from the add answer. A second call fetches the full home,
      // rooms included, and that is what gets saved and returned.
      AddHomeResponse network = remoteSource.execute(remoteSource.homeApi.addHome(remoteSource.getCommonParams(), body));
      HomeInfoResponse homeInfo = remoteSource.execute(remoteSource.homeApi.getHomeInfo(remoteSource.getCommonParams(), remoteSource.buildHomeBody(network.getHomeId())));
      Pair<Family, List<Room>> homeAndRooms = AppHelper.toHomeWithRooms(homeInfo);
      homeRepository.saveHome(homeAndRooms);
      return AppHelper.toHomeInfo(homeInfo);
   }

   public List<HomeSummary> getHomes(boolean localData) {
      if (localData) {
         // 使用本地数据
         List<Family> params = homeRepository.deviceDao.getAllFamilies();
         ArrayList<HomeSummary> result = new ArrayList<HomeSummary>();
         for (Family homeInfo : params) {
            result.add(AppHelper.toHomeInfoEntity(homeInfo));
         }

         for (HomeSummary homeInfo: result) {
            // Rooms are mapped the same way RoomMapper maps them: display order into type, name
            // into title, room id into groupId.
            List<Room> rooms = homeRepository.roomDao.getRoomByHome2(homeInfo.homeId);
            ArrayList<GroupItem> groups = new ArrayList<GroupItem>();
            for (Room room : rooms) {
               GroupItem item = new GroupItem();
               item.type = room.displayOrder;
               item.title = room.name;
               item.groupId = room.roomId;
               groups.add(item);
            }
            homeInfo.groups = groups;
         }

         return result;
      }

      // 远程
      List<HomeInfoResponse> cached = remoteSource.execute(remoteSource.homeApi.getHomeList(remoteSource.getCommonParams()));
      // These are the ids of every home the cloud still lists. A local family whose id is missing
      // is deleted before the rest are saved, so an empty cloud list clears all local families.
      List<Long> cachedIds = Observable.fromIterable(cached)
              .map(HomeInfoResponse::getHomeId)
              .toList().blockingGet();

      List<Family> localData2 = homeRepository.deviceDao.getAllFamilies();
      for (Family home : localData2) {
         if (!cachedIds.contains(home.homeId)) {
            homeRepository.deviceDao.delete(home);
         }
      }

      // 存储家庭信息
      for (HomeInfoResponse home : cached) {
         // saveHome inserts homes new to the device and updates those already stored.
         Pair<Family, List<Room>> homeAndRooms = AppHelper.toHomeWithRooms(home);
         homeRepository.saveHome(homeAndRooms);
      }

      ArrayList<HomeSummary> result = new ArrayList<HomeSummary>();
      for (HomeInfoResponse home : cached) {
         result.add(AppHelper.toHomeInfo(home));
      }

      return result;
   }

}
