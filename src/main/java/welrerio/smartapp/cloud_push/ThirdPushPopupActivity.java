/*
 * Handles a push notification opened from the system tray through the push SDK, which calls
 * onSysNoticeOpened on this popup activity. It copies "type" and "body" from the extras, then
 * either restarts the app or opens the Flutter "message_center" route, and finishes itself.
 */
package welrerio.smartapp.cloud_push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import app.flutter.FlutterNavigator;
import app.data.ActivityStack;

import java.util.Map;

import welrerio.smartapp.R;
import welrerio.smartapp.cloud_push.bean.PushExtraParam;
import welrerio.smartapp.splash.StartActivity;

public class ThirdPushPopupActivity extends AndroidPopupActivity {
    public final String logTag = "ThirdPushPopupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_push_popup);
    }

    @Override
    public void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.d(logTag, "Receive ThirdPush notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        PushExtraParam extraParam = new PushExtraParam();
        extraParam.setType(extraMap.get("type"));
        extraParam.setBody(extraMap.get("body"));
        Activity topActivity = ActivityStack.INSTANCE.getCurrentActivity();
        // The popup counts as no screen: when it is the current activity, nothing else of the app
        // is open.
        if (null == topActivity || topActivity == this) {
            // No other screen is open: restart the app from the splash screen
            Intent intent = new Intent(this, StartActivity.class);
            // CLEAR_TASK together with NEW_TASK discards any activities left in the task, so
            // StartActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            if (!FlutterNavigator.getInstance().isFlutterActive()) {
                FlutterNavigator.getInstance().startFlutterRoute(topActivity, "message_center", null);
            }
        }
        // Runs after either branch, so the popup never stays on screen.
        finish();
    }
}
