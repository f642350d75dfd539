/*
 * Holds the process-wide mesh connection state and drives the local link. initialize resets and
 * reconfigures the library's shared manager, and registers its broadcast receiver and status
 * parsers. The service connection starts a connect when the light service binds, and a main-looper
 * handler fails the attempt if the mesh is not ready when its message arrives. Status changes are
 * written into one shared MeshStatus and posted on the EventBus; MeshEventHandler updates the same
 * object. Commands use the bound service's controller only while a binder is held, and disconnect
 * stops the link, unbinds and drops the binder.
 */
package app.mesh.activator;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telink.bluetooth.module.Manufacture;

import app.protocol.parser.ByteListParser;
import app.protocol.parser.CalendarParser;
import app.protocol.parser.DateTimeParser;
import app.protocol.parser.OtaAckParser;
import app.protocol.parser.RecordParser;

import wifi.util.ByteUtils;

import h0.m.a.d_2;
import lib.ble.adapter.BluetoothHelper;
import h0.m.f.e.e;

import welrerio.mesh.bean.MeshClientFailedEnum;
import welrerio.mesh.bean.MeshClientStatusEnum;
import welrerio.mesh.pvtmesh.bean.PvtMesh;
import welrerio.mesh.pvtmesh.zenggeapi.PvtMeshLightService;

import meldetor.log.MeshLog;
import meldetor.mesh.event.MeshStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * Mesh control local implementation class.
 */
public class MeshLocalManager {

    /**
     * Eagerly created singleton instance.
     */
    public static MeshLocalManager instance = new MeshLocalManager();

    public d_2<String> eventCallback;

    /** Handles the mesh events; PvtMeshClient creates it once and registers it for each event type. */
    public MeshEventHandler eventListener;

    public PvtMesh pvtMesh;

    /**
     * Changed in place here and by MeshEventHandler; it must be assigned before the service
     * disconnects or a timeout fires, since those paths write its fields.
     */
    public MeshStatus status;

    /**
     * Set in onServiceConnected and cleared by disconnect or onServiceDisconnected; methods here
     * check it before reaching the service.
     */
    public PvtMeshLightService.LocalBinder lightService;

    public Context context;

    /**
     * Set true by the logged-in event and false on offline or error; it blocks a second connect
     * and stops the timeout from failing a ready mesh.
     */
    public boolean meshReady;

    public ServiceConnection serviceConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connects at once only if Bluetooth is enabled; otherwise the BLE_ON event handled by
            // MeshEventHandler starts the connect later.
            lightService = (PvtMeshLightService.LocalBinder) service;

