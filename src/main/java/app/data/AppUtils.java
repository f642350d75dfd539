/*
 * Static helpers shared across the app: lazily made singletons for services, presenters and mesh
 * caches, toast and resource lookups through WelrerioApp.instance, zip building for files and
 * folders, lenient reads from loosely typed maps, duration and clock formatting, and factories
 * that map an entity type to a device or group control. initApp is the startup sequence: it
 * records the application, reads key metadata, fills AppContext, registers Wi-Fi network requests
 * and initializes mesh handling. Checked IO and parse errors leave these helpers unchecked through
 * sneakyThrow.
 */
package app.data;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.server.callback.ApiCallback;
import app.base2.AppContext;
import app.base2.AppGlobals;
import app.device.api.DeviceController;
import app.device.api2.DeviceControl;
import app.home.presenter.DevicePresenter;
import app.home.view.ViewMarker;
import sdk.home.device.core.mesh.SessionHolder;
import app.mesh.activator.MeshLocalManager;
import app.mesh.client.PvtMeshClient;
import sdk.home.device.core.mesh.device.MeshDevice;
import sdk.home.device.core.mesh.listener.ConnectionListener;
import app.netutil.NetworkBinder;
import app.netutil.NetworkChangeCallback;
import app.server.common.AppHelper;
import app.server.common.Logger;
import app.user.UserManager;
import app.wifi.udp.DebugLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import wifi.util.GsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.device.sdk.ble.pvtble.PvtBleGatewayControl;
import welrerio.smarthomekit.device.sdk.tcp_wifi.TcpWifiControl;
import welrerio.smarthomekit.device.sdk.tcp_wifi.WifiLocalManager;
import welrerio.smarthomekit.group.sdk.imp.PvtMeshGroup;
import welrerio.smarthomekit.group.sdk.imp.ZGWifiGroup;

public class AppUtils {
    /** The one family service, made on first use. */
    public static synchronized app.home.service.FamilyService getFamilyService() {
        // Created on the first call, and the synchronized method keeps two threads from building
        // separate instances.
        if (app.home.FamilyServiceImpl.instance == null) {
            app.home.FamilyServiceImpl.instance = new app.home.FamilyServiceImpl();
        }
        return app.home.FamilyServiceImpl.instance;
    }

    public static void showToastResource(@StringRes int resId) {
        // Looks up the string in the application's resources and shows it as a short toast.
        showToast(WelrerioApp.instance.getResources().getString(resId));
    }

    public static void showToast(String content) {
        // Uses the application context, so the toast does not hold any activity. Toast.makeText
        // needs a thread with a Looper, normally the main thread.
        Toast.makeText(WelrerioApp.instance, content, Toast.LENGTH_SHORT).show();
    }

    public static final void showMessage(@NotNull String msg) {
        showToast(msg);
    }

