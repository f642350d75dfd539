/*
 * Runs ForgetPassWordActivity under Robolectric and drives its view model directly. After each
 * call it checks that the screen shows or hides the loading dialog, starts the next screen,
 * finishes with a result, asks for confirmation or shows an error. Each step is followed by idle,
 * so the posted work runs before the assertions.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welrerio.smartapp.R;
import welrerio.smartapp.account.password.ForgetPassWordActivity;
import welrerio.smartapp.account.password.ForgetPassWordViewMode;
import welrerio.smartapp.core.exception.SDKException;
import welrerio.smartapp.main.MainActivity;

/**
 * The screens' shared services: what a view model emits (loading, navigation, a result, a
 * confirmation, an error) reaches the screen that bound it through BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    ForgetPassWordActivity screen;
    ForgetPassWordViewMode model;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        // The screen's own view model, so what the test calls on it reaches this screen.
        model = screen.viewModel;
    }

    static void idle() {
        // Robolectric's main looper holds posted tasks until idled; without this, the dialogs,
        // intents and toasts checked below would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingNavigationAndResultReachTheScreen() {
        model.showLoading();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // requestLoading hides the dialog that showLoading opened, checked on the same Dialog
        // object.
        model.requestLoading();
        idle();
        assertFalse(loading.isShowing());

        Bundle extras = new Bundle();
        extras.putString("ACTION", "home");
        model.navigateTo(MainActivity.class, extras);
        idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("home", started.getStringExtra("ACTION"));

        // finishWithResult both sets the result code and data and finishes the screen, as the
        // three checks below show.
        model.finishWithResult(Activity.RESULT_OK, new Intent().putExtra("server", "US"));
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("US", shadowOf(screen).getResultIntent().getStringExtra("server"));
    }

    @Test
    public void aConfirmationAnswersItsCallbackAndAnErrorIsShown() {
        List<Boolean> answers = new ArrayList<>();
        model.showConfirm("Tips", "Log out?", answers::add);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log out?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button answers the callback with false, exactly once.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(false), answers);

        model.showLoading();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // An SDKException with code 1202 closes the loading dialog and is shown as the
        // login_password_error text, while the other exception below is shown by its own message.
        model.handleError(new SDKException(1202, "bad"));
        idle();
        assertFalse(loading.isShowing());
        assertEquals(screen.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        model.handleError(new IllegalStateException("Lamp is offline"));
        idle();
        assertEquals("Lamp is offline", ShadowToast.getTextOfLatestToast());
    }
}
