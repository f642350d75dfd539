/*
 * Runs room and group operations against a GroupRepository backed by one shared HomeRemote. Most
 * methods take an ObservableEmitter, call one repository method, emit its result once and
 * complete, so they can serve as the body of a Task passed to runAsync. The matching reply methods
 * turn that Boolean into an ApiVoidCallback outcome through notifyResult. setRoomOption does both
 * steps itself: the repository call runs on the io scheduler and the outcome is reported on the
 * main thread.
 */
package app.home.presenter;

import android.annotation.SuppressLint;

import app.home.base.BasePresenter;
import app.home.base.task.Task;
import app.home.remote.HomeRemote;
import app.home.repo.GroupRepository;
import app.home.view.ViewMarker;
import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;

import io.reactivex.internal.functions.Functions;

import io.reactivex.ObservableEmitter;

import welrerio.smarthomekit.http.api.HttpHomeApi;
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel;

/**
 * 分组与房间相关操作的 Presenter。
 */
@SuppressLint("CheckResult")
public class DevicePresenter extends BasePresenter implements ViewMarker {

    public static DevicePresenter instance;
    public GroupRepository repository;

    /**
     * HomeRemote.instance is created only if it is still null after a second check under a lock on
     * HomeRemote.class, so presenters built concurrently share it. homeApi is still built on every
     * call, and each presenter gets its own GroupRepository.
     */
    public DevicePresenter() {
        HttpHomeApi homeApi = AppHelper.createHomeApi();
        if (HomeRemote.instance == null) {
            synchronized (HomeRemote.class) {
                if (HomeRemote.instance == null) {
                    HomeRemote.instance = new HomeRemote(homeApi);
                }
            }
        }
        repository = new GroupRepository(HomeRemote.instance);
    }

    /**
     * Emits whatever inviteMember returns. An exception from the repository reaches the direct
     * caller, or reaches the emitter's error path when this runs inside runAsync.
     */
    public void createGroup(long homeId, String name, String mac, String relation,
                             String region, ObservableEmitter emitter) {
        emitter.onNext(repository.inviteMember(homeId, name, mac, relation, region));
        emitter.onComplete();
    }

    public void replyCreateGroup(final ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    public void getGroup(long groupId, ObservableEmitter emitter) {
        emitter.onNext(repository.getMembers(groupId));
        emitter.onComplete();
    }

    public void moveDevice(long deviceId, long roomId, ObservableEmitter emitter) {
        emitter.onNext(repository.removeMember(deviceId, roomId));
        emitter.onComplete();
    }

    public void replyMoveDevice(final ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    public void updateRoomName(long roomId, String name, long deviceId, ObservableEmitter emitter) {
        emitter.onNext(repository.updateMemberName(roomId, name, deviceId));
        emitter.onComplete();
    }

    public void replyUpdateRoomName(final ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    public void updateRoomType(long roomId, String roomType, long deviceId, ObservableEmitter emitter) {
        emitter.onNext(repository.updateMemberRole(roomId, roomType, deviceId));
        emitter.onComplete();
    }

    public void replyUpdateRoomType(ApiVoidCallback callback, Boolean success) {
        notifyResult(success, callback);
    }

    public void setRoomOption(final long roomId, final boolean enabled, final ApiVoidCallback callback) {
        // The Disposable returned by subscribe is dropped, but runAsync has already added it to
        // disposables. Failures go to an error handler built around the same callback, and success
        // values go to notifyResult.
        runAsync(new Task<ObservableEmitter<Boolean>>() {
            @Override
            public void apply(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(repository.respondInvitation(roomId, enabled));
                emitter.onComplete();
            }
        }).subscribe(success -> notifyResult(success, callback),
                new CallBackErrorHandel(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
