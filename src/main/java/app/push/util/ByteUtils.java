/*
 * Collects the static helpers shared by a push client and an analytics module. The push side
 * checks the app's manifest declarations, throwing x$a with a readable message on the first
 * problem. It also builds and decodes Thrift packets that are AES-encrypted under the stored
 * regSecret, schedules sync and awake reporting, and keeps lock and key/value files. The analytics
 * side posts HTTP bodies through createHttpConnection, readResponseBody and readStreamToString,
 * and pairs encryptWithKey with decryptWithKey by storing the IV as a hex prefix of the
 * ciphertext. Shared state lives in singletons such as HybridAppStore, OnlineConfig,
 * TinyDataClient and ReportManager, and in SharedPreferences, not in this class.
 */
package app.push.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hianalytics.f.g.f$a;
import com.huawei.hianalytics.h.d$a;
import com.huawei.hianalytics.util.e$a;
import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.PushMessageHandler;
import com.xiaomi.mipush.sdk.d_2;
import com.xiaomi.mipush.sdk.t;
import com.xiaomi.mipush.sdk.x$a;
import com.xiaomi.push.es;
import com.xiaomi.push.hm;
import com.xiaomi.push.hq;
import com.xiaomi.push.hr;
import com.xiaomi.push.ib;
import com.xiaomi.push.ic;
import com.xiaomi.push.id;
import com.xiaomi.push.ih;
import com.xiaomi.push.ii;
import com.xiaomi.push.il;
import com.xiaomi.push.in;
import com.xiaomi.push.io_2;
import com.xiaomi.push.ip;
import com.xiaomi.push.ir;
import com.xiaomi.push.it;
import com.xiaomi.push.iv;
import com.xiaomi.push.ix;

import app.analytics.sdk.api.ConfigLookup;
import app.analytics.sdk.codec.HexEncoder;
import app.analytics.sdk.config.GlobalConfig;
import app.analytics.sdk.config.GlobalConfigHolder;
import app.analytics.sdk.config.InstanceConfig;
import app.analytics.sdk.core.callback.HmacCallback;
import app.analytics.sdk.core.crypto.AesKeyProvider;
import app.analytics.sdk.core.events.EventItem;
import app.analytics.sdk.core.events.EventItemWrapper;
import app.analytics.sdk.core.events.EventRecord;
import app.analytics.sdk.core.handler.HmacReceiver;
import app.analytics.sdk.instance.AnalyticsClient;
import app.analytics.sdk.instance.AnalyticsClientImpl;
import app.analytics.sdk.instance.InstanceRegistry;
import app.analytics.sdk.log.AnalyticsLog;
import app.analytics.sdk.net.HttpResult;
import app.analytics.sdk.net.SecureSocketProvider;
import app.analytics.sdk.session.SessionHandler;
import app.analytics.sdk.session.SessionTask;
import app.database.sqlite.SqlCommand;
import app.database.sqlite.operation.DatabaseOperation;
import app.push.client.sdk.AbstractPushManager;
import app.push.client.sdk.ActionTypeSwitchMap;
import app.push.hybrid.AggregatePushController;
import app.push.client.sdk.AssemblePushRegistry;
import app.push.client.sdk.AwakeConfigListener;
import app.push.client.sdk.AwakeUploadHandler;
import app.push.client.sdk.BasePushReceiver;
import app.push.client.sdk.ComponentRequirement;
import app.push.hybrid.HybridAppStore;
import app.push.client.sdk.PushClient;
import app.push.client.sdk.PushServiceClient;
import app.push.client.sdk.SyncInfoTask;
import app.push.client.sdk.TinyDataClient;
import app.push.common.utils.logging.PushLog;
import app.push.core.AesUtils;
import app.push.core.AwakeInfoReporter;
import app.push.core.ClassLoaderUtils;
import app.push.core.CoroutineUtils;
import app.push.core.DeviceIdUtils;
import app.push.core.FileUtils;
import app.push.core.ReflectUtils;
import app.push.core.RomInfo;
import app.push.core.SecretUtils;
import app.push.core.TaskScheduler;
import app.push.core.ThriftSerializer;
import app.push.core.config.OnlineConfig;
import app.push.core.config.PacketIds;
import app.push.report.data.PerfKey;
import app.push.report.data.ReportConfig;
import app.push.report.manager.ReportManager;
import app.push.report.processor.EventProcessor;
import app.push.report.processor.PerfProcessor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Declares only static members and is abstract, so callers use it as a namespace and never create
 * an instance.
 */
