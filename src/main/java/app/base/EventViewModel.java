package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.StringRes;

import app.colorful.dialog.ChoiceItem;
import app.colorful.dialog.FinishMessage;
import app.colorful.dialog.Placeholder;
import app.colorful.dialog.SubChoiceItem;
import app.colorful.dialog.TypedItem;
import app.ui.image.OneShot;

import f0.q.f0_2;
import f0.q.v;

import java.util.UUID;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

public class EventViewModel extends f0_2 {


    public static class NavigationRequest {
        public Class<? extends Activity> target;
        public Bundle extras;
        public int requestCode;

        public NavigationRequest(Class<? extends Activity> cls, int i, Bundle bundle) {
            target = cls;
            extras = bundle;
            requestCode = i;
        }
    }

    public v<OneShot<String>> urlEvent;
    public v<OneShot<NavigationRequest>> navigateEvent;
    public v<OneShot<ChoiceItem>> messageEvent;
    public v<Pair<String, String>> loadingMessage;
    public v<OneShot<SubChoiceItem>> confirmEvent;
    public v<OneShot<String>> toastEvent;
    public v<OneShot<FinishMessage>> finishEvent;
    public v<ActionCallback> actionEvent;
    public v<OneShot<f0.n.d.c>> showFragmentEvent;
    public v<OneShot<String>> dismissFragmentEvent;
    public v<OneShot<TypedItem>> inputEvent;

    /**
     * A random id for each model instance is used as the key for its loading dialog in the
     * activity.
     */
    public String ownerId = UUID.randomUUID().toString();

    public Context getAppContext() {
        return WelrerioApp.instance.getApplicationContext();
    }

    public v<OneShot<Message>> alertEvent;

    public v<OneShot<Message>> getMessageEvent() {
        if (alertEvent == null) {
            alertEvent = new v<>();
        }
        return alertEvent;
    }


    public static class ActionCallback {
    }

    public v<OneShot<Placeholder>> errorEvent;

    public v<String> loadingKey;

    public void requestLoading() {
        if (loadingKey == null) {
            loadingKey = new v<>();
        }
        // Posts this model's ownerId, so the activity dismisses only the dialog this model opened.
        loadingKey.l(ownerId);
    }

    public void cancelAndFinish() {
        this.finishWithResult(0, null);
    }

    public void finishWithResult(int i, Intent intent) {
        FinishMessage finishMessage = new FinishMessage(i, intent);
        // finishEvent, messageEvent, toastEvent and navigateEvent are only created when the
        // activity binds this model. Calling these before binding throws a NullPointerException.
        finishEvent.l(new OneShot<>(finishMessage));
    }

    public void showConfirmFromResources(@StringRes int i, @StringRes int i2, BaseActivity.ConfirmCallback confirmCallback) {
        Resources resources = WelrerioApp.instance.getResources();
        String string = resources.getString(i);
        String string2 = resources.getString(i2);
        showAlert(string, string2, confirmCallback);
    }

    public void showAlert(String str, String str2, BaseActivity.ConfirmCallback confirmCallback) {
        ChoiceItem choiceItem = new ChoiceItem(str, str2, confirmCallback);
        messageEvent.l(new OneShot<>(choiceItem));
    }

    /**
     * Unlike showAlert, this silently does nothing if the model has not been bound yet.
     */
    public void showConfirm(String str, String str2, BaseActivity.ConfirmCallback confirmCallback) {
        if (confirmEvent == null) {
            return;
        }
        SubChoiceItem subChoiceItem = new SubChoiceItem(str, str2, confirmCallback);
        confirmEvent.l(new OneShot<>(subChoiceItem));
    }

    public void showLoading() {
        showLoadingMessage(WelrerioApp.instance.getResources().getString(R.string.loading));
    }

    public void showLoadingMessage(String str) {
        if (loadingMessage == null) {
            loadingMessage = new v<>();
        }
        // The pair is ownerId and message. Each model therefore controls a single loading dialog.
        loadingMessage.l(Pair.create(ownerId, str));
    }

    public void showToast(@StringRes int i) {
        String string = WelrerioApp.instance.getString(i);
        toastEvent.l(new OneShot<>(string));
    }

    public void navigateTo(Class<? extends Activity> cls, Bundle bundle) {
        // A requestCode of 0 makes the activity use a plain startActivity.
        NavigationRequest navigationRequest = new NavigationRequest(cls, 0, bundle);
        navigateEvent.l(new OneShot<>(navigationRequest));
    }


}
