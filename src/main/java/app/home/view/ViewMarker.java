package app.home.view;

/**
 * 标记接口，没有方法。
 */
public interface ViewMarker {
}
