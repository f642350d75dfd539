/*
 * Describes a module seen on the local network by its IP, MAC and optional module ID, and parses
 * UDP broadcast replies into such modules. decodePackets turns each packet into text, drops one
 * fixed reply string, and passes the rest to decodeBroadcast2Module. That method splits on commas
 * and accepts only two or three fields whose first passes isIP and whose second passes isMAC.
 * Replies that fail these checks are dropped silently. equals and hashCode both use all three
 * fields, so modules can be deduplicated in sets.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model;

import app.util.text.TextHelper;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class Module implements Serializable {
    public String ip;
    public String mac;
    /**
     * Starts empty, so a two-field reply leaves it empty rather than null; the three-argument
     * constructor can still store null.
     */
    public String moduleID = "";

    public Module(String mac, String ip, String moduleID) {
        this.mac = mac;
        this.ip = ip;
        this.moduleID = moduleID;
    }

    public Module() {}

    public static Module decodeBroadcast2Module(String reply) {
        if (reply == null) {
            return null;
        }
        String[] split = reply.split(",");
        if (split != null && ((split.length >= 2 && split.length <= 3) && isIP(split[0]) && isMAC(split[1]))) {
            Module module = new Module();
            module.setIp(split[0]);
            // The MAC is stored as split, without the trim that isMAC applies before checking it.
            module.setMac(split[1]);
            if (split.length == 3) {
                module.setModuleID(split[2]);
            }
            return module;
        }
        return null;
    }

    public static List<Module> decodePackets(List<DatagramPacket> list) {
        ArrayList<Module> arrayList = new ArrayList<>();
        for (DatagramPacket datagramPacket : list) {
            // Only the first getLength bytes are decoded, since the packet buffer can be longer
            // than the data received; decoding uses the platform default charset.
            String reply = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
            // Skip the module's assistant thread reply
            if (!reply.equals("HF-A11ASSISTHREAD")) {
                Module module = decodeBroadcast2Module(reply);
                if (module != null) {
                    arrayList.add(module);
                }
            }
        }
        return arrayList;
    }

    public static boolean isIP(String text) {
        return Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b").matcher(text).matches();
    }

    public static boolean isMAC(String text) {
        // After trimming, the text needs exactly 12 hex digits in either case with no separators:
        // ACCF23AB12CD passes, AC:CF:23:AB:12:CD fails on length. A null argument throws
        // NullPointerException.
        String trim = text.trim();
        if (trim.length() != 12) {
            return false;
        }
        char[] chars = new char[12];
        trim.getChars(0, 12, chars, 0);
        for (int i = 0; i < 12; i++) {
            char c = chars[i];
            if ((c < '0' || c > '9') && ((c < 'A' || c > 'F') && (c < 'a' || c > 'f'))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses exact class comparison, so an instance of a subclass never equals a Module.
        if (obj == null || Module.class != obj.getClass()) {
            return false;
        }
        Module module = (Module) obj;
        return Objects.equals(this.mac, module.mac) && Objects.equals(this.ip, module.ip) && Objects.equals(this.moduleID, module.moduleID);
    }

    public String getIp() {
        return this.ip;
    }

    public String getMac() {
        return this.mac;
    }

    public String getModuleID() {
        return this.moduleID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.mac, this.ip, this.moduleID);
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public void setModuleID(String value) {
        this.moduleID = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = TextHelper.newBuilder("Module{mac='");
        sb.append(this.mac).append('\'').append(", ip='");
        sb.append(this.ip).append('\'').append(", moduleID='");
        sb.append(this.moduleID);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
