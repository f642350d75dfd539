package app.mesh.blufi.connection;

/**
 * Base type for the session listener a GattSession receives.
 */
public abstract class GattListenerBase {
}
