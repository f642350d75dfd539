/*
 * Presenter holding the device repository, with a static instance field also exposed.
 */
package app.device2;

import app.home.base.BasePresenter;

public class DeviceService extends BasePresenter {

    public static DeviceService instance;
    public DeviceRepository repository;

    public DeviceService(DeviceRepository cache) {
        this.repository = cache;
    }
}
