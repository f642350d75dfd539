package app.home;

import app.home.base.BasePresenter;
import app.home.base.task.Task;
import app.home.presenter.DevicePresenter;
import app.home.repo.GroupRepository;
import app.home.service.FamilyService;
import app.server.callback.ApiCallback;
import app.server.callback.ApiVoidCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Invites members into a home: the request runs on an Rx worker through {@link #create} and its
 * Boolean answer reaches the caller's callback through {@link #deliverResult}.
 */
public class FamilyServiceImpl extends BasePresenter implements FamilyService {
    public static FamilyServiceImpl instance;

    public final GroupRepository repository = new DevicePresenter().repository;

    public Observable<Object> create(Task<ObservableEmitter<Object>> task) {
        return runAsync(task);
    }

    /** Blocks: asks the cloud to invite account (of accountType) into homeId with role and name. */
    public void requestAddMember(long homeId, String role, String account, String name, String accountType,
                                 ObservableEmitter<Object> emitter) {
        emitter.onNext(repository.inviteMember(homeId, role, account, name, accountType));
        emitter.onComplete();
    }

    /** True reaches onSuccess of a void callback; false is an error with code -999. */
    public void deliverResult(ApiCallback callback, Boolean result) {
        if (Boolean.TRUE.equals(result) && callback instanceof ApiVoidCallback) {
            ((ApiVoidCallback) callback).onSuccess();
        } else if (!Boolean.TRUE.equals(result)) {
            callback.onError(-999, "Unknown error");
        }
    }
}
