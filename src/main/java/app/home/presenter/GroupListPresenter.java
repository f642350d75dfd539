/*
 * Changes the device membership and the name of a group through a RoomDeviceManager that shares
 * one DeviceRemote, then tells the registered GroupChangeListeners. Each emitter method emits the
 * repository result, completes, and only then posts a notification to the main thread, whatever
 * the result value was. If the repository throws, nothing is emitted or posted. Reply methods map
 * the Boolean onto an ApiVoidCallback through notifyResult.
 */
package app.home.presenter;

import android.annotation.SuppressLint;

import app.base2.AppGlobals;
import app.home.base.BasePresenter;
import app.home.callback.GroupChangeListener;
import app.home.remote.DeviceRemote;
import app.home.remote.HomeApi;
import app.home.repo.RoomDeviceManager;
import app.home.view.ListenerRegistry;
import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.api.HttpHomeApi;

/**
 * 房间设备列表 Presenter，管理房间内设备增删操作
 */
@SuppressLint("CheckResult")
public class GroupListPresenter extends BasePresenter implements ListenerRegistry {

    public List<GroupChangeListener> listeners = new ArrayList<>();
    public RoomDeviceManager repository;
    public long groupId;

    public GroupListPresenter(long groupId) {
        this.groupId = groupId;
        HttpHomeApi homeApi = AppHelper.createHomeApi();
        HttpDeviceApi deviceApi = AppHelper.createDeviceApi();
        // DeviceRemote.instance is created only if it is still null after a second check under a
        // lock on HomeApi.class. Any other code that sets it must take the same lock for that
        // check to hold.
        if (DeviceRemote.instance == null) {
            synchronized (HomeApi.class) {
                if (DeviceRemote.instance == null) {
                    DeviceRemote.instance = new DeviceRemote(homeApi, deviceApi);
                }
            }
        }
        repository = new RoomDeviceManager(
                groupId,
                DeviceRemote.instance,
                AppHelper.getHomeInfoRepository(),
                AppHelper.getSettingsStore(),
                AppHelper.getAccountManager());
    }

    @Override
    public void removeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    // ---- Device add / remove operations ----

    public void addDevices(long groupId, List deviceIds, ObservableEmitter emitter) {
        // The groupId argument goes to the repository, but listeners receive the presenter's own
        // groupId field, so passing a different id still reports this one.
        emitter.onNext(repository.addDevices(groupId, deviceIds));
        emitter.onComplete();
        notifyListeners();
    }

    public void replyAddDevices(final ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    public void removeDevicesFromGroup(long groupId, List deviceIds, ObservableEmitter emitter) {
        emitter.onNext(repository.changeRoomDevices(groupId, deviceIds));
        emitter.onComplete();
        notifyListeners();
    }

    public void replyRemoveDevicesFromGroup(final ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    // ---- Group operations ----

    public void renameGroup(long groupId, String newName, ObservableEmitter emitter) {
        emitter.onNext(repository.renameRoom(groupId, newName));
        emitter.onComplete();
        notifyListeners();
    }

    public void replyRenameGroup(final ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    // ---- Listener notification ----

    public final void notifyListeners() {
        AppGlobals.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the posted task runs, not when notifyListeners is called.
                // A listener that adds or removes entries inside onGroupChanged makes the for-each
                // iterator throw ConcurrentModificationException.
                for (GroupChangeListener listener : listeners) {
                    listener.onGroupChanged(groupId);
                }
            }
        });
    }
}
