/*
 * Tests the cloud client against a CloudStandIn HTTP server that is shared by the class and
 * reached through a URL system property. Before each test the clock offset, cached server list,
 * database and user singletons are cleared, and a fresh UserService is taken from UserManager. One
 * test fetches the server list, then checks that it was parsed, saved to preferences, and that the
 * clock offset was set. The other test makes the server forget all accounts, so a guest's next
 * call fails with 401. The 401 first reaches the caller's onError, then goes through
 * AppExceptionHandler's dialog, which signs the user out and opens the login screen.
 */
package welrerio.smarthomekit.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.base2.AppContext;
import app.cache.token.LocalTokenStore;
import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;
import app.server2.ServerCache;
import app.user.UserManager;
import app.user.UserService;

import cloudstandin.CloudStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.account.password.ForgetPassWordActivity;
import welrerio.smartapp.core.exception.AppExceptionHandler;
import welrerio.smartapp.core.exception.SDKException;
import welrerio.smartapp.core.user.UserRepository;
import welrerio.smarthomekit.localrepository.ZenggerDataBase;
import welrerio.smarthomekit.user.sdk.bean.Server;

/**
 * The cloud client: calls go through the client that RetrofitBuilder builds (its interceptors point
 * them at the stand-in and sync the clock), answers are parsed into the app's models, and an
 * error code reaches the caller's error path; an expired session signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {
    /**
     * Shared across tests; one test clears its accounts while holding its lock.
     */
    static CloudStandIn cloud;
    UserService service;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", "http://127.0.0.1:" + cloud.port());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /** A new run of the program: no clock offset, server list, user or open database yet. */
    @Before
    public void newProcess() {
        // Zero means no clock offset has been taken yet; the first test's non-zero check shows the
        // sync ran.
        AppContext.getInstance().timestamp = 0;
        // Nulled so fetchServers cannot reuse a list left by an earlier test.
        ServerCache.servers = null;
        if (ZenggerDataBase.instance != null) {
            ZenggerDataBase.instance.close();
            ZenggerDataBase.instance = null;
        }
        LocalTokenStore.instance = null;
        UserService.instance = null;
        UserManager.instance = null;
        // Each test works with the UserService of a newly built UserManager.
        service = UserManager.getInstance().service;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms, about ten seconds, with the looper run each round so callbacks
        // posted to the main thread can fire.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theServerListComesFromTheStandInAfterTheClockSync() {
        List<Server> servers = service.fetchServers();

        assertEquals(2, servers.size());
        assertEquals("US", servers.get(0).getCode());
        // The web API entry is this server's host and port, so later calls stay on it.
        assertEquals("127.0.0.1:" + cloud.port(), servers.get(0).getWebApi());
        assertEquals("CN", servers.get(1).getCode());
        // The list is also saved as JSON under the servers preference.
        assertTrue(AppHelper.getStringPref("servers", "").contains("\"CN\""));
        assertNotEquals(0L, AppContext.getInstance().timestamp);
    }

    @Test
    public void anExpiredSessionReachesTheCallerAndSignsTheUserOut() throws Exception {
        // A guest is created on the server and then every account is removed, so the next
        // authenticated call finds no user.
        service.createTemporaryUser("phone-1");
        assertTrue(service.isLoggedIn());
        synchronized (cloud) {
            cloud.accounts.clear();
        }

        // Completing the guest's account is refused: the code reaches the caller.
        List<Integer> codes = new ArrayList<>();
        UserRepository.INSTANCE.updateUser("EMAIL", "hal@example.com", "secret1", "123456", new ApiVoidCallback() {
            @Override
            public void onSuccess() {
                codes.add(0);
            }

            @Override
            public void onError(int code, String devMsg) {
                codes.add(code);
            }
        });
        await(() -> !codes.isEmpty());
        // Exactly one callback came: the error with 401, and no success.
        assertEquals(List.of(401), codes);

        // Where the screens report it, the user is told and signed out.
        ForgetPassWordActivity screen = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        // Clears any dialog reference so a new dialog is shown for this exception.
        AppExceptionHandler.INSTANCE.setUserInfoFailedDialog(null); // none left open by an earlier test
        AppExceptionHandler.INSTANCE.handelException(new SDKException(401, "Unauthorized"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog signs the user out and starts the login-or-register screen from
        // the current screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(GoToLoginOrRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(service.isLoggedIn());
    }
}
