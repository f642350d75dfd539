// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): a notification being reassembled from its
// fragments: package type (0 control, 1 data), subtype and the payload so far.
package app.mesh.blufi.connection;

import java.io.ByteArrayOutputStream;

public class BlufiNotifyData {
    public int pkgType;
    public int subType;
    public final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

    public byte[] getDataBytes() {
        return dataStream.toByteArray();
    }
}
