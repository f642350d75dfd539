/*
 * Checks the crash report screen in two ways: CrashReportActivity.start must open it in a cleared
 * task with the trace shown as given, and its upload button must send both the crash text and a
 * link to an uploaded log file to the feedback endpoint. One CloudStandIn serves the whole class.
 * Both the cloud and the feedback URL properties point at it, so a single server records the
 * login, the log file and the feedback records that the second test reads back.
 */
package welrerio.smartapp.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.EMAIL;
import static welrerio.smartapp.SignedInHome.PASSWORD;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.content.Intent;
import android.widget.TextView;

import app.core.ViewIds;
import app.server.common.AppHelper;

import cloudstandin.CloudStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import welrerio.smartapp.R;
import welrerio.smartapp.SignedInHome;
import wifi.util.FileLogger;

/**
 * The crash report: what CrashHandler caught (it hands the trace to CrashReportActivity.start
 * and then ends the process, so it is not run here) is shown on a screen of its own task, and
 * reaches the feedback host (the cloud stand-in) with the logs.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportActivityTest {
    static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Started once in @BeforeClass, so the properties below are set before either test builds
        // the activity.
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.feedback.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Test
    public void theCaughtTraceIsShownInANewTask() {
        String trace = "java.lang.IllegalStateException: lamp list empty\n\tat app.Home.load(Home.java:12)";
        CrashReportActivity.start(trace);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
        // A bit test rather than equality, because other flags may be set too; CLEAR_TASK alone
        // must be present.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, intent).setup().get();
        // The trace goes through the intent unchanged, newline and tab included, and the text view
        // must show exactly that.
        assertEquals(trace, ((TextView) screen.findViewById(ViewIds.logContent)).getText().toString());
    }

    @Test
    public void theReportAndTheUploadedLogsReachTheFeedbackHost() throws Exception {
        // Signing in first and writing a log tagged "Crash" gives the upload a session and a log
        // file to send.
        SignedInHome.putAccount(cloud);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        FileLogger.appendLog(RuntimeEnvironment.getApplication(), "lamp list empty\n", "Crash", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashReportActivity.class)
                .putExtra(CrashReportActivity.KEY_CRASH, "lamp list empty");
        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, intent).setup().get();
        screen.findViewById(ViewIds.uploadLog).performClick();

        // The success toast is only the first signal; the records can still be in flight when it
        // shows.
        waitFor(() -> screen.getString(R.string.zg_msg_upload_log_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> {
            // The upload writes to the cloud's lists from other threads, so every read takes the
            // cloud's own monitor.
            synchronized (cloud) {
                return cloud.feedback.size() == 2;
            }
        });
        synchronized (cloud) {
            // The name of a stored log file; the logUrl record must end with it, which ties the
            // feedback to the file the host received.
            String kept = cloud.logFiles.keySet().iterator().next();
            assertTrue(cloud.feedback.stream().anyMatch(r -> r.has("logContent") && r.get("logContent").getAsString().equals("lamp list empty")));
            assertTrue(cloud.feedback.stream().anyMatch(r -> r.has("logUrl") && r.get("logUrl").getAsString().endsWith(kept)));
        }
    }
}
