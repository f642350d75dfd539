/*
 * Base screen that turns events posted by EventViewModel subclasses into Android UI: dialogs,
 * spinners, snackbars, navigation, URL opening and finishing with a result. createViewModel2 is
 * the hub. It fetches a model from a ViewModelStore and, when binding is requested, creates each
 * missing LiveData field and observes it with a handler in this class. Spinners posted by models
 * live in progressDialogs, keyed by each model's id and kept apart from the single spinner used by
 * showProgress. Both kinds are closed on errors and in onDestroy, and the dialog helpers refuse to
 * open once the screen is finishing or destroyed.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.material.snackbar.Snackbar;

import app.colorful.dialog.ChoiceItem;
import app.colorful.dialog.FinishMessage;
import app.colorful.dialog.Placeholder;
import app.colorful.dialog.SubChoiceItem;
import app.colorful.dialog.TypedItem;
import app.data.AppUtils;
import app.ui.image.OneShotObserver;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Spinners opened through a model's loadingMessage, keyed by that model's ownerId so each
     * model has at most one; an entry is dismissed and removed when the model posts its id to
     * loadingKey.
     */
    public Map<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
    /**
     * Single spinner for showProgress; dismissProgress sets it back to null so the next
     * showProgress builds a fresh one.
     */
    public ProgressDialog progressDialog;
    public Context context;
    /**
     * Taken from the application object in onCreate, so it is null until onCreate has run.
     */
    public ThemeStore themeStore;

    /**
     * Screens that post their own actions override this; the base screen has none of its own.
     */
    public void handleAction(EventViewModel.ActionCallback action) {
    }

    /**
     * The error carries no details, so any open loading dialogs close and the general failure
     * text is shown.
     */
    public void handleError(final Placeholder placeholder) {
        dismissProgress();
        for (ProgressDialog dialog : progressDialogs.values()) {
            dialog.dismiss();
        }
        progressDialogs.clear();
        AppUtils.showToastResource(R.string.toast_system_failde);
    }

    /**
     * A request code of 0, which EventViewModel.navigateTo always uses, starts the screen without
     * expecting a result; any other code routes the result back to onActivityResult.
     */
    public void navigateTo(EventViewModel.NavigationRequest nav) {
        Intent intent = new Intent(this, nav.target);
        if (nav.extras != null) {
            intent.putExtras(nav.extras);
        }
        if (nav.requestCode == 0) {
            startActivity(intent);
            return;
        }

        startActivityForResult(intent, nav.requestCode);
    }

    /**
     * The value is opened as a VIEW intent; if starting it throws, for example because no app
     * handles the link, the error is printed and the caller gets no other signal.
     */
    public void openUrl(String value) {
        if (isActivityGone()) {
            return;
        }

        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(value));

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Guard used before every dialog helper, so no dialog is opened on a screen that is finishing
     * or already destroyed.
     */
    public boolean isActivityGone() {
        return isDestroyed() || isFinishing();
    }

    /**
     * The item's fields become the title, the message and the callback of a single-button dialog.
     */
    public void showMessageEvent(final ChoiceItem choiceItem) {
        showOkDialog(choiceItem.label, choiceItem.value, choiceItem.type);
    }

    public void showConfirmEvent(final SubChoiceItem subChoiceItem) {
        showConfirmDialog(subChoiceItem.label, subChoiceItem.value, subChoiceItem.type);
    }

    /**
     * With no intent, setResult is skipped and the caller receives the default result of a
     * finished activity, RESULT_CANCELED; EventViewModel.cancelAndFinish takes this path.
     */
    public void finishWithResult(final FinishMessage finishResult) {
        if (finishResult.getIntent() != null) {
            setResult(finishResult.getResultCode(), finishResult.getIntent());
        }
        finish();
    }

    /**
     * The item's fields become the title, the prefilled text and the callback. The message is
     * empty, so showInputDialog sets none.
     */
    public void showInputEvent(final TypedItem param) {
        showInputDialog(param.label, "", param.value, param.kind);
    }

    /**
     * Not cancelable, so only the OK button closes it, and it calls back with true when a callback
     * is given.
     */
    public void showOkDialog(String title, String message, final BaseActivity.ConfirmCallback callback) {
        showMessageDialog(title, message, getString(R.string.str_OK), false, callback);
    }

    public void showMessageDialog(String title, String message,
                                  String MessageText, boolean cancelable, final ConfirmCallback callback) {
        if (this.isActivityGone()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        // title, message and cancelable flag go straight into the builder params
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);

        DialogInterface.OnClickListener onClickListener = null;
        // A null callback leaves the button without a listener, so tapping it only closes the
        // dialog.
        if (callback != null) {
            onClickListener = (dialog, which) -> callback.onConfirmed(true);
        }

        builder.setPositiveButton(MessageText, onClickListener);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Not cancelable, so the back key does not close it; only one of the three buttons does, and
     * each fires its own callback method.
     */
    public void showThreeButtonDialog(String title, String message,
                                      String PositiveText, String NegativeText, String NeutralText, final ThreeButtonCallback callback) {
        if (this.isActivityGone()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        DialogInterface.OnClickListener onClickListenerPositive = (dialog, which) -> callback.onPositive();

        builder.setPositiveButton(PositiveText, onClickListenerPositive);

        DialogInterface.OnClickListener onClickListenerNegative = (dialog, which) -> callback.onNegative();

        builder.setNegativeButton(NegativeText, onClickListenerNegative);

        DialogInterface.OnClickListener onClickListenerNeutral = (dialog, which) -> callback.onNeutral();
        builder.setNeutralButton(NeutralText, onClickListenerNeutral);

        builder.show();
    }

    /**
     * Not cancelable. The positive button reports true and the negative button false, so the
     * callback learns which one was tapped.
     */
    public void showYesNoDialog(String title, String message,
                                String PositiveText, String NegativeText, final BaseActivity.ConfirmCallback callback) {
        if (this.isActivityGone()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        DialogInterface.OnClickListener onClickListenerPositive = (dialog, which) -> callback.onConfirmed(true);

        builder.setPositiveButton(PositiveText, onClickListenerPositive);

        DialogInterface.OnClickListener onClickListenerNegative = (dialog, which) -> callback.onConfirmed(false);

        builder.setNegativeButton(NegativeText, onClickListenerNegative);

        builder.show();

    }

    /**
     * Uses the platform's own OK and Cancel strings rather than the app's.
     */
    public void showConfirmDialog(String title, String message, final BaseActivity.ConfirmCallback callback) {
        showYesNoDialog(title, message, getString(android.R.string.ok), getString(android.R.string.cancel), callback);
    }


    /**
     * Number prompt whose field is pulled back into the range from min to max while the user
     * types. The confirmed value is passed to the callback as an int.
     */
    public void showNumberInputDialog(String hint, String message, final String number, final int min, final int max, final NumberInputCallback callback) {
        if (this.isActivityGone()) return;
        final EditText layout = new EditText(this);
        layout.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The initial text is set before the watcher is attached, so a starting value outside the
        // range is not clamped.
        layout.setText(number);
        // clamps the typed value into [min, max]
        layout.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // count is the number of inserted characters, so only additions are checked.
                // Setting the clamped text fires this listener again, but that value is in range,
                // so it stops there. With min 0 and max 100, typing 1, 5 and 0 gives 1, then 15,
                // then 150, which becomes 100. With min 10, a first digit 5 becomes 10 at once,
                // because every partial value is checked.
                if (count > 0) {
                    int value = Integer.parseInt(s.toString());
                    if (value > max) {
                        String tmp = String.valueOf(max);
                        layout.setText(tmp);
                    } else if (value < min) {
                        String tmp = String.valueOf(min);
                        layout.setText(tmp);
                    }
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setTitle(hint);
        builder.setMessage(message);
        builder.setView(layout);
        builder.setPositiveButton(R.string.str_confirm,
                (dialog, which) -> {
                    // An empty field, which deletions can leave since they are not clamped, closes
                    // the dialog without calling back.
                    String text = layout.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    int tmp = Integer.parseInt(text);
                    callback.onNumberEntered(tmp);

                });


        builder.setNegativeButton(R.string.str_cancel,
                (dialog, which) -> {
                });


        builder.show();
    }

    public interface NumberInputCallback {
        void onNumberEntered(int value);
    }

    /**
     * Text prompt that refuses blank input. A blank confirm shows a toast and opens a new dialog
     * prefilled with the original content, not with what was typed, and this repeats until text is
     * entered or the user cancels. Accepted text reaches the callback trimmed.
     */
    public void showInputDialog(String hint, String message, final String content, final TextInputCallback callback) {
        if (this.isActivityGone()) return;
        final EditText layout = new EditText(this);
        layout.setText(content);


        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setTitle(hint);
        builder.setPositiveButton(R.string.str_confirm,
                (dialog, which) -> {
                    String tmp = layout.getText().toString().trim();
                    if (!TextUtils.isEmpty(tmp) && !StringsKt.all(tmp, item -> " ".equals(item.toString()))) {
                        callback.onTextEntered(tmp);
                    } else {
                        AppUtils.showToastResource(R.string.zg_name_empty);
                        showInputDialog(hint, message, content, callback);
                    }
                });


        builder.setNegativeButton(R.string.str_cancel,
                (dialog, which) -> {
                });

        AlertDialog dialog = builder.create();
        // showInputEvent always passes an empty message, so the input dialogs it opens show none.
        if (!TextUtils.isEmpty(message)) {
            // message is set on the created dialog's controller
            dialog.setMessage(message);
        }
        int padding = AppUtils.dpToPx(20);
        // input view with left spacing only
        dialog.setView(layout, padding, 0, 0, 0);
        dialog.show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, 0).show();
    }

    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BaseActivity.this;
        themeStore = WelrerioApp.instance.appHelper;
    }

    /**
     * The showProgress spinner and every model-keyed spinner are closed before the window goes
     * away, and the map is emptied so no dialog from this screen is reused.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();
        for (ProgressDialog dialog : progressDialogs.values()) {
            dialog.dismiss();
        }
        progressDialogs.clear();
        super.onDestroy();
    }


    /**
     * Reuses the one spinner, so a second call while it is open only changes its message. The user
     * cannot cancel it; it stays until dismissProgress, handleError or onDestroy closes it.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Uses the application-wide AndroidViewModelFactory and asks for event binding, so cls must
     * extend EventViewModel or createViewModel2 throws.
     */
    public <T extends ViewModel> T getViewModel(Class<? extends ViewModel> cls) {
        return getViewModelWithFactory(cls, ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()), true);
    }

    public <T extends ViewModel> T createViewModel(Class<T> cls) {
        return getViewModel(cls);
    }

    /**
     * Passing flag false skips event binding, which is the only way to fetch a model that does not
     * extend EventViewModel.
     */
    public <T extends ViewModel> T createViewModel(Class<T> cls, ViewModelProvider.Factory viewModelFactory, boolean flag) {
        return getViewModelWithFactory(cls, viewModelFactory, flag);
    }

    /**
     * Scopes the model to this activity's ViewModelStore and makes the activity the lifecycle
     * owner of the observers.
     */
    public <T extends ViewModel> T getViewModelWithFactory(Class<? extends ViewModel> cls, ViewModelProvider.Factory viewModelFactory, boolean flag) {
        return this.createViewModel2(cls, viewModelFactory, getViewModelStore(), flag, this);
    }

    /**
     * The key matches the one ViewModelProvider.get(Class) builds, so code that asks the provider
     * directly receives the same instance. The lifecycle owner decides when observers are active
     * and when they are removed. A fragment passes itself here, yet the handlers still act on this
     * activity. Each call with flag true adds a new set of observers to the model's fields.
     */
    public <T extends ViewModel> T createViewModel2(Class<? extends ViewModel> cls, ViewModelProvider.Factory viewModelFactory, ViewModelStore viewModelStore, boolean flag, LifecycleOwner lifecycleOwner) {
        String canonicalName = cls.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        } else {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            // An existing instance of the right class is reused. An OnRequeryFactory is only
            // notified of it. A stored value of another type under the same key is replaced.
            // The replaced model, if any, gets its cleared hook called so its resources are
            // released before it is dropped.
            ViewModel viewModel = new ViewModelProvider(viewModelStore, viewModelFactory).get(key, cls);

            // bind the view model's UI events to this screen
            if (flag) {
                // Binding is defined only for EventViewModel subclasses. Another class with flag
                // true is rejected after the model has already been created and stored.
                if (EventViewModel.class.isAssignableFrom(cls)) {

                    EventViewModel ViewModel = (EventViewModel) viewModel;
                    // Each field is created here when the model left it null, so model methods can
                    // post to it later without checking for null themselves.
                    if (ViewModel.actionEvent == null) {
                        ViewModel.actionEvent = new MutableLiveData<>();
                    }
                    // actionEvent is not wrapped in OneShot, and LiveData hands its latest value
                    // to an observer when it becomes active, so a newly registered observer
                    // receives the last action again.
                    ViewModel.actionEvent.observe(lifecycleOwner, this::handleAction);

                    if (ViewModel.loadingMessage == null) {
                        ViewModel.loadingMessage = new MutableLiveData<>();
                    }
                    // Each model keeps at most one spinner. A repeat post from the same ownerId
                    // dismisses the open dialog and shows it again with the new text, so posting
                    // (id, "Loading") and then (id, "Saving") leaves one dialog reading "Saving".
                    ViewModel.loadingMessage.observe(lifecycleOwner, messageEvent -> {

                        ProgressDialog progressDialog;
                        if (progressDialogs.get(messageEvent.first) != null) {
                            progressDialog = progressDialogs.get(messageEvent.first);
                            progressDialog.dismiss();
                        } else {
                            progressDialog = new ProgressDialog(BaseActivity.this);
                            progressDialogs.put(messageEvent.first, progressDialog);
                        }
                        progressDialog.setMessage(messageEvent.second);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                    });

                    if (ViewModel.navigateEvent == null) {
                        ViewModel.navigateEvent = new MutableLiveData<>();
                    }
                    ViewModel.navigateEvent.observe(lifecycleOwner, new OneShotObserver<>(this::navigateTo));

                    if (ViewModel.urlEvent == null) {
                        ViewModel.urlEvent = new MutableLiveData<>();
                    }
                    ViewModel.urlEvent.observe(lifecycleOwner, new OneShotObserver<>(this::openUrl));

                    if (ViewModel.messageEvent == null) {
                        ViewModel.messageEvent = new MutableLiveData<>();
                    }
                    ViewModel.messageEvent.observe(lifecycleOwner, new OneShotObserver<>(this::showMessageEvent));

                    if (ViewModel.confirmEvent == null) {
                        ViewModel.confirmEvent = new MutableLiveData<>();
                    }
                    ViewModel.confirmEvent.observe(lifecycleOwner, new OneShotObserver<>(this::showConfirmEvent));

                    if (ViewModel.errorEvent == null) {
                        ViewModel.errorEvent = new MutableLiveData<>();
                    }
                    ViewModel.errorEvent.observe(lifecycleOwner, new OneShotObserver<>(this::handleError));

                    if (ViewModel.toastEvent == null) {
                        ViewModel.toastEvent = new MutableLiveData<>();
                    }
                    ViewModel.toastEvent.observe(lifecycleOwner, new OneShotObserver<>(param -> {
                        // The snackbar is attached to the window's decor view, so models never
                        // need a view of their own.
                        showSnackbar(getWindow().getDecorView(), param);
                    }));
                    if (ViewModel.finishEvent == null) {
                        ViewModel.finishEvent = new MutableLiveData<>();
                    }
                    ViewModel.finishEvent.observe(lifecycleOwner, new OneShotObserver<>(this::finishWithResult));
                    if (ViewModel.showFragmentEvent == null) {
                        ViewModel.showFragmentEvent = new MutableLiveData<>();
                    }
                    // The dialog is tagged with its simple class name, which is the tag a model
                    // must post to dismissFragmentEvent to close it.
                    ViewModel.showFragmentEvent.observe(lifecycleOwner, new OneShotObserver<>(item -> {
                        final DialogFragment dialogFragment = item;

                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
                    }));

                    if (ViewModel.dismissFragmentEvent == null) {
                        ViewModel.dismissFragmentEvent = new MutableLiveData<>();
                    }
                    ViewModel.dismissFragmentEvent.observe(lifecycleOwner, new OneShotObserver<>(fragmentTag -> {
                        // A tag that matches no fragment is ignored.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                        if (fragment != null) {
                            ((DialogFragment) fragment).dismiss();
                        }
                    }));


                    if (ViewModel.loadingKey == null) {
                        ViewModel.loadingKey = new MutableLiveData<>();
                    }
                    // Receiving a model's ownerId closes and forgets that model's spinner; an id
                    // with no open spinner does nothing.
                    ViewModel.loadingKey.observe(lifecycleOwner, param -> {

                        ProgressDialog progressDialog = progressDialogs.get(param);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialogs.remove(param);
                        }
                    });

                    if (ViewModel.inputEvent == null) {
                        ViewModel.inputEvent = new MutableLiveData<>();
                    }
                    ViewModel.inputEvent.observe(lifecycleOwner, new OneShotObserver<>(this::showInputEvent));

                } else {
                    throw new IllegalArgumentException(cls.getName() + " not extends ViewModelBase");
                }
            }

            // The cast is unchecked, so the caller's T must match cls or the failure shows up
            // later, where the result is used.
            return (T) viewModel;
        }
    }


    public void replaceFragment(int resId, Fragment fragment2remove, Fragment fragment2replace) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // fade transition: hide the current fragment, add the new one and keep it on the back stack
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.setTransition(4099);
        ft.hide(fragment2remove);
        ft.add(resId, fragment2replace);
        ft.show(fragment2replace);
        ft.addToBackStack(null);
        // Capping the hidden fragment at STARTED keeps it from staying resumed while the new one
        // is on top. Popping the back stack undoes this together with the hide and the add.
        ft.setMaxLifecycle(fragment2remove, Lifecycle.State.STARTED);
        // commit runs asynchronously and throws if the activity has already saved its state.
        ft.commit();
    }

    //Callbacks
    public interface ConfirmCallback {
        /**
         * ok is true for the positive button and false for the negative one.
         */
        void onConfirmed(boolean ok);
    }

    public interface ThreeButtonCallback {
        void onPositive();

        void onNegative();

        void onNeutral();
    }

    public interface TextInputCallback {
        void onTextEntered(String text);
    }

}
