package welrerio.smartapp.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.core.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crash report: what CrashHandler caught (it hands the trace to CrashReportActivity.start2
 * and then ends the process, so it is not run here) is shown on a screen of its own task.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportActivityTest {

    @Test
    public void theCaughtTraceIsShownInANewTask() {
        String trace = "java.lang.IllegalStateException: lamp list empty\n\tat app.Home.load(Home.java:12)";
        CrashReportActivity.start2(trace);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, intent).setup().get();
        assertEquals(trace, ((TextView) screen.findViewById(ViewIds.logContent)).getText().toString());
    }
}
