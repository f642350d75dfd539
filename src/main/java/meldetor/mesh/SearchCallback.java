package meldetor.mesh;

/**
 * Marker type; MeshSearcher casts its listener to ScanResultListener.
 */
public interface SearchCallback {
}
