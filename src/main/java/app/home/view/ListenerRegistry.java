/*
 * Lets a holder of group listeners drop one; GroupListPresenter implements it.
 */
package app.home.view;

import app.home.callback.GroupChangeListener;

/**
 * 用于移除分组变更监听器的接口。
 */
public interface ListenerRegistry {
    void removeListener(GroupChangeListener listener);
}
