/*
 * Holds one public static InstanceHolder reference that any code may set or read.
 */
package app.model.holder;

/**
 * 单例持有者
 */
public class InstanceHolder {
    public static InstanceHolder instance;
}
