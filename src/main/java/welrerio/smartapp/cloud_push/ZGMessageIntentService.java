/*
 * Receives callbacks from the Aliyun push SDK for messages and notifications. Every callback
 * except onNotificationOpened only logs. When a notification is opened and no activity is current,
 * that method registers a one-shot listener on ActivityStack. The listener waits for MainActivity,
 * then passes the title, summary, type and body to PushMessageHandler. Otherwise it opens the
 * Flutter "message_center" route unless Flutter is already active.
 */
package welrerio.smartapp.cloud_push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.common.callback.Callback2;
import app.flutter.FlutterNavigator;
import app.push.PushMessageHandler;
import app.data.ActivityStack;
import wifi.util.GsonHelper;

import java.util.HashMap;
import java.util.Map;

import welrerio.smartapp.cloud_push.bean.PushExtraParam;
import welrerio.smartapp.main.MainActivity;

public class ZGMessageIntentService extends AliyunMessageIntentService {

    @Override
    public void onMessage(Context context, final CPushMessage cPushMessage) {
        // Message payloads, as opposed to notifications, are only logged and nothing else is done
        // with them.
        Log.i("receiver", new StringBuilder("收到一条推送消息 ： ")
                .append(cPushMessage.getTitle())
                .append(", content:")
                .append(cPushMessage.getContent())
                .toString());
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> map) {
        //推送通知的回调方法，可以只接收message消息，不处理notification的内容。
        Log.i("receiver", "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i("receiver", "onNotificationClickedWithNoAction ： " +
                " : " + title +
                " : " + summary +
                " : " + extraMap
        );
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, final String paramJson) {
        Log.i("receiver", "onNotificationOpened ： " +
                " : " + title +
                " : " + summary +
                " : " + paramJson
        );
        // The current activity decides the path: null means the app has no screen yet, so the push
        // must be deferred.
        final Activity activity = ActivityStack.INSTANCE.getCurrentActivity();
        if (null == activity) {
            // Wait until the main screen is shown, then hand the push over
            ActivityStack.INSTANCE.listeners.add(new Callback2<Activity>() {
                @Override
                public void apply(Activity content) {
                    // The listener sees every activity change, so it ignores anything but
                    // MainActivity and stays registered until one appears.
                    if (content instanceof MainActivity) {
                        // Removing itself before handling makes the hand-over run once, so a later
                        // MainActivity does not deliver the same push again.
                        ActivityStack.INSTANCE.listeners.remove(this);
                        // paramJson is parsed into PushExtraParam, and its type and body are
                        // copied under the same "type" and "body" keys that ThirdPushPopupActivity
                        // reads from its extras.
                        PushExtraParam extraParam = GsonHelper.getInstance().fromJson(paramJson, PushExtraParam.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("type", extraParam.getType());
                        map.put("body", extraParam.getBody());
                        PushMessageHandler.getInstance().onPushReceived(title, summary, map);
                    }
                }
            });
        } else {
            // An active Flutter screen is left as it is; otherwise message_center is opened on top
            // of the current activity.
            if (!FlutterNavigator.getInstance().isFlutterActive()) {
                FlutterNavigator.getInstance().startFlutterRoute(activity, "message_center", null);
            } else {
                // TODO: 刷新Flutter页面数据
                Log.d("TAG", "刷新Flutter页面数据");
            }
        }
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> map, int openType, String openActivity, String openUrl) {
        Log.i("receiver", "onNotificationReceivedInApp ： "
                        + " : " + title
                        + " : " + summary + "  "
                        + map
                        + " : " + openType
                        + " : " + openActivity
                        + " : " + openUrl);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i("receiver", "onNotificationRemoved ： " + messageId);
    }
}
