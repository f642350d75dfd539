/*
 * Checks how PushMessageHandler treats family pushes depending on which activity is on top. Each
 * test starts from a fresh singleton, starts one activity, feeds pushes to onPushReceived and
 * idles the main looper so any dialog gets shown. The first test follows the pendingMessages queue
 * as one dialog is closed and the next appears. The second test expects no dialog and an empty
 * queue.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.account.login.UserInfoCompleteActivity;

/**
 * A family push that arrives is shown over the screen on top, one at a time; on the login and
 * start screens it is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
    PushMessageHandler handler;

    @Before
    public void newRun() {
        // Clearing the singleton field makes getInstance build a new handler, so pendingMessages
        // starts empty in each test.
        PushMessageHandler.instance = null;
        handler = PushMessageHandler.getInstance();
    }

    /**
     * Builds push extras for a family message; the body is JSON text holding msgCode, msgId 1 and
     * msgSrcId set to the home id.
     */
    static Map<String, String> family(String code, String homeId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "FAMILY");
        extras.put("body", "{\"msgCode\":\"" + code + "\",\"msgId\":1,\"msgSrcId\":\"" + homeId + "\"}");
        return extras;
    }

    /**
     * Reads the text of the dialog's standard message view.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void familyPushesAreShownInTurn() {
        // A screen where pushes are shown; it is on top when the pushes arrive.
        Robolectric.buildActivity(UserInfoCompleteActivity.class).setup();
        handler.onPushReceived("Invitation", "Ann invited you to Home, join?", family("INVITATION", "42"));
        handler.onPushReceived("Home deleted", "Home was deleted", family("DELETE_HOME", "42"));
        // The dialog is shown on the main looper, so it appears only after the idle.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
        // The body "Ann invited you to Home, join?" is shown without ", join?". Both messages
        // still count while the first is open: the open one leaves the queue only when it is
        // closed.
        assertEquals("Ann invited you to Home", message(invitation));
        assertEquals(2, handler.pendingMessages.size());

        // "Later" closes it; the next one follows.
        invitation.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Closing with the neutral button drops the shown message; the idle then shows the next
        // one, leaving one in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home was deleted", message(ShadowDialog.getLatestDialog()));
        assertEquals(1, handler.pendingMessages.size());
    }

    @Test
    public void aPushOverTheLoginScreensOrWithoutFieldsIsDropped() {
        // With the start screen on top, the invitation is dropped, and a push that has a type but
        // no body is dropped as well.
        Robolectric.buildActivity(GoToLoginOrRegisterActivity.class).setup();
        handler.onPushReceived("Invitation", "Ann invited you", family("INVITATION", "42"));
        Map<String, String> noBody = new HashMap<>();
        noBody.put("type", "FAMILY");
        handler.onPushReceived("?", "?", noBody);
        shadowOf(Looper.getMainLooper()).idle();

        // No dialog was ever shown and nothing was queued.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(handler.pendingMessages.isEmpty());
    }
}
