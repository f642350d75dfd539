/*
 * Reads cached devices from the app database; all DAOs come from AppHelper.getDatabase(), with
 * localDao set by its initializer before the constructor body runs.
 */
package app.repository;

import java.util.List;

import app.data.dao.BaseDao;
import app.data.dao.DeviceDao;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.MeshInfoDao;
import app.server.api.EmptyModel;
import app.server.common.AppHelper;
import app.store.device.Device2;

public class DeviceRepository extends EmptyModel {
    public static DeviceRepository INSTANCE;

    public BaseDao dao;
    public MeshInfoDao localDao = AppHelper.getDatabase().getUserDao();
    public DeviceDao queryDao;

    public DeviceRepository() {
        dao = AppHelper.getDatabase().baseDao();
        queryDao = AppHelper.getDatabase().getCacheDao();
    }

    /** The stored devices of the home. */
    public List<Device2> getHomeDevice(long homeId) {
        // queryDao must be a DeviceDaoImpl, since both lookups cast it and a different DeviceDao
        // would throw ClassCastException.
        return ((DeviceDaoImpl) queryDao).getDevicesByHome(homeId);
    }

    public Device2 findDevice(long deviceId) {
        return ((DeviceDaoImpl) queryDao).findById(deviceId);
    }
}
