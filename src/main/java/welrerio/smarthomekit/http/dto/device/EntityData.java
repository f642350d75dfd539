/*
 * Holds a device's entity state: two open-ended maps of attributes and properties, an online flag
 * and a state string.
 */
package welrerio.smarthomekit.http.dto.device;

import java.util.Map;

public class EntityData {
    /**
     * getAttributes() and getProperty() hand back the same map objects held here, so a caller that
     * changes a returned map changes this object too. Either map may be null when unset.
     */
    public Map<String, Object> attributes;
    public boolean online;
    public Map<String, Object> property;
    public String state;

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Map<String, Object> getProperty() {
        return property;
    }

    public String getState() {
        return state;
    }

    public boolean isOnline() {
        return online;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setProperty(Map<String, Object> property) {
        this.property = property;
    }

    public void setState(String state) {
        this.state = state;
    }
}
