package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

/**
 * 设备配网引导：标题、说明和引导图地址
 */
public class DeviceBindGuide implements Serializable {
    public String title;
    public String content;
    public String resource;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getResource() {
        return resource;
    }
}
