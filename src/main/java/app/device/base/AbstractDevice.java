/*
 * Base device object that puts itself into the device and group caches when built. It watches
 * database LiveData for its own row and its group memberships, and turns real changes into
 * onDeviceChanged calls. Observers are attached on the main thread when a listener is added, and
 * removed once no listeners remain or on onDestroy. refresh, readProperty and updateProperties
 * pass repository work to runAsync and report the outcome to an ApiVoidCallback. After onDestroy,
 * every method that calls checkNotDestroyed throws.
 */
package app.device.base;

import android.annotation.SuppressLint;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.base2.AppGlobals;
import app.callback2.DeviceCallback;
import app.data.dao.GroupDao;
import app.device.api.DeviceController;
import app.device.api.OnlineStatusProvider;
import app.device.api2.DeviceControl;
import app.device2.DeviceRepository;
import app.devicecache.DeviceCache;
import app.devicecache.GroupCache;
import app.devicecache.SceneCache;
import app.home.base.BasePresenter;
import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;
import app.store.device.Device2;
import app.store.group.Group2;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

import welrerio.smarthomekit.group.sdk.BaseGroup;
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel;

/*
 * 设备最终实现框架类。
 */
@SuppressLint("CheckResult")
public abstract class AbstractDevice extends BasePresenter implements DeviceController, OnlineStatusProvider {
	/**
	 * Emits the cached Device2 row for deviceId; it is observed only while observers are attached.
	 */
	public LiveData<Device2> deviceLiveData;
	public Observer<Device2> deviceObserver = new Observer<Device2>() {
		@Override
		public void onChanged(Device2 newDevice) {
			// The first non-null value for this id only seeds device, with no callback. Later
			// values that differ by equals replace it and call onDeviceChanged. Null values and
			// rows for another id are ignored.
			if (newDevice != null && newDevice.deviceId == deviceId) {
				if (device == null) {
					device = newDevice;
				} else if (!Objects.equals(device, newDevice)) {
					device = newDevice;
					onDeviceChanged();
				}
			}
		}
	};

	public LiveData<List<Long>> groupIdsLiveData;

	/**
	 * 小组关系
	 */
	public Observer<List<Long>> groupIdsObserver = new Observer<List<Long>>() {
		// Last seen membership list, held only by this observer; the first emission is stored
		// without calling onDeviceChanged.
		public List<Long> groupIds;
		@Override
		public void onChanged(List<Long> longs) {
			if (groupIds == null) {
				groupIds = longs;
			} else if (!Objects.equals(groupIds, longs)) {
				groupIds = longs;
				onDeviceChanged();
			}
		}
	};

	public long deviceId;
	public DeviceRepository repository;
	public ArrayList<DeviceCallback> listeners = new ArrayList<>();
	/**
	 * Filled lazily by getDevice or by deviceObserver, so it may still be null.
	 */
	public Device2 device;

	public AtomicBoolean destroyed = new AtomicBoolean(false);

	/**
	 * The entries put into GroupCache.groups and DeviceCache.devices are removed by the same key
	 * in onDestroy.
	 */
	public AbstractDevice(long deviceId) {
		this.deviceId = deviceId;
		repository = AppHelper.getDeviceService();
		//设备和小组的关系变化
		groupIdsLiveData = AppHelper.getDatabase().getDeviceDao().getGroupIdsByDeviceLiveData(deviceId);
		deviceLiveData = AppHelper.getDatabase().getCacheDao().getDeviceLiveData(deviceId);
		GroupCache.groups.put(deviceId, this);
		DeviceCache.devices.put(deviceId, this);
	}

	@Override
	public void refresh(@NotNull ApiVoidCallback callback) {
		checkNotDestroyed();
		// The Boolean passed to notifyResult is the removeDevice result that syncGroups emits;
		// errors go to the same callback through CallBackErrorHandel.
		runAsync(this::syncGroups)
			.subscribe(result ->
				notifyResult((Boolean) result, callback)
				, new CallBackErrorHandel(callback)
			);
	}

	@Override
	public void readProperty(@NotNull String name, @NotNull ApiVoidCallback callback) {
		checkNotDestroyed();
		// readValue hands name to changeDeviceName, so this call renames the device and reports
		// whether that succeeded.
		runAsync(emitter -> readValue(name, emitter))
			.subscribe(result ->
				notifyResult((Boolean) result, callback)
				, new CallBackErrorHandel(callback)
			);
	}

	@Override
	public void updateProperties(Map<String, Object> properties, ApiVoidCallback callback) {
		checkNotDestroyed();
		// On success the callback runs before onDeviceChanged; any error is reported with code -1
		// and the throwable's message.
		runAsync(emitter -> writeProperties(properties, emitter))
			.subscribe(result -> {
				callback.onSuccess();
				onDeviceChanged();
			}, error -> callback.onError(-1, error.getMessage()));
	}

	@Override
	public void sendCommand(int funId, Map<String, Object> params) {
		updateAttributes(funId, params);
	}

	/**
	 * 添加监听器,在监听器上注册观察者
	 */
	@Override
	public synchronized void addListener(@NonNull DeviceCallback listener) {
		checkNotDestroyed();
		listeners.add(listener);
		// observeForever is posted to the main handler because LiveData only accepts observers on
		// the main thread.
		if (!groupIdsLiveData.hasObservers()) {
			// 添加多次，不重复添加，永久的观察
			AppGlobals.mainHandler.post(() -> groupIdsLiveData.observeForever(groupIdsObserver));
		}
		if (!deviceLiveData.hasObservers()) {
			AppGlobals.mainHandler.post(() -> deviceLiveData.observeForever(deviceObserver));
		}
	}

