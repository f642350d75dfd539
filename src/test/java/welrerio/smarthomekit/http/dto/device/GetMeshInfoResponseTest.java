package welrerio.smarthomekit.http.dto.device;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A home's mesh info, as the cloud gives it, can be written out whole. */
public class GetMeshInfoResponseTest {

    @Test
    public void meshInfoWithAVirtualBleMeshIsSerialized() throws Exception {
        GetMeshInfoResponse info = new GetMeshInfoResponse();
        info.setPvtMesh(new GetPvtMeshResponse());
        info.setvBleMesh(new VirtuaBleNetworkResponse());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }
}
