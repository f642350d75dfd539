package app.ui.image;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.common.callback.Callback2;

/**
 * Delivers each OneShot's content at most once, even when the same value is re-emitted to a new
 * observer.
 */
public class OneShotObserver<T> implements Observer {

    public Callback2<T> callback;

    public OneShotObserver(@NonNull Callback2<T> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Object t) {
        // Any value that is not a OneShot fails this cast with a ClassCastException.
        final OneShot<T> shot = (OneShot<T>) t;
        T value = null;
        if (!shot.consumed) {
            shot.consumed = true;
            value = shot.content;
        }
        // Null content marks the shot as consumed but never reaches the callback.
        if (value != null) {
            callback.apply(value);
        }
    }
}
