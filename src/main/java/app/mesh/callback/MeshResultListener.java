package app.mesh.callback;

/**
 * A search for mesh lights that can be started and stopped (app.mesh.search.MeshSearcher).
 */
public interface MeshResultListener {
    void startScan();
    void stopScan();
}
