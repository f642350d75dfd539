package welrerio.smartapp.main.smart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.EMAIL;
import static welrerio.smartapp.SignedInHome.PASSWORD;
import static welrerio.smartapp.SignedInHome.bindMqttService;
import static welrerio.smartapp.SignedInHome.newRun;
import static welrerio.smartapp.SignedInHome.putHome;
import static welrerio.smartapp.SignedInHome.putWifiLamp;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import welrerio.smartapp.SignedInHome;

/**
 * Test setup shared by the smart-area tests: a signed-in admin whose home has one Wi-Fi lamp and two
 * scenes kept by the cloud stand-in, a tap-to-run scene (its task names a device the home no longer
 * has, so running it falls back to the cloud) and an automation on a timer that switches the lamp off.
 */
public final class SmartHome {
    public static final long HOME = SignedInHome.HOME, LAMP = 5003, PERFORM = 6001, AUTO = 6002;

    private SmartHome() {}

    public static void signInWithScenes(CloudStandIn cloud) throws Exception {
        putHomeWithScenes(cloud);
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
        loadScenes();
        waitFor(() -> SceneManager.INSTANCE.scenesData().getValue() != null
                && SceneManager.INSTANCE.scenesData().getValue().size() == 2);
    }

    /** Signed in as above, the edit screen of the automation "Wake up" as the smart tab opens it, its scene loaded. */
    public static welrerio.smartapp.main.smart.activity.SmartEditActivity openAutomation(CloudStandIn cloud) throws Exception {
        signInWithScenes(cloud);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                welrerio.smartapp.main.smart.activity.SmartEditActivity.class).putExtra("ARG_SCENE_ID", AUTO);
        welrerio.smartapp.main.smart.activity.SmartEditActivity edit = org.robolectric.Robolectric
                .buildActivity(welrerio.smartapp.main.smart.activity.SmartEditActivity.class, intent).setup().get();
        waitFor(() -> edit.mViewModel.getSceneBean().getValue() != null);
        return edit;
    }

    /** What the main screen's data layer and the smart tab's pull-to-refresh do: load the home's scenes from the cloud. */
    public static void loadScenes() throws InterruptedException {
        Deferred<?> scenes = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getSceneRepository().loadSceneList(HOME, c));
        waitFor(scenes::isCompleted);
    }

    /**
     * A new run of the program up to its smart tab: the cloud's home with scenes, sign in, MainActivity
     * loads the home by itself, then the smart tab is picked and lists the scene.
     */
    public static welrerio.smartapp.main.MainActivity openSmartTab(CloudStandIn cloud) throws Exception {
        putHomeWithScenes(cloud);
        return startAtSmartTab();
    }

    /** The same run of the program for what the cloud already holds. */
    public static welrerio.smartapp.main.MainActivity startAtSmartTab() throws Exception {
        // Each test is a new run of the program: the home held in memory goes, the cache stays.
        newRun();
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        welrerio.smartapp.main.MainActivity screen =
                org.robolectric.Robolectric.buildActivity(welrerio.smartapp.main.MainActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Desk lamp") != null);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) screen.findViewById(welrerio.smartapp.R.id.bv))
                .setSelectedItemId(welrerio.smartapp.R.id.menu_smart);
        // the smart tab's own list: the home page lists the scene too, until the tab switch hides it
        waitFor(() -> smartTab(screen) != null && find(smartTab(screen).getView(), "Movie night") != null);
        return screen;
    }

    /** The smart tab's fragment (the home page's fragment stays behind it, hidden, with views of the same ids). */
    public static androidx.fragment.app.Fragment smartTab(welrerio.smartapp.main.MainActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(welrerio.smartapp.R.id.main_content)
                .getChildFragmentManager().findFragmentByTag("SmartHomeFragment");
    }

    /** The cloud's side only (account, home, lamp, two scenes) and the MQTT service binding; nobody signed in. */
    public static void putHomeWithScenes(CloudStandIn cloud) {
        bindMqttService();
        synchronized (cloud) {
            putHome(cloud, "ADMIN");
            cloud.scenes.clear();
            // the pictures that the cloud's operators publish for scenes
            cloud.settings.add("backgrounds", JsonParser.parseString("[{id:1,name:'/scene/bg1.png'}]"));
            cloud.settings.add("icons", JsonParser.parseString("[{id:2,name:'/scene/icon1.png'}]"));
            putWifiLamp(cloud, LAMP, "Desk lamp", "ACCF23A1B2C3", 51);
            cloud.scenes.put(PERFORM, json("{smartId:" + PERFORM + ",homeId:" + HOME + ",name:'Movie night',"
                    + "type:'PERFORM',enable:true,onTop:true,displayOrder:0,displayColor:'#ffff0000',matchType:'OR',"
                    + "coverIconId:2,coverIcon:'/scene/icon1.png',"
                    + "actions:[{actionType:'DEVICE',entityId:9999,command:'TURN_ON',expr:{},displayOrder:0}]}"));
            cloud.scenes.put(AUTO, json("{smartId:" + AUTO + ",homeId:" + HOME + ",name:'Wake up',"
                    + "type:'AUTO',enable:true,displayOrder:1,displayColor:'#ff00ff00',matchType:'OR',loops:'1111111',"
                    + "backgroundId:1,background:'/scene/bg1.png',"
                    + "allDay:true,conditions:[{conditionType:'TIMER',display:'Timer',subDisplay:'07:00',"
                    + "expr:{time:'07:00',loops:'1111111'}}],"
                    + "actions:[{actionType:'DEVICE',entityId:" + LAMP + ",command:'TURN_OFF',expr:{},displayOrder:0}]}"));
        }
    }

    public static JsonObject json(String text) {
        return SignedInHome.json(text);
    }

    /** Runs the main looper until done still holds after the work already queued has run (an answer to an earlier tap may undo it), for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.getAsBoolean()) return;
            }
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
        return SignedInHome.findOf(view, type);
    }

    public static boolean bool(CloudStandIn cloud, long id, String key) {
        synchronized (cloud) {
            return cloud.scenes.get(id).get(key).getAsBoolean();
        }
    }
}
