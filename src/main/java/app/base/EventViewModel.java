/*
 * Base view model that asks the screen for UI work by posting values to public LiveData fields,
 * which BaseActivity.createViewModel2 creates when absent and then observes. Most events are
 * wrapped in OneShot. Loading state is keyed by a random ownerId, so the screen keeps one spinner
 * per model and closes only that model's spinner. Several posting methods call setValue with no
 * null check, so the fields must have been bound first, and setValue means those methods run on
 * the main thread.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.colorful.dialog.ChoiceItem;
import app.colorful.dialog.FinishMessage;
import app.colorful.dialog.Placeholder;
import app.colorful.dialog.SubChoiceItem;
import app.colorful.dialog.TypedItem;
import app.ui.image.OneShot;

import java.util.UUID;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

public class EventViewModel extends ViewModel {


    /**
     * A requestCode of 0 means start without expecting a result; BaseActivity.navigateTo checks
     * for it.
     */
    public static class NavigationRequest {
        public Class<? extends Activity> target;
        public Bundle extras;
        public int requestCode;

        public NavigationRequest(Class<? extends Activity> cls, int code, Bundle bundle) {
            target = cls;
            extras = bundle;
            requestCode = code;
        }
    }

    public MutableLiveData<OneShot<String>> urlEvent;
    public MutableLiveData<OneShot<NavigationRequest>> navigateEvent;
    public MutableLiveData<OneShot<ChoiceItem>> messageEvent;
    public MutableLiveData<Pair<String, String>> loadingMessage;
    public MutableLiveData<OneShot<SubChoiceItem>> confirmEvent;
    public MutableLiveData<OneShot<String>> toastEvent;
    public MutableLiveData<OneShot<FinishMessage>> finishEvent;
    public MutableLiveData<ActionCallback> actionEvent;
    public MutableLiveData<OneShot<DialogFragment>> showFragmentEvent;
    public MutableLiveData<OneShot<String>> dismissFragmentEvent;
    public MutableLiveData<OneShot<TypedItem>> inputEvent;

    /**
     * A new value for each instance, so two models on one screen never share a spinner.
     */
    public String ownerId = UUID.randomUUID().toString();

    public Context getAppContext() {
        return WelrerioApp.instance.getApplicationContext();
    }

    public MutableLiveData<OneShot<Message>> alertEvent;

    public MutableLiveData<OneShot<Message>> getMessageEvent() {
        if (alertEvent == null) {
            alertEvent = new MutableLiveData<>();
        }
        return alertEvent;
    }


    public static class ActionCallback {
    }

    public MutableLiveData<OneShot<Placeholder>> errorEvent;

    public MutableLiveData<String> loadingKey;

    /**
     * Posts this model's ownerId to loadingKey, which BaseActivity takes as the signal to close
     * this model's spinner. LiveData dispatches the value even when the same id was posted before.
     */
    public void requestLoading() {
        if (loadingKey == null) {
            loadingKey = new MutableLiveData<>();
        }
        loadingKey.setValue(ownerId);
    }

    /** Closes the loading dialog this model opened. */
    public void hideLoading() {
        requestLoading();
    }

    /**
     * With a null intent, BaseActivity.finishWithResult skips setResult and just finishes.
     */
    public void cancelAndFinish() {
        this.finishWithResult(Activity.RESULT_CANCELED, null);
    }

    public void finishWithResult(int resultCode, Intent intent) {
        FinishMessage finishMessage = new FinishMessage(resultCode, intent);
        finishEvent.setValue(new OneShot<>(finishMessage));
    }

    /**
     * The strings are resolved from application resources and sent through showAlert, so the
     * screen shows a dialog with only an OK button, not an OK/Cancel pair.
     */
    public void showConfirmFromResources(@StringRes int titleRes, @StringRes int messageRes, BaseActivity.ConfirmCallback confirmCallback) {
        Resources resources = WelrerioApp.instance.getResources();
        String title = resources.getString(titleRes);
        String message = resources.getString(messageRes);
        showAlert(title, message, confirmCallback);
    }

    public void showAlert(String title, String message, BaseActivity.ConfirmCallback confirmCallback) {
        ChoiceItem choiceItem = new ChoiceItem(title, message, confirmCallback);
        messageEvent.setValue(new OneShot<>(choiceItem));
    }

    /**
     * Unlike the other posting methods, this one returns quietly when the field was never bound.
     */
    public void showConfirm(String title, String message, BaseActivity.ConfirmCallback confirmCallback) {
        if (confirmEvent == null) {
            return;
        }
        SubChoiceItem subChoiceItem = new SubChoiceItem(title, message, confirmCallback);
        confirmEvent.setValue(new OneShot<>(subChoiceItem));
    }

    public void showLoading() {
        showLoadingMessage(WelrerioApp.instance.getResources().getString(R.string.loading));
    }

    /**
     * Pairs the message with ownerId, so posting again replaces the text of this model's open
     * spinner instead of opening a second one.
     */
    public void showLoadingMessage(String message) {
        if (loadingMessage == null) {
            loadingMessage = new MutableLiveData<>();
        }
        loadingMessage.setValue(Pair.create(ownerId, message));
    }

    public void showToast(@StringRes int messageRes) {
        String message = WelrerioApp.instance.getString(messageRes);
        toastEvent.setValue(new OneShot<>(message));
    }

    /**
     * Always uses request code 0, so no result from the new screen comes back.
     */
    public void navigateTo(Class<? extends Activity> cls, Bundle bundle) {
        NavigationRequest navigationRequest = new NavigationRequest(cls, 0, bundle);
        navigateEvent.setValue(new OneShot<>(navigationRequest));
    }


}
