/*
 * Manages the members of a home on the cloud through HomeRemote. Each method builds a JSON body,
 * adds the common parameters and sends the request with HomeRemote's inherited execute. getMembers
 * then copies each returned member into a DeviceSummary.
 */
package app.home.repo;

import app.home.model2.DeviceSummary;
import app.home.remote.HomeRemote;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import welrerio.smarthomekit.http.dto.home.HomeMemberResponse;

public class GroupRepository {
   /**
    * This HomeRemote holds the HTTP interface in its own homeApi field, hence the homeApi.homeApi
    * in each call.
    */
   public HomeRemote homeApi;

   public GroupRepository(HomeRemote api) {
      this.homeApi = api;
   }


   /**
    * The type argument is sent as "codeType" and the account as "username"; the role and name are
    * sent as given.
    */
   public boolean inviteMember(long homeId, String role, String account, String name, String type) {
      JsonObject json = new JsonObject();
      json.addProperty("homeId", homeId);
      json.addProperty("codeType", type);
      json.addProperty("name", name);
      json.addProperty("role", role);
      json.addProperty("username", account);
      return homeApi.execute(homeApi.homeApi.addHomeMember(homeApi.getCommonParams(), homeApi.buildBody(json)));
   }

   public boolean respondInvitation(long homeId, boolean accept) {
      JsonObject json = new JsonObject();
      json.addProperty("homeId", homeId);
      json.addProperty("action", accept);
      return homeApi.execute(homeApi.homeApi.processInvitation(homeApi.getCommonParams(), homeApi.buildBody(json)));
   }

   public List<DeviceSummary> getMembers(long homeId) {
      JsonObject json = new JsonObject();
      json.addProperty("homeId", homeId);
      // If the cloud returns no members, the result is an empty list.
      List<HomeMemberResponse> cloudData = homeApi.execute(homeApi.homeApi.getHomeMembers(homeApi.getCommonParams(), homeApi.buildBody(json)));
      ArrayList<DeviceSummary> list = new ArrayList<DeviceSummary>();
      // DeviceSummary fields are reused for member data: name holds the role, firmware the email,
      // model the phone, deviceId the uid, mac the member's name, updateTime the homeUserId and
      // online the status. Code that reads the list must use the same mapping.
      for (HomeMemberResponse member : cloudData) {
         DeviceSummary item = new DeviceSummary();
         item.name = member.getRole();
         item.firmware = member.getAccountEmail();
         item.model = member.getAccountPhone();
         member.getHomeId();
         item.deviceId = member.getUid();
         member.isAdmin();
         item.mac = member.getName();
         item.updateTime = member.getHomeUserId();
         item.online = member.isStatus();
         list.add(item);
      }

      return list;
   }

   public boolean removeMember(long homeUserId, long uid){
      JsonObject json = new JsonObject();
      json.addProperty("homeUserId", homeUserId);
      json.addProperty("uid", uid);
      return homeApi.execute(homeApi.homeApi.removeHomeMember(homeApi.getCommonParams(), homeApi.buildBody(json)));
   }

   /**
    * updateMemberName and updateMemberRole call the same updateHomeMember endpoint and differ only
    * in whether they send name or role.
    */
   public boolean updateMemberName(long homeUserId, String name,long uid){
      JsonObject json = new JsonObject();
      json.addProperty("homeUserId", homeUserId);
      json.addProperty("name", name);
      json.addProperty("uid", uid);
      return homeApi.execute(homeApi.homeApi.updateHomeMember(homeApi.getCommonParams(), homeApi.buildBody(json)));
   }

   public boolean updateMemberRole(long homeUserId, String role,long uid){
      JsonObject json = new JsonObject();
      json.addProperty("homeUserId", homeUserId);
      json.addProperty("role", role);
      json.addProperty("uid", uid);
      return homeApi.execute(homeApi.homeApi.updateHomeMember(homeApi.getCommonParams(), homeApi.buildBody(json)));
   }

}
