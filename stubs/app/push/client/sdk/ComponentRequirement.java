// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.ComponentRequirement that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

/** What the manifest must declare for one push component. */
public class ComponentRequirement {
    public final String name;
    public final boolean enabled;
    public final boolean exported;
    public final String permission;

    public ComponentRequirement(String name, boolean enabled, boolean exported, String permission) {
        this.name = name;
        this.enabled = enabled;
        this.exported = exported;
        this.permission = permission;
    }
}
