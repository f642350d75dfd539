/*
 * Passes each wrapped value to the callback only the first time it is observed; a repeated shot is
 * ignored.
 */
package app.ui.image;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.common.callback.Callback2;

public class OneShotObserver<T> implements Observer<OneShot<T>> {

    public Callback2<T> callback;

    public OneShotObserver(@NonNull Callback2<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(OneShot<T> shot) {
        T value = null;
        // Marked consumed before the callback runs; a null content is consumed but never
        // delivered.
        if (!shot.consumed) {
            shot.consumed = true;
            value = shot.content;
        }
        if (value != null) {
            callback.apply(value);
        }
    }
}
