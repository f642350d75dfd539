/*
 * Static registry that maps a device-type tag and an integer product id to the BaseDevice subclass
 * for that product, and lists each tag's product ids. A static initializer fills both maps once,
 * when the class is initialized, with three groups under "TCP_WF", "PVT_M_D" and "PVT_M_GW".
 * getDeviceClass resolves a class by tag and id, and getEntityProductIds returns a tag's id list.
 * Both read the same public static maps, which every caller shares.
 */
package welrerio.smartapp.core.device.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welrerio.smartapp.core.device.data.pvtmesh.gateway.PvtMeshGateway0x0A;
import welrerio.smartapp.core.device.data.pvtmesh.gateway.PvtMeshGateway0x0B;
import welrerio.smartapp.core.device.data.pvtmesh.light.BulbCCT0x06;
import welrerio.smartapp.core.device.data.pvtmesh.light.BulbDimming0x07;
import welrerio.smartapp.core.device.data.pvtmesh.light.BulbRGBCW0x05;
import welrerio.smartapp.core.device.data.pvtmesh.light.BulbRGBW0x01;
import welrerio.smartapp.core.device.data.pvtmesh.light.ChristmasLightDim0x48;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerCCT0x10;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerCCT0x32;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerCCT0x57;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerDim0x0f;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerDim0x2d;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerDim0x31;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerMiniRGB0x0D;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerMiniRGBCW0x03;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerMiniRGBCW0x35;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerMiniRGBW0x02;
import welrerio.smartapp.core.device.data.pvtmesh.light.MeshControllerMiniRGBW0x34;
import welrerio.smartapp.core.device.data.wifi.light.WIFIControllerMiniRGB0x33;
import welrerio.smartapp.core.device.data.wifi.light.WIFIControllerMiniRGBWithMic0x08;
import welrerio.smartapp.core.device.data.wifi.light.WifiBulbCCT0x52;
import welrerio.smartapp.core.device.data.wifi.light.WifiBulbDimming0x21;
import welrerio.smartapp.core.device.data.wifi.light.WifiBulbRGBCW0x35;
import welrerio.smartapp.core.device.data.wifi.light.WifiBulbRGBW0x44;
import welrerio.smartapp.core.device.data.wifi.light.WifiCeilingCCT0xE1;
import welrerio.smartapp.core.device.data.wifi.light.WifiControllerCCT0x62;
import welrerio.smartapp.core.device.data.wifi.light.WifiControllerDimming0x41;
import welrerio.smartapp.core.device.data.wifi.light.WifiControllerNewSymphony0xA2;
import welrerio.smartapp.core.device.data.wifi.light.WifiControllerNewSymphony0xA3;
import welrerio.smartapp.core.device.data.wifi.light.WifiControllerRGBW0x06;
import welrerio.smartapp.core.device.data.wifi.light.WifiControllerRGBWC0x07;
import welrerio.smartapp.core.device.data.wifi.light.WifiDownLightRGBW0x54;
import welrerio.smartapp.core.device.data.wifi.light.WifiFloorLampRGBCW0x0E;
import welrerio.smartapp.core.device.data.wifi.light.WifiHighVoltageCeilingCCT0x09;

public final class DeviceCollect {
    /**
     * The outer key is a device-type tag and the inner key a product id. An id is only unique
     * within its tag: 0x35 resolves to WifiBulbRGBCW0x35 under "TCP_WF" but to
     * MeshControllerMiniRGBCW0x35 under "PVT_M_D", and 0x06 and 0x07 repeat the same way.
     */
    public static Map<String, Map<Integer, Class<? extends BaseDevice>>> allDevices = new HashMap<>();
    /**
     * Uses the same tags as allDevices, each holding only its product ids in registration order,
     * so "TCP_WF" lists 0xA3, 0x08, 0x44 first.
     */
    public static Map<String, List<Integer>> allDeviceProducts = new HashMap<>();

