/*
 * Starts Flutter screens from native code by packing the route and its arguments into an Intent
 * for ZGFlutterActivity. Arguments are serialized to JSON and appended to the route as a query
 * parameter.
 */
package app.flutter;

import android.content.Context;
import android.content.Intent;

import app.data.ActivityStack;
import wifi.util.GsonHelper;

import app.util.text.TextHelper;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;

import io.flutter.embedding.android.FlutterActivity;

import welrerio.smartapp.flutter.ZGFlutterActivity;

/**
 * Flutter 页面跳转
 */
public class FlutterNavigator {

    private static FlutterNavigator instance;

    /**
     * Lazily created on the first call and reused after that, with no locking.
     */
    public static FlutterNavigator getInstance() {
        if (instance == null) {
            instance = new FlutterNavigator();
        }
        return instance;
    }

    public boolean isFlutterActive() {
        // True only when the top activity is a FlutterActivity.
        return ActivityStack.INSTANCE.getRefActivity() instanceof FlutterActivity;
    }

    /**
     * A null args becomes an empty map. A map passed in by the caller gains an appTheme entry of
     * 1. The route extra is built by TextHelper.concatThreeStrings from the route, the literal
     * "?params=" and the JSON of args. The engine is destroyed along with the activity.
     */
    public void startFlutterRoute(Context context, String route, HashMap<String, Object> args) {
        if (args == null) { args = new HashMap<>(); }
        args.put("appTheme", 1);
        String params = GsonHelper.getInstance().toJson(args);
        String background_mode = FlutterActivityLaunchConfigs.DEFAULT_BACKGROUND_MODE;
        String routeForIntent = TextHelper.concatThreeStrings(route, "?params=", params);
        context.startActivity(new Intent(context, ZGFlutterActivity.class)
                .putExtra("route", routeForIntent)
                .putExtra("background_mode", background_mode)
                .putExtra("destroy_engine_with_activity", true));
    }

    /**
     * If either type or subType is null, it opens "type_related" with only guideType. Otherwise it
     * opens "faq_detail" with category and entityType added as well.
     */
    public void openGuideRoute(Context context, String guideType, String type, String subType) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("guideType", guideType);
        if (type == null || subType == null) {
            startFlutterRoute(context, "type_related", args);
        } else {
            args.put("category", type);
            args.put("entityType", subType);
            startFlutterRoute(context, "faq_detail", args);
        }
    }
}
