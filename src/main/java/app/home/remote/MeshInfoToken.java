/*
 * Carries the generic type of a wrapped mesh network answer, used for Gson parsing of batch
 * results in RelationApi.
 */
package app.home.remote;

import com.google.gson.reflect.TypeToken;

import welrerio.smarthomekit.http.dto.device.GetMeshInfoResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;

/**
 Mesh 网络信息 Token
 */
public class MeshInfoToken extends TypeToken<BaseResponse<GetMeshInfoResponse>> {
   public MeshInfoToken(RelationApi api) {}
}