    public static void zipFiles(Collection<File> srcFiles, String zipFilePath) {
        // Each plain source file becomes a top-level entry named after the file. Each folder is
        // stored under its own name with its tree kept beneath it. Closing the stream through
        // try-with-resources writes the zip's central directory.
        try (ZipOutputStream zop = new ZipOutputStream(new FileOutputStream(new File(zipFilePath)))) {
            for (File srcFile : srcFiles) {
                if (srcFile.isDirectory()) {
                    addDirectoryToZip(srcFile, zop, null);
                } else {
                    addFileToZip(srcFile, zop, null);
                }
            }
        } catch (IOException th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Entry names are built from the parent path and the folder names. Example: folder logs
     * holding a.txt and sub/b.txt gives logs/a.txt, then the recursion with parent logs gives
     * logs/sub/b.txt. Empty folders add no entry.
     */
    public static void addDirectoryToZip(File directory, ZipOutputStream zos, @Nullable String parent) {
        // Expects directory to be a readable folder, since its listing is iterated directly.
        for (File file : directory.listFiles()) {
            if(file.isFile()){
                String fileName;
                if(parent != null){
                    fileName = new StringBuilder(parent).append("/").append(directory.getName()).append("/").append(file.getName()).toString();
                }else{
                    fileName = directory.getName() + "/" + file.getName();
                }
                addFileToZip(file, zos, new ZipEntry(fileName));
            }else{
                // The path passed down is the parent path plus this folder's name, so entry names
                // grow by one segment per level.
                String p = parent != null ? new StringBuilder(parent).append("/").append(directory.getName()).toString() : directory.getName();
                addDirectoryToZip(file, zos, p);
            }

        }

    }

    /**
     * With a null entry, the file is stored flat under its own name. putNextEntry also closes any
     * previous open entry, so entries can be added back to back.
     */
    public static void addFileToZip(File file, ZipOutputStream zos, @Nullable ZipEntry entry) {
        try (FileInputStream fis = new FileInputStream(file)) {
            zos.putNextEntry(entry == null ? new ZipEntry(file.getName()) : entry);
            // Copies in 1 KB chunks until read returns -1 at the end of the file. The return
            // leaves through the try, so the input file is closed.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fis.read(buffer);
                if (read != -1) {
                    zos.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } catch (IOException th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns true as soon as any given value is in the list, compared with equals. Passing no
     * values gives false.
     */
    public static final <T> boolean containsAny(@NotNull List<? extends T> list, @NotNull T... them) {
        for (T item: them){
            if(list.contains(item)){
                return true;
            }
        }
        return false;
    }

    @NotNull
    public static final String[] getStringArray2(@ArrayRes int arrayRes) {
        return WelrerioApp.instance.getResources().getStringArray(arrayRes);
    }

    @Nullable
    public static final Boolean getAsBoolean(@NotNull Map<String, ?> map, @NotNull String key) {
        Object value = map.get(key);
        // Only real Boolean values count: the string "true" gives null, and so does a missing key.
        return (Boolean) (!(value instanceof Boolean) ? null : value);
    }
    @Nullable
    public static final Float getAsFloat(@NotNull Map<String, ?> map, @NotNull String key) {
        String text;
        Object value = map.get(key);
        // Any value is read through its text, so 3 gives 3.0 and "1.5" gives 1.5, while text that
        // is not a number gives null.
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return StringsKt.toFloatOrNull(text);
    }

    @Nullable
    public static final Integer getAsInt(@NotNull Map<String, ?> map, @NotNull String key) {
        String text;
        Object value = map.get(key);
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        // Parses the text as a whole integer, so a Double 2.0 becomes "2.0" and gives null, not 2.
        return StringsKt.toIntOrNull(text);
    }

    //资源
    public static final int getColor(@ColorRes int colorRes) {
        // Resolved against the application context rather than an activity.
        Application current = WelrerioApp.instance;
        return ContextCompat.getColor(current.getApplicationContext(), colorRes);

    }

    public static int getThemeColor(int attr) {
        // Mask 2 marks that no default was given, so an unresolved attribute falls back to -1.
        return getThemeColor(attr, 0, 2);
    }

    /**
     * Reads attr from R.style.AppTheme, not from whatever theme an activity sets. defaultColor is
     * used only when bit 2 of mask is clear. Example: mask 0 with defaultColor 5 falls back to 5.
     */
    public static int getThemeColor(int attr, int defaultColor, int mask) {
        // mask 第2位表示未传 defaultColor，改用 -1
        int fallbackColor = (mask & 2) != 0 ? -1 : defaultColor;
        Application current = WelrerioApp.instance;
        Resources.Theme theme = current.getTheme();
        int[] attrs = new int[1];
        attrs[0] = attr;
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(R.style.AppTheme, attrs);
        int color = obtainStyledAttributes.getColor(0, fallbackColor);
        // Recycling hands the TypedArray back to the framework, so it must not be read afterwards.
        obtainStyledAttributes.recycle();
        return color;
    }
    /**
     * Sums file lengths recursively, so nested folders count by the sizes of the files inside
     * them.
     */
    public static final long getDirectorySize(File file) {
        long size = 0;
        for (File child : file.listFiles()) {
            size += child.isDirectory() ? getDirectorySize(child) : child.length();
        }
        return size;
    }

    public static final int dpToPx(int dp) {
        Application current = WelrerioApp.instance;
        Resources resources = current.getResources();
        // Multiplies by the screen density and truncates. Example: 3 dp at density 2.75 gives
        // 8.25, returned as 8.
        return (int) (((float) dp) * resources.getDisplayMetrics().density);
    }

    public static String formatDuration(Context context, int seconds) {
        // Under a minute only seconds are shown. Example: 45 fills the short-second string with
        // 45.
        if (seconds < 60) {
            return context.getString(R.string.TIME_short_second, String.valueOf(seconds));
        }
        // Exactly 60 gives the same result that the minute branch below would give.
        if (seconds == 60) {
            return context.getString(R.string.TIME_short_minute, String.valueOf(1));
        }
        // Below an hour, 120 leaves remainder 0 and shows minutes only, while 125 fills {Minute}
        // with 2 and {Second} with 5.
        if (seconds < 3600) {
            int minutes = seconds / 60;
            int remainingSeconds = seconds - (minutes * 60);
            if (remainingSeconds <= 0) {
                return context.getString(R.string.TIME_short_minute, String.valueOf(minutes));
            }
            return context.getString(R.string.TIME_short_minute_second).replace("{Minute}", String.valueOf(minutes)).replace("{Second}", String.valueOf(remainingSeconds));
        }
        // From an hour up, seconds are dropped. Example: 3725 gives hours 1 and minutes (3725 -
        // 3600) / 60 = 2.
        int hours = seconds / 3600;
        return context.getString(R.string.TIME_short_hours_minute).replace("{Hour}", String.valueOf(hours)).replace("{Minute}", String.valueOf((seconds - (hours * 3600)) / 60));
    }

    /**
     * Double-checked creation of the DevicePresenter singleton, returned as a ViewMarker. The
     * inner null check stops a second instance when two threads pass the first check together.
     */
    public static ViewMarker getInstance() {
        if (DevicePresenter.instance == null) {
            synchronized (DevicePresenter.class) {
                if (DevicePresenter.instance == null) {
                    DevicePresenter.instance = new DevicePresenter();
                }
            }
        }
        return DevicePresenter.instance;
    }

    public static final long getFileSize(@NotNull File file) {
        // A plain file reports its own length, and anything else is summed as a folder.
        return file.isFile() ? file.length() : getDirectorySize(file);
    }

    @NotNull
    public static final String getApplicationString(@StringRes int res) {
        Application current = WelrerioApp.instance;
        return current.getApplicationContext().getString(res);
    }

    /**
     * Returns the UserManager singleton as an ApiCallback.
     */
    public static ApiCallback getAccountManager(){
        return UserManager.getInstance();
    }

    /**
     * Uses the same double-checked creation for PvtMeshClient, returned as a ConnectionListener.
     */
    public static ConnectionListener getDeviceCache(){
        if (PvtMeshClient.instance == null) {
            synchronized (PvtMeshClient.class) {
                if (PvtMeshClient.instance == null) {
                    PvtMeshClient.instance = new PvtMeshClient();
                }
            }
        }
        return PvtMeshClient.instance;
    }

    /**
     * Made on the first call with no lock, unlike the helpers above.
     */
    public static SessionHolder getMeshCache(){
        if (SessionHolder.instance == null) {
            SessionHolder.instance = new SessionHolder();
        }
        return  SessionHolder.instance;
    }

    /**
     * Must run before anything reads AppGlobals.application or AppContext, and every later step
     * reads the application stored on the first line.
     */
    public static void initApp(Application application) {
        AppGlobals.application = application;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(AppGlobals.application.getPackageName(), PackageManager.GET_META_DATA);
            // Both metadata values are required. A missing value, or missing metaData, ends in the
            // catch and is rethrown as a RuntimeException carrying only the message, which stops
            // startup.
            String appKey = info.metaData.getString("ZG_SMART_APPKEY", null);
            String appSecret = info.metaData.getString("ZG_SMART_SECRET", null);
            if (appKey == null || appSecret == null) {
                throw new IllegalArgumentException("appKey or appSecret no configuration!!");
            }
            Logger.info("appKey: " + appKey);
            // The app key is stored in AppContext.versionName and the secret in buildName.
            AppContext.versionName = appKey;
            AppContext.buildName = appSecret;
        } catch (Exception e) {

            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        Context context = AppGlobals.application;
        AppContext instance = AppContext.getInstance();
        instance.context = context;
        //获取 共享参数
        PreferenceManager.getDefaultSharedPreferences(context);
        AppContext.getInstance().osVersion = android.os.Build.VERSION.RELEASE;
        // Version data is optional: a NameNotFoundException is only printed, and the version
        // fields stay unset.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppGlobals.application.getPackageName(), 0);
            AppContext.getInstance().appBuildVersion = (packageInfo.versionCode);
            AppContext.getInstance().appVersion = packageInfo.versionName;
            Logger.debug("AppVersionName:" + packageInfo.versionName + "\nAppVersionCode" + packageInfo.versionCode);
            Logger.debug("HomeKitAppSetting init finish");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // AppHelper's preference reads and writes, including the country-code clearing below, go
        // through the default shared preferences stored here.
        AppHelper.preferences = PreferenceManager.getDefaultSharedPreferences(AppGlobals.application);
        Logger.debug("SharePreferencesUtils init finish");

        //绑定网络
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, requests a Wi-Fi transport network. NetworkChangeCallback receives
            // the binder and the ConnectivityManager so it can act when such a network becomes
            // available.
            NetworkBinder binder = NetworkBinder.instance;
            binder.context = AppGlobals.application;
            Log.v("NetworkUtil","NetworkUtil initBindNet");
            ConnectivityManager cm =(ConnectivityManager) binder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI); //赋予WIFI连接能力
            NetworkChangeCallback callback = new NetworkChangeCallback(binder,cm); //回调
            cm.requestNetwork(builder.build(),callback);
        }
        //注册WiFi网络监听
        WifiLocalManager wifiLocalManager = WifiLocalManager.instance;
        // Registers the Wi-Fi callback only while its lazy holder has not been made yet, then sets
        // networkRegistered to true.
        if(!WifiLocalManager.networkCallbackLazy.isInitialized()){
            Logger.info("监听wifi注册成功");
            NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            WifiLocalManager.connectivityManagerLazy.getValue().requestNetwork(networkRequest,WifiLocalManager.networkCallbackLazy.getValue());
            WifiLocalManager.networkRegistered.set(true); //已经注册了
        }
        // Mesh setup receives the same application stored above.
        MeshLocalManager.initialize(AppGlobals.application);
        Logger.debug("pvtmesh init finish");
        // The stored JSON list names preference keys, and each one is cleared by writing null. The
        // list key itself is left in place.
        String oldCountryCode = AppHelper.getStringPref("SAVE_COUNTRY_CODES_KEY",null); //存储的code
        if (oldCountryCode != null){
            List<String> codes = GsonHelper.getInstance().fromJsonList(oldCountryCode,String.class);
            for (String code : codes) {
                AppHelper.putString(code,null);
            }
        }
        // Both log switches are turned off only at the end, so the info and debug lines above
        // still go out during init.
        Logger.enabled = false;
        DebugLog.enabled = false;
    }

    /**
     * Case-sensitive check for either of the two prefixes; any other SSID gives false.
     */
    public static final boolean isDeviceWifi(@NotNull String ssid) {
        return StringsKt.startsWith(ssid, "LEDnet", false)
                || StringsKt.startsWith(ssid, "LEDMesh", false);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null){
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Needs both isConnected and the CONNECTED state. A null manager or no active network
            // gives false.
            if(info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns true only for the plain space character, so tabs and other whitespace give false.
     */
    public final static Boolean isSpace(Character ch) {
        return (" ".equals(ch.toString()));
    }

    /**
     * Runs the mapping on the calling thread and blocks until the whole list is built, keeping the
     * input order.
     */
    public static <T,R> List<R> mapList(List<T> list, Function<T,R> function){
        return Observable.fromIterable(list).map(function).toList().blockingGet();
    }

    /**
     * Chooses a control by matching the string against the entity type values for TCP Wi-Fi, mesh
     * device or mesh gateway. Any other type gives null, and a null entityType throws
     * NullPointerException.
     */
    @Nullable
    public static DeviceController createControl(long id, String entityType){
        DeviceController controlAdapter = null;
        if (entityType.equals(EntityTypeEnum.TCP_WIFI.getValue())) {
            controlAdapter = new TcpWifiControl(id);
        }else if(entityType.equals(EntityTypeEnum.PVT_MESH_DEVICE.getValue())){
            controlAdapter = new MeshDevice(id);
        }else if(entityType.equals(EntityTypeEnum.PVT_MESH_GATEWAY.getValue())){
            controlAdapter = new PvtBleGatewayControl(id);
        }
        return controlAdapter;
    }

    public static DeviceControl createGroup(long id, EntityTypeEnum type) {
        DeviceControl controlAdapter = null;
        // 按 EntityTypeEnum 的序号选择群组类型
        switch (type.ordinal()){
            // Selects by the enum's ordinal: 0 gives ZGWifiGroup, 8 gives PvtMeshGroup, and every
            // other ordinal returns null. Reordering EntityTypeEnum changes which types match.
            case 0:
                controlAdapter =  new ZGWifiGroup(id);
                break;
            case 8:
               controlAdapter =  new PvtMeshGroup(id);
                break;
        }
        return controlAdapter;
    }
    /**
     * Hidden views use GONE, so they take no layout space.
     */
    public static final void setVisible(@NotNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final String toJson(@NotNull Object value) {
        return GsonHelper.getInstance().toJson(value);
    }

    @NotNull
    public static final String toSystemTimeFormat(@NotNull String time) {
        try {
            boolean is24HourFormat = DateFormat.is24HourFormat(WelrerioApp.instance);
            // Input must be 24-hour HH:mm text. Example: 18:30 stays 18:30 on a 24-hour device;
            // otherwise it becomes the locale's PM marker followed by 06:30.
            Date date = new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(time);
            if (!is24HourFormat) {
                return new SimpleDateFormat("a hh:mm", Locale.getDefault()).format(date);
            }
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // Unparseable input escapes as the unchecked ParseException.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the real exception is thrown as it is. The RuntimeException
        // return type lets callers write throw sneakyThrow(e), and nothing is ever actually
        // returned.
        throw (T) thrown;
    }
}
