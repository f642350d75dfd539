/*
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
package sdk.home.device.core.mesh.listener;

public interface ConnectionListener {
}
