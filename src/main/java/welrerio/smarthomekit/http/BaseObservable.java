/*
 * Wraps an Observable so that its work runs off the main thread, results reach subscribers on the
 * main thread, and disposal happens off the main thread.
 */
package welrerio.smarthomekit.http;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableUnsubscribeOn;
import io.reactivex.schedulers.Schedulers;

public class BaseObservable {
    // Runs and unsubscribes on the background scheduler, delivers results on the main thread
    public static <T> Observable<T> observe(Observable<T> observable) {
        Observable<T> subscribed = observable.subscribeOn(Schedulers.io());
        // Schedulers.io() returns the shared IO scheduler, so subscription and disposal run on the
        // same pool.
        Scheduler scheduler = Schedulers.io();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new ObservableUnsubscribeOn<>(subscribed, scheduler).observeOn(AndroidSchedulers.mainThread());
    }
}
