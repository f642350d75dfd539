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
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.snackbar.Snackbar;

import app.colorful.dialog.ChoiceItem;
import app.colorful.dialog.FinishMessage;
import app.colorful.dialog.Placeholder;
import app.colorful.dialog.SubChoiceItem;
import app.colorful.dialog.TypedItem;
import app.data.AppUtils;
import app.ui.image.OneShotObserver;

import f0.b.k.f;
import f0.b.k.g;
import f0.n.d.q;
import f0.n.d.y;
import f0.q.f0_2;
import f0.q.h0_2;
import f0.q.i0_2;
import f0.q.n;
import f0.q.v;

import h0.n.d.x;

import java.util.HashMap;
import java.util.Map;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

public abstract class BaseActivity extends g {
    public Map<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
    public ProgressDialog progressDialog;
    public Context context;
    public ThemeStore themeStore;

    public void handleAction(EventViewModel.ActionCallback action) {
        throw null;
    }

    public void handleError(final Placeholder placeholder) {
        throw null;
    }

    public void navigateTo(EventViewModel.NavigationRequest nav) {
        Intent intent = new Intent(this, nav.target);
        if (nav.extras != null) {
            intent.putExtras(nav.extras);
        }
        // A requestCode of 0 means a plain start with no result expected.
        if (nav.requestCode == 0) {
            startActivity(intent);
            return;
        }

        startActivityForResult(intent, nav.requestCode);
    }

    public void openUrl(String value) {
        if (isActivityGone()) {
            return;
        }

        // A URL no activity can handle would throw here. The exception is logged and the call does
        // nothing.
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(value));

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isActivityGone() {
        return isDestroyed() || isFinishing();
    }

    public void showMessageEvent(final ChoiceItem choiceItem) {
        showOkDialog(choiceItem.label, choiceItem.value, choiceItem.type);
    }

    public void showConfirmEvent(final SubChoiceItem subChoiceItem) {
        showConfirmDialog(subChoiceItem.label, subChoiceItem.value, subChoiceItem.type);
    }

    public void finishWithResult(final FinishMessage finishResult) {
        // Without an intent, no result is set and the caller receives the default cancelled
        // result.
        if (finishResult.intent != null) {
            setResult(finishResult.resultCode, finishResult.intent);
        }
        finish();
    }

    public void showInputEvent(final TypedItem param) {
        showInputDialog(param.label, "", param.value, param.kind);
    }

    public void showOkDialog(String title, String message, final BaseActivity.ConfirmCallback callback) {
        showMessageDialog(title, message, getString(R.string.str_OK), false, callback);
    }

    public void showMessageDialog(String title, String message,
                                  String MessageText, boolean cancelable, final ConfirmCallback callback) {
        if (this.isActivityGone()) return;
        f.a builder = new f.a(BaseActivity.this);

        // title, message and cancelable flag go straight into the builder params
        AlertController.b params = builder.a;
        params.f = title;
        params.h = message;
        params.o = cancelable;

        DialogInterface.OnClickListener onClickListener = null;
        if (callback != null) {
            onClickListener = (dialog, which) -> callback.onConfirmed(true);
        }

        params.i = MessageText;
        params.j = onClickListener;

        f dialog = builder.a();

        dialog.show();
    }

    public void showThreeButtonDialog(String title, String message,
                                      String PositiveText, String NegativeText, String NeutralText, final ThreeButtonCallback callback) {
        if (this.isActivityGone()) return;
        f.a builder = new f.a(BaseActivity.this);

        AlertController.b params = builder.a;
        params.f = title;
        params.h = message;
        params.o = false;

        DialogInterface.OnClickListener onClickListenerPositive = (dialog, which) -> callback.onPositive();

        params.i = PositiveText;
        params.j = onClickListenerPositive;

        DialogInterface.OnClickListener onClickListenerNegative = (dialog, which) -> callback.onNegative();

        params.k = NegativeText;
        params.l = onClickListenerNegative;

        DialogInterface.OnClickListener onClickListenerNeutral = (dialog, which) -> callback.onNeutral();
        params.m = NeutralText;
        params.n = onClickListenerNeutral;

        builder.f();
    }

    public void showYesNoDialog(String title, String message,
                                String PositiveText, String NegativeText, final BaseActivity.ConfirmCallback callback) {
        if (this.isActivityGone()) return;
        f.a builder = new f.a(BaseActivity.this);

        AlertController.b params = builder.a;
        params.f = title;
        params.h = message;
        params.o = false;

        DialogInterface.OnClickListener onClickListenerPositive = (dialog, which) -> callback.onConfirmed(true);

        params.i = PositiveText;
        params.j = onClickListenerPositive;

        DialogInterface.OnClickListener onClickListenerNegative = (dialog, which) -> callback.onConfirmed(false);

        params.k = NegativeText;
        params.l = onClickListenerNegative;

        builder.f();

    }

