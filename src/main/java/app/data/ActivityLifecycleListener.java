/*
 * Tracks activity lifecycles into the shared ActivityStack.INSTANCE. Created activities join its
 * list until they are destroyed, and the last created or resumed one is held weakly. The started
 * activity becomes topActivity, and each registered listener is told about it. List changes lock
 * on INSTANCE, the same monitor that ActivityStack's finish methods hold.
 */
package app.data;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.common.callback.Callback2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public ActivityLifecycleListener(ActivityStack activityStack){
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Locked so that adds cannot interleave with finishOthers or finishActivity walking the
        // list with an iterator.
        synchronized (ActivityStack.INSTANCE) {
            ActivityStack.INSTANCE.activities.add(activity);
        }
        ActivityStack.INSTANCE.currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityStack.INSTANCE) {
            ActivityStack.INSTANCE.activities.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.INSTANCE.currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("ZGActivityManager",activity.getClass().getSimpleName() + " onActivityStarted");
        ActivityStack.INSTANCE.topActivity = activity;
        // Iterates over a copy, so a listener that adds or removes listeners inside apply cannot
        // break the loop.
        for (Callback2<Activity> listener : new ArrayList<>(ActivityStack.INSTANCE.listeners)) {
            listener.apply(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("ZGActivityManager",activity.getClass().getSimpleName() + " onActivityStopped");
        // Clears only when the stopped activity is still the top one, because the next activity is
        // usually started before the previous one stops and must not be wiped.
        if (ActivityStack.INSTANCE.topActivity == activity){
            ActivityStack.INSTANCE.topActivity = null;
        }
    }
}
