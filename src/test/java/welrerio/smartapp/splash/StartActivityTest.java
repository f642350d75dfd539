/*
 * Drives StartActivity under Robolectric against a CloudStandIn HTTP server that is started once
 * for the class and reached through a URL system property. Before each test the static singletons
 * for the database, token store and user service are cleared, so each launch rebuilds them. Each
 * test shapes the server's settings, with an update entry or none, then launches the activity. It
 * then pumps the main looper with await or nextScreen until a dialog or a started Intent appears,
 * and asserts where the start went. Edits to the server's settings are made while holding the
 * cloud object's lock.
 */
package welrerio.smartapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.token.LocalTokenStore;
import app.data.ActivityStack;
import app.data.AppPrefs;
import app.user.UserManager;
import app.user.UserService;

import cloudstandin.CloudStandIn;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import welrerio.smarthomekit.localrepository.ZenggerDataBase;

import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.cloud_push.ZGMessageIntentService;
import welrerio.smartapp.main.MainActivity;

/**
 * The start: WelrerioApp (from the manifest), then StartActivity asks the cloud stand-in for an
 * update and the user store for a login, and routes to the login screen or to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Shared by every test in the class: set in startCloud, and read by offerUpdate and keptUser
     * for settings and verification codes.
     */
    static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        // The port passed is 0 and the real one is read back through port(), so the URL below
        // carries whatever port the server bound.
        cloud = new CloudStandIn().start(0);
        // Set before any test builds an activity, so the app's cloud calls go to this server.
        System.setProperty("welrerio.cloud.url", "http://127.0.0.1:" + cloud.port());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /** Each test is a new run of the program: the user and database held in memory go too. */
    @Before
    public void newProcess() {
        resetUserState();
    }

    static void resetUserState() {
        // The open database is closed before its singleton is dropped, so the next use builds a
        // new instance over the same stored data; aUserKeptFromTheLastRunGoesStraightToMain relies
        // on that data staying.
        if (ZenggerDataBase.instance != null) {
            ZenggerDataBase.instance.close();
            ZenggerDataBase.instance = null;
        }
        // Nulled so the next UserManager.getInstance() builds a new manager and service, and no
        // signed-in user carries over between tests.
        LocalTokenStore.instance = null;
        UserService.instance = null;
        UserManager.instance = null;
    }

    /** Runs the main looper, without moving its clock, until the background work has answered. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Sleeping between rounds gives background threads time to answer; 400 rounds of 25 ms
        // allow roughly ten seconds before the check below fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails here with a clear message instead of leaving a later assertion to fail on a null
        // dialog or flag.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The cloud's answer to the update check: status 1 forced, 2 offered, 3 silent. */
    static void offerUpdate(int status) {
        // These fields feed the dialog: content becomes its message and url the link that the
        // forced-update test expects in the VIEW intent.
        JsonObject data = new JsonObject();
        data.addProperty("version", "2.0.0");
        data.addProperty("buildVersion", 36);
        data.addProperty("url", "https://example.com/app.apk");
        data.addProperty("content", "Faster lights");
        JsonObject update = new JsonObject();
        update.addProperty("status", status);
        update.add("update", data);
        synchronized (cloud) {
            cloud.settings.add("update", update);
        }
    }

    /**
     * Unlike await, this moves the looper clock 100 ms per round, so delayed navigation can fire;
     * it returns the first started Intent, or null after 100 rounds, which is ten seconds of
     * looper time.
     */
    static Intent nextScreen(StartActivity start) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void withoutUpdateOrUserTheStartOpensLoginOrRegister() throws Exception {
        // With no update entry the check finds nothing, so only the login state decides the route.
        synchronized (cloud) {
            cloud.settings.remove("update");
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = nextScreen(start);
        assertNotNull(next);
        assertEquals(GoToLoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // No dialog was recorded, so the route was taken without any update prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForcedUpdateHoldsTheStartUntilTheDownloadOpens() throws Exception {
        offerUpdate(1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The update check answers off the main thread, so the dialog only appears after the
        // looper has run the posted result.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster lights", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A forced update cannot be dismissed by back.
        assertFalse(shadowOf(dialog).isCancelable());

        // The five-second fallback no longer moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // idleFor has moved the clock past the fallback delay, and still nothing was started, so
        // the dialog alone holds the start.
        assertNull(shadowOf(start).getNextStartedActivity());

        // Confirming opens the update url with ACTION_VIEW and finishes the start screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.com/app.apk", download.getDataString());
        assertTrue(start.isFinishing());
    }

    @Test
    public void anOfferedUpdateCanBeDeclinedAndASilentOneIsOnlyNoted() throws Exception {
        // Status 2 gives a dialog whose negative button declines; the start then continues to
        // login because no user is signed in.
        offerUpdate(2);
        StartActivity offered = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GoToLoginOrRegisterActivity.class.getName(), nextScreen(offered).getComponent().getClassName());

        // Clears the recorded dialog so the null check at the end only concerns the silent-update
        // launch.
        ShadowDialog.reset();
        offerUpdate(3);
        ActivityController<StartActivity> silent = Robolectric.buildActivity(StartActivity.class).setup();
        // A silent update shows nothing, and its only trace is the NEED_UPDATE flag; the test
        // waits for it before checking navigation.
        await(() -> AppPrefs.INSTANCE.getBoolean("NEED_UPDATE", false));
        assertEquals(GoToLoginOrRegisterActivity.class.getName(), nextScreen(silent.get()).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Signed up and logged in through the app's own user service, in an earlier run. */
    static UserService keptUser(String email) {
        // Registration uses the verification code the server issued for this email; after the
        // login the user is stored locally for the next launch.
        UserService service = UserManager.getInstance().service;
        assertTrue(service.sendRegisterCode(email, "US"));
        assertTrue(service.registerUser("US", email, "secret1", cloud.verifyCode(email)));
        service.loginWithPassword(email, "secret1");
        return service;
    }

    @Test
    public void aPushTappedOnAColdStartIsShownOnceTheMainScreenShows() throws Exception {
        synchronized (cloud) {
            cloud.settings.remove("update");
        }
        keptUser("bea@example.com");
        // A new ActivityStack holds no open screens, so the notification is handled as tapped
        // while the app shows nothing.
        ActivityStack.INSTANCE = new ActivityStack(); // a new process: no screen yet
        // The push arrives before StartActivity exists; the dialog text expected below is the
        // notification text up to its comma.
        new ZGMessageIntentService().onNotificationOpened(RuntimeEnvironment.getApplication(), "Invitation",
                "Ann invited you to Home, join?", "{type:'FAMILY',body:\"{msgCode:'INVITATION',msgId:1,msgSrcId:'42'}\"}");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The MQTT service is bound before MainActivity is built from the Intent that
        // StartActivity started.
        SignedInHome.bindMqttService();
        Robolectric.buildActivity(MainActivity.class, nextScreen(start)).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Ann invited you to Home",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aUserKeptFromTheLastRunGoesStraightToMain() throws Exception {
        synchronized (cloud) {
            cloud.settings.remove("update");
        }
        UserService service = keptUser("ann@example.com");
        // The process ends: what was in memory is gone, the database stays.
        service.currentUser = null;

        // With currentUser cleared, only the stored data from keptUser can tell StartActivity that
        // someone is logged in.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
        // StartActivity has put the stored user back into the same service object.
        assertEquals("ann@example.com", service.currentUser.accountEmail);
    }
}