    public void showConfirmDialog(String title, String message, final BaseActivity.ConfirmCallback callback) {
        showYesNoDialog(title, message, getString(android.R.string.ok), getString(android.R.string.cancel), callback);
    }


    public void showNumberInputDialog(String hint, String message, final String number, final int min, final int max, final NumberInputCallback callback) {
        if (this.isActivityGone()) return;
        final EditText layout = new EditText(this);
        layout.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.setText(number);
        // clamps the typed value into [min, max]
        layout.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // count is the number of inserted characters, so deletions are never clamped. An empty
            // field or a value beyond int range makes parseInt throw.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count > 0) {
                    // Setting the text from inside the watcher fires it again. This stops because
                    // the clamped value is within range.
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
        f.a builder = new f.a(BaseActivity.this);

        AlertController.b params = builder.a;
        params.f = hint;
        params.h = message;
        params.w = layout;
        params.v = 0;
        params.x = false;
        builder.d(R.string.str_confirm,
                (dialog, which) -> {
                    // An empty field here makes parseInt throw when confirm is pressed, since
                    // deletions are not clamped.
                    int tmp = Integer.parseInt(layout.getText().toString().trim());
                    callback.onNumberEntered(tmp);

                });


        builder.c(R.string.str_cancel,
                (dialog, which) -> {
                });


        builder.f();
    }

    public interface NumberInputCallback {
        void onNumberEntered(int value);
    }

    public void showInputDialog(String hint, String message, final String content, final TextInputCallback callback) {
        if (this.isActivityGone()) return;
        final EditText layout = new EditText(this);
        layout.setText(content);


        f.a builder = new f.a(BaseActivity.this);

        builder.a.f = hint;
        builder.d(R.string.str_confirm,
                (dialog, which) -> {
                    String tmp = layout.getText().toString().trim();
                    // Blank or space-only input shows a toast and reopens the same dialog with the
                    // original content, so the callback only ever receives non-blank text.
                    if (!TextUtils.isEmpty(tmp) && !x.r0(tmp, item -> " ".equals(item.toString()))) {
                        callback.onTextEntered(tmp);
                    } else {
                        AppUtils.showToastResource(R.string.zg_name_empty);
                        showInputDialog(hint, message, content, callback);
                    }
                });


        builder.c(R.string.str_cancel,
                (dialog, which) -> {
                });

        f dialog = builder.a();
        if (!TextUtils.isEmpty(message)) {
            // message is set on the created dialog's controller
            AlertController controller = dialog.c;
            controller.f = message;
            TextView messageView = controller.F;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        // Input view with 20dp left spacing only. The other three paddings stay 0.
        int padding = AppUtils.dpToPx(20);
        // input view with left spacing only
        AlertController controller = dialog.c;
        controller.h = layout;
        controller.i = 0;
        controller.n = true;
        controller.j_2 = padding;
        controller.k = 0;
        controller.l = 0;
        controller.m = 0;
        dialog.show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.i(view, message, 0).j();
    }

    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BaseActivity.this;
        themeStore = WelrerioApp.instance.themeStore;
    }


