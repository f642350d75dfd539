/*
 * Device operations that pair blocking server calls with a local device and mesh cache. Each
 * request method builds a JSON body, sends it with the signed common parameters through api, and
 * waits for the unwrapped result; the remove, rename and BLE add paths then update the cache to
 * match. Cached devices go through queryDao cast to DeviceDaoImpl, and mesh info goes through
 * localDao. getPvtMesh reads the cache first and fills it from the server on a miss, and
 * addBleDevice ends in saveDevice, which inserts the new device locally.
 */
package app.device2;

import app.data.dao.DeviceDaoImpl;
import app.data.dao.MeshInfoDaoImpl;
import app.store.device.Device2;
import app.store.mesh.PrivateMeshInfo;
import app.sdk.device.core.gateway.bean.GatewayInfo;
import app.repository.DeviceInfoRepository;
import app.home.model2.DeviceInfo;
import app.home.model2.GroupDetail;
import app.server.common.AppHelper;
import wifi.util.GsonHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.http.dto.device.AddBLEDeviceResponse;
import welrerio.smarthomekit.http.dto.device.BindTCPDeviceRequest;
import welrerio.smarthomekit.http.dto.device.BindTCPDeviceResponse;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.EntityData;
import welrerio.smarthomekit.http.dto.device.GatewayRegisterResponse;

public class DeviceRepository {

    public static DeviceRepository instance;

    /**
     * Local store; its queryDao is used as a DeviceDaoImpl and its localDao holds mesh info per
     * home.
     */
    public app.repository.DeviceRepository cache;
    public DeviceInfoRepository api;

    public DeviceRepository(app.repository.DeviceRepository cache, DeviceInfoRepository api) {
        this.cache = cache;
        this.api = api;
    }

    public Device2 getCachedDevice(long deviceId) {
        // Cache lookup only, with no server call; callers here treat a null result as not cached.
        return ((DeviceDaoImpl) cache.queryDao).findById(deviceId);
    }

    public boolean removeDevice(long homeId, long deviceId) {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("homeId", homeId);
        // The server call comes first; the cached row is deleted only if it returns true, so a
        // failed removal leaves the cache untouched.
        boolean removed = api.execute(api.api.removeDevice(api.getCommonParams(), api.buildBody(body)));
        if (removed) {
            Device2 device = ((DeviceDaoImpl) cache.queryDao).findById(deviceId);
            if (device != null) {
                ((DeviceDaoImpl) cache.queryDao).delete(device);
            }
        }
        return removed;
    }

    public void updateCachedDevice(Device2 device) {
        ((DeviceDaoImpl) cache.queryDao).update(device);
    }

    public DeviceInfo getPvtMesh(long homeId) {
        // Cache first: on a hit the server is not called; on a miss the fetched mesh is stored, so
        // later calls for this home are served locally.
        PrivateMeshInfo meshEntity = cache.localDao.getByHomeId(homeId);
        if (meshEntity == null) {
            JsonObject body = new JsonObject();
            body.addProperty("homeId", homeId);
            meshEntity = AppHelper.toMeshEntity(api.execute(api.api.getPvtMesh(api.getCommonParams(), api.buildBody(body))));
            ((MeshInfoDaoImpl) cache.localDao).insert(meshEntity);
        }
        return AppHelper.toMeshSettings(meshEntity);
    }

    public boolean changeDeviceName(long homeId, long id, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("name", name);
        body.addProperty("homeId", homeId);
        boolean changed = api.execute(api.api.changeDeviceName(api.getCommonParams(), api.buildBody(body)));
        // The cached name changes only after the server accepts it, and only if the device is
        // already cached; otherwise nothing is written locally.
        if (changed) {
            Device2 cachedDevice = getCachedDevice(id);
            if (cachedDevice != null) {
                cachedDevice.name = name;
                updateCachedDevice(cachedDevice);
            }
        }
        return changed;
    }

    public GroupDetail saveDevice(long homeId, DeviceInfoResponse device, int displayOrder) {
        Device2 device2 = new Device2(homeId, device);
        // The order comes from the caller, which in addBleDevice is the order returned by the
        // server.
        device2.homeDisplayOrder = displayOrder;
        ((DeviceDaoImpl) cache.queryDao).insert(device2);
        return AppHelper.toDeviceInfo(device2);
    }

