package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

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
}
