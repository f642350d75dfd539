package welrerio.smartapp.main.smart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import app.data.ServiceLocator;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import scene.SceneManager;

/**
 * Test setup shared by the smart-area tests: a signed-in admin whose home has one Wi-Fi lamp and two
 * scenes kept by the cloud stand-in, a tap-to-run scene (its task names a device the home no longer
 * has, so running it falls back to the cloud) and an automation on a timer that switches the lamp off.
 */
public final class SmartHome {
    public static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
    public static final long HOME = 5001, ROOM = 5002, LAMP = 5003, PERFORM = 6001, AUTO = 6002;

    private SmartHome() {}

    public static void signInWithScenes(CloudStandIn cloud) throws Exception {
        // Robolectric hands a bound service's connection no binder unless told which one: give it the
        // app's own MQTT service (GroupPresenter binds it once signed in; no broker runs here).
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                        welrerio.smarthomekit.device.sdk.mqtt.MqttService.class),
                org.robolectric.Robolectric.buildService(welrerio.smarthomekit.device.sdk.mqtt.MqttService.class)
                        .create().get().onBind(new android.content.Intent()));
        synchronized (cloud) {
            for (java.util.Map<?, ?> m : java.util.List.of(cloud.accounts, cloud.homes, cloud.members, cloud.rooms,
                    cloud.devices, cloud.scenes)) m.clear();
            JsonObject a = new JsonObject();
            a.addProperty("uid", 77);
            a.addProperty("username", EMAIL);
            a.addProperty("name", "ann");
            a.addProperty("type", "EMAIL");
            a.addProperty("serverCode", "US");
            a.addProperty("serverName", "America");
            a.addProperty("webApi", "127.0.0.1:" + cloud.port());
            a.addProperty("appMqttApi", "127.0.0.1"); // GroupPresenter adds the port
            a.addProperty("deviceMqttApi", "127.0.0.1:1883");
            a.addProperty("webPathOta", "127.0.0.1:" + cloud.port());
            a.addProperty("faqApi", "127.0.0.1:" + cloud.port());
            a.addProperty("accountEmail", EMAIL);
            a.addProperty("guest", false);
            a.addProperty("password", AppHelper.md5Hex(PASSWORD).toUpperCase());
            cloud.accounts.put(EMAIL, a);
            cloud.homes.put(HOME, json("{homeId:" + HOME + ",name:'Flat',ownerUid:77}"));
            cloud.members.put(5004L, json("{homeUserId:5004,homeId:" + HOME
                    + ",uid:77,name:'ann',role:'ADMIN',admin:true,status:true}"));
            cloud.rooms.put(ROOM, json("{id:" + ROOM + ",homeId:" + HOME + ",name:'Study'}"));
            cloud.devices.put(LAMP, json("{deviceId:" + LAMP + ",homeId:" + HOME + ",roomId:" + ROOM
                    + ",name:'Desk lamp',macAddress:'ACCF23A1B2C3',productId:51,deviceType:51,entityType:'TCP_WF',"
                    + "version:5,entityData:{online:true,attributes:{},property:{}}}"));
            cloud.scenes.put(PERFORM, json("{smartId:" + PERFORM + ",homeId:" + HOME + ",name:'Movie night',"
                    + "type:'PERFORM',enable:true,onTop:true,displayOrder:0,displayColor:'#ffff0000',matchType:'OR',"
                    + "actions:[{actionType:'DEVICE',entityId:9999,command:'TURN_ON',expr:{},displayOrder:0}]}"));
            cloud.scenes.put(AUTO, json("{smartId:" + AUTO + ",homeId:" + HOME + ",name:'Wake up',"
                    + "type:'AUTO',enable:true,displayOrder:1,displayColor:'#ff00ff00',matchType:'OR',loops:'1111111',"
                    + "allDay:true,conditions:[{conditionType:'TIMER',display:'Timer',subDisplay:'07:00',"
                    + "expr:{time:'07:00',loops:'1111111'}}],"
                    + "actions:[{actionType:'DEVICE',entityId:" + LAMP + ",command:'TURN_OFF',expr:{},displayOrder:0}]}"));
        }
        // What the login screen and then the main screen's data layer do: sign in, load the home
        // and make it current, then load its scenes.
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        Deferred<?> list = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetail(HOME, false, c)); // the sync stores the home in the local database
        waitFor(list::isCompleted);
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, false, c));
        waitFor(load::isCompleted);
        waitFor(() -> ((app.device.DeviceManager) ServiceLocator.getDeviceManager()).findDevice(LAMP, false) != null);
        Deferred<?> scenes = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getSceneRepository().loadSceneList(HOME, c));
        waitFor(scenes::isCompleted);
        waitFor(() -> SceneManager.INSTANCE.scenesData().getValue() != null
                && SceneManager.INSTANCE.scenesData().getValue().size() == 2);
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The shown view whose text is exactly text, or null. */
    public static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends View> T findOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean bool(CloudStandIn cloud, long id, String key) {
        synchronized (cloud) {
            return cloud.scenes.get(id).get(key).getAsBoolean();
        }
    }
}
