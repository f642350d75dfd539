// Stand-in for the Telink BLE mesh SDK's notification record (no registry serves that SDK): one
// notification from a mesh node, as the parsers read it.
package meshlib.command.notify.parser;

public class NotificationInfo {
    /** Opcode of the notification. */
    public int opcode;
    /** Mesh address of the node that sent it. */
    public int src;
    /** Payload after the opcode. */
    public byte[] params;
    /** The connected node that relayed it. */
    public DeviceInfo deviceInfo;

    public static class DeviceInfo {
        public String macAddress;
        public int meshAddress;
    }
}
