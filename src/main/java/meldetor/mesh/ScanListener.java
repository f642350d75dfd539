/*
 * Empty marker interface that MeshSearcher implements.
 */
package meldetor.mesh;

public interface ScanListener {
}
