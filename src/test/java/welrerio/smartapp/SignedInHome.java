package welrerio.smartapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.data.ServiceLocator;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainDataLayer;
import welrerio.smarthomekit.device.sdk.mqtt.MqttService;

/**
 * The setup that the screen tests share: the cloud stand-in's account of a user, ann, and her home
 * "Flat" with its room "Study"; Wi-Fi lamps in it; the app's MQTT service handed to its bind; the
 * phone's Wi-Fi on 127.0.0.1; waits on the main looper and finders of the views shown.
 */
public final class SignedInHome {
    public static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
    public static final long HOME = 5001, ROOM = 5002;

    private SignedInHome() {
    }

    /** Each test is a new run of the program: the home held in memory goes, the cache stays. */
    public static void newRun() {
        MainDataLayer.setInstance(null);
        if (HomeManager.getInstance() == null) return;
        redeliverPosted(HomeManager.getInstance(), HomeManager.getInstance().getDeviceManager(), app.group.GroupManager.INSTANCE);
        HomeManager.getInstance().release();
    }

    /**
     * The stores that outlive a test keep LiveData that the program posts to from its threads. A post
     * queued as the last test ended went with that test's main looper (Robolectric empties it), and
     * LiveData queues no new post while that one is pending, so the store would show that test's
     * values for good: queue a pending post that the main looper no longer holds again.
     */
    static void redeliverPosted(Object... stores) {
        try {
            java.lang.reflect.Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
            java.lang.reflect.Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
            java.lang.reflect.Field post = androidx.lifecycle.LiveData.class.getDeclaredField("mPostValueRunnable");
            java.lang.reflect.Field messages = android.os.MessageQueue.class.getDeclaredField("mMessages");
            java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
            for (java.lang.reflect.AccessibleObject f : new java.lang.reflect.AccessibleObject[]{pending, notSet, post, messages, next}) {
                f.setAccessible(true);
            }
            java.util.Set<Object> queued = new java.util.HashSet<>();
            for (android.os.Message m = (android.os.Message) messages.get(Looper.getMainLooper().getQueue()); m != null;
                    m = (android.os.Message) next.get(m)) queued.add(m.getCallback());
            for (Object store : stores) {
                if (store == null) continue;
                for (java.lang.reflect.Field f : store.getClass().getDeclaredFields()) {
                    if (!androidx.lifecycle.LiveData.class.isAssignableFrom(f.getType())) continue;
                    f.setAccessible(true);
                    Object data = f.get(store);
                    if (data != null && pending.get(data) != notSet.get(null) && !queued.contains(post.get(data))) {
                        androidx.arch.core.executor.ArchTaskExecutor.getInstance().postToMainThread((Runnable) post.get(data));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Empties the cloud's accounts, homes, members, rooms and devices, then gives it ann's account. */
    public static void putAccount(CloudStandIn cloud) {
        synchronized (cloud) {
            for (java.util.Map<?, ?> m : java.util.List.of(cloud.accounts, cloud.homes, cloud.members, cloud.rooms,
                    cloud.devices)) m.clear();
            JsonObject a = json("{uid:77,name:'ann',type:'EMAIL',serverCode:'US',serverName:'America',guest:false,"
                    + "appMqttApi:'127.0.0.1',deviceMqttApi:'127.0.0.1:1883'}"); // GroupPresenter adds the app's port
            for (String k : new String[]{"username", "accountEmail"}) a.addProperty(k, EMAIL);
            for (String k : new String[]{"webApi", "webPathOta", "faqApi"}) a.addProperty(k, "127.0.0.1:" + cloud.port());
            a.addProperty("password", AppHelper.md5Hex(PASSWORD).toUpperCase());
            cloud.accounts.put(EMAIL, a);
        }
    }

    /** ann's account, and her home "Flat" (she is its member of this role) with its room "Study". */
    public static void putHome(CloudStandIn cloud, String role) {
        putAccount(cloud);
        synchronized (cloud) {
            cloud.homes.put(HOME, json("{homeId:" + HOME + ",name:'Flat',ownerUid:77}"));
            cloud.members.put(5004L, json("{homeUserId:5004,homeId:" + HOME + ",uid:77,name:'ann',role:'" + role
                    + "',admin:true,status:true}"));
            cloud.rooms.put(ROOM, json("{id:" + ROOM + ",homeId:" + HOME + ",name:'Study'}"));
        }
    }

    /** A Wi-Fi lamp in the room, online in the cloud, on a module that takes the old commands; the cloud keeps it. */
    public static JsonObject putWifiLamp(CloudStandIn cloud, long id, String name, String mac, int product) {
        JsonObject lamp = json("{homeId:" + HOME + ",roomId:" + ROOM + ",entityType:'TCP_WF',version:5,"
                + "entityData:{online:true,attributes:{},property:{moduleID:'HF-LPB100-ZJ200'}}}");
        lamp.addProperty("deviceId", id);
        lamp.addProperty("name", name);
        lamp.addProperty("macAddress", mac);
        lamp.addProperty("productId", product);
        lamp.addProperty("deviceType", product);
        synchronized (cloud) {
            cloud.devices.put(id, lamp);
        }
        return lamp;
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Robolectric hands a bound service's connection no binder unless told which one: the app's own MQTT
     * service (GroupPresenter binds it once signed in; no broker runs here).
     */
    public static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class).create().get().onBind(new Intent()));
    }

    /** The phone's network is Wi-Fi, with the address 127.0.0.1, on the LAN of the stand-in lights. */
    public static void wifiOnTheLoopback() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = network.getAllNetworks()[0];
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(wifi, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        shadowOf(network).setLinkProperties(wifi, link);
    }

    /** What the login screen and then the main screen do: sign in, list the homes, then load the home and make it current. */
    public static void signInAndLoadHome() throws InterruptedException {
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        Deferred<?> list = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().getHomeList(false, c));
        waitFor(list::isCompleted);
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, false, c));
        waitFor(load::isCompleted);
    }