    static {
        //WIFI
        Map<Integer, Class<? extends BaseDevice>> designId0xA0 = new HashMap<>();
        // The empty map is stored before it is filled; the registry holds this same object, so the
        // puts below show up through allDevices.
        allDevices.put("TCP_WF", designId0xA0);
        List<Integer> wfProducts = new ArrayList<>();
        allDeviceProducts.put("TCP_WF", wfProducts);
        // Every product is added to both the map and the list. One added only to the map would
        // still resolve in getDeviceClass but be missing from getEntityProductIds. "TCP_WF" ends
        // with 16 entries.
        designId0xA0.put(0xA3, WifiControllerNewSymphony0xA3.class);
        wfProducts.add(0xA3);
        designId0xA0.put(0x08, WIFIControllerMiniRGBWithMic0x08.class);
        wfProducts.add(0x08);
        designId0xA0.put(0x44, WifiBulbRGBW0x44.class);
        wfProducts.add(0x44);
        designId0xA0.put(0xA2, WifiControllerNewSymphony0xA2.class);
        wfProducts.add(0xA2);
        designId0xA0.put(0x35, WifiBulbRGBCW0x35.class);
        wfProducts.add(0x35);
        designId0xA0.put(0x33, WIFIControllerMiniRGB0x33.class);
        wfProducts.add(0x33);
        designId0xA0.put(0xE1, WifiCeilingCCT0xE1.class);
        wfProducts.add(0xE1);
        designId0xA0.put(0x54, WifiDownLightRGBW0x54.class);
        wfProducts.add(0x54);
        designId0xA0.put(0x62, WifiControllerCCT0x62.class);
        wfProducts.add(0x62);
        designId0xA0.put(0x0E, WifiFloorLampRGBCW0x0E.class);
        wfProducts.add(0x0E);
        designId0xA0.put(0x41, WifiControllerDimming0x41.class);
        wfProducts.add(0x41);
        designId0xA0.put(0x07, WifiControllerRGBWC0x07.class);
        wfProducts.add(0x07);
        designId0xA0.put(0x06, WifiControllerRGBW0x06.class);
        wfProducts.add(0x06);
        designId0xA0.put(0x52, WifiBulbCCT0x52.class);
        wfProducts.add(0x52);
        designId0xA0.put(0x21, WifiBulbDimming0x21.class);
        wfProducts.add(0x21);
        designId0xA0.put(0x09, WifiHighVoltageCeilingCCT0x09.class);
        wfProducts.add(0x09);
        //mesh
        Map<Integer, Class<? extends BaseDevice>> designId10 = new HashMap<>();
        // The second group holds 16 products under "PVT_M_D", filled with the same map-and-list
        // pairing.
        allDevices.put("PVT_M_D", designId10);
        List<Integer> products10 = new ArrayList<>();
        allDeviceProducts.put("PVT_M_D", products10);
        designId10.put(0x32, MeshControllerCCT0x32.class);
        products10.add(0x32);
        designId10.put(0x03, MeshControllerMiniRGBCW0x03.class);
        products10.add(0x03);
        designId10.put(0x35, MeshControllerMiniRGBCW0x35.class);
        products10.add(0x35);
        designId10.put(0x48, ChristmasLightDim0x48.class);
        products10.add(0x48);
        designId10.put(0x2D, MeshControllerDim0x2d.class);
        products10.add(0x2D);
        designId10.put(0x07, BulbDimming0x07.class);
        products10.add(0x07);
        designId10.put(0x02, MeshControllerMiniRGBW0x02.class);
        products10.add(0x02);
        designId10.put(0x34, MeshControllerMiniRGBW0x34.class);
        products10.add(0x34);
        designId10.put(0x01, BulbRGBW0x01.class);
        products10.add(0x01);
        designId10.put(0x57, MeshControllerCCT0x57.class);
        products10.add(0x57);
        designId10.put(0x0D, MeshControllerMiniRGB0x0D.class);
        products10.add(0x0D);
        designId10.put(0x31, MeshControllerDim0x31.class);
        products10.add(0x31);
        designId10.put(0x06, BulbCCT0x06.class);
        products10.add(0x06);
        designId10.put(0x05, BulbRGBCW0x05.class);
        products10.add(0x05);
        designId10.put(0x10, MeshControllerCCT0x10.class);
        products10.add(0x10);
        designId10.put(0x0F, MeshControllerDim0x0f.class);
        products10.add(0x0F);
        //mesh
        Map<Integer, Class<? extends BaseDevice>> designId20 = new HashMap<>();
        // The third group holds the two gateway products 0x0B and 0x0A under "PVT_M_GW".
        allDevices.put("PVT_M_GW", designId20);
        List<Integer> products20 = new ArrayList<>();
        allDeviceProducts.put("PVT_M_GW", products20);
        designId20.put(0x0B, PvtMeshGateway0x0B.class);
        products20.add(0x0B);
        designId20.put(0x0A, PvtMeshGateway0x0A.class);
        products20.add(0x0A);
    }

    /**
     * Looks up the tag first, then the product; the int is boxed to an Integer, which HashMap
     * matches by value. For example, ("PVT_M_GW", 0x0A) gives PvtMeshGateway0x0A, while ("TCP_WF",
     * 0x0A) gives null because that tag has no 0x0A.
     */
    @Nullable
    public static Class<? extends BaseDevice> getDeviceClass(String deviceType, int product) {
        Map<Integer, Class<? extends BaseDevice>> products = allDevices.get(deviceType);
        // An unknown or null tag finds no map and returns null without looking up the product.
        return products == null ? null : products.get(product);
    }

    public static List<Integer> getEntityProductIds(String entityTag) {
        // Returns the registered list itself for a known tag, so a caller that edits it changes
        // the registry. An unknown tag gets a new empty list on each call.
        List<Integer> productList = allDeviceProducts.get(entityTag);
        return productList == null ? new ArrayList<>() : productList;
    }
}
