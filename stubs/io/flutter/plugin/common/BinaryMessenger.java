// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (no registry
// serves the Flutter embedding): the messenger that the host's channels are bound to.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
