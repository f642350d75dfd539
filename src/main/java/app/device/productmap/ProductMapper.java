/*
 * Classifies a device as a ProductEnum from its numeric product id and entity type, using fixed id
 * lists filled once by the static initialisers. resolveProduct picks a group of lists from the
 * entity type's ordinal and tests that group's lists in a fixed order. It returns the product of
 * the first list holding the id; an unknown type or an id in none of the lists gives null. The
 * Wi-Fi and mesh groups reuse ids, so the same id can map to different products: 6 is WIIF_CONTROL
 * for ordinal 0 and BT_MESH_BULB for ordinal 8.
 */
package app.device.productmap;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.data.ProductEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

/**
 * 产品映射表
 */
public final class ProductMapper {

     public static int[] deviceLayoutIds = {
            R.array.illumination_devices,
            R.array.electrician_devices,
            R.array.remote_control_devices,
            R.array.sensor_devices,
            R.array.smart_bridge_devices
    };

    /**
     * These lists are only read through contains, so the order inside a list does not matter.
     */
    public static final List<Integer> wifiBulbIds = new ArrayList<>();

    static {
        wifiBulbIds.add(82);
        wifiBulbIds.add(33);
        wifiBulbIds.add(50);
        wifiBulbIds.add(68);
        wifiBulbIds.add(53);
    }

    public static final List<Integer> wifiDownlightIds = new ArrayList<>();

    static {
        wifiDownlightIds.add(84);
    }

    public static final List<Integer> wifiCeilingLightIds = new ArrayList<>();

    static {
        wifiCeilingLightIds.add(209);
    }

    public static final List<Integer> wifiSwitchIds = new ArrayList<>();

    static {
        wifiSwitchIds.add(147);
        wifiSwitchIds.add(148);
        wifiSwitchIds.add(149);
        wifiSwitchIds.add(150);
    }

    public static final List<Integer> wifiControlIds = new ArrayList<>();

    static {
        wifiControlIds.add(98);
        wifiControlIds.add(225);
        wifiControlIds.add(226);
        wifiControlIds.add(9);
        wifiControlIds.add(65);
        wifiControlIds.add(51);
        wifiControlIds.add(8);
        wifiControlIds.add(161);
        wifiControlIds.add(162);
        wifiControlIds.add(7);
        wifiControlIds.add(6);
        wifiControlIds.add(37);
        wifiControlIds.add(4);
        // 162 is already in the list; contains only tests membership, so this entry changes no
        // result.
        wifiControlIds.add(162);
        wifiControlIds.add(163);
    }

    public static final List<Integer> wifiSockIds = new ArrayList<>();

    static {
        wifiSockIds.add(151);
    }

    /**
     * The mesh lists below are consulted only when the entity type's ordinal is 8. Their ids may
     * repeat Wi-Fi ids: 50 is a Wi-Fi bulb and also a mesh control.
     */
    public static final List<Integer> btMeshSockIds = new ArrayList<>();

    static {
        btMeshSockIds.add(56);
    }

    public static final List<Integer> btMeshBulbIds = new ArrayList<>();

    static {
        btMeshBulbIds.add(24);
        btMeshBulbIds.add(27);
        btMeshBulbIds.add(6);
        btMeshBulbIds.add(37);
        btMeshBulbIds.add(40);
        btMeshBulbIds.add(54);
        btMeshBulbIds.add(42);
        btMeshBulbIds.add(38);
        btMeshBulbIds.add(28);
        btMeshBulbIds.add(7);
        btMeshBulbIds.add(39);
        btMeshBulbIds.add(55);
        btMeshBulbIds.add(41);
        btMeshBulbIds.add(12);
        btMeshBulbIds.add(29);
        btMeshBulbIds.add(26);
        btMeshBulbIds.add(5);
        btMeshBulbIds.add(31);
        btMeshBulbIds.add(18);
        btMeshBulbIds.add(1);
        btMeshBulbIds.add(25);
        btMeshBulbIds.add(59);
        btMeshBulbIds.add(30);
        btMeshBulbIds.add(60);
        btMeshBulbIds.add(17);
    }

    public static final List<Integer> btMeshControlIds = new ArrayList<>();

