/*
 * Declares what a device view offers: attaching a DeviceCallback, initialize, refresh and
 * onDestroy, loading room and device detail through callbacks, and adding schedules or binding
 * devices, with a group id reported back.
 */
package app.home.view;

import app.device.listener2.DeviceListener;
import app.callback2.DeviceCallback;
import app.home.callback.DeviceDetailCallback;
import app.home.callback.GroupIdCallback;
import app.home.callback.RoomCallback;

import java.util.List;

public interface DeviceView {
    void attachView(DeviceCallback callback);

    void initialize();

    void addSchedule(String scheduleName, long timestamp, int repeatMode, GroupIdCallback callback);

    void loadRoom(RoomCallback callback);

    void refresh();

    void addListener(DeviceListener listener);

    void bindDevices(String subdomain, List<Long> topicList, GroupIdCallback callback);

    void queryDeviceDetail(DeviceDetailCallback callback);

    void loadRoomDetail(RoomCallback callback);

    void onDestroy();
}
