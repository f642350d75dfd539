/*
 * Helpers for an RxJava threading demo: runSlowTask sleeps three seconds on the subscribing thread
 * and then emits one string, and logNext logs each value received.
 */
package app.rx.demo;

import android.util.Log;

import io.reactivex.ObservableEmitter;

public class RxTestUtil {
    public static void runSlowTask(ObservableEmitter emitter) throws InterruptedException {
        Log.e("RxJavaTest", "执行耗时操作--开始--子线程中 ");
        Thread.sleep(3000);
        emitter.onNext("执行完成");
        Log.e("RxJavaTest", "执行耗时操作--完成--子线程中 ");

    }

    public static void logNext(String string) {
        Log.e("RxJavaTest", "onNext:" + string + "--主线程中");
    }
}
