// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the BluFi protocol version a device reports (major, minor).
package app.mesh.blufi.connection.response;

public class VersionResponse {
    public int[] version = new int[2];
}
