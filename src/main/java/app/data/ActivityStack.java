/*
 * Holds the app-wide record of open activities, which ActivityLifecycleListener fills in, plus the
 * listeners for activity starts, and answers which activity is current. The finish methods call
 * finish on matching activities and drop them from the list at once, under the INSTANCE lock.
 */
package app.data;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.common.callback.Callback2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {

    public static ActivityStack INSTANCE = new ActivityStack();
    public Activity topActivity;
    public List<Callback2<Activity>> listeners = new ArrayList<>();
    public List<Activity> activities = new ArrayList<>();
    public WeakReference<Activity> currentActivityRef;

    /**
     * Keeps only activities whose class is exactly clazz, so subclasses count as others and are
     * finished. Removal goes through the iterator to avoid ConcurrentModificationException.
     */
    public synchronized void finishOthers(Class<? extends Activity> clazz) { //剔除其他个页面
        Iterator<Activity> iterator = this.activities.iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next.getClass() != clazz) {
                next.finish();
                iterator.remove();
            }
        }
    }

    /**
     * Finishes and drops every open activity of exactly this class.
     */
    public static void finishActivity(Class<? extends Activity> clazz) {
        synchronized (INSTANCE) {
            Iterator<Activity> iterator = INSTANCE.activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                if (next.getClass() == clazz) {
                    next.finish();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns null when nothing was recorded yet or when the referenced activity has been garbage
     * collected.
     */
    public Activity getRefActivity(){
        if(currentActivityRef == null || currentActivityRef.get() == null){
            return null;
        }
        return currentActivityRef.get();
    }

    @Nullable
    public Activity getCurrentActivity(){
        // Falls back in order: the started topActivity, then the weakly held last created or
        // resumed activity, then the most recently added entry still in the list, and otherwise
        // null.
        Activity currentActivity = INSTANCE.topActivity == null ? INSTANCE.getRefActivity() : INSTANCE.topActivity;
        if (currentActivity == null){
            if(!INSTANCE.activities.isEmpty()){
                currentActivity = INSTANCE.activities.get(INSTANCE.activities.size() - 1);
            }
        }
        return currentActivity;
    }
}
