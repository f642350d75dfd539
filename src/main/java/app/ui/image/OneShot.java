/*
 * Wraps a value so that an observer delivers it at most once.
 */
package app.ui.image;

/**
 * @Description: 用于存储值到 {@link OneShotObserver}
 */
public class OneShot<T> {

    public boolean consumed;
    public T content;

    public OneShot(T content) {
        this.content = content;
    }
}