    public GroupDetail addBleDevice(long homeId, String deviceName, String macAddress, long meshId,
                                    int meshAddress, int productId, int deviceVersion, int firmwareVersion
    ) {
        // The entity type is fixed to the private mesh device value for every BLE add.
        String entityType = EntityTypeEnum.PVT_MESH_DEVICE.getValue();
        JsonObject body = new JsonObject();
        body.addProperty("homeId", homeId);
        body.addProperty("name", deviceName);
        body.addProperty("macAddress", macAddress);
        body.addProperty("entityType", entityType);
        body.addProperty("meshId", meshId);
        body.addProperty("meshAddress", meshAddress);
        body.addProperty("productId", productId);
        body.addProperty("firmwareVer", firmwareVersion);
        body.addProperty("version", deviceVersion);
        // Blocks until the server registers the device; its deviceId and homeDisplayOrder drive
        // the rest of the method.
        AddBLEDeviceResponse result = api.execute(api.api.addBLEDevice(api.getCommonParams(), api.buildBody(body)));
        DeviceInfoResponse response;
        // Any exception from the detail fetch falls back to a response built from the caller's
        // arguments, so the device is still cached after a successful add.
        try {
            response = api.getDeviceInfo(result.getDeviceId(), homeId);
        } catch (Exception e) {
            // 获取设备详情失败时，用已知参数构造设备信息
            response = new DeviceInfoResponse();
            response.setDeviceId(result.getDeviceId());
            response.setProductId(productId);
            response.setName(deviceName);
            response.setVersion(deviceVersion);
            response.setEntityType(EntityTypeEnum.PVT_MESH_DEVICE.getValue());
            response.setMacAddress(macAddress);
            EntityData entityData = new EntityData();
            // Mesh fields go into the entity property map under the same keys the add request
            // used.
            HashMap<String, Object> property = new HashMap<>();
            property.put("firmwareVer", firmwareVersion);
            property.put("meshAddress", meshAddress);
            property.put("meshId", meshId);
            entityData.setProperty(property);
            response.setEntityData(entityData);
        }
        // The order returned by the add call, not a local value, positions the new device.
        return saveDevice(homeId, response, result.getHomeDisplayOrder());
    }

    /**
     * Registers a Wi-Fi light with the server (the request as its JSON body); blocks. Nothing is
     * cached here.
     */
    public BindTCPDeviceResponse bindTCPDevice(BindTCPDeviceRequest request) {
        JsonObject body = GsonHelper.getInstance().gson.toJsonTree(request).getAsJsonObject();
        return api.execute(api.api.bindTCPDevice(api.getCommonParams(), api.buildBody(body)));
    }

    public GatewayRegisterResponse registerGateway(GatewayInfo gatewayInfo) {
        JsonObject body = new JsonObject();
        body.addProperty("macAddress", gatewayInfo.macAddress);
        body.addProperty("meshId", gatewayInfo.meshId);
        body.addProperty("wifiVersion", gatewayInfo.wifiVersion);
        body.addProperty("signal", gatewayInfo.signal);
        body.addProperty("meshType", gatewayInfo.meshType);
        body.addProperty("meshVersion", gatewayInfo.meshVersion);
        body.addProperty("homeId", gatewayInfo.homeId);
        // The entity type is fixed to the private mesh gateway value; the result is returned
        // without caching.
        body.addProperty("entityType", EntityTypeEnum.PVT_MESH_GATEWAY.getValue());
        body.addProperty("productId", gatewayInfo.productId);
        GatewayRegisterResponse result = api.execute(
                api.api.registerGateway(api.getCommonParams(), api.buildBody(body))
        );
        return result;
    }

    public int getMeshIp(long homeId, String entityType) {
        JsonObject body = new JsonObject();
        body.addProperty("homeId", homeId);
        body.addProperty("entityType", entityType);
        // Returns the server's integer result for this home and entity type directly, with nothing
        // cached.
        return api.execute(api.api.getMeshIp(api.getCommonParams(), api.buildBody(body)));
    }

    public Boolean updateAttributes(long deviceId, long homeId, Map<String, Object> attributes) {
        JsonObject body = new JsonObject();
        body.addProperty("homeId", homeId);
        body.addProperty("deviceId", deviceId);
        JsonElement attributesJson = GsonHelper.getInstance().gson.toJsonTree(attributes);
        // If Gson yields null, JsonNull is put instead, so the attributes key is always present in
        // the body.
        body.add("attributes", attributesJson == null ? JsonNull.INSTANCE : attributesJson);
        // Uses the Single-based call, which also blocks until the result arrives.
        return api.executeObservable(api.api.updateAttributes(api.getCommonParams(), api.buildBody(body)));
    }
}
