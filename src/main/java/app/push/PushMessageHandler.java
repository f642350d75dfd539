/*
 * Queues incoming push messages and shows them one at a time as dialogs on the top activity.
 * onPushReceived parses and enqueues a message, processNextMessage shows or drops the queue's
 * head, and removeAndContinue removes a finished message and moves on. Dialog buttons pass
 * invitation answers to the device presenter or reload the open home. The queue and the handling
 * flag are shared state, locked on the handler itself.
 */
package app.push;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.data.ActivityStack;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.home.presenter.DevicePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wifi.util.GsonHelper;

import welrerio.smartapp.R;
import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.account.login.LoginActivity2;
import welrerio.smartapp.account.login.TemporaryLoginActivity;
import welrerio.smartapp.account.password.ForgetPassWordActivity;
import welrerio.smartapp.account.password.InPutValidateCodeActivity;
import welrerio.smartapp.account.password.InputPassWordActivity;
import welrerio.smartapp.account.register.RegisterActivity2;
import welrerio.smartapp.account.register.SelectServerActivity;
import welrerio.smartapp.cloud_push.bean.ParamBody;
import welrerio.smartapp.cloud_push.bean.PushMessage;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;
import welrerio.smartapp.splash.StartActivity;

public class PushMessageHandler {

    public static PushMessageHandler instance;
    public List<PushMessage> pendingMessages = new ArrayList<>();
    /**
     * True from processNextMessage until removeAndContinue finishes a message; while set, new
     * messages only wait.
     */
    public boolean handling = false;
    /**
     * Simple class names of login, registration, password and splash screens; a FAMILY push
     * arriving while one of them is on top is dropped.
     */
    public static List<String> noPushActivities = new ArrayList<>();

    static {
        noPushActivities.add(LoginActivity2.class.getSimpleName());
        noPushActivities.add(RegisterActivity2.class.getSimpleName());
        noPushActivities.add(SelectServerActivity.class.getSimpleName());
        noPushActivities.add(ForgetPassWordActivity.class.getSimpleName());
        noPushActivities.add(InputPassWordActivity.class.getSimpleName());
        noPushActivities.add(InPutValidateCodeActivity.class.getSimpleName());
        noPushActivities.add(TemporaryLoginActivity.class.getSimpleName());
        noPushActivities.add(GoToLoginOrRegisterActivity.class.getSimpleName());
        noPushActivities.add(StartActivity.class.getSimpleName());
    }

