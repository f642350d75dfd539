package meldetor.mesh;

import meldetor.mesh.model.ScanResult2;

/**
 * Where the mesh searcher reports each light it finds (MeshSearcher casts its listener to
 * ScanResultListener).
 */
public interface SearchCallback {
    void onScanResult(ScanResult2 scanResult);
}
