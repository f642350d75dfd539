/*
 * Binds UDP and TCP sockets to a stored Network so their traffic goes over that network even when
 * another one is active. A NetworkChangeCallback stores the Network through setNetwork or clears
 * the field directly. Both bind methods first call isNetworkUsable, which needs the context field
 * to be set. The bind methods, setNetwork and the callback's onLost all lock this object, so the
 * Network cannot change partway through a bind. Bind failures surface as IllegalStateException.
 */
package app.netutil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import app.util.text.TextHelper;

import java.net.DatagramSocket;
import java.net.Socket;
import java.util.concurrent.ExecutionException;

@SuppressLint("MissingPermission")
@RequiresApi(api = 23)
public class NetworkBinder {

    /**
     * Must be assigned before any bind or describeNetwork call, because both dereference it.
     */
    public Context context;
    public Network network;
    /**
     * Created eagerly, with a null context and a null network.
     */
    public static NetworkBinder instance = new NetworkBinder();

    /**
     * 将一个UDP socket绑定到某个网络上，成功后，这个socket可以直接send到目标服务器，即与该网络连接
     *
     * @param datagramSocket 需要绑定到某个网络上的UDP socket
     */
    @TargetApi(Build.VERSION_CODES.M)
    public synchronized void bindDatagramSocket(DatagramSocket datagramSocket) {
        try {
            Log.v("NetworkUtil", "bindDatagramSocket");
            // When the check fails, the socket is left unbound and no error is raised.
            if (isNetworkUsable(context)) {
                /**
                 * bind socket，让这个DatagramSocket对象直接与某个网络连接
                 */
                network.bindSocket(datagramSocket);
                Log.v("NetworkUtil", "bindSocket success: network" + network + "+socket" + datagramSocket);
            }
        } catch (Exception e) {
            // Bind failures are reported to callers wrapped in an unchecked exception.
            throw new IllegalStateException(new ExecutionException("bindDatagramSocket error:" + describeNetwork(), e));
        }
    }

    /**
     * 将一个TCP socket绑定到某个网络上，成功后，这个socket可以直接send到目标服务器，即与该网络连接
     *
     * @param socket 需要绑定到某个网络上的TCP socket
     */
    @TargetApi(Build.VERSION_CODES.M)
    public synchronized void bindSocket(Socket socket) {
        try {
            Log.v("NetworkUtil", "bindSocket");
            if (isNetworkUsable(context)) {
                /**
                 * bind socket，让这个TCPSocket对象与某个网络连接
                 */
                network.bindSocket(socket);
                Log.v("NetworkUtil", "bindSocket success: network" + network + "+socket" + socket);
            }
        } catch (Exception e) {
            // The message appends describeNetwork output, so a failure carries the active network
            // state and the SSID.
            throw new IllegalStateException(new ExecutionException("bindSocket error:" + describeNetwork(), e));
        }
    }

    /**
     * Builds text from the active NetworkInfo, or an empty string when there is none, followed by
     * the current Wi-Fi SSID read through a fresh WifiAdmin.
     */
    public final String describeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        String info = networkInfo != null ? TextHelper.newBuilder("").append(networkInfo.toString()).toString() : "";
        WifiAdmin admin = new WifiAdmin(context);
        return TextHelper.newBuilder(info).append(admin.getWifiSsid()).toString();
    }

    /**
     * Returns true only when a Network is stored, the system still knows it, the active network is
     * not Wi-Fi, and a non-empty Wi-Fi SSID is still reported.
     */
    public final boolean isNetworkUsable(Context context) {
        if (network == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(network) == null) {
            return false;
        }
        // binding is only needed when Wi-Fi is not the active network
        NetworkInfo currentNetInfo = connectivityManager.getActiveNetworkInfo();
        if (currentNetInfo != null && currentNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        WifiAdmin admin = new WifiAdmin(context);
        String ssid = admin.getWifiSsid();
        return ssid != null && !ssid.isEmpty();
    }

    /**
     * Synchronized with the bind methods, so a new Network never replaces the one a bind is using.
     */
    public synchronized void setNetwork(Network network) {
        Log.v("NetworkUtil", "setNetwork:" + network);
        this.network = network;
    }
}
