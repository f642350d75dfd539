// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.report.manager.ReportManager that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.report.manager;

import android.content.Context;

import app.push.report.data.ReportConfig;
import app.push.report.processor.EventProcessor;
import app.push.report.processor.PerfProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps events and performance counters and schedules their upload. */
public class ReportManager {
    private static ReportManager instance;
    public final Context context;
    public ReportConfig config;
    public EventProcessor eventProcessor;
    public PerfProcessor perfProcessor;
    public final Map<String, Object> eventCache = new ConcurrentHashMap<>();
    public final Map<String, Object> perfCache = new ConcurrentHashMap<>();

    ReportManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    public void scheduleEventJob() {
        schedule(eventProcessor, config == null ? 86400 : config.eventFrequency);
    }

    public void schedulePerfJob() {
        schedule(perfProcessor, config == null ? 86400 : config.perfFrequency);
    }

    void schedule(Runnable job, long seconds) {
        if (job != null) {
            app.push.core.TaskScheduler.getInstance(context).executor
                    .scheduleAtFixedRate(job, seconds, seconds, java.util.concurrent.TimeUnit.SECONDS);
        }
    }
}
