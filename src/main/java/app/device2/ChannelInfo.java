package app.device2;

/**
 * What a channel configuration reports on success (ConfigCallback.onSuccess). No caller reads a
 * value from it yet, so it carries none.
 */
public class ChannelInfo {
}
