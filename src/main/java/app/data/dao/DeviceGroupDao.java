package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.lifecycle.LiveData;

import java.util.List;

@Dao
public abstract class DeviceGroupDao {

    /**
     * Returns every group id linked to the device; the list is empty when there are none.
     */
    @Query("SELECT group_id FROM deviceGroup WHERE dev_id=:devId")
    public abstract List<Long> getGroupIdsByDevice(long devId);

    /**
     * Returns every device id in the group; the list is empty when there are none.
     */
    @Query("SELECT dev_id FROM deviceGroup WHERE group_id=:groupId")
    public abstract List<Long> getDeviceIdsByGroup(long groupId);

    /**
     * The device ids of the group, observed: a new list is posted whenever deviceGroup changes.
     */
    @Query("SELECT dev_id FROM deviceGroup WHERE group_id=:groupId")
    public abstract LiveData<List<Long>> getLiveDevices(long groupId);

    /**
     * The group ids of the device, observed: a new list is posted whenever deviceGroup changes.
     */
    @Query("SELECT group_id FROM deviceGroup WHERE dev_id=:devId")
    public abstract LiveData<List<Long>> getGroupIdsByDeviceLiveData(long devId);

    public abstract void insertOrReplace(Object o);

    public abstract void delete(Object o);
}
