/*
 * Lets host methods deliver results later; SmartAppApiSetup replies to Flutter when onResult runs.
 */
package app.flutter.device;

public interface ResultCallback<T> {
    void onResult(T value);
}
