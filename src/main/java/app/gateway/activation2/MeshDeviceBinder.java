/*
 * Adds a scanned BLE light to the home's mesh through three calls that must run in order.
 * initDeviceId gets a free mesh address from the cloud. resetDevice hands the light and the mesh
 * settings to the shared PvtMeshActivator under that address and keeps what the light reports.
 * createMeshDevice then registers the light with the cloud using both results. Each call keeps its
 * Rx subscription in disposable, replacing the last one, and destroy disposes it and stops the
 * activator.
 */
package app.gateway.activation2;

import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;
import app.device2.DeviceRepository;
import sdk.home.device.core.mesh.info.BleDeviceInfo;
import sdk.home.device.core.mesh.listener.StateCallback;
import app.home.base.BasePresenter;
import app.home.model2.GroupDetail;
import app.mesh.activator.PvtMeshActivator;
import app.mesh.pvt.model.PvtmeshDevice;
import app.server.callback.ApiValueCallback;
import meldetor.mesh.model.ScanResult2;

import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import welrerio.mesh.pvtmesh.bean.PvtMesh;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

public class MeshDeviceBinder extends BasePresenter implements StateCallback {

    public BleDeviceInfo searchBean;//存当前搜索到的设备信息
    public boolean finished = false;
    public app.home.model2.DeviceInfo meshBean;//配网当前的信息bean
    public PvtmeshDevice deviceInfo;//注册的时候返回的信息

    public long homeId;
    /**
     * Holds -1 until initDeviceId stores the cloud's answer; resetDevice and createMeshDevice both
     * pass it on.
     */
    public int deviceId = -1;
    public String deviceName;
    public DeviceRepository apiClient;
    public PvtMeshActivator meshRegistry;
    public Disposable disposable;

    public MeshDeviceBinder(ActivateBean deviceBean) {
        this.meshBean = deviceBean.meshBean;
        if (meshBean == null) {
            throw new IllegalArgumentException("BlueMeshBean must not be null");
        }
        this.searchBean = deviceBean.searchBean;
        if (searchBean == null) {
            throw new IllegalArgumentException("SearchDeviceBean must not be null");
        }
        // meshRegistry is PvtMeshActivator.INSTANCE, the same object for every binder.
        this.meshRegistry = PvtMeshActivator.INSTANCE;
        this.homeId = deviceBean.homeId;
        // A null name falls back to the scanned name.
        this.deviceName = deviceBean.deviceName != null ? deviceBean.deviceName : searchBean.name;
        this.apiClient = AppHelper.getDeviceService();
    }


    /**
     * The Boolean is ignored; fetchDeviceId only emits true.
     */
    public static void notifySuccess(ApiVoidCallback callback, Boolean aBoolean) {
        callback.onSuccess();
    }

    /**
     * Shared failure mapping for the first two steps: a RequestErrorException keeps its code and
     * message, a timeout gives -4 and anything else gives -999.
     */
    public static void notifyError(ApiVoidCallback callback, Throwable throwable) {
        if (throwable instanceof RequestErrorException) {
            RequestErrorException e = (RequestErrorException) throwable;
            callback.onError(e.getErrorCode(), e.getMessage());
        } else if (throwable instanceof TimeoutException) {
            callback.onError(-4, "Time out");
        } else {
            callback.onError(-999, "UnKnow error");
        }
    }

    /**
     * Needs deviceInfo from resetDevice and deviceId from initDeviceId. If deviceInfo is still
     * null, it throws before the cloud call, which createMeshDevice reports as -999.
     */
    public void createMeshDevice(ObservableEmitter emitter) {

        GroupDetail group = apiClient.addBleDevice(
                homeId,
                deviceName,
                deviceInfo.macAddress,
                meshBean.deviceId,
                deviceId,
                deviceInfo.productId,
                deviceInfo.modelType,
                deviceInfo.firmwareVersionId
        );
        if (!emitter.isDisposed()) {
            emitter.onNext(group);
            emitter.onComplete();
        }
    }

    public void fetchDeviceId(ObservableEmitter emitter) {
        int nextId = apiClient.getMeshIp(homeId, EntityTypeEnum.PVT_MESH_DEVICE.getValue());
        deviceId = nextId;
        if (!emitter.isDisposed()) {
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    public void startMeshActivation(SingleEmitter emitter) {
        // The activator is a single shared instance, so this replaces any callback an earlier
        // activation set.
        meshRegistry.callback = new ActivateEmitter(this, emitter);
        meshRegistry.startActivate(toDeviceInfo(searchBean), toPvtMesh(meshBean), deviceId);
    }

    public void storeDeviceInfo(ApiVoidCallback callback, PvtmeshDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Keeps the light's report for createMeshDevice, which reads its mac, product, model type
        // and firmware fields.
        callback.onSuccess();
    }

    /**
     * The mesh settings keep the network key in name, the last provision index in status, the LTK
     * in remark and the password in iconUrl (AppHelper.toMeshSettings).
     */
    @Override
    public void initDeviceId(ApiVoidCallback callback) {
        // A failure of getMeshIp goes through notifyError.
        disposable = this.<Boolean>runAsync(this::fetchDeviceId)
                .subscribe(ok -> notifySuccess(callback, ok), throwable -> notifyError(callback, throwable));
    }

    /**
     * Takes the light into the mesh under the address that initDeviceId got; the activator answers
     * through the emitter with what the light reports.
     */
    @Override
    public void resetDevice(ApiVoidCallback callback) {
        // With no subscribeOn, startMeshActivation runs on the subscribing thread; if the
        // activator does not answer within 60 seconds, notifyError reports -4.
        disposable = Single.<PvtmeshDevice>create(this::startMeshActivation)
                .timeout(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> storeDeviceInfo(callback, info), throwable -> notifyError(callback, throwable));
    }

    @Override
    public void createMeshDevice(ApiValueCallback<GroupDetail> callback) {
        disposable = this.<GroupDetail>runAsync(this::createMeshDevice)
                .subscribe(callback::onSuccess, throwable -> {
                    // Unlike notifyError, a timeout is not singled out here and gives -999.
                    if (throwable instanceof RequestErrorException) {
                        callback.onError(((RequestErrorException) throwable).getErrorCode(), throwable.getMessage());
                    } else {
                        callback.onError(-999, "UnKnow error");
                    }
                });
    }

    @Override
    public void destroy() {
        finished = true;
        // Disposing the pending step means its callback is not called afterwards.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (disposables != null) {
            disposables.clear();
        }
        meshRegistry.stop();
    }

    public final PvtMesh toPvtMesh(app.home.model2.DeviceInfo entity) {
        // The mesh is identified by the settings' deviceId as a string.
        PvtMesh it = new PvtMesh(String.valueOf(entity.deviceId));
        it.meshPassword = entity.iconUrl;
        it.meshLTK = entity.remark;
        it.networkKey = entity.name;
        it.lastProvisionIndex = entity.status;
        return it;
    }

    public final ScanResult2 toDeviceInfo(BleDeviceInfo deviceInfo2) {
        ScanResult2 result = new ScanResult2();
        result.rssi = deviceInfo2.rawRssi;
        result.device = deviceInfo2.device;
        result.advData = deviceInfo2.data;
        // address takes the scanned name field.
        result.address = deviceInfo2.name;
        return result;
    }

}