    public static PushMessageHandler getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating a handler.
            synchronized (PushMessageHandler.class) {
                if (instance == null) {
                    instance = new PushMessageHandler();
                }
            }
        }
        return instance;
    }

    public void onPushReceived(String title, String summary, Map<String, String> extraMap) {
        String type = extraMap.get("type");
        String body = extraMap.get("body");
        // Messages without a type or body are ignored; body is JSON parsed into ParamBody.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(body)) {
            PushMessage message = new PushMessage(type, title, summary, GsonHelper.getInstance().fromJson(body, ParamBody.class));
            synchronized (this) {
                // A new message starts processing only when the queue was empty or nothing is
                // being handled; otherwise it waits behind the current dialog.
                if (!pendingMessages.isEmpty() && handling) {
                    pendingMessages.add(message);
                } else {
                    pendingMessages.add(message);
                    processNextMessage();
                }
            }
        }
    }

    public final void processNextMessage() {
        handling = true;
        // The queue is non-empty here: both callers add first or check isEmpty.
        PushMessage message = pendingMessages.get(0);
        switch (message.getType()) {
            case "FAMILY":
                Activity activity = ActivityStack.INSTANCE.topActivity;

                // The message is discarded, not kept for later.
                if (activity == null || noPushActivities.contains(activity.getClass().getSimpleName())) {
                    removeAndContinue(message);
                    break;
                }
                String code = message.getParamBody().getMsgCode();
                switch (code) {
                    case "DELETE_HOME":
                    case "REMOVE_MEMBER":
                        // Not cancelable, so only a button closes it; dismissal then removes the
                        // message and shows the next, so each dialog consumes exactly one queued
                        // message.
                        new AlertDialog.Builder(ActivityStack.INSTANCE.topActivity)
                                .setTitle(message.getTitle())
                                .setMessage(message.getSummary())
                                .setCancelable(false)
                                .setOnDismissListener((dialog) -> {
                                    removeAndContinue(message);
                                })
                                .setPositiveButton(android.R.string.ok, (dialog, w) -> {
                                    openHomeFromPush(message, activity, dialog, w);
                                }).show();
                        break;
                    case "INVITATION":
                        // Keeps the text before the first Chinese comma, ASCII comma or period:
                        // "You are invited to a home, tap to join" becomes "You are invited to a
                        // home".
                        String alertMessage = message.getSummary().split("，|,|\\.")[0];
                        // The later button just closes the dialog, and dismissal still removes the
                        // message from the queue.
                        new AlertDialog.Builder(activity)
                                .setTitle(message.getTitle())
                                .setMessage(alertMessage)
                                .setCancelable(false)
                                .setOnDismissListener((dialog) -> {
                                    removeAndContinue(message);
                                })
                                .setNeutralButton(R.string.str_push_handel_later, (w, i) -> {
                                })
                                .setNegativeButton(R.string.str_decline, (dialog, w) -> {
                                    declineInvitation(message, dialog, w);
                                })
                                .setPositiveButton(R.string.str_accept, (dialog, w) -> {
                                    acceptInvitation(message, dialog, w);
                                }).show();

                        break;
                    default:
                        removeAndContinue(message);
                }
                break;
            // Any type other than FAMILY is dropped unseen.
            default:
                removeAndContinue(message);
        }
    }

    /**
     * msgSrcId must parse as a long or Long.valueOf throws; MainActivity reloads only when the
     * push names the open home, e.g. msgSrcId 42 while home 42 is current.
     */
    public static void openHomeFromPush(PushMessage message, Activity activity, DialogInterface dialog, int w) {
        long targetId = Long.valueOf(message.getParamBody().getMsgSrcId());
        long homeId = ((HomeManager) ServiceLocator.getHomeManager()).getCurrentHomeId();
        if (homeId == targetId) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setAction("ACTION_LOAD_HOME_BY_COULD");
            activity.startActivity(intent);
        }
    }

    /**
     * The outcome arrives in InvitationResponseCallback with accept false.
     */
    public void declineInvitation(PushMessage message, DialogInterface dialog, int w) {
        long invitationHomeId = Long.valueOf(message.getParamBody().getMsgSrcId());
        // Requires AppUtils.getInstance() to return a DevicePresenter, or the cast throws
        // ClassCastException.
        DevicePresenter devicePresenter = (DevicePresenter) AppUtils.getInstance();
        InvitationResponseCallback callback = new InvitationResponseCallback(this, false, invitationHomeId);
        devicePresenter.setRoomOption(invitationHomeId, false, callback);
    }

    public void acceptInvitation(PushMessage message, DialogInterface dialog, int w) {
        long invitationHomeId = Long.valueOf(message.getParamBody().getMsgSrcId());
        DevicePresenter devicePresenter = (DevicePresenter) AppUtils.getInstance();
        InvitationResponseCallback callback = new InvitationResponseCallback(this, true, invitationHomeId);
        devicePresenter.setRoomOption(invitationHomeId, true, callback);
    }

    /**
     * Runs on dialog dismissal or right after a dropped message; drops in a row recurse through
     * processNextMessage until a dialog shows or the queue empties, and the reentrant lock allows
     * that nesting.
     */
    public final void removeAndContinue(PushMessage message) {
        synchronized (this) {
            pendingMessages.remove(message);
            handling = false;
            if (!pendingMessages.isEmpty()) {
                Log.i("PushMessageHandler", "nextMessage: ");
                processNextMessage();
            }
        }
    }
}
