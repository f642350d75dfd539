/*
 * Base for presenters that run blocking work off the main thread and report outcomes through
 * ApiVoidCallback. runAsync wraps a Task in an Observable that subscribes on the io scheduler,
 * delivers on the Android main thread, and records every subscription in a shared
 * CompositeDisposable. notifyResult turns a boolean outcome into a single callback call.
 */
package app.home.base;

import app.home.base.task.Task;
import app.server.callback.ApiVoidCallback;

import io.reactivex.internal.functions.Functions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;

/**
 * Presenter 基类，提供 RxJava 任务执行和结果回调的工具方法。
 */
public class BasePresenter {

    public CompositeDisposable disposables;

    /**
     * 在 Rx 调度器上执行任务，订阅时把 Disposable 加入 disposables。
     * Task 直接在 emitter 上发射结果，异常通过 tryOnError 传出。
     */
    public <T> Observable<T> runAsync(final Task<ObservableEmitter<T>> task) {
        // Created lazily on the first runAsync call, so the field stays null until then.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        Observable<T> source = Observable.<T>create(emitter -> {
            try {
                task.apply(emitter);
            } catch (Exception e) {
                // tryOnError drops the error without reporting it globally if the subscriber has
                // already disposed.
                emitter.tryOnError(e);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Consumer<Disposable> onSubscribe = disposables::add;
        io.reactivex.functions.Action onDispose = Functions.EMPTY_ACTION;
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onDispose, "onDispose is null");
        // Same effect as doOnSubscribe(disposables::add): each subscriber's Disposable joins
        // disposables, and disposal runs no extra action.
        return new ObservableDoOnLifecycle<>(source, onSubscribe, onDispose);
    }

    /**
     * 统一处理 boolean 结果：成功回调 onSuccess()，失败回调 onError()。
     */
    public void notifyResult(boolean result, final ApiVoidCallback callback) {
        // The callback must be non-null; a false result always gives code -999 with a fixed
        // message.
        if (result) {
            callback.onSuccess();
        } else {
            callback.onError(-999, "Unknown error");
        }
    }
}
