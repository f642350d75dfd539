package app.home.base;

import app.home.base.task.Task;
import app.server.callback.ApiVoidCallback;

import io.reactivex.internal.functions.Functions;

import k0.b.a0.e.d.e;
import k0.b.l;
import k0.b.m;
import k0.b.x.a;
import k0.b.x.b;
import k0.b.z.g;

/**
 * Presenter 基类，提供 RxJava 任务执行和结果回调的工具方法。
 */
public class BasePresenter {

    /**
     * Created lazily on the first runAsync call. It stays null until then, so dispose logic must
     * check for null.
     */
    public a disposables;

    /**
     * 在 Rx 调度器上执行任务，订阅时把 Disposable 加入 disposables。
     * Task 直接在 emitter 上发射结果，异常通过 tryOnError 传出。
     */
    public <T> l<T> runAsync(final Task<m<T>> task) {
        if (disposables == null) {
            disposables = new a();
        }
        // Any exception thrown by the task becomes an Rx error and does not crash the thread.
        // tryOnError drops it if the stream has already ended.
        l<T> source = l.<T>c(emitter -> {
            try {
                task.apply(emitter);
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).j(k0.b.d0.a.b).g(k0.b.w.a.a.a());
        // Every subscription's Disposable is added to disposables, so clearing that set cancels
        // all pending tasks.
        g<b> onSubscribe = disposables::b;
        k0.b.z.a onDispose = Functions.b;
        k0.b.a0.b.a.b(onSubscribe, "onSubscribe is null");
        k0.b.a0.b.a.b(onDispose, "onDispose is null");
        return new e<>(source, onSubscribe, onDispose);
    }

    /**
     * 统一处理 boolean 结果：成功回调 onSuccess()，失败回调 onError()。
     */
    public void notifyResult(boolean result, final ApiVoidCallback callback) {
        if (result) {
            callback.onSuccess();
        } else {
            // -999 is the fixed code for a false result with no further detail.
            callback.onError(-999, "Unknown error");
        }
    }
}
