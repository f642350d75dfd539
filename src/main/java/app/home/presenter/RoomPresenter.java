/*
 * Creates and loads scenes through a SceneRepository2 built for each presenter from the app's
 * account manager and home repository. Each method emits the repository result once and then
 * completes, so it can serve as the body of a runAsync task.
 */
package app.home.presenter;

import android.annotation.SuppressLint;

import app.home.base.BasePresenter;
import app.home.repo.SceneRepository2;
import app.server.common.AppHelper;

import java.util.List;

import io.reactivex.ObservableEmitter;

@SuppressLint("CheckResult")
public class RoomPresenter extends BasePresenter {

    public SceneRepository2 repository = new SceneRepository2(
            AppHelper.getAccountManager(),
            AppHelper.getHomeRepository());

    /**
     * Passes the raw id list unchanged to createHome.
     */
    public void createScene(String sceneName, List deviceIds, ObservableEmitter emitter) {
        emitter.onNext(repository.createHome(sceneName, deviceIds));
        emitter.onComplete();
    }

    /**
     * getHomes(true) and getHomes(false) pick the local and remote sources.
     */
    public void loadLocalScenes(ObservableEmitter emitter) {
        emitter.onNext(repository.getHomes(true));
        emitter.onComplete();
    }

    public void loadRemoteScenes(ObservableEmitter emitter) {
        emitter.onNext(repository.getHomes(false));
        emitter.onComplete();
    }
}
