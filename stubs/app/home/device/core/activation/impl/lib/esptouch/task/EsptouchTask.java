// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): one run: the Wi-Fi settings to send,
// the parameters, the sender, the thread that listens for answers, the answers so far, and the
// executed, interrupted and succeeded flags. getResults() gives the answers, or one failed result
// when none came.
package app.home.device.core.activation.impl.lib.esptouch.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.home.device.core.activation.impl.lib.esptouch.EsptouchResult;
import app.home.device.core.activation.impl.lib.esptouch.result.ByteSequence;
import app.home.device.core.activation.impl.lib.esptouch.socket.UdpSender;

public class EsptouchTask {
    public final Context context;
    public final ByteSequence ssid;
    public final ByteSequence bssid;
    public final ByteSequence password;
    public final Object encryptor;
    public final TaskParameters parameters;
    public final UdpSender sender = new UdpSender();
    public Thread listenThread;
    public volatile boolean executed;
    public volatile boolean interrupted;
    public volatile boolean succeeded;
    private final List<EsptouchResult> results = new ArrayList<>();

    public EsptouchTask(Context context, ByteSequence ssid, ByteSequence bssid, ByteSequence password,
            Object encryptor, TaskParameters parameters) {
        this.context = context;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.encryptor = encryptor;
        this.parameters = parameters;
    }

    /** Records an answer; enough answers end the run. */
    public void addResult(EsptouchResult result) {
        synchronized (results) {
            for (EsptouchResult known : results) {
                if (known.getBssid().equals(result.getBssid())) {
                    return;
                }
            }
            results.add(result);
            if (results.size() >= parameters.expectResultCount) {
                succeeded = true;
                interrupt();
            }
        }
    }

    public List<EsptouchResult> getResults() {
        synchronized (results) {
            if (results.isEmpty()) {
                List<EsptouchResult> none = new ArrayList<>();
                none.add(new EsptouchResult(false, null, null, false));
                return none;
            }
            return new ArrayList<>(results);
        }
    }

    public void interrupt() {
        interrupted = true;
        sender.close();
        if (listenThread != null) {
            listenThread.interrupt();
        }
    }
}