    /**
     * Runs the main looper, 50 ms of its time for each 25 ms, until done, for at most 10 s of it.
     * Done counts once it still holds after the work already queued has run (an answer to an earlier
     * command may undo it).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.getAsBoolean()) return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The view under view, itself included, whose text is exactly text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type under view, itself included, or null. */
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

    public static void clickRow(Activity screen, String text) {
        clickRow(screen.getWindow().getDecorView(), text);
    }

    /** Taps the row that shows text: the nearest view around the text that listens for taps. */
    public static void clickRow(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " not shown", v);
        View target = null;
        for (View at = v; target == null && at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            target = at.hasOnClickListeners() ? at : clickable(at);
        }
        tap(target);
    }

    /**
     * A finger's tap: a touch down and up at the middle of view, sent to its window's decor view, so it
     * reaches whatever lies on top there. A scrolling parent first brings view on the screen, as a finger would.
     */
    public static void tap(View view) {
        touch(view, view.getWidth() / 2f);
    }

    /** The toolbar's navigation button, the back arrow that a finger taps. */
    public static View navigationButton(Toolbar toolbar) {
        assertNotNull("the toolbar shows no arrow", toolbar.getNavigationIcon());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) return child;
        }
        return null;
    }

    /** Touches a seek bar's track where progress lies, as a finger sets it. */
    public static void slide(SeekBar bar, int progress) {
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * (progress - bar.getMin()) / (bar.getMax() - bar.getMin()));
    }

    static void touch(View view, float dx) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + dx, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View clickable(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = child.hasOnClickListeners() ? child : clickable(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the latest dialog's field, unless typed is null, and presses its positive button. */
    public static void confirm(String typed) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (typed != null) findOf(dialog.getWindow().getDecorView(), EditText.class).setText(typed);
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
