/*
 * Carries the generic type of a wrapped list of group infos, which RelationApi uses to parse the
 * group-list batch answer.
 */
package app.home.remote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import welrerio.smarthomekit.http.dto.group.GetGroupInfoResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 逻辑分组列表
 */
public class GroupListToken extends TypeToken<BaseResponse<List<GetGroupInfoResponse>>> {
   public GroupListToken(RelationApi api) {}
}
