package app.mesh.callback;

/**
 * Bare outcome of a mesh operation; neither callback carries a value or an error.
 */
public interface MeshResultListener {
    void onSuccess();
    void onFailure();
}
