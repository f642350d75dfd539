/*
 * Lists the scan kinds a caller can register with BleScanServer.
 */
package welrerio.smartapp.core.service

enum class ScanType {
    ALL,
    PVT_MESH
}
