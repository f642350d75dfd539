/*
 * Receives a group id after GroupListPresenter reports a change.
 */
package app.home.callback;

public interface GroupChangeListener {
    void onGroupChanged(long groupId);
}
