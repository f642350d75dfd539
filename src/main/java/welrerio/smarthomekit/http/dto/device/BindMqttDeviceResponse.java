/*
 * Splits a batch of devices into two lists, errorDevices and successDevices, whose entries are
 * Device records of the same shape.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;
import java.util.ArrayList;

public class BindMqttDeviceResponse implements Serializable {

    public ArrayList<Device> errorDevices;
    public ArrayList<Device> successDevices;

    /**
     * Device is a non-static inner class, so building one by hand needs an enclosing
     * BindMqttDeviceResponse instance, as in outer.new Device().
     */
    public class Device {
        public int activeTime;
        public String devId;
        public String entity_type;
        public boolean homeKit;
        public String ip;
        public String name;
        public int port;
        public int productId;
        public int time;
        public String uid;
        public int ver;
        public int verSw;
    }
}
