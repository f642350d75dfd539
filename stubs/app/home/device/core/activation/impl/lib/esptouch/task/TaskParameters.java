// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): the timing and addresses of a run: guide
// codes for guideCodeMillis then data codes until guideCodeMillis + dataCodeMillis have passed,
// repeated until timeoutMillis; repeatCount attempts, then waitMillis for late answers; packets go
// to targetPort on the broadcast address (broadcast) or a multicast group; devices answer on
// listenPort; the run ends after expectResultCount answers.
package app.home.device.core.activation.impl.lib.esptouch.task;

public class TaskParameters {
    public long guideCodeMillis = 2000;
    public long dataCodeMillis = 4000;
    public long timeoutMillis = 20000;
    public long guideCodeInterval = 8;
    public long dataCodeInterval = 8;
    public int repeatCount = 1;
    public long waitMillis = 2000;
    public int targetPort = 7001;
    public int listenPort = 18266;
    public int expectResultCount = 1;
    public boolean broadcast;

    public String getTargetHost() {
        return broadcast ? "255.255.255.255" : "234.100.100.100";
    }
}
