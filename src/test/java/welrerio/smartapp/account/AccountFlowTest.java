package welrerio.smartapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.account.AccountViewModel;
import app.cache.token.LocalTokenStore;
import app.core.ViewIds;
import app.data.ServiceLocator;
import app.home.repository.LocalStore;
import app.user.UserManager;
import app.user.UserService;

import cloudstandin.CloudStandIn;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welrerio.smartapp.R;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.account.info.AccountManagerViewModelLogout1;
import welrerio.smartapp.account.login.LoginActivity2;
import welrerio.smartapp.account.login.TemporaryLoginActivity;
import welrerio.smartapp.account.password.ForgetPassWordActivity;
import welrerio.smartapp.account.password.InPutValidateCodeActivity;
import welrerio.smartapp.account.password.InputPassWordActivity;
import welrerio.smartapp.account.register.RegisterActivity2;
import welrerio.smartapp.account.register.SelectServerActivity;
import welrerio.smartapp.main.MainActivity;
import welrerio.smarthomekit.localrepository.ZenggerDataBase;

/**
 * The account: sign up with the mailed verify code, log in, reset a forgotten password and log out,
 * through the screens and view models, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Shared by every test and never cleared between them, so accounts remain; for that reason
     * each test uses an address of its own.
     */
    static CloudStandIn cloud;
    /**
     * Taken in newProcess from the UserManager built there.
     */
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

    /** Each test is a new run of the program: the user and database held in memory go too. */
    @Before
    public void newProcess() {
        // The old database is closed before its reference is dropped, so a new instance opens it
        // again from scratch.
        if (ZenggerDataBase.instance != null) {
            ZenggerDataBase.instance.close();
            ZenggerDataBase.instance = null;
        }
        LocalTokenStore.instance = null;
        LocalStore.instance = null;
        UserService.instance = null;
        UserManager.instance = null;
        // Read only after the resets, so it belongs to the new UserManager.
        service = UserManager.getInstance().service;
    }

    /**
     * Makes up to 400 checks with 25 ms sleeps in between, about 10 s, idling the main looper
     * before each sleep. Unlike a silent wait, it fails the test when the condition never holds.
     * The loop assigns ok inside its condition, so the result asserted is the last one checked.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", ok);
    }

    /** Waits for the screen that {@code from} starts, checks which it is and returns its intent. */
    static Intent next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it took. getNextStartedActivity
        // removes the intent from the queue, so it has to be kept rather than read again.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    static <T extends Activity> T open(Activity from, Class<T> expected) throws InterruptedException {
        // The new activity is built with the started intent, so it gets the action and extras the
        // previous screen set.
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    static String md5(String text) throws Exception {
        // The digest of the UTF-8 bytes is read as a positive BigInteger. %032X pads it to 32
        // uppercase hex digits, so a digest whose first byte is 0x0A still starts with "0A".
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }

    static String storedPassword(String account) {
        // Read while holding the cloud's lock, like every other access to its maps in these tests.
        synchronized (cloud) {
            return cloud.accounts.get(account).get("password").getAsString();
        }
    }

    /** An account made earlier, through the app's own user service. */
    void existingAccount(String account, String password) {
        assertTrue(service.sendRegisterCode(account, "US"));
        assertTrue(service.registerUser("US", account, password, cloud.verifyCode(account)));
    }

    /** Opens the main screen that {@code from} starts and waits for it to show the loaded home, not the error view. */
    static void mainLoadsTheHome(Activity from) throws InterruptedException {
        // Set up before MainActivity opens, so that its service bind gets a binder.
        SignedInHome.bindMqttService();
        MainActivity main = open(from, MainActivity.class);
        // Waits for either the content or the error view, then asserts the content view, so a load
        // error fails here at once instead of timing out.
        await(() -> main.findViewById(ViewIds.main_content).getVisibility() == View.VISIBLE
                || main.findViewById(ViewIds.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.main_content).getVisibility());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registeringWithTheMailedCodeSignsTheUserIn() throws Exception {
        GoToLoginOrRegisterActivity entry = Robolectric.buildActivity(GoToLoginOrRegisterActivity.class).setup().get();
        entry.findViewById(ViewIds.register_button).performClick();
        RegisterActivity2 register = open(entry, RegisterActivity2.class);
        // Waits until the server row shows a name before typing.
        await(() -> ((TextView) register.findViewById(ViewIds.server_name)).length() > 0);
        type(register, ViewIds.a_user_register_etEmail, "bob@example.com");
        register.findViewById(ViewIds.btn_next).performClick();

        InPutValidateCodeActivity code = open(register, InPutValidateCodeActivity.class);
        // Only the code field is filled and no button is pressed; entering the code alone has to
        // lead to the password screen.
        code.verifyCodeView.editText.setText(cloud.verifyCode("bob@example.com"));
        InputPassWordActivity password = open(code, InputPassWordActivity.class);
        password.editText3.setText("secret1");
        password.editText4.setText("secret1");
        password.button3.performClick();

        mainLoadsTheHome(password);
        assertTrue(md5("secret1").equalsIgnoreCase(storedPassword("bob@example.com")));
        assertTrue(service.isLoggedIn());
        assertEquals("bob@example.com", service.currentUser.accountEmail);
    }

    @Test
    public void theServerRowPicksTheServerToRegisterOn() throws Exception {
        RegisterActivity2 register = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
        TextView server = register.findViewById(ViewIds.server_name);
        await(() -> server.length() > 0);
        server.performClick();
        // The intent is kept so that the result can be handed back to the register screen later.
        Intent request = next(register, SelectServerActivity.class);
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class, request).setup().get();
        // Two servers are listed; position 1 is expected to be the one shown as China, with code
        // CN.
        await(() -> select.servers.size() == 2);
        ListView list = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 1, 1);

        // Robolectric does not route a result between activities built separately, so the picker's
        // result code and intent are delivered to the register screen by hand.
        shadowOf(register).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("China", server.getText().toString());
        assertEquals("CN", register.viewModel.getRegisterServer().getValue().getCode());
    }

    @Test
    public void aWrongAddressOrCodeStopsTheSignUp() throws Exception {
        RegisterActivity2 register = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
        await(() -> ((TextView) register.findViewById(ViewIds.server_name)).length() > 0);
        // "carol" has no @ sign, so the register screen shows the format error, and the cloud
        // records no code for it.
        type(register, ViewIds.a_user_register_etEmail, "carol");
        register.findViewById(ViewIds.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(register.getString(R.string.str_email_format_error),
                ((TextView) register.findViewById(ViewIds.error_message)).getText().toString());
        assertNull(cloud.verifyCode("carol"));

        assertTrue(service.sendRegisterCode("carol@example.com", "US"));
        // The code screen is started directly, with the register action and extras that the
        // register screen would pass.
        Intent intent = new Intent(register, InPutValidateCodeActivity.class)
                .setAction(InputPassWordActivity.actionRegister)
                .putExtra(InputPassWordActivity.extraUserName, "carol@example.com")
                .putExtra("serverCode", "US");
        InPutValidateCodeActivity code = Robolectric.buildActivity(InPutValidateCodeActivity.class, intent).setup().get();
        // Picks a code that differs from the real one: "111111" when the real code is "000000",
        // and "000000" otherwise.
        code.verifyCodeView.editText.setText("000000".equals(cloud.verifyCode("carol@example.com")) ? "111111" : "000000");
        await(() -> "Check code error.(40012)".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code starts no password screen.
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    /**
     * Rule: an address that has an account gets no register code: the register screen says so, and
     * the code screen, when its resend is tapped, says so and closes.
     */
    @Test
    public void anAddressWithAnAccountGetsNoRegisterCode() throws Exception {
        existingAccount("hal@example.com", "secret1");
        RegisterActivity2 register = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
        await(() -> ((TextView) register.findViewById(ViewIds.server_name)).length() > 0);
        type(register, ViewIds.a_user_register_etEmail, "hal@example.com");
        // tap sends a real touch through the window, not a direct performClick.
        SignedInHome.tap(register.findViewById(ViewIds.btn_next));
        await(() -> register.getString(R.string.register_hint_account_already_exists)
                .contentEquals(((TextView) register.findViewById(ViewIds.error_message)).getText()));
        assertNull(shadowOf(register).getNextStartedActivity());

        Intent intent = new Intent(register, InPutValidateCodeActivity.class)
                .setAction(InputPassWordActivity.actionRegister)
                .putExtra(InputPassWordActivity.extraUserName, "hal@example.com")
                .putExtra("serverCode", "US");
        InPutValidateCodeActivity code = Robolectric.buildActivity(InPutValidateCodeActivity.class, intent).setup().get();
        // 61 s of main-looper time pass before the resend button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        SignedInHome.tap(code.findViewById(ViewIds.button2));
        await(code::isFinishing);
        assertEquals(code.getString(R.string.register_hint_account_already_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInReturnsToTheEntryWhichOpensMain() throws Exception {
        existingAccount("dan@example.com", "secret1");
        GoToLoginOrRegisterActivity entry = Robolectric.buildActivity(GoToLoginOrRegisterActivity.class).setup().get();
        entry.findViewById(ViewIds.login_button).performClick();
        Intent request = next(entry, LoginActivity2.class);
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class, request).setup().get();
        type(login, ViewIds.et_account, "dan@example.com");
        type(login, ViewIds.et_pwd, "secret1");
        ((CheckBox) login.findViewById(ViewIds.cb_agreement)).setChecked(true);
        // The agreement box is checked first; without it the login is refused, as the later test
        // shows.
        login.findViewById(ViewIds.btn_login).performClick();

        await(login::isFinishing);
        // The login screen ends with RESULT_OK instead of opening main itself.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The entry screen gets that result by hand, and only then starts MainActivity.
        shadowOf(entry).receiveResult(request, Activity.RESULT_OK, null);
        next(entry, MainActivity.class);
        synchronized (cloud) {
            assertEquals("dan@example.com", cloud.tokens.get(service.currentUser.region));
        }
    }

    @Test
    public void useWithoutLoginMakesATemporaryUser() throws Exception {
        GoToLoginOrRegisterActivity entry = Robolectric.buildActivity(GoToLoginOrRegisterActivity.class).setup().get();
        entry.findViewById(ViewIds.create_temporary_btn).performClick();
        TemporaryLoginActivity temporary = open(entry, TemporaryLoginActivity.class);
        temporary.findViewById(ViewIds.btn_primary).performClick();

        mainLoadsTheHome(temporary);
        assertTrue(service.isLoggedIn());
        synchronized (cloud) {
            // A guest's token at the cloud starts with "guest-".
            assertTrue(cloud.tokens.get(service.currentUser.region).startsWith("guest-"));
        }
    }

    @Test
    public void aLoginIsRefusedWithoutAgreementAddressOrRightPassword() throws Exception {
        existingAccount("eve@example.com", "secret1");
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, ViewIds.et_account, "eve@example.com");
        type(login, ViewIds.et_pwd, "secret1");
        login.findViewById(ViewIds.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusals in order. First, with the agreement unchecked, only a toast appears.
        assertEquals(login.getString(R.string.tips_not_agree_login), ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(ViewIds.cb_agreement)).setChecked(true);
        type(login, ViewIds.et_account, "eve");
        login.findViewById(ViewIds.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.str_email_format_error),
                ((TextView) login.findViewById(ViewIds.error_message)).getText().toString());

        type(login, ViewIds.et_account, "eve@example.com");
        type(login, ViewIds.et_pwd, "wrong12");
        login.findViewById(ViewIds.btn_login).performClick();
        // The third refusal comes from the server, with code 10033; the screen stays open and
        // nobody is logged in.
        await(() -> "Login password error.(10033)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        existingAccount("fay@example.com", "secret1");
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        login.findViewById(ViewIds.btn_forget).performClick();
        ForgetPassWordActivity forget = open(login, ForgetPassWordActivity.class);
        forget.editText.setText("fay@example.com");
        forget.button.performClick();

        InPutValidateCodeActivity code = open(forget, InPutValidateCodeActivity.class);
        // The code screen carries the forget-password action, so the same screens reset the
        // password instead of registering.
        assertEquals(InputPassWordActivity.actionForgetPassword, code.getIntent().getAction());
        code.verifyCodeView.editText.setText(cloud.verifyCode("fay@example.com"));
        InputPassWordActivity password = open(code, InputPassWordActivity.class);
        password.editText3.setText("newpass1");
        password.editText4.setText("newpass1");
        password.button3.performClick();

        // After the reset, main opens directly, signed in with the new password.
        next(password, MainActivity.class);
        assertTrue(md5("newpass1").equalsIgnoreCase(storedPassword("fay@example.com")));
        assertTrue(service.isLoggedIn());
    }

    @Test
    public void loggingOutForgetsTheUserForTheNextStart() throws Exception {
        existingAccount("gus@example.com", "secret1");
        service.loginWithPassword("gus@example.com", "secret1");
        AccountViewModel account = new AccountViewModel(ServiceLocator.getUserDataLayer());

        // The yes of the Me tab's logout confirmation.
        new AccountManagerViewModelLogout1(account).onConfirmed(true);

        // The view model reports the logout by setting serverName2 to "gotoLogin".
        await(() -> "gotoLogin".equals(account.serverName2.getValue()));
        assertFalse(service.isLoggedIn());
        // The user held in memory is cleared so that restoreUser has to read stored data. A null
        // result shows that nothing was kept for the next start.
        service.currentUser = null;
        assertNull(service.restoreUser());
    }
}
