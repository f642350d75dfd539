package app.device2;

import app.repository.DeviceInfoRepository;
import app.home.base.task.Task;

import h0.g.d.r;

import k0.b.m;

import welrerio.smarthomekit.http.dto.device.DeviceBindGuide;

/**
 * Task that loads the binding guide and emits it on the given emitter.
 */
public class DeviceBindGuideSource implements Task {

    public final DeviceService service;
    public final String category;
    public final String entityType;

    public DeviceBindGuideSource(DeviceService service, String category, String entityType) {
        this.service = service;
        this.category = category;
        this.entityType = entityType;
    }

    @Override
    public void apply(Object sender) {
        // sender must be an emitter of type m; anything else throws ClassCastException.
        m emitter = (m) sender;
        DeviceInfoRepository api = service.repository.api;
        r body = new r();
        body.a.put("category", body.f(category));
        body.a.put("entityType", body.f(entityType));
        // Blocks; on error nothing is emitted and onComplete is not reached.
        DeviceBindGuide result = api.executeObservable(api.service.getDeviceBindGuide(api.getCommonParams(), api.buildBody(body)));
        emitter.onNext(result);
        emitter.onComplete();
    }
}
