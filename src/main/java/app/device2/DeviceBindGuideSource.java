/*
 * Task that fetches a device bind guide for a category and entity type and emits it on the given
 * RxJava emitter. apply sends both values as a JSON body through the repository's API client,
 * blocks for the result, then emits it once and completes.
 */
package app.device2;

import app.repository.DeviceInfoRepository;
import app.home.base.task.Task;

import com.google.gson.JsonObject;

import io.reactivex.ObservableEmitter;

import welrerio.smarthomekit.http.dto.device.DeviceBindGuide;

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
        // The sender must be an ObservableEmitter; any other object throws ClassCastException
        // here.
        ObservableEmitter emitter = (ObservableEmitter) sender;
        DeviceInfoRepository api = service.repository.api;
        JsonObject body = new JsonObject();
        body.addProperty("category", category);
        body.addProperty("entityType", entityType);
        DeviceBindGuide result = api.executeObservable(api.api.getDeviceBindGuide(api.getCommonParams(), api.buildBody(body)));
        emitter.onNext(result);
        emitter.onComplete();
    }
}
