/*
 * Reports the outcome of answering a home invitation from a push dialog: errors show an accept- or
 * decline-specific toast, and a successful accept either opens MainActivity on the invited home or
 * shows a success toast.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;

import app.data.ActivityStack;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.home.detail.HomeInfo;
import app.server.callback.ApiVoidCallback;

import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;

/**
 * 邀请响应回调
 */
public class InvitationResponseCallback implements ApiVoidCallback {
    public final long invitationHomeId;
    public final boolean accept;

    public InvitationResponseCallback(PushMessageHandler pushMessageHandler, boolean accept, long invitationHomeId) {
        this.accept = accept;
        this.invitationHomeId = invitationHomeId;
    }

    @Override
    public void onError(int errorCode, String errorText) {
        if (accept) {
            AppUtils.showToastResource(R.string.msg_accept_invitation_failed);
        } else {
            AppUtils.showToastResource(R.string.msg_failed_decline_invitation);
        }
    }

    @Override
    public void onSuccess() {
        // A successful decline gives no feedback.
        if (accept) {
            // With a top activity and no home loaded or an inactive current home, the invited home
            // is loaded at once; otherwise only the success toast appears.
            HomeInfo currentHome = ((HomeManager) ServiceLocator.getHomeManager()).homeData.getValue();
            Activity activity = ActivityStack.INSTANCE.topActivity;
            if (activity != null && (currentHome == null || !currentHome.isActivated())) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setAction("ACTION_LOAD_HOME_BY_HOME_ID");
                intent.putExtra("homeId", invitationHomeId);
                activity.startActivity(intent);
            } else {
                AppUtils.showToastResource(R.string.msg_accept_invitation_success);
            }
        }
    }
}