public abstract class ByteUtils {
    /**
     * Uses the "last_sync_info" entry of the "mipush_extra" preferences, in seconds, to limit how
     * often a SyncInfoTask runs.
     */
    public static void scheduleSyncInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long lastSyncTime = preferences.getLong("last_sync_info", -1);
        // The interval comes from online config, with a default of 1209600 seconds (14 days).
        long frequency = OnlineConfig.getInstance(context).getIntValue(hr.SyncInfoFrequency.a(), 1209600);
        // With no stored time (-1) nothing is scheduled; the method only falls through and records
        // the current time, so the first sync can happen only on a later call.
        if (lastSyncTime != -1) {
            // Math.abs also treats a clock set backwards as elapsed time. Inside the window the
            // method returns without touching the stored time, so the window is measured from the
            // last actual sync.
            if (Math.abs(currentTimeSeconds - lastSyncTime) <= frequency) {
                return;
            }
            TaskScheduler scheduler = TaskScheduler.getInstance(context);
            SyncInfoTask job = new SyncInfoTask(context, true);
            // The task is scheduled with zero delay on the shared TaskScheduler executor, so it
            // runs off the caller's thread.
            scheduler.executor.schedule(job, 0, TimeUnit.SECONDS);
        }
        // Reached either on first use or after scheduling. commit() writes synchronously, so a
        // second call right after sees the new time and returns early.
        preferences.edit().putLong("last_sync_info", currentTimeSeconds).commit();
    }

    /**
     * Reports which kind of component woke the app. It first configures the AwakeInfoReporter
     * singleton if that has not been done yet.
     */
    public static void reportAwake(Context context, Intent intent, Uri uri) {
        if (context == null) {
            return;
        }
        // Refreshes the service client's state before reporting, whatever the component kind.
        PushServiceClient.getInstance(context).refreshState();
        // A null uploadHandler marks the reporter as unconfigured, so this block runs once per
        // process. It sets uploadHandler last, after appId, packageName and uploadWay.
        if (AwakeInfoReporter.getInstance(context.getApplicationContext()).uploadHandler == null) {
            // The upload way comes from online config and defaults to 0.
            int awakeInfoUploadWaySwitch = OnlineConfig.getInstance(context.getApplicationContext()).getIntValue(hr.AwakeInfoUploadWaySwitch.a(), 0);
            AwakeInfoReporter reporter = AwakeInfoReporter.getInstance(context.getApplicationContext());
            String appId = HybridAppStore.getInstance(context.getApplicationContext()).appInfo.appId;
            String packageName = context.getPackageName();
            AwakeUploadHandler uploadHandler = new AwakeUploadHandler();
            reporter.appId = appId;
            reporter.packageName = packageName;
            reporter.uploadWay = awakeInfoUploadWaySwitch;
            reporter.uploadHandler = uploadHandler;
            // Registers a listener so later online-config changes reach the awake logic. It is
            // registered only during this first configuration, so it is added once.
            OnlineConfig.getInstance(context).registerListener(new AwakeConfigListener(102, "awake online config", context));
        }
        // Activities report ACTIVITY. A Service reports SERVICE_COMPONENT when the intent action
        // is the WAKEUP action and SERVICE_ACTION otherwise. Any other Context kind is configured
        // above but reports nothing.
        if (context instanceof Activity) {
            AwakeInfoReporter activityReporter = AwakeInfoReporter.getInstance(context.getApplicationContext());
            activityReporter.reportAwake(es.ACTIVITY, context, intent, null);
        } else if (context instanceof Service) {
            // For a Service the intent must be non-null, because getAction() is called on it.
            if ("com.xiaomi.mipush.sdk.WAKEUP".equals(intent.getAction())) {
                AwakeInfoReporter componentReporter = AwakeInfoReporter.getInstance(context.getApplicationContext());
                componentReporter.reportAwake(es.SERVICE_COMPONENT, context, intent, null);
                return;
            }
            AwakeInfoReporter actionReporter = AwakeInfoReporter.getInstance(context.getApplicationContext());
            actionReporter.reportAwake(es.SERVICE_ACTION, context, intent, null);
        }
    }

    /**
     * Returns true only when external storage is mounted, has more than 102400 usable bytes and is
     * not in the "removed" state.
     */
    public static boolean hasFreeExternalStorage() {
        if (isExternalStorageUnavailable()) {
            return false;
        }
        long available = 0;
        if (!isExternalStorageUnavailable()) {
            File externalStorage = Environment.getExternalStorageDirectory();
            if (externalStorage != null && !TextUtils.isEmpty(externalStorage.getPath())) {
                try {
                    StatFs statFs = new StatFs(externalStorage.getPath());
                    long blockSize = statFs.getBlockSize();
                    // Keeps 4 blocks in reserve. With 4096-byte blocks and 30 available,
                    // (30-4)*4096 = 106496 passes the check below; with 28 available, 24*4096 =
                    // 98304 does not.
                    available = (statFs.getAvailableBlocks() - 4) * blockSize;
                } catch (Throwable th) {
                }
            }
        }
        // The limit is strict: exactly 102400 bytes still returns false.
        if (available <= 102400) {
            return false;
        }
        boolean removed;
        try {
            // Any exception while reading the state is logged and treated as removed, so the
            // method returns false.
            removed = Environment.getExternalStorageState().equals("removed");
        } catch (Exception e) {
            PushLog.logException(e);
            removed = true;
        }
        return !removed;
    }

    /**
     * Checks the services declared in packageInfo against a table of required names. Each entry
     * carries the enabled and exported values a service must have and, if non-empty, the
     * permission it must declare. The first mismatch, the first missing entry or a process
     * mismatch throws x$a.
     */
    public static void checkServiceManifest(Context context, PackageInfo packageInfo) {
        // Maps each matched service name to its process name, for the same-process checks at the
        // end.
        HashMap processNames = new HashMap();
        HashMap required = new HashMap();
        // PushMessageHandler and MessageHandleService are always required.
        required.put(PushMessageHandler.class.getCanonicalName(), new ComponentRequirement(PushMessageHandler.class.getCanonicalName(), true, true, ""));
        required.put(MessageHandleService.class.getCanonicalName(), new ComponentRequirement(MessageHandleService.class.getCanonicalName(), true, false, ""));
        boolean addPushServices = true;
        // When the push services are optional, the two service entries below are added only if the
        // package declares at least one of them.
        if (PushClient.isServiceOptional(context)) {
            String[] pushServices = {"com.xiaomi.push.service.XMJobService", "com.xiaomi.push.service.XMPushService"};
            boolean declared = false;
            // Stops at the first declared service whose name is one of the two push service names.
            for (ServiceInfo serviceInfo : packageInfo.services) {
                String name = serviceInfo.name;
                if (name != null) {
                    boolean matches = false;
                    for (int i = 0; i < 2; i++) {
                        if (TextUtils.equals(pushServices[i], name)) {
                            matches = true;
                        }
                    }
                    declared = matches;
                }
                if (declared) {
                    break;
                }
            }
            addPushServices = declared;
        }
        // Without the optional path, or when one of the names is declared, both push services
        // become required, including the job-service bind permission on XMJobService.
        if (addPushServices) {
            required.put("com.xiaomi.push.service.XMJobService", new ComponentRequirement("com.xiaomi.push.service.XMJobService", true, false, "android.permission.BIND_JOB_SERVICE"));
            required.put("com.xiaomi.push.service.XMPushService", new ComponentRequirement("com.xiaomi.push.service.XMPushService", true, false, ""));
        }
        PushClient.checkNotNull(context, "context");
        // Each assemble type enabled in AggregatePushController adds its own service entries to
        // the table.
        if (AggregatePushController.getInstance(context).isEnabled(d_2.ASSEMBLE_PUSH_FCM)) {
            required.put("com.xiaomi.assemble.control.MiFireBaseInstanceIdService", new ComponentRequirement("com.xiaomi.assemble.control.MiFireBaseInstanceIdService", true, false, ""));
            required.put("com.xiaomi.assemble.control.MiFirebaseMessagingService", new ComponentRequirement("com.xiaomi.assemble.control.MiFirebaseMessagingService", true, false, ""));
        }
        PushClient.checkNotNull(context, "context");
        if (AggregatePushController.getInstance(context).isEnabled(d_2.ASSEMBLE_PUSH_COS)) {
            required.put("com.xiaomi.assemble.control.COSPushMessageService", new ComponentRequirement("com.xiaomi.assemble.control.COSPushMessageService", true, true, "com.coloros.mcs.permission.SEND_MCS_MESSAGE"));
        }
        ServiceInfo[] services = packageInfo.services;
        if (services != null) {
            for (ServiceInfo serviceInfo : services) {
                // Removing a matched entry from the table is what proves it present; whatever
                // remains after the loop is reported as missing.
                if (!TextUtils.isEmpty(serviceInfo.name) && required.containsKey(serviceInfo.name)) {
                    ComponentRequirement requirement = (ComponentRequirement) required.remove(serviceInfo.name);
                    boolean enabled = requirement.enabled;
                    boolean exported = requirement.exported;
                    String permission = requirement.permission;
                    // Checks run in a fixed order: enabled, then exported, then permission. Only
                    // the first mismatch of a service is reported.
                    if (enabled != serviceInfo.enabled) {
                        throw new x$a(String.format("<service android:name=\"%1$s\" .../> in AndroidManifest had the wrong enabled attribute, which should be android:enabled=%2$b.", serviceInfo.name, Boolean.valueOf(enabled)));
                    } else if (exported != serviceInfo.exported) {
                        throw new x$a(String.format("<service android:name=\"%1$s\" .../> in AndroidManifest had the wrong exported attribute, which should be android:exported=%2$b.", serviceInfo.name, Boolean.valueOf(exported)));
                    } else if (!TextUtils.isEmpty(permission) && !TextUtils.equals(permission, serviceInfo.permission)) {
                        throw new x$a(String.format("<service android:name=\"%1$s\" .../> in AndroidManifest had the wrong permission attribute, which should be android:permission=\"%2$s\".", serviceInfo.name, permission));
                    } else {
                        processNames.put(serviceInfo.name, serviceInfo.processName);
                        // Once every required name has been matched, the loop stops early instead
                        // of scanning the rest.
                        if (required.isEmpty()) {
                            break;
                        }
                    }
                }
            }
        }
        if (!required.isEmpty()) {
            // Only one leftover name is named in the message, the first one the HashMap iteration
            // yields.
            throw new x$a(String.format("<service android:name=\"%1$s\" .../> is missing or disabled in AndroidManifest.", required.keySet().iterator().next()));
        } else if (!TextUtils.equals((CharSequence) processNames.get(PushMessageHandler.class.getCanonicalName()), (CharSequence) processNames.get(MessageHandleService.class.getCanonicalName()))) {
            throw new x$a(String.format("\"%1$s\" and \"%2$s\" must be running in the same process.", PushMessageHandler.class.getCanonicalName(), MessageHandleService.class.getCanonicalName()));
        } else if (processNames.containsKey("com.xiaomi.push.service.XMJobService") && processNames.containsKey("com.xiaomi.push.service.XMPushService") && !TextUtils.equals((CharSequence) processNames.get("com.xiaomi.push.service.XMJobService"), (CharSequence) processNames.get("com.xiaomi.push.service.XMPushService"))) {
            throw new x$a(String.format("\"%1$s\" and \"%2$s\" must be running in the same process.", "com.xiaomi.push.service.XMJobService", "com.xiaomi.push.service.XMPushService"));
        }
    }

    /**
     * Rounds dp times density to the nearest pixel. For dp 10 at density 2.75 it computes 27.5 +
     * 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        // compareFloats treats values within about a millionth of zero as zero, so tiny dp values
        // return 0 instead of a rounded pixel.
        if (context == null || compareFloats(0.0f, dp) == 0) {
            return 0;
        }
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Draws the bitmap stretched to rect as a nine-patch when it has a valid chunk. Otherwise it
     * draws the bitmap unscaled at rect's top-left corner with paint.
     */
    public static void drawBitmapOrNinePatch(Canvas canvas, Paint paint, Bitmap bitmap, Rect rect) {
        try {
            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk());
                new NinePatch(bitmap, bitmap.getNinePatchChunk(), null).draw(canvas, rect);
                return;
            }
        } catch (Exception e) {
        }
        canvas.drawBitmap(bitmap, (float) rect.left, (float) rect.top, paint);
    }

    /**
     * Sends an online command for appId to the push service as a serialized il message. The
     * command value and help text travel in the message's extras map.
     */
    public static void sendAwakeCommand(Context context, String appId, int command, String helpInfo) {
        il message = new il();
        message.b(appId);
        // The extras map must be set before a_5() is used, because the two puts below write into
        // it.
        message.a(new HashMap());
        message.a_5().put("extra_aw_app_online_cmd", String.valueOf(command));
        message.a_5().put("extra_help_aw_info", helpInfo);
        // Gives the message the next id from PacketIds before it is serialized.
        message.a(PacketIds.nextId());
        byte[] payload = ThriftSerializer.toBytes(message);
        if (payload == null) {
            PushLog.warn("send message fail, because msgBytes is null.");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_aw_app_logic");
        intent.putExtra("mipush_payload", payload);
        PushServiceClient client = PushServiceClient.getInstance(context);
        // fillIn copies fields from the client's service intent into this one without replacing
        // the action and payload set above. The result then goes out through the same client.
        intent.fillIn(client.createServiceIntent(), 24);
        client.sendIntent(intent);
    }

    /**
     * Returns a width-by-height bitmap. A BitmapDrawable is scaled from its own bitmap; any other
     * drawable is drawn onto a new ARGB_8888 canvas.
     */
    public static Bitmap drawableToBitmap(int width, int height, Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A BitmapDrawable with no bitmap or zero height falls through to the canvas path
                // below.
                if (bitmap != null && bitmap.getHeight() > 0) {
                    Matrix matrix = new Matrix();
                    // Scale factors are target over source per axis. A 100x50 bitmap scaled to
                    // 200x200 gets x 2.0 and y 4.0.
                    matrix.postScale((((float) width) * 1.0f) / ((float) bitmap.getWidth()), (((float) height) * 1.0f) / ((float) bitmap.getHeight()));
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            // This path never returns early: it rasterises the drawable over the whole new canvas.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createBitmapFromResource(Context context, int width, int height, int resId) {
        // Rejects a missing context, non-positive sizes and resource id 0 before touching
        // resources, returning null.
        if (context == null || width <= 0 || height <= 0 || resId == 0) {
            return null;
        }
        return drawableToBitmap(width, height, context.getResources().getDrawable(resId, null));
    }

    /**
     * Runs an analytics task on the shared SessionHandler. If that handler has not been created
     * yet, the task is dropped with a warning rather than queued.
     */
    public static void postTask(SessionTask task) {
        SessionHandler handler = SessionHandler.instance;
        if (handler != null) {
            handler.post(task);
        } else {
            AnalyticsLog.warnFormat("ThreadUtil", "SessionHandler is NULL, failed to call task: %s", task.getClass().getSimpleName());
        }
    }

    /**
     * Compares two arrays element by element. The same reference, including two nulls, counts as
     * equal; a single null or a different length does not.
     */
    public static boolean bytesEqual(byte[] first, byte[] second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes first + second + the current time in milliseconds with SHA-256. It stores that time
     * and the hex digest into the receiver's target, so both values belong to one instant.
     */
    public static void generateSessionId(String first, String second, HmacCallback callback) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            long currentTimeMillis = System.currentTimeMillis();
            String input = first + second + currentTimeMillis;
            try {
                byte[] digest = messageDigest.digest(input.getBytes("UTF-8"));
                // callback must really be an HmacReceiver; any other implementation fails this
                // cast with ClassCastException.
                HmacReceiver receiver = (HmacReceiver) callback;
                receiver.target.timestamp = String.valueOf(currentTimeMillis);
                receiver.target.hmac = HexEncoder.encode(digest);
            } catch (UnsupportedEncodingException e) {
                AnalyticsLog.warn("Generator", "getHmac(): UnsupportedEncodingException: Exception when writing the log file.");
            }
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 provider is rethrown unchecked through sneakyThrow instead of
            // being declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Looks tag up in the InstanceRegistry and returns null when it is not registered.
     */
    public static AnalyticsClient getInstanceByTag(String tag) {
        InstanceRegistry registry = InstanceRegistry.getInstance();
        AnalyticsClientImpl client = null;
        if (registry.instances.containsKey(tag)) {
            AnalyticsLog.debug("HianalyticsSDK", "getInstanceByTag(): TAG: " + tag + " found.");
            client = registry.instances.get(tag);
        } else {
            AnalyticsLog.warn("HianalyticsSDK", "getInstanceByTag(): TAG: " + tag + " not found.");
        }
        return client;
    }

    /**
     * Rewrites the file at path with one "key%%%value" line per entry, the format readMapFromFile
     * parses. An empty path or empty map leaves any existing file untouched.
     */
    public static void writeMapToFile(String path, HashMap<String, String> map) {
        if (!TextUtils.isEmpty(path) && map.size() != 0) {
            File file = new File(path);
            if (file.exists()) {
                // The old file is deleted first, so keys missing from map disappear from the file.
                file.delete();
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file));
                for (String key : map.keySet()) {
                    writer.write(key + "%%%" + map.get(key));
                    writer.newLine();
                }
            } catch (Exception e) {
                PushLog.logException(e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Exposes the operation's SQL text and arguments under "sql" and "arguments". It returns null,
     * not an empty map, when the operation has no SqlCommand.
     */
    public static Map<String, Object> extractSqlInfo(DatabaseOperation operation) {
        Map<String, Object> map;
        SqlCommand command = operation.getSqlCommand();
        if (command != null) {
            map = new HashMap<>();
            map.put("sql", command.sql);
            map.put("arguments", command.arguments);
        } else {
            map = null;
        }
        return map;
    }

    @SuppressLint("ApplySharedPref")
    public static synchronized void clearStatData(String eventTag, boolean clearAll, Context context) {
        AnalyticsLog.info("SharedPreferenceUtil", "clear data file : eventTag : " + eventTag);
        // getPrefs names the file "hianalytics_stat_v2_1_<package>", and the cached file follows
        // the same pattern. A null result skips that file.
        SharedPreferences prefs = getPrefs(context, "stat_v2_1");
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (clearAll) {
                edit.clear();
            } else {
                edit.remove(eventTag);
            }
            // commit() writes synchronously, which is why the ApplySharedPref lint warning is
            // suppressed.
            edit.commit();
        }
        SharedPreferences prefs2 = getPrefs(context, "cached_v2_1");
        if (prefs2 != null) {
            SharedPreferences.Editor edit2 = prefs2.edit();
            if (clearAll) {
                edit2.clear();
            } else {
                edit2.remove(eventTag);
            }
            edit2.commit();
        }
    }

    /**
     * Wires the report configuration and both processors into the ReportManager singleton, then
     * starts the periodic upload jobs only in the main process.
     */
    public static void initInProcess(Context context, ReportConfig config, EventProcessor eventProcessor, PerfProcessor perfProcessor) {
        String processName = null;
        if (context != null) {
            // Finds this process's name by matching its pid among the running processes. The name
            // is used only in the log line below.
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (processes != null) {
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == myPid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        PushLog.info("init in process " + processName + " pid :" + android.os.Process.myPid() + " threadId: " + Thread.currentThread().getId());
        ReportManager manager = ReportManager.getInstance(context);
        manager.config = config;
        manager.eventProcessor = eventProcessor;
        manager.perfProcessor = perfProcessor;
        // Each processor gets the manager's own cache object, so events and perf data recorded
        // through the processors land where the manager's jobs read them.
        eventProcessor.cache = manager.eventCache;
        perfProcessor.cache = manager.perfCache;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        boolean isMainProcess = false;
        if (runningAppProcesses != null && runningAppProcesses.size() >= 1) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                // The main process is the one whose process name equals the package name.
                // Processes with a ":suffix" name are excluded, so jobs are scheduled once per
                // app.
                if (info.pid == android.os.Process.myPid() && info.processName.equals(context.getPackageName())) {
                    isMainProcess = true;
                    break;
                }
            }
        }
        if (isMainProcess) {
            PushLog.info("init in process\u3000start scheduleJob");
            ReportManager mainManager = ReportManager.getInstance(context);
            ReportManager.getInstance(mainManager.context).scheduleEventJob();
            ReportManager.getInstance(mainManager.context).schedulePerfJob();
        }
    }

    /**
     * Treats null, empty and whitespace-only text as blank. isBlank("  ") is true.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Measures the text's pixel bounds at textSize with a fresh Paint; the Rect is relative to the
     * text origin.
     */
    public static Rect measureText(String text, float textSize) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        paint.reset();
        return rect;
    }

    /**
     * Returns a new reversed copy, leaving source as it is. {1,2,3} becomes {3,2,1}; null gives
     * null and an empty array gives an empty copy.
     */
    public static byte[] reverseBytes(byte[] source) {
        if (source == null) {
            return null;
        }
        int length = source.length;
        byte[] reversed = new byte[length];
        int index = 0;
        // length counts down from the end while index counts up from the start, so each source
        // byte lands at its mirrored slot.
        while (true) {
            length--;
            if (length < 0) {
                return reversed;
            }
            reversed[length] = source[index];
            index++;
        }
    }

    /**
     * Reverses bytes[start..end] in place, with end inclusive, and returns the same array. For
     * {1,2,3,4} with 0 and 3 the result is {4,3,2,1}.
     */
    public static byte[] reverseRange(byte[] bytes, int start, int end) {
        int last = end;
        while (start < last) {
            byte temp = bytes[last];
            bytes[last] = bytes[start];
            bytes[start] = temp;
            start++;
            last--;
        }
        return bytes;
    }

    /**
     * Encodes text with the platform default charset into exactly size bytes, zero-padding or
     * truncating. "abc" with size 5 gives a, b, c, 0, 0; size 0 or less returns the raw encoding.
     */
    public static byte[] toFixedBytes(String text, int size) {
        if (size <= 0) {
            return text.getBytes(Charset.defaultCharset());
        }
        byte[] result = new byte[size];
        byte[] bytes = text.getBytes(Charset.defaultCharset());
        if (bytes.length <= size) {
            System.arraycopy(bytes, 0, result, 0, bytes.length);
        } else {
            System.arraycopy(bytes, 0, result, 0, size);
        }
        return result;
    }

    /**
     * Lazily initialises the TinyDataClient singleton on the first call with a non-null context,
     * then uploads data.
     */
    public static boolean uploadTinyData(Context context, hq data) {
        PushLog.info("MiTinyDataClient.upload " + data.d());
        // A null client context marks the client as uninitialised; it is set only in the branch
        // below.
        boolean initialized = TinyDataClient.getInstance().context != null;
        if (!initialized) {
            TinyDataClient client = TinyDataClient.getInstance();
            if (context == null) {
                PushLog.warn("context is null, MiTinyDataClientImp.init() failed.");
            } else {
                client.context = context;
                // The uploader is created before flushPending, so pending items flushed here
                // already have a way out.
                client.uploader = client.createUploader(context);
                client.flushPending("com.xiaomi.xmpushsdk.tinydataPending.init");
            }
        }
        // Upload runs even when initialisation failed for lack of a context; the client itself
        // decides the outcome then.
        return TinyDataClient.getInstance().upload(data);
    }

    /**
     * Null, recycled or zero-sized bitmaps are all treated as unusable.
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Decodes hex of either case two characters per byte. "0aFF" gives {0x0A, 0xFF}; an odd
     * trailing character is ignored and empty input gives an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        String upperCase = hex.toUpperCase(Locale.ENGLISH);
        int length = upperCase.length() / 2;
        char[] chars = upperCase.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is the index of the first character in the digit table, shifted left
            // by 4. 'F' at index 15 becomes 240.
            int high = (byte) "0123456789ABCDEF".indexOf(chars[pos]) << 4;
            bytes[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(chars[pos + 1]) | high);
        }
        return bytes;
    }

    public static int bytesToShort(byte[] bytes) {
        // Reads two bytes little-endian, with bytes[0] as the low byte, giving 0..65535.
        // {0x34,0x12} gives 0x1234; shortToBytes produces this layout.
        return ((bytes[1] << 8) & 65280) | (bytes[0] & 255);
    }

    /**
     * Compresses input with Deflater defaults into a zlib stream, draining it in 1024-byte chunks
     * until finished.
     */
    public static byte[] compress(byte[] input) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        // finish() must come before the loop, or finished() would never become true.
        deflater.finish();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // end() releases the deflater's native memory; the output was already copied out on the
        // line above.
        deflater.end();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            AnalyticsLog.warn("StreamUtil", "closeStream(): Exception: close OutputStream error!");
        }
        return byteArray;
    }

    /**
     * Returns 16 random bytes from SecureRandom, encoded with HexEncoder.
     */
    public static String generateRandomString() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        return HexEncoder.encode(bytes);
    }

    /**
     * Calls the static get(String, String) of className through reflection. It returns
     * defaultValue when the class is missing, the call fails or the result is null.
     */
    public static String getStaticStringProperty(String className, String key, String defaultValue) {
        Class[] paramTypes = {String.class, String.class};
        Object[] params = {key, defaultValue};
        Object result = null;
        try {
            result = invokeStaticMethod(Class.forName(className), "get", paramTypes, params);
        } catch (ClassNotFoundException e) {
            AnalyticsLog.warn("globalStreamUtil", "invokeStaticFun() Not found class!");
        } catch (e$a e2) {
            AnalyticsLog.warn("globalStreamUtil", "invokeStaticFun(): Static function call Exception ");
        }
        return result != null ? (String) result : defaultValue;
    }

    /**
     * Returns the lowercase, zero-padded hex MD5 of text's default-charset bytes, 32 characters
     * long, or null when MD5 is unavailable.
     */
    public static String md5Hex(String text) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        messageDigest.update(text.getBytes());
        byte[] digest = messageDigest.digest();
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i];
            // Maps a signed byte to 0..255. -1 becomes 255 and prints as "ff"; values below 16 get
            // a leading "0".
            if (value < 0) {
                value += 256;
            }
            stringBuffer.append((value < 16 ? "0" : "") + Integer.toHexString(value).toLowerCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Parses "type#name#code#count" into a PerfKey, the inverse of serializeKey. "1#load#200#3"
     * gives type 1, name "load", code 200 and count 3.
     */
    public static PerfKey parseKeyConfig(String text) {
        String[] parts;
        try {
            if (TextUtils.isEmpty(text)) {
                parts = null;
            } else {
                parts = text.split("#");
            }
            // Needs at least four non-empty parts; extra parts are ignored. Fewer or empty parts
            // return null.
            if (!(parts == null || parts.length < 4 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1]) || TextUtils.isEmpty(parts[2]) || TextUtils.isEmpty(parts[3]))) {
                PerfKey key = new PerfKey();
                key.type = Integer.parseInt(parts[0]);
                key.name = parts[1];
                key.code = Integer.parseInt(parts[2]);
                key.count = Integer.parseInt(parts[3]);
                return key;
            }
        } catch (Exception e) {
            PushLog.info("parse per key error");
        }
        return null;
    }

    /**
     * Looks up the registry entry for type and calls its static factory method through
     * ReflectUtils with context. Null means the type is not registered or the entry lacks a class
     * or method name.
     */
    public static AbstractPushManager createPushHandler(Context context, d_2 type) {
        AssemblePushRegistry.Entry entry = AssemblePushRegistry.entries.get(type);
        if (entry == null || TextUtils.isEmpty(entry.className) || TextUtils.isEmpty(entry.methodName)) {
            return null;
        }
        return (AbstractPushManager) ReflectUtils.invokeStatic(entry.className, entry.methodName, context);
    }

    public static <T extends ix<T, ?>> ii encodeRequest(Context context, T message, hm actionType) {
        // Every action type except Registration is encrypted, since a registration request is sent
        // before a regSecret exists. Package name and appId come from the current context.
        return buildPacket(context, message, actionType, !actionType.equals(hm.Registration), context.getPackageName(), HybridAppStore.getInstance(context).appInfo.appId);
    }

    /**
     * Returns null when serialization fails, when encryption is requested but no regSecret is
     * stored, or when encryption fails. Encrypted packets carry the AES output of the serialized message under the decoded
     * regSecret.
     */
    public static <T extends ix<T, ?>> ii buildPacket(Context context, T message, hm actionType, boolean encrypt, String packageName, String appId) {
        // Serializes the Thrift message first; the encrypted form replaces these bytes in payload.
        byte[] payload = ThriftSerializer.toBytes(message);
        if (payload != null) {
            ii packet = new ii();
            if (encrypt) {
                String regSecret = HybridAppStore.getInstance(context).appInfo.regSecret;
                if (TextUtils.isEmpty(regSecret)) {
                    PushLog.warn("regSecret is empty, return null");
                    return null;
                }
                // The stored regSecret string is decoded into the raw AES key by SecretUtils.
                byte[] key = SecretUtils.decode(regSecret);
                try {
                    payload = AesUtils.encrypt(key, payload);
                } catch (Exception e) {
                    PushLog.log(4, "encryption error. ");
                    return null;
                }
            }
            // Every packet gets the same fixed target header values.
            ib target = new ib();
            target.a_8 = 5;
            target.a_6 = "fakeid";
            packet.a(target);
            packet.a(ByteBuffer.wrap(payload));
            packet.a(actionType);
            packet.b(true);
            packet.b(packageName);
            // Sets the encrypted flag that decodeThriftObject reads through b_5() to decide
            // whether to decrypt.
            packet.a(encrypt);
            packet.a(appId);
            return packet;
        }
        PushLog.warn("invoke convertThriftObjectToBytes method, return null.");
        return null;
    }

    /**
     * Recovers the Thrift message from a packet, decrypting with the stored regSecret when the
     * packet is flagged encrypted. It picks the message class from the packet's action type.
     */
    public static ix decodeThriftObject(Context context, ii packet) {
        try {
            byte[] payload;
            if (packet.b_5()) {
                byte[] key = SecretUtils.decode(HybridAppStore.getInstance(context).appInfo.regSecret);
                try {
                    payload = AesUtils.decrypt(key, packet.a_11());
                } catch (Exception e) {
                    // A decryption failure is wrapped in t, which the outer handler then rethrows
                    // unchanged.
                    throw new t("the aes decrypt failed.", e);
                }
            } else {
                payload = packet.a_11();
            }
            hm actionType = packet.a();
            boolean encrypted = packet.b_5;
            ix message;
            // ActionTypeSwitchMap maps the hm ordinals to these case numbers; an unmapped action
            // type takes the default branch.
            switch (ActionTypeSwitchMap.$SwitchMap$com$xiaomi$push$hm[actionType.ordinal()]) {
                case 1:
                    message = new in();
                    break;
                case 2:
                    message = new it();
                    break;
                case 3:
                    message = new ir();
                    break;
                case 4:
                    message = new iv();
                    break;
                case 5:
                    message = new ip();
                    break;
                case 6:
                    message = new ic();
                    break;
                case 7:
                    message = new ih();
                    break;
                case 8:
                    message = new io_2();
                    break;
                case 9:
                    // Case 9 depends on encryption: an unencrypted packet decodes as id with its
                    // flag set to true, an encrypted one as il.
                    if (!encrypted) {
                        id notification = new id();
                        message = notification;
                        notification.a(true);
                        break;
                    } else {
                        message = new il();
                        break;
                    }
                case 10:
                    message = new ih();
                    break;
                default:
                    message = null;
                    break;
            }
            // An unknown action type returns null without reading the payload.
            if (message != null) {
                ThriftSerializer.fromBytes(message, payload);
            }
            return message;
        } catch (Throwable th) {
            // Any Throwable, including t, propagates unchanged through sneakyThrow without a
            // throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Copies every preference into a String map. getPreference is called with a "" default, so a
     * non-String value hits a ClassCastException there and is stored as "".
     */
    public static Map<String, String> prefsToMap(SharedPreferences sharedPreferences) {
        Set<String> keySet = sharedPreferences.getAll().keySet();
        HashMap<String, String> hashMap = new HashMap<>(keySet.size());
        for (String key : keySet) {
            hashMap.put(key, (String) getPreference(sharedPreferences, key, ""));
        }
        return hashMap;
    }

    /**
     * Checks the package's broadcast receivers. The ping receiver must be present when the push
     * service is not optional. At least one enabled PushMessageReceiver subclass must handle
     * RECEIVE_MESSAGE. Enabled assemble types must have their receivers registered. Failures throw
     * x$a.
     */
    public static void checkReceiverManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Scoping the query intent to this package keeps other apps' receivers out of the results.
        Intent intent = new Intent("com.xiaomi.push.PING_TIMER");
        intent.setPackage(packageName);
        try {
            Class<?> pingReceiverClass = ClassLoaderUtils.loadClass(context, "com.xiaomi.push.service.receivers.PingReceiver");
            ActivityInfo pingReceiverInfo = null;
            for (ResolveInfo resolveInfo : packageManager.queryBroadcastReceivers(intent, 16384)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null && pingReceiverClass.getCanonicalName().equals(activityInfo.name)) {
                    pingReceiverInfo = activityInfo;
                    break;
                }
            }
            // Without the optional flag the ping receiver must exist. In either mode a ping
            // receiver that is present must be enabled and not exported.
            if (!PushClient.isServiceOptional(context)) {
                if (pingReceiverInfo == null) {
                    throw new x$a(String.format("<receiver android:name=\"%1$s\" .../> is missing or disabled in AndroidManifest.", "com.xiaomi.push.service.receivers.PingReceiver"));
                }
                checkReceiverFlags(pingReceiverInfo, new Boolean[]{Boolean.TRUE, Boolean.FALSE});
            } else if (pingReceiverInfo != null) {
                checkReceiverFlags(pingReceiverInfo, new Boolean[]{Boolean.TRUE, Boolean.FALSE});
            }
        } catch (ClassNotFoundException e) {
            PushLog.logException(e);
        }
        Intent messageIntent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        messageIntent.setPackage(packageName);
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(messageIntent, 16384);
        boolean found = false;
        for (ResolveInfo resolveInfo : receivers) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                try {
                    // A receiver counts only if its class loads, extends BasePushReceiver and is
                    // enabled. A class that fails to load is logged and skipped.
                    if (!TextUtils.isEmpty(activityInfo.name) && BasePushReceiver.class.isAssignableFrom(ClassLoaderUtils.loadClass(context, activityInfo.name)) && activityInfo.enabled) {
                        found = true;
                    }
                } catch (ClassNotFoundException e) {
                    PushLog.logException(e);
                }
            }
            if (found) {
                break;
            }
        }
        if (!found) {
            throw new x$a("Receiver: none of the subclasses of PushMessageReceiver is enabled or defined.");
        }
        PushClient.checkNotNull(context, "context");
        // Only receiver presence is checked for assemble types, not their enabled or exported
        // flags.
        if (AggregatePushController.getInstance(context).isEnabled(d_2.ASSEMBLE_PUSH_HUAWEI)) {
            checkReceiverRegistered(context, "com.huawei.android.push.intent.RECEIVE", "com.xiaomi.assemble.control.HmsPushReceiver");
            checkReceiverRegistered(context, "com.huawei.intent.action.PUSH", "com.huawei.hms.support.api.push.PushEventReceiver");
        }
        if (AggregatePushController.getInstance(context).isEnabled(d_2.ASSEMBLE_PUSH_FTOS)) {
            checkReceiverRegistered(context, "com.vivo.pushclient.action.RECEIVE", "com.xiaomi.assemble.control.FTOSPushMessageReceiver");
        }
    }

    /**
     * Requires the app to define "<package>.permission.MIPUSH_RECEIVE" and to request it and six
     * fixed permissions. For package "com.example.app" the defined name is
     * "com.example.app.permission.MIPUSH_RECEIVE".
     */
    public static void checkPermissionManifest(Context context, PackageInfo packageInfo) {
        HashSet required = new HashSet();
        String receivePermission = context.getPackageName() + ".permission.MIPUSH_RECEIVE";
        required.addAll(Arrays.asList("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", receivePermission, "android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE", "android.permission.GET_TASKS", "android.permission.VIBRATE"));
        boolean defined = false;
        PermissionInfo[] permissions = packageInfo.permissions;
        if (permissions != null) {
            for (PermissionInfo permissionInfo : permissions) {
                if (receivePermission.equals(permissionInfo.name)) {
                    defined = true;
                    break;
                }
            }
        }
        // Definition is checked before the requested list, so an undefined permission is reported
        // first.
        if (!defined) {
            throw new x$a(String.format("<permission android:name=\"%1$s\" .../> is undefined in AndroidManifest.", receivePermission));
        }
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions != null) {
            for (String permission : requestedPermissions) {
                if (!TextUtils.isEmpty(permission) && required.contains(permission)) {
                    // Each requested permission found is removed from the set; whatever remains
                    // after the scan is missing.
                    required.remove(permission);
                    if (required.isEmpty()) {
                        break;
                    }
                }
            }
        }
        if (!required.isEmpty()) {
            // Only one missing permission is named, the first the HashSet iteration yields.
            throw new x$a(String.format("<uses-permission android:name=\"%1$s\"/> is missing in AndroidManifest.", required.iterator().next()));
        }
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8. bufferSize is both the read chunk and
     * the starting capacity, so it must be positive.
     */
    public static String readStreamToString(InputStream inputStream, int bufferSize) throws IOException {
        byte[] data = new byte[bufferSize];
        int total = 0;
        byte[] buffer = new byte[bufferSize];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            } else if (read > 0) {
                if (data.length - total >= read) {
                    System.arraycopy(buffer, 0, data, total, read);
                } else {
                    // When a read does not fit, capacity grows to twice the old size plus the
                    // chunk. With bufferSize 4, 4 bytes held and 4 more read, it becomes (4+4)*2 =
                    // 16.
                    byte[] grown = new byte[((data.length + read) << 1)];
                    System.arraycopy(data, 0, grown, 0, total);
                    data = grown;
                    System.arraycopy(buffer, 0, data, total, read);
                }
                total += read;
            }
        }
        // An empty stream returns "" without building a result array.
        if (total == 0) {
            return "";
        }
        byte[] result;
        if (total <= 0) {
            result = new byte[0];
        } else {
            result = new byte[total];
            System.arraycopy(data, 0, result, 0, total);
        }
        return new String(result, "UTF-8");
    }

    /**
     * Returns the hex RSA ciphertext of text's UTF-8 bytes, or "" when encryption fails.
     */
    public static String rsaEncryptString(String text) {
        try {
            try {
                return HexEncoder.encode(rsaEncrypt2(text.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): Unsupported Encoding - utf-8!");
                throw new f$a();
            }
        } catch (f$a e2) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): Fail to encrypt with RSA!");
            return "";
        }
    }

    /**
     * Records this package as holder of the given lock key in a shared file on external storage.
     * Returns false while another package holds the key within 90% of the given interval (seconds).
     */
    public static boolean tryAcquireLock(Context context, String key, long intervalSeconds) {
        // The lock file is shared on external storage, so every package using this code reads and
        // rewrites the same "lcfp" file. Each line has the form "key:package,millis".
        File directory = new File(Environment.getExternalStorageDirectory(), "/.vdevdir/");
        File lockFile = new File(directory, "lcfp");
        ArrayList<String> lines = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        String entry = key + ":" + context.getPackageName() + "," + currentTimeMillis;
        if (lockFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(lockFile));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(":");
                    // Malformed lines are skipped and so dropped from the rewritten file. The same
                    // happens to lines whose holder part lacks exactly two fields.
                    if (parts.length != 2) {
                        continue;
                    }
                    if (TextUtils.equals(parts[0], String.valueOf(key))) {
                        String[] holder = parts[1].split(",");
                        if (holder.length != 2) {
                            continue;
                        }
                        long holderTime = Long.parseLong(holder[1]);
                        // Another package blocks only inside 90% of the interval. With 60 seconds
                        // the cut-off is 54000 ms, so an entry 30 s old blocks and one 55 s old
                        // does not. This package's own entry never blocks.
                        if (!TextUtils.equals(holder[0], context.getPackageName()) && Math.abs(currentTimeMillis - holderTime) < 1000L * intervalSeconds * 0.9f) {
                            return false;
                        }
                    } else {
                        lines.add(line);
                    }
                }
            } catch (Exception e) {
                // On any read or parse failure the kept lines are cleared, so the rewrite holds
                // only this package's new entry.
                lines.clear();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (!FileUtils.createFile(lockFile)) {
            // If the file cannot be created, the method reports success without recording
            // anything.
            return true;
        }
        lines.add(entry);
        BufferedWriter writer = null;
        try {
            // FileWriter truncates, so the file is rewritten from lines: other keys first, then
            // this key's new entry.
            writer = new BufferedWriter(new FileWriter(lockFile));
            for (String line : lines) {
                writer.write(line);
                writer.newLine();
                writer.flush();
            }
        } catch (IOException e) {
            PushLog.log(4, e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * AES-CBC encrypts plainText's UTF-8 bytes with the hex key and iv, then hex-encodes the
     * result. Missing input gives "".
     */
    public static String aesEncryptToHex(String key, byte[] iv, String plainText) {
        // iv is dereferenced here, so a null iv throws instead of returning "".
        if (plainText == null || key == null || iv.length == 0) {
            return "";
        }
        try {
            return HexEncoder.encode(aesEncryptBytes(key, iv, plainText.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            AnalyticsLog.warn("AesCrypter", "aesEncrypt():getBytes - Unsupported coding format!");
            return "";
        }
    }

    /**
     * Returns the first four lowercase characters of the MD5 of the sorted, comma-joined list. It
     * returns "" when the hash is missing or has four characters or fewer.
     */
    public static String hashListPrefix(List list) {
        String hash = CoroutineUtils.md5Hex(sortAndJoin(list));
        if (TextUtils.isEmpty(hash) || hash.length() <= 4) {
            return "";
        }
        return hash.substring(0, 4).toLowerCase();
    }

    /**
     * Prepends the hex form of bytes to text; a null text counts as "". encryptWithKey uses this
     * to put the IV in front of the ciphertext, and an empty bytes array returns text unchanged.
     */
    public static String appendEncoded(byte[] bytes, String text) {
        if (bytes.length == 0) {
            return text;
        }
        if (text == null) {
            text = "";
        }
        StringBuilder sb = new StringBuilder(HexEncoder.encode(bytes));
        sb.append(text);
        return sb.toString();
    }

    /**
     * Returns 128 random bytes from SecureRandom, encoded with HexEncoder.
     */
    public static String generateRandomKey() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[128];
        secureRandom.nextBytes(bytes);
        return HexEncoder.encode(bytes);
    }

    /**
     * Opens a connection for a JSON body of contentLength bytes and applies fixed timeouts and
     * headers. It returns null for an empty urlPath.
     */
    public static HttpURLConnection createHttpConnection(String urlPath, int contentLength, String method, Map<String, String> headers) throws d$a, IOException {
        if (TextUtils.isEmpty(urlPath)) {
            AnalyticsLog.error("HttpClient", "CreateConnection: invalid urlPath.");
            return null;
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlPath).openConnection();
        // HTTPS connections must use the SSLSocketFactory from SecureSocketProvider. If none is
        // set, d$a is thrown instead of falling back to the platform default.
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            SocketFactory socketFactory = SecureSocketProvider.getSocketFactory();
            if (socketFactory == null || !(socketFactory instanceof SSLSocketFactory)) {
                throw new d$a("No ssl socket factory set");
            }
            httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) socketFactory);
        }
        httpURLConnection.setRequestMethod(method);
        // Connect and read timeouts are both 16000 ms.
        httpURLConnection.setConnectTimeout(16000);
        httpURLConnection.setReadTimeout(16000);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        httpURLConnection.setRequestProperty("Content-Length", String.valueOf(contentLength));
        httpURLConnection.setRequestProperty("App-Ver", "2.1.4.300");
        // Setting "Connection: close" keeps each request on its own connection, matching the
        // disconnect done by the callers.
        httpURLConnection.setRequestProperty("Connection", "close");
        // Caller headers come last, so a header with the same name replaces the defaults above;
        // entries with null or empty keys are skipped.
        if (headers != null && headers.size() >= 1) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (key != null && !TextUtils.isEmpty(key)) {
                    httpURLConnection.setRequestProperty(key, entry.getValue());
                }
            }
        }
        return httpURLConnection;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by separator. {0x0A, 0xFF} with ":"
     * gives "0A:FF".
     */
    public static String bytesToJoinedHex(byte[] bytes, String separator) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        // %02X prints negative bytes as unsigned, so -1 prints "FF".
        formatter.format("%02X", new Object[]{Byte.valueOf(bytes[0])});
        for (int i = 1; i < bytes.length; i++) {
            // A null or blank separator joins the digits with nothing between them.
            if (!isBlank(separator)) {
                sb.append(separator);
            }
            formatter.format("%02X", new Object[]{Byte.valueOf(bytes[i])});
        }
        formatter.flush();
        formatter.close();
        return sb.toString();
    }

    /**
     * Builds the app and device parameter map from the stored app info and device lookups. Any
     * throwable ends the filling early and returns what was added so far.
     */
    public static HashMap<String, String> buildRequestParams(Context context, String clientInterfaceId) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("appToken", HybridAppStore.getInstance(context).appInfo.appToken);
            hashMap.put("regId", PushClient.getRegId(context));
            hashMap.put("appId", HybridAppStore.getInstance(context).appInfo.appId);
            hashMap.put("regResource", HybridAppStore.getInstance(context).appInfo.regResource);
            // The IMEI is sent only as an MD5 hash, only when the ROM is not a global version and
            // only if it is non-empty.
            if (!RomInfo.isGlobalVersion()) {
                String imei = DeviceIdUtils.getImei(context);
                if (!TextUtils.isEmpty(imei)) {
                    hashMap.put("imeiMd5", CoroutineUtils.md5Hex(imei));
                }
            }
            hashMap.put("isMIUI", String.valueOf(RomInfo.isMiui()));
            hashMap.put("miuiVersion", RomInfo.getMiuiVersion());
            hashMap.put("devId", DeviceIdUtils.getDeviceId(context, true));
            hashMap.put("model", Build.MODEL);
            hashMap.put("pkgName", context.getPackageName());
            hashMap.put("sdkVersion", "3_7_5");
            hashMap.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
            hashMap.put("os", Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL);
            hashMap.put("andId", DeviceIdUtils.getAndroidId(context));
            if (!TextUtils.isEmpty(clientInterfaceId)) {
                hashMap.put("clientInterfaceId", clientInterfaceId);
            }
        } catch (Throwable th) {
        }
        return hashMap;
    }

    /**
     * Prints bytes as signed decimals in brackets: {1,-1} gives "[1, -1]", an empty array gives
     * "[]" and null gives "null".
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        if (bytes.length == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 6);
        sb.append('[');
        sb.append(bytes[0]);
        for (int i = 1; i < bytes.length; i++) {
            sb.append(", ");
            sb.append(bytes[i]);
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Parses lines of "key%%%value" written by writeMapToFile. A missing file or empty path gives
     * an empty map.
     */
    public static HashMap<String, String> readMapFromFile(String path) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(path));
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    String[] parts = readLine.split("%%%");
                    // Lines with an empty key or value are skipped. If a value itself contained
                    // "%%%", only the text before it is kept.
                    if (parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        hashMap.put(parts[0], parts[1]);
                    }
                }
            } catch (Exception e) {
                PushLog.logException(e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Compares floats rounded to millionths. 0.0000004 and 0 both round to 0 and compare equal,
     * while 1.000002 compares greater than 1.
     */
    public static int compareFloats(float first, float second) {
        int round = Math.round(1000000.0f * first);
        int round2 = Math.round(1000000.0f * second);
        if (round > round2) {
            return 1;
        }
        if (round < round2) {
            return -1;
        }
        return 0;
    }

    /**
     * Resolves the analytics channel in order. An instance config channel wins; otherwise the
     * cached global channel is used; otherwise the manifest meta-data "CHANNEL" is read once and
     * cached.
     */
    public static String getChannel(Context context, String tag, String type) {
        InstanceConfig config = ConfigLookup.findConfig(tag, type);
        if (!TextUtils.isEmpty(config != null ? config.channel : "")) {
            InstanceConfig config2 = ConfigLookup.findConfig(tag, type);
            return config2 != null ? config2.channel : "";
        }
        GlobalConfig globalConfig = GlobalConfigHolder.getInstance().config;
        if (TextUtils.isEmpty(globalConfig.channel)) {
            String channel;
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    Object value = applicationInfo.metaData.get("CHANNEL");
                    if (value != null) {
                        channel = value.toString();
                        // A channel longer than 256 characters, or one with no meta-data, is
                        // replaced by "Unknown".
                        if (channel.length() > 256) {
                            channel = "Unknown";
                        }
                    } else {
                        channel = "Unknown";
                    }
                } else {
                    channel = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                AnalyticsLog.warn("HianalyticsSDK", "getChannel(): The packageName is not correct!");
                channel = "Unknown";
            }
            // An empty meta-data value fails checkStringLength and caches "". The global channel
            // stays empty, so the manifest is read again on the next call.
            if (checkStringLength("channel", channel, 256)) {
                globalConfig.channel = channel;
            } else {
                globalConfig.channel = "";
            }
        }
        return globalConfig.channel;
    }

    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Sorts a copy with a Chinese-locale Collator and joins with commas, leaving the caller's list
     * unchanged. Null or empty lists give "".
     */
    public static String sortAndJoin(List<String> list) {
        if (isCollectionEmpty(list)) {
            return "";
        }
        ArrayList<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Collator.getInstance(Locale.CHINA));
        String joined = "";
        for (String item : sorted) {
            // A comma is added only once joined is non-empty.
            if (!TextUtils.isEmpty(joined)) {
                joined = joined + ",";
            }
            joined = joined + item;
        }
        return joined;
    }

    /**
     * Adds first and second to the "a#b" pair stored under key and writes "sum1#sum2" back. With
     * "3#5" stored, adding 1 and 2 stores "4#7".
     */
    public static void accumulateStat(HashMap<String, String> map, String key, long first, long second) {
        String stored = map.get(key);
        if (!TextUtils.isEmpty(stored)) {
            long[] parsed = parseLongPair(stored);
            // A stored pair counts only if it parsed and has a positive first value and a
            // non-negative second. Otherwise the new values replace it.
            if (parsed != null && parsed[0] > 0 && parsed[1] >= 0) {
                first += parsed[0];
                second += parsed[1];
            }
        }
        map.put(key, new StringBuilder().append(first).append("#").append(second).toString());
    }

    /**
     * Applies server-pushed settings from the message's extras map. Each of the four keys, when
     * present, replaces the local copy.
     */
    public static void updateLocalInfo(Context context, il message) {
        PushLog.warn("need to update local info with: " + message.a_5());
        String acceptTime = (String) message.a_5().get("accept_time");
        if (acceptTime != null) {
            // The accept time is reset as soon as the key exists. A value that does not split into
            // exactly two parts is not saved.
            PushClient.resetAcceptTime(context);
            String[] split = acceptTime.split("-");
            if (split.length == 2) {
                PushClient.saveAcceptTime(context, split[0], split[1]);
                // "00:00-00:00" pauses delivery through setPaused(true). Any other window, such as
                // "08:00-22:00", saves start "08:00" and end "22:00" and unpauses.
                if ("00:00".equals(split[0]) && "00:00".equals(split[1])) {
                    HybridAppStore.getInstance(context).setPaused(true);
                } else {
                    HybridAppStore.getInstance(context).setPaused(false);
                }
            }
        }
        String aliases = (String) message.a_5().get("aliases");
        if (aliases != null) {
            // An empty string clears all aliases and adds none; the topic and account blocks below
            // follow the same rule.
            PushClient.clearAliases(context);
            if (!"".equals(aliases)) {
                for (String alias : aliases.split(",")) {
                    PushClient.addAlias(context, alias);
                }
            }
        }
        String topics = (String) message.a_5().get("topics");
        if (topics != null) {
            PushClient.clearTopics(context);
            if (!"".equals(topics)) {
                for (String topic : topics.split(",")) {
                    PushClient.addTopic(context, topic);
                }
            }
        }
        String accounts = (String) message.a_5().get("user_accounts");
        if (accounts != null) {
            PushClient.clearAccounts(context);
            if (!"".equals(accounts)) {
                for (String account : accounts.split(",")) {
                    PushClient.addAccount(context, account);
                }
            }
        }
    }

    /**
     * expected[0] is the required enabled value and expected[1] the required exported value.
     * Enabled is checked first, so only its mismatch is reported when both differ.
     */
    public static void checkReceiverFlags(ActivityInfo activityInfo, Boolean[] expected) {
        if (expected[0].booleanValue() != activityInfo.enabled) {
            throw new x$a(String.format("<receiver android:name=\"%1$s\" .../> in AndroidManifest had the wrong enabled attribute, which should be android:enabled=%2$b.", activityInfo.name, expected[0]));
        } else if (expected[1].booleanValue() != activityInfo.exported) {
            throw new x$a(String.format("<receiver android:name=\"%1$s\" .../> in AndroidManifest had the wrong exported attribute, which should be android:exported=%2$b.", activityInfo.name, expected[1]));
        }
    }

    public static boolean isAtLeastOne(int value) {
        return value >= 1;
    }

    public static boolean isAtLeastTwo(int value) {
        return value >= 2;
    }

    /**
     * Returns true when permission is not granted, and also for a null context. Before API 23 it
     * asks PackageManager; from 23 on, checkSelfPermission. Any result other than
     * PERMISSION_GRANTED (0) counts as lacking.
     */
    public static boolean lacksPermission(Context context, String permission) {
        if (context == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 23) {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != 0) {
                AnalyticsLog.warn("HianalyticsSDK", "not have read phone permission!");
                return true;
            }
            return false;
        } else if (context.checkSelfPermission(permission) != 0) {
            AnalyticsLog.warn("HianalyticsSDK", "not have read phone permission!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the byte size of the tag's preference XML file with limitedSize. A missing file has
     * length 0, so it is never over the limit.
     */
    public static boolean isFileOverLimit(Context context, String tag, int limitedSize) {
        long length = getStatFile(context, tag).length();
        if (length <= ((long) limitedSize)) {
            return false;
        }
        AnalyticsLog.infoFormat("HiAnalytics/event", "reach local file limited size - file len: %d limitedSize: %d", Long.valueOf(length), Integer.valueOf(limitedSize));
        return true;
    }

    /**
     * Makes a raw binder call with transaction code 2 on the open-device interface and reads a
     * remote exception, then an int. Any non-zero int means limited.
     */
    public static boolean isOpenDeviceLimited(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            binder.transact(2, data, reply, 0);
            // readException() rethrows a failure reported by the remote side before any result is
            // read.
            reply.readException();
            boolean limited = true;
            if (reply.readInt() == 0) {
                limited = false;
            }
            return limited;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * matches() requires the whole url to match regex, not just part of it. An empty url fails
     * without compiling the pattern.
     */
    public static boolean isUrlMatch(String url, String regex) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Pattern.compile(regex).matcher(url).matches()) {
            return true;
        }
        AnalyticsLog.warn("HianalyticsSDK", "isURLMatch(): URL check failed.");
        return false;
    }

    /**
     * Accepts non-empty values of at most maxLength characters. A value of exactly maxLength
     * passes.
     */
    public static boolean checkStringLength(String name, String value, int maxLength) {
        if (TextUtils.isEmpty(value)) {
            AnalyticsLog.warn("HianalyticsSDK", "checkString() Parameter is empty : " + name);
            return false;
        } else if (value.length() <= maxLength) {
            return true;
        } else {
            AnalyticsLog.warn("HianalyticsSDK", "checkString() Failure of parameter length check! Parameter:" + name);
            return false;
        }
    }

    /**
     * Returns 16 random bytes, the IV size that encryptWithKey writes and splitHexAndRest reads
     * back.
     */
    public static byte[] generateRandomBytes() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * Writes value big-endian, high byte first. 0x01020304 gives {1,2,3,4}; bytesToInt reverses
     * it.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Encrypts data with RSA/OAEP using SHA-1 under the embedded public key. Every failure is
     * logged and turned into f$a.
     */
    public static byte[] rsaEncrypt2(byte[] data) throws f$a {
        try {
            // The key is DER-encoded X.509 data given as hex, which buildPublicKey decodes.
            PublicKey publicKey = buildPublicKey("30820122300d06092a864886f70d01010105000382010f003082010a0282010100c54db230ca0e0f37b105a3cd364dd20c76d3574a781f884aeb7d7548fb33928eaafe7cf9d94b3dcb553bbb9e61821738b359da9f8cf1e9281cfbf84"
                    + "2d1e55658d041b98ce28d81f5c7fe8b85b528f6afea350f28da6e833df875e19a6c71c59050298b28323c8910980c12a8e731e0c47dc14da076e88e25a8b7e9a7c33b27baf12e1c9de861523af15f577789389b700578670b6e37ff5e"
                    + "49cb4254efce57d5861aedca86e5baf1205b09cd7f742b38065559f0f70676754915acca5ad6eeaa0d68dfd5143d0a50faedb6cda3b13852705c881ba5b587ecbbb4467cbed08b6754a3f424d90c66fd3b82d48bd5c132b88ff36da668f5adc286ec8317166c70110203010001");
            if (publicKey != null) {
                Cipher instance = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
                instance.init(1, publicKey);
                return instance.doFinal(data);
            }
            // Reuses the UnsupportedEncodingException handler so a null key also ends as f$a.
            throw new UnsupportedEncodingException();
        } catch (UnsupportedEncodingException e) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): getBytes - Unsupported coding format!");
            throw new f$a();
        } catch (NoSuchAlgorithmException e2) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): getInstance - No such algorithm,transformation");
            throw new f$a();
        } catch (InvalidKeyException e3) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): init - Invalid key!");
            throw new f$a();
        } catch (NoSuchPaddingException e4) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt():  No such filling parameters ");
            throw new f$a();
        } catch (BadPaddingException e5) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt():False filling parameters!");
            throw new f$a();
        } catch (InvalidKeySpecException e6) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): Invalid key specification");
            throw new f$a();
        } catch (IllegalBlockSizeException e7) {
            AnalyticsLog.warn("RsaCryPter", "rsaEncrypt(): doFinal - The provided block is not filled with");
            throw new f$a();
        }
    }

    /**
     * Parses "a#b" into two longs, ignoring extra parts. "5#7#9" gives {5,7}.
     */
    public static long[] parseLongPair(String text) {
        long[] values = new long[2];
        try {
            String[] parts = text.split("#");
            // With fewer than two parts the result is {0,0}, not null. Only a parse failure
            // returns null.
            if (parts.length >= 2) {
                values[0] = Long.parseLong(parts[0].trim());
                values[1] = Long.parseLong(parts[1].trim());
            }
        } catch (Exception e) {
            PushLog.logException(e);
            return null;
        }
        return values;
    }

    /**
     * Opens the private preference file named by getPrefsName, in the form
     * "hianalytics_<name>_<package>".
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(getPrefsName(context, name), 0);
    }

    /**
     * Throws x$a unless a receiver named receiverName in this package resolves action. It checks
     * only presence and name, not the enabled or exported flags.
     */
    public static void checkReceiverRegistered(Context context, String action, String receiverName) {
        boolean matches;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        boolean found = false;
        for (ResolveInfo resolveInfo : packageManager.queryBroadcastReceivers(intent, 16384)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null || TextUtils.isEmpty(activityInfo.name) || !activityInfo.name.equals(receiverName)) {
                matches = false;
            } else {
                matches = true;
            }
            if (matches) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new x$a(String.format("<receiver android:name=\"%1$s\" .../> is missing or disabled in AndroidManifest.", receiverName));
        }
    }

    /**
     * Closes a nullable Closeable and logs any IOException instead of throwing it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AnalyticsLog.warn("globalStreamUtil", "closeQuietly(): Exception when closing the closeable!");
            }
        }
    }

    /**
     * Deletes a file, or the files inside a directory tree. Nested directories are emptied through
     * recursion, but the directory entries themselves are kept.
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.exists()) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        AnalyticsLog.warn("HianalyticsSDK", "remover file fail!");
                    }
                } else {
                    File[] listFiles = file.listFiles();
                    // listFiles() returns null when the directory cannot be listed; that case is
                    // logged and nothing is deleted.
                    if (listFiles == null) {
                        AnalyticsLog.warn("HianalyticsSDK", "not have file remove!");
                        return;
                    }
                    for (File child : listFiles) {
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                        } else if (!child.delete()) {
                            AnalyticsLog.error("HianalyticsSDK", "remover file fail!");
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the low 16 bits little-endian: 0x1234 gives {0x34,0x12}, the layout bytesToShort
     * reads. Higher bits are discarded.
     */
    public static byte[] shortToBytes(int value) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) ((value >> 8) & 255);
        bytes[0] = (byte) (value & 255);
        return bytes;
    }

    /**
     * Reads exactly four bytes big-endian: {0,0,1,0} gives 256. Masking each byte with 255 stops
     * sign extension.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length == 4) {
            return ((bytes[3] & 255) | ((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8));
        }
        throw new IllegalArgumentException("the length of bytes must be 4");
    }

    /**
     * Splits "ivHex + rest" as written by encryptWithKey. The first 32 hex characters become 16 IV
     * bytes. Shorter or empty text gives an empty IV, which aesDecryptFromHex then rejects.
     */
    public static Pair<byte[], String> splitHexAndRest(String text) {
        if (TextUtils.isEmpty(text) || text.length() < 32) {
            return new Pair<>(new byte[0], text);
        }
        String ivHex = text.substring(0, 32);
        String rest = text.substring(32);
        return new Pair<>(hexToBytes(ivHex), rest);
    }

    /**
     * Stores value with the editor method matching its boxed type and commits synchronously. Null
     * or empty keys are ignored.
     */
    public static void putPreference(SharedPreferences sharedPreferences, String key, Object value) {
        if (sharedPreferences != null && key != null && !key.isEmpty()) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Integer) {
                edit.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue());
            } else {
                // Every other type is cast to String, so a value of another class throws
                // ClassCastException here.
                edit.putString(key, (String) value);
            }
            edit.commit();
        }
    }

    /**
     * Posts body as UTF-8 and returns the status with the response text. -100 means an empty url,
     * -101 no connection or SSL factory, and -102 an I/O failure before a status arrived.
     */
    public static HttpResult postStringRequest(String url, String body, String method, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return new HttpResult(-100, "");
        }
        int responseCode = -102;
        BufferedWriter writer = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            // Content-Length is the UTF-8 byte count, not the character count, so it matches what
            // the writer sends.
            connection = createHttpConnection(url, body.getBytes("UTF-8").length, method, headers);
            if (connection == null) {
                return new HttpResult(-101, "");
            }
            outputStream = connection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.append(body);
            writer.flush();
            // responseCode is updated before the body is read, so an I/O failure afterwards still
            // reports the real status.
            responseCode = connection.getResponseCode();
            return new HttpResult(responseCode, readResponseBody(connection));
        } catch (d$a e) {
            AnalyticsLog.warn("HttpClient", "sendPostRequest(String): No ssl socket factory set!");
            return new HttpResult(-101, "");
        } catch (IOException e) {
            AnalyticsLog.warn("HttpClient", "log file PostRequest(String): IO operation exception !");
            return new HttpResult(responseCode, "");
        } finally {
            closeQuietly(writer);
            closeQuietly(outputStream);
            if (connection != null) {
                try {
                    // Closing the input stream in finally releases the response. On error statuses
                    // getInputStream() throws, which is logged here.
                    connection.getInputStream().close();
                } catch (IOException e) {
                    AnalyticsLog.warn("HttpClient", "event PostRequest(String): connHttp.getInputStream() close exception !");
                }
                connection.disconnect();
                AnalyticsLog.debug("HttpClient", "disconnect");
            }
        }
    }

    /**
     * Does the same as postStringRequest for a raw byte body and the same result codes. It also
     * maps common I/O failures to specific log messages and catches SecurityException.
     */
    public static HttpResult postBytesRequest(String url, byte[] body, String method, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return new HttpResult(-100, "");
        }
        int responseCode = -102;
        BufferedOutputStream bufferedOutputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            connection = createHttpConnection(url, body.length, method, headers);
            if (connection == null) {
                return new HttpResult(-101, "");
            }
            outputStream = connection.getOutputStream();
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(body);
            bufferedOutputStream.flush();
            responseCode = connection.getResponseCode();
            return new HttpResult(responseCode, readResponseBody(connection));
        } catch (d$a e) {
            AnalyticsLog.warn("HttpClient", "PostRequest(byte[]): No ssl socket factory set!");
            return new HttpResult(-101, "");
        } catch (IOException e) {
            // The message is chosen from the IOException subtype; the result still carries only
            // the last known responseCode.
            AnalyticsLog.warn("HttpClient", e instanceof SSLPeerUnverifiedException ? "Certificate has not been verified,Request is restricted!" : e instanceof SSLHandshakeException ? "Chain validation failed,Certificate expired" : e instanceof ConnectException ? "Network is unreachable or Connection refused" : e instanceof UnknownHostException ? "No address associated with hostname" : e instanceof SocketTimeoutException ? "failed to connect to this address,pls check url" : e instanceof MalformedURLException ? "Unknown protocol,pls check url" : "events PostRequest(byte[]): Exception or something");
            return new HttpResult(responseCode, "");
        } catch (SecurityException e) {
            AnalyticsLog.warn("HttpClient", "SecurityException with HttpClient. Please check INTERNET permission.");
            return new HttpResult(responseCode, "");
        } finally {
            closeQuietly(bufferedOutputStream);
            closeQuietly(outputStream);
            if (connection != null) {
                try {
                    connection.getInputStream().close();
                } catch (Exception e) {
                    AnalyticsLog.warn("HttpClient", "PostRequest(String): connHttp.getInputStream() close exception !");
                }
                connection.disconnect();
                AnalyticsLog.debug("HttpClient", " connHttp disconnect");
            }
        }
    }

    /**
     * Points at the XML that backs getPrefs(context, tag), going from the files directory to its
     * sibling shared_prefs directory. isFileOverLimit measures this file.
     */
    public static File getStatFile(Context context, String tag) {
        String fileName = "hianalytics_" + tag + "_" + context.getPackageName() + ".xml";
        return new File(context.getFilesDir(), "../shared_prefs/" + fileName);
    }

    /**
     * Reads the system property through getSystemProperty; it returns "" when the property is
     * absent.
     */
    public static String getEmuiVersion() {
        return getSystemProperty("ro.build.version.emui", "");
    }

    public static String getPrefsName(Context context, String name) {
        return "hianalytics_" + name + "_" + context.getPackageName();
    }

    /**
     * Encrypts with the stored key and a fresh random IV, returning hex(IV) followed by
     * hex(ciphertext). The random IV makes repeated calls on the same text give different output.
     */
    public static String encryptWithKey(String plainText, Context context) {
        String key = AesKeyProvider.getInstance(context).getKey();
        byte[] iv = generateRandomBytes();
        return appendEncoded(iv, aesEncryptToHex(key, iv, plainText));
    }

    /**
     * Decrypts hex ciphertext with AES-CBC using the hex key and iv, and decodes it as UTF-8. Any
     * failure is logged with a stage-specific message and returns "".
     */
    public static String aesDecryptFromHex(String key, byte[] iv, String cipherHex) {
        if (key == null || iv == null || iv.length == 0 || cipherHex == null) {
            return "";
        }
        String message = "aesDecrypt(): doFinal - The provided block is not filled with";
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. The key is hex-decoded here, so a wrong key length
            // fails as InvalidKeyException.
            instance.init(2, new SecretKeySpec(hexToBytes(key), "AES"), new IvParameterSpec(iv));
            return new String(instance.doFinal(hexToBytes(cipherHex)), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            message = "aesDecrypt(): getInstance - No such algorithm,transformation";
        } catch (InvalidKeyException e2) {
            message = "aesDecrypt(): init - Invalid key!";
        } catch (InvalidAlgorithmParameterException e3) {
            message = "aesDecrypt(): init - Invalid algorithm parameters !";
        } catch (NoSuchPaddingException e4) {
            message = "aesDecrypt():  No such filling parameters ";
        } catch (BadPaddingException e5) {
            message = "aesDecrypt(): False filling parameters!";
        } catch (UnsupportedEncodingException e6) {
            message = "aesDecrypt(): getBytes - Unsupported coding format!";
        } catch (IllegalBlockSizeException e7) {
        }
        AnalyticsLog.warn("AesCrypter", message);
        return "";
    }

    /**
     * Reads the whole response body as UTF-8 with 2048-byte chunks. An I/O error returns "" after
     * logging, and the stream is always closed.
     */
    public static String readResponseBody(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            return readStreamToString(inputStream, 2048);
        } catch (IOException e) {
            // getResponseCode() here can throw IOException itself, which escapes this method.
            AnalyticsLog.warnFormat("HttpClient", "When Response Content From Connection inputStream operation exception!", Integer.valueOf(httpURLConnection.getResponseCode()));
            return "";
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Validates that paramTypes and params are both null or of equal length, throwing e$a
     * otherwise. It then invokes the public static method and returns null when reflection fails.
     */
    public static Object invokeStaticMethod(Class cls, String methodName, Class[] paramTypes, Object[] params) throws e$a {
        if (paramTypes == null) {
            if (params != null) {
                throw new e$a("paramsType is null, but params is not null");
            }
        } else if (params == null) {
            throw new e$a("paramsType or params should be same");
        } else if (paramTypes.length != params.length) {
            throw new e$a("paramsType len:" + paramTypes.length + " should equal params.len:" + params.length);
        }
        try {
            // getMethod finds only public methods, so a non-public get leads to the
            // NoSuchMethodException branch.
            Method method = cls.getMethod(methodName, paramTypes);
            try {
                return method.invoke(null, params);
            } catch (IllegalAccessException e) {
                AnalyticsLog.warn("globalStreamUtil", "invokeStaticFun(): method invoke Exception!");
                return null;
            } catch (IllegalArgumentException e2) {
                AnalyticsLog.warn("globalStreamUtil", "invokeStaticFun(): Illegal Argument!");
                return null;
            } catch (InvocationTargetException e3) {
                AnalyticsLog.warn("globalStreamUtil", "invokeStaticFun(): Invocation Target Exception!");
                return null;
            }
        } catch (NoSuchMethodException e4) {
            AnalyticsLog.warn("globalStreamUtil", "invokeStaticFun(): cls.getMethod(),No Such Method !");
            return null;
        }
    }

    /**
     * Makes a raw binder call with transaction code 1 on the same interface as isOpenDeviceLimited
     * and returns the string from the reply.
     */
    public static String getOpenDeviceId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Joins the four fields with "#", the form parseKeyConfig reads back; a name containing "#"
     * would not round-trip.
     */
    public static String serializeKey(PerfKey key) {
        return key.type + "#" + key.name + "#" + key.code + "#" + key.count;
    }

    /**
     * Only the "mounted" state counts as available; any exception reading the state counts as
     * unavailable.
     */
    public static boolean isExternalStorageUnavailable() {
        boolean mounted;
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                mounted = true;
            } else {
                mounted = false;
            }
        } catch (Exception e) {
            PushLog.logException(e);
            mounted = false;
        }
        return !mounted;
    }

    /**
     * Reverses encryptWithKey by splitting off the hex IV and decrypting the rest with the same
     * stored key.
     */
    public static String decryptWithKey(String encrypted, Context context) {
        String key = AesKeyProvider.getInstance(context).getKey();
        Pair<byte[], String> parts = splitHexAndRest(encrypted);
        return aesDecryptFromHex(key, (byte[]) parts.first, (String) parts.second);
    }

    /**
     * AES-CBC encrypts data with PKCS5 padding under the hex-decoded key. It returns an empty
     * array for a null key, an empty iv or any cipher failure.
     */
    public static byte[] aesEncryptBytes(String key, byte[] iv, byte[] data) {
        if (key == null || iv.length == 0) {
            return new byte[0];
        }
        String message = "aesEncrypt(): doFinal - The provided block is not filled with";
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE, and iv must be 16 bytes for AES-CBC or init fails.
            instance.init(1, new SecretKeySpec(hexToBytes(key), "AES"), new IvParameterSpec(iv));
            return instance.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            message = "aesEncrypt(): getInstance - No such algorithm,transformation";
        } catch (InvalidKeyException e2) {
            message = "aesEncrypt(): init - Invalid key!";
        } catch (InvalidAlgorithmParameterException e3) {
            message = "aesEncrypt(): init - Invalid algorithm parameters !";
        } catch (NoSuchPaddingException e4) {
            message = "aesEncrypt(): No such filling parameters ";
        } catch (BadPaddingException e5) {
            message = "aesEncrypt(): False filling parameters!";
        } catch (IllegalBlockSizeException e6) {
        }
        AnalyticsLog.warn("AesCrypter", message);
        return new byte[0];
    }

    /**
     * The default tag ignores type. "_default_config_tag" with suffix "s" gives
     * "_default_config_tag#s", while tag "t", type "x" and suffix "s" give "t-x#s".
     */
    public static String buildConfigTag(String tag, String type, String suffix) {
        if ("_default_config_tag".equals(tag)) {
            return "_default_config_tag#" + suffix;
        }
        return tag + "-" + type + "#" + suffix;
    }

    /**
     * Returns characters 8 to 23 of the 32-character MD5 hex, 16 characters in all.
     */
    public static String md5Short(String text) {
        return md5Hex(text).substring(8, 24).toString();
    }

    /**
     * Tries android.os.SystemProperties first. Only an empty result falls back to the second
     * properties class, and both fall back to defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = getStaticStringProperty("android.os.SystemProperties", key, defaultValue);
        if (TextUtils.isEmpty(value)) {
            return getStaticStringProperty("com.huawei.android.os.SystemPropertiesEx", key, defaultValue);
        }
        return value;
    }

    /**
     * Reads key with the getter matching defaultValue's type and returns defaultValue on a type
     * mismatch. A null preferences object or empty key returns "", not defaultValue.
     */
    public static Object getPreference(SharedPreferences sharedPreferences, String key, Object defaultValue) {
        if (sharedPreferences != null && key != null && !key.isEmpty()) {
            try {
                if (defaultValue instanceof Boolean) {
                    return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
                }
                if (defaultValue instanceof Float) {
                    return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
                }
                if (defaultValue instanceof Integer) {
                    return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
                }
                if (defaultValue instanceof Long) {
                    return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
                }
                if (defaultValue instanceof String) {
                    return sharedPreferences.getString(key, (String) defaultValue);
                }
            } catch (ClassCastException e) {
                AnalyticsLog.warn("HiAnalyticsSharedPreference", "getInfoFromSP() class cast Exception !");
            }
            // Also reached when defaultValue has none of the five types, such as null, so no
            // lookup is done then.
            return defaultValue;
        } else {
            return "";
        }
    }

    public static PublicKey buildPublicKey(String hexKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Hex-decodes the DER bytes and builds an RSA public key from them.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(hexToBytes(hexKey)));
    }

    /**
     * Wraps each record in an EventItemWrapper, keeping array order.
     */
    public static List<EventItem> wrapItems(EventRecord[] records) {
        ArrayList<EventItem> items = new ArrayList<>(records.length);
        for (EventRecord record : records) {
            items.add(new EventItemWrapper(record));
        }
        return items;
    }

    /**
     * Exposes the key set of getAll() directly, without copying it.
     */
    public static Set<String> getPreferenceKeys(SharedPreferences sharedPreferences) {
        return sharedPreferences.getAll().keySet();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable propagates
        // unchanged. Callers write "throw sneakyThrow(e)" so the compiler sees a throw on every
        // path, though this method itself never returns.
        throw (T) thrown;
    }
}