    static {
        btMeshControlIds.add(46);
        btMeshControlIds.add(16);
        btMeshControlIds.add(50);
        btMeshControlIds.add(15);
        btMeshControlIds.add(45);
        btMeshControlIds.add(49);
        btMeshControlIds.add(3);
        btMeshControlIds.add(48);
        btMeshControlIds.add(53);
        btMeshControlIds.add(47);
        btMeshControlIds.add(2);
        btMeshControlIds.add(52);
        btMeshControlIds.add(14);
        btMeshControlIds.add(13);
        btMeshControlIds.add(51);
        btMeshControlIds.add(8);
        btMeshControlIds.add(4);
    }

    public static final List<Integer> btMeshLightStringIds = new ArrayList<>();

    static {
        btMeshLightStringIds.add(72);
    }

    public static final List<Integer> btMeshSwitchIds = new ArrayList<>();

    static {
        btMeshSwitchIds.add(11);
        btMeshSwitchIds.add(57);
    }

    public static final List<Integer> btMeshPanelControlIds = new ArrayList<>();

    static {
        btMeshPanelControlIds.add(20);
        btMeshPanelControlIds.add(33);
        btMeshPanelControlIds.add(22);
        btMeshPanelControlIds.add(35);
        btMeshPanelControlIds.add(23);
        btMeshPanelControlIds.add(36);
        btMeshPanelControlIds.add(21);
        btMeshPanelControlIds.add(34);
        btMeshPanelControlIds.add(19);
        btMeshPanelControlIds.add(32);
        btMeshPanelControlIds.add(43);
        btMeshPanelControlIds.add(44);
    }

    public static final List<Integer> btMeshSenseIds = new ArrayList<>();

    static {
        btMeshSenseIds.add(9);
    }


    /**
     * A null entityTypeEnum throws NullPointerException at ordinal(). The branch depends on the
     * enum's declaration order, so reordering EntityTypeEnum changes which group a type uses. Each
     * lookup boxes productId and scans the lists linearly.
     */
    public static ProductEnum resolveProduct(int productId, EntityTypeEnum entityTypeEnum) {
        // 按实体类型序号区分：0 对应 Wi-Fi 设备，8 对应蓝牙 Mesh 设备
        switch (entityTypeEnum.ordinal()) {
            // Within this group no id is in two lists, so the order of the tests decides no
            // result; an id added to two lists would resolve to the earlier test.
            case 0:
                if (wifiBulbIds.contains(productId)) {
                    return ProductEnum.WIIF_BULB;
                } else if (wifiControlIds.contains(productId)) {
                    return ProductEnum.WIIF_CONTROL;
                } else if (wifiSwitchIds.contains(productId)) {
                    return ProductEnum.WIFI_SWITCH;
                } else if (wifiSockIds.contains(productId)){
                    return ProductEnum.WIIF_SOCK;
                } else if (wifiDownlightIds.contains(productId)) {
                    return ProductEnum.WIIF_DOWNLIGHT;
                } else if (wifiCeilingLightIds.contains(productId)) {
                    return ProductEnum.WIFI_CEILING_LIGHT;
                } else {
                    // Ids outside all Wi-Fi lists return null, so callers must handle a missing
                    // product.
                    return null;
                }
            // The mesh lists are checked as bulb, control, switch, socket, sense, panel control,
            // light string, and share no id. Example: 9 is only in btMeshSenseIds and resolves to
            // BT_MESH_SENSE.
            case 8:
                if (btMeshBulbIds.contains(productId)) {
                    return ProductEnum.BT_MESH_BULB;
                } else if (btMeshControlIds.contains(productId)) {
                    return ProductEnum.BT_MESH_CONTROL;
                } else if (btMeshSwitchIds.contains(productId)){
                    return ProductEnum.BT_MESH_SWITCH;
                } else if (btMeshSockIds.contains(productId)) {
                    return ProductEnum.BT_MESH_SOCK;
                } else if(btMeshSenseIds.contains(productId)) {
                    return ProductEnum.BT_MESH_SENSE;
                } else if (btMeshPanelControlIds.contains(productId)) {
                    return ProductEnum.BT_MESH_PANEL_CONTROL;
                } else if (btMeshLightStringIds.contains(productId)) {
                    return ProductEnum.BT_MESH_LIGHT_STRING;
                } else {
                    return null;
                }
            // Every other ordinal, including 1 to 7, yields null.
            default:
                return null;
        }
    }
}
