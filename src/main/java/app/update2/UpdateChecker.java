/*
 * Presenter that checks for an app update by asking the shared UpdateRepository and pushing its
 * single result to an Observable emitter. Construction builds the Retrofit API and a
 * SplashService, then installs the repository singleton once, under a lock on
 * UpdateRepository.class.
 */
package app.update2;

import app.home.base.BasePresenter;
import app.update.service.SplashService;

import io.reactivex.ObservableEmitter;

import welrerio.smarthomekit.http.api.HttpSplashApi;
import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse;
import welrerio.smarthomekit.http.retrofit.RetrofitServiceManager;

public class UpdateChecker extends BasePresenter {
    public static volatile UpdateChecker instance;
    public UpdateRepository repository;

    public UpdateChecker() {
        HttpSplashApi api = RetrofitServiceManager.create(HttpSplashApi.class);
        SplashService splashService = new SplashService(api);
        // Only the first checker creates the repository. Later checkers reuse it, so its service
        // stays the first one even though each constructor builds a new SplashService.
        synchronized (UpdateRepository.class) {
            if (UpdateRepository.instance == null) {
                UpdateRepository.instance = new UpdateRepository(splashService);
            }
            this.repository = UpdateRepository.instance;
        }
    }

    /**
     * The check blocks the calling thread; if checkUpdate throws, the exception leaves this method
     * before onNext is called.
     */
    public void subscribeActual(ObservableEmitter<CheckUpdateResponse> emitter) {
        emitter.onNext(this.repository.checkUpdate());
        emitter.onComplete();
    }
}