	/**
	 * 取消监听器
	 */
	@Override
	public synchronized void removeListener(DeviceCallback listener) {
		checkNotDestroyed();
		listeners.remove(listener);
		// Emptiness is checked again inside the posted task under the same lock, so a listener
		// added before the task runs keeps the observers attached.
		if (listeners.isEmpty()) {
			AppGlobals.mainHandler.post(() -> {
				synchronized (AbstractDevice.this) {
					if (listeners.isEmpty()) {
						removeObservers();
					}
				}
			});
		}
	}

	public void checkNotDestroyed() {
		if (destroyed.get()) { throw new RuntimeException("This device has been destroyed!!"); }
	}

	/**
	 * Falls back to the repository cache only while device is null; a null result leaves it null,
	 * and the next call asks again.
	 */
	public Device2 getDevice() {
		if (device == null) {
			device = repository.getCachedDevice(deviceId);
		}
		return device;
	}

	/**
	 * 通过属性名称获取设备对象所拥有的属性值，若对象不存在直接返回为null
	 * @param name 名称
	 * @return 返回名称所对应的属性值
	 */
	public Object getProperty(String name) {
		if (getDevice() == null) {
			return null;
		}
		// Reads selfAttributes, not the customAttributes map that writeProperties updates.
		return device.selfAttributes.get(name);
	}

	/**
	 * 设备数据或小组关系变化时调用。
	 */
	public abstract void onDeviceChanged();

	@WorkerThread
	public abstract void onStatusChanged();

	/**
	 * 根据设备id从数据库中删除属于分组信息
	 */
	public void syncGroups(ObservableEmitter<Object> callerEmitter) {
		// The device must still be in the repository cache, because homeId is read from it.
		Device2 cachedDevice = repository.getCachedDevice(deviceId);
		long homeId = cachedDevice.homeId;
		// Group ids are read before removeDevice, so the groups this device belonged to can still
		// be found.
		List<Long> groupIds = AppHelper.getDatabase().getDeviceDao().getGroupIdsByDevice(deviceId);
		boolean isRemove = repository.removeDevice(homeId, deviceId);

		for (Long grpId : groupIds) {
			List<Long> devIds = AppHelper.getDatabase().getDeviceDao().getDeviceIdsByGroup(grpId);
			// A group with no devices left is deleted from the database, and if its cached control
			// is a BaseGroup it is told its device list is empty.
			if (devIds.isEmpty()) {
				GroupDao groupDao = AppHelper.getDatabase().getSceneDao();
				Group2 group = groupDao.getGroupById(grpId);
				groupDao.delete(group);
				DeviceControl control = SceneCache.INSTANCE.getScene(grpId);
				if (control instanceof BaseGroup) {
					BaseGroup gp = ((BaseGroup) control);
					gp.onGroupDevicesChanged(EmptyList.INSTANCE);
				}
			}
		}
		// onStatusChanged runs only when removal succeeded, but the result is emitted either way.
		if (isRemove) {
			onStatusChanged();
		}
		callerEmitter.onNext(isRemove);
		callerEmitter.onComplete();
	}

	/**
	 * 更新设备的自定义属性
	 * @param attributes 需要更新的属性值
	 */
	public void writeProperties(Map attributes, ObservableEmitter<Object> callerEmitter) {
		// Merges attributes into the cached device's custom map and sends the whole merged map;
		// for example, cached {a:1} plus {b:2} sends {a:1, b:2}.
		Device2 localDevice = repository.getCachedDevice(deviceId);
		if (localDevice == null) {
			callerEmitter.onError(new RuntimeException(new StringBuilder().append("no found ").append(deviceId).append(" in cache").toString()));
			callerEmitter.onComplete();
			return;
		}
		if (localDevice.customAttributes == null) {
			localDevice.customAttributes = new HashMap<>();
		}
		localDevice.customAttributes.putAll(attributes);
		boolean success = repository.updateAttributes(localDevice.deviceId, localDevice.homeId, localDevice.customAttributes);
		// A failure emits an error, which updateProperties reports with code -1.
		if (!success) {
			callerEmitter.onError(new RuntimeException("Could response failed"));
		} else {
			// After success the cache keeps the merged map.
			repository.updateCachedDevice(localDevice);
			callerEmitter.onNext(true);
		}
		callerEmitter.onComplete();
	}

	/**
	 * 更新设备的名称信息
	 * @param name 设备名称值
	 */
	public void readValue(String name, ObservableEmitter<Object> callerEmitter) {
		// Needs a cached device for its homeId; the name is then written through changeDeviceName.
		Device2 localDevice = repository.getCachedDevice(deviceId);
		long homeId = localDevice.homeId;
		boolean success = repository.changeDeviceName(homeId, deviceId, name);
		callerEmitter.onNext(success);
		callerEmitter.onComplete();
	}

	/**
	 * Must run on the main thread because LiveData.removeObserver requires it; removeListener and
	 * onDestroy post it there.
	 */
	public final void removeObservers() {
		deviceLiveData.removeObserver(deviceObserver);
		groupIdsLiveData.removeObserver(groupIdsObserver);
	}

	@Override
	public void onDestroy() {
		listeners.clear();
		// On the main thread the observers are removed at once; on any other thread the removal is
		// posted to the main handler.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			deviceLiveData.removeObserver(deviceObserver);
			groupIdsLiveData.removeObserver(groupIdsObserver);
		} else {
			AppGlobals.mainHandler.post(this::removeObservers);
		}
		GroupCache.groups.remove(deviceId);
		DeviceCache.devices.remove(deviceId);
		// destroyed is set only after cleanup, so calls made during onDestroy still pass
		// checkNotDestroyed.
		destroyed.set(true);
	}
}
