/*
 * Declares a static, initially null slot for a shared SessionHolder instance.
 */
package sdk.home.device.core.mesh;

public class SessionHolder {
    public static SessionHolder instance;

}
