package welrerio.smarthomekit.scene.sdk.bean;

import java.io.Serializable;

/**
 * 行政区：编号和省、市、区名称（天气条件用）
 */
public class PlaceFacadeBean implements Serializable {
    public long districtId;
    public String province;
    public String city;
    public String area;

    public long getDistrictId() {
        return districtId;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