            BluetoothAdapter adapter = BluetoothHelper.getInstance().bluetoothAdapter;
            if (adapter != null && adapter.isEnabled()) {
                // Any running scan is stopped before connecting.
                BluetoothHelper.getInstance().stopScan();
                lightService.getService().connect(connectParams);
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service drops the binder and reports DeviceConnecting rather than Failed.
            lightService = null;
            status.status = MeshClientStatusEnum.DeviceConnecting;
            postStatus(status);
        }
    };

    /**
     * Connection parameters for the Mesh network
     */
    public e connectParams;

    public int scanTimeout = 15;

    /**
     * Reports a timeout failure (message 5) if the mesh is not ready yet
     */
    @SuppressLint("HandlerLeak")
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // A message that arrives after meshReady is set does nothing.
            if (message.what == 5) {
                if (!meshReady) {
                    status.status = MeshClientStatusEnum.Failed;
                    status.failedReason = MeshClientFailedEnum.TimeOut;
                    postStatus(status);
                    Log.i("PvtMeshLocalManager", "user setting timeout");
                    // After reporting the failure, disconnect stops the controller and unbinds the
                    // service.
                    disconnect();
                }
            }
        }
    };


    public static void initialize(Context context) {

        // Resets the shared manager before reconfiguring it: clears its binding flags, unbinds if
        // bound and unregisters any existing receiver, so calling initialize again does not
        // register the receiver twice.
        h0.m.c service = h0.m.c.a();
        if (service.c) {
            service.c = false;
            if (service.d) {
                service.unbindService(service.e_3);
                service.d = false;
            }
        }
        if (service.f != null) {
            LocalBroadcastManager.getInstance(service.b).unregisterReceiver(service.f);
        }
        service.a_4.i();
        service.c = false;
        service.d = false;

        h0.m.c Manager = h0.m.c.a();
        Manager.b = context;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // The receiver is created once and reused on later calls.
        if (Manager.f == null) {
            Manager.f = new h0.m.d_2(Manager);
        }
        BroadcastReceiver receiver = Manager.f;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telink.bluetooth.light.ACTION_SCAN_COMPLETED");
        filter.addAction("com.telink.bluetooth.light.ACTION_LE_SCAN_TIMEOUT");
        filter.addAction("com.telink.bluetooth.light.ACTION_NOTIFICATION");
        filter.addAction("com.telink.bluetooth.light.ACTION_STATUS_CHANGED");
        filter.addAction("com.telink.bluetooth.light.ACTION_OFFLINE");
        filter.addAction("com.telink.bluetooth.light.ACTION_ERROR");
        filter.addAction("com.telink.bluetooth.light.ACTION_BLE_ON");
        filter.addAction("com.telink.bluetooth.light.ACTION_BLE_OFF");
        broadcastManager.registerReceiver(receiver, filter);

        Manufacture.b builder = new Manufacture.b();
        builder.d = "WelrerioMesh";
        builder.e = "WelrerioTechnology";
        builder.g = 4354;
        builder.a = "Welrerio";
        Manufacture newMFT = builder.a();
        // The new configuration replaces the shared one under the class lock.
        synchronized (Manufacture.class) {
            Manufacture.l = newMFT;
        }

        //注册状态数据解析器
        h0.m.f.e.g.d(new ByteListParser());
        h0.m.f.e.g.d(new CalendarParser());
        h0.m.f.e.g.d(new RecordParser());
        h0.m.f.e.g.d(new DateTimeParser());
        h0.m.f.e.g.d(new OtaAckParser());
    }

    /**
     * Every status update goes through here, so subscribers receive the shared MeshStatus object
     * itself.
     */
    public final void postStatus(MeshStatus status) {
        EventBus.getDefault().post(status);
    }


    /**
     * Whether the mesh is connected
     */
    public boolean isConnected() {

        // Without a binder there is no service to ask, so the answer is false.
        if (lightService == null)
            return false;

        h0.m.f.d.a mesh = lightService.getService().controller;

        // Also false while the service has no controller.
        return mesh != null
                && mesh.k.p();
    }

    public boolean sendCommandNoResponse(byte opcode, int dstAddress, byte[] params) {
        // Logs before any check, so failed attempts still appear in the log.
        MeshLog.logDebug("PvtMeshLocalManager sendCommandNoResponseImmediately: " + "address=" + dstAddress + ",opCode=" + ByteUtils.bytesToString(new byte[]{opcode}) + ", cmd=" + ByteUtils.bytesToString(params));
        if (lightService == null) return false;
        h0.m.f.d.a mesh = lightService.getService().controller;

        // Short-circuits: returns false without sending when the controller is missing, its flag f
        // is unset or the link check fails; otherwise returns the send call's own result.
        boolean result = mesh != null && mesh.f.get() && mesh.k.p() &&
                mesh.k.s(
                        opcode, dstAddress,
                        params,
                        true, 1000, 0);
        return result;

    }


    /**
     * Disconnect from the Mesh network
     */
    public void disconnect() {
        // The lock keeps two callers from both unbinding, and the null check makes a second call
        // do nothing.
        synchronized (this) {
            if (context == null || lightService == null) return;
            h0.m.f.d.a mesh = lightService.getService().controller;
            if (mesh != null)
                mesh.e(true);
            // Unbinding on purpose does not trigger onServiceDisconnected in Android, so the
            // binder is cleared here by hand.
            context.unbindService(serviceConnection);
            lightService = null;
        }
    }
}
