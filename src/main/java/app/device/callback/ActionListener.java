package app.device.callback;

/**
 * Outcome of a step that carries no value: onSuccess once it is done, onFailure when it could not
 * be done.
 */
public interface ActionListener {
    void onSuccess();

    void onFailure();
}