    public void showProgress(String message) {
        // One shared dialog is reused until dismissProgress. Calling show again only updates the
        // message.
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

    public <T extends f0_2> T getViewModel(Class<? extends f0_2> cls) {
        return getViewModelWithFactory(cls, h0_2.a.b(this.getApplication()), true);
    }

    public <T extends f0_2> T getViewModelWithFactory(Class<? extends f0_2> cls, h0_2.b viewModelFactory, boolean flag) {
        return this.createViewModel2(cls, viewModelFactory, g(), flag, this);
    }

    public <T extends f0_2> T createViewModel2(Class<? extends f0_2> cls, h0_2.b viewModelFactory, i0_2 viewModelStore, boolean flag, n lifecycleOwner) {
        String canonicalName = cls.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        } else {
            // The key matches the default key that ViewModelProvider uses, so a model created here
            // is the same instance a plain ViewModelProvider.get would return for this store.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            f0_2 viewModel = viewModelStore.a.get(key);
            // An existing instance of the right class is reused. A factory of type e is only
            // notified of it. A stored value of another type under the same key is replaced.
            if (cls.isInstance(viewModel)) {
                if (viewModelFactory instanceof h0_2.e) {
                    ((h0_2.e) viewModelFactory).b(viewModel);
                }
            } else {
                if (viewModelFactory instanceof h0_2.c) {
                    viewModel = ((h0_2.c) viewModelFactory).c(key, cls);
                } else {
                    viewModel = viewModelFactory.a(cls);
                }
                // The replaced model, if any, gets its cleared hook called so its resources are
                // released before it is dropped.
                f0_2 viewModel2 = viewModelStore.a.put(key, viewModel);
                if (viewModel2 != null) {
                    viewModel2.h();
                }
            }

            // bind the view model's UI events to this screen
            if (flag) {
                if (EventViewModel.class.isAssignableFrom(cls)) {

                    EventViewModel ViewModel = (EventViewModel) viewModel;
                    if (ViewModel.actionEvent == null) {
                        ViewModel.actionEvent = new v<>();
                    }
                    ViewModel.actionEvent.f(lifecycleOwner, this::handleAction);

                    if (ViewModel.loadingMessage == null) {
                        ViewModel.loadingMessage = new v<>();
                    }
                    // Loading dialogs are keyed by the model's ownerId. A second message for the
                    // same owner dismisses and reuses that dialog instead of stacking a new one.
                    ViewModel.loadingMessage.f(lifecycleOwner, messageEvent -> {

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
                        ViewModel.navigateEvent = new v<>();
                    }
                    // The one-shot wrapper keeps these events from replaying when the activity
                    // observes again after a configuration change. loadingMessage, loadingKey and
                    // actionEvent are observed raw, so they do replay their last value.
                    ViewModel.navigateEvent.f(lifecycleOwner, new OneShotObserver<>(this::navigateTo));

                    if (ViewModel.urlEvent == null) {
                        ViewModel.urlEvent = new v<>();
                    }
                    ViewModel.urlEvent.f(lifecycleOwner, new OneShotObserver<>(this::openUrl));

                    if (ViewModel.messageEvent == null) {
                        ViewModel.messageEvent = new v<>();
                    }
                    ViewModel.messageEvent.f(lifecycleOwner, new OneShotObserver<>(this::showMessageEvent));

                    if (ViewModel.confirmEvent == null) {
                        ViewModel.confirmEvent = new v<>();
                    }
                    ViewModel.confirmEvent.f(lifecycleOwner, new OneShotObserver<>(this::showConfirmEvent));

                    if (ViewModel.errorEvent == null) {
                        ViewModel.errorEvent = new v<>();
                    }
                    ViewModel.errorEvent.f(lifecycleOwner, new OneShotObserver<>(this::handleError));

                    if (ViewModel.toastEvent == null) {
                        ViewModel.toastEvent = new v<>();
                    }
                    ViewModel.toastEvent.f(lifecycleOwner, new OneShotObserver<>(param -> {
                        showSnackbar(getWindow().getDecorView(), param);
                    }));
                    if (ViewModel.finishEvent == null) {
                        ViewModel.finishEvent = new v<>();
                    }
                    ViewModel.finishEvent.f(lifecycleOwner, new OneShotObserver<>(this::finishWithResult));
                    if (ViewModel.showFragmentEvent == null) {
                        ViewModel.showFragmentEvent = new v<>();
                    }
                    ViewModel.showFragmentEvent.f(lifecycleOwner, new OneShotObserver<>(item -> {
                        final f0.n.d.c dialogFragment = item;

                        dialogFragment.Q0(o(), dialogFragment.getClass().getSimpleName());
                    }));

                    if (ViewModel.dismissFragmentEvent == null) {
                        ViewModel.dismissFragmentEvent = new v<>();
                    }
                    ViewModel.dismissFragmentEvent.f(lifecycleOwner, new OneShotObserver<>(fragmentTag -> {
                        Fragment fragment = o().H(fragmentTag);
                        if (fragment != null) {
                            ((f0.n.d.c) fragment).dismiss();
                        }
                    }));


                    if (ViewModel.loadingKey == null) {
                        ViewModel.loadingKey = new v<>();
                    }
                    // loadingKey carries an ownerId and closes only that owner's dialog. Unknown
                    // keys are ignored.
                    ViewModel.loadingKey.f(lifecycleOwner, param -> {

                        ProgressDialog progressDialog = progressDialogs.get(param);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialogs.remove(param);
                        }
                    });

                    if (ViewModel.inputEvent == null) {
                        ViewModel.inputEvent = new v<>();
                    }
                    ViewModel.inputEvent.f(lifecycleOwner, new OneShotObserver<>(this::showInputEvent));

                } else {
                    // With flag set, the class must extend EventViewModel. Otherwise this throws
                    // even though the model has already been stored.
                    throw new IllegalArgumentException(cls.getName() + " not extends ViewModelBase");
                }
            }

            return (T) viewModel;
        }
    }


    public void replaceFragment(int resId, Fragment fragment2remove, Fragment fragment2replace) {
        q supportFragmentManager = o();
        // fade transition: hide the current fragment, add the new one and keep it on the back stack
        y ft = new f0.n.d.a(supportFragmentManager);
        // 4099 is the fade transition constant of the fragment transaction.
        ft.f = 4099;
        ft.h(fragment2remove);
        ft.g(resId, fragment2replace, null, 1);
        ft.l(fragment2replace);
        ft.c(null);
        // The hidden fragment is capped at STARTED so it does not stay resumed behind the new one.
        ft.k(fragment2remove, Lifecycle.State.STARTED);
        ft.d();
    }

    //Callbacks
    public interface ConfirmCallback {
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
