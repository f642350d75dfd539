/*
 * Notifies a wheel's listeners of its current item when run. The select listener receives the
 * index; the scroll listener receives true, the index and that item's name. Either listener may be
 * absent.
 */
package app.ui.bottomdialog;

import welrerio.smartapp.base.ui.WheelView;

public class WheelScrollTask implements Runnable {

    public final WheelView wheelView;

    public WheelScrollTask(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        if (wheelView.itemSelectListener != null) {
            wheelView.itemSelectListener.onItemSelected(wheelView.currentItem);
        }
        if (wheelView.scrollListener != null) {
            wheelView.scrollListener.onScrolled(true, wheelView.currentItem, wheelView.items.get(wheelView.currentItem).getName());
        }
    }
}
