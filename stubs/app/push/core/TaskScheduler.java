// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.TaskScheduler that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.core;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Runs the push SDK's jobs. */
public class TaskScheduler {
    private static TaskScheduler instance;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }
}
