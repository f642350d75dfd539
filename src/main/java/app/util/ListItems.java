package app.util;

import app.home.model.DeviceListItem;
import app.home.model.GroupItem;

/**
 * Tests on the entries of the home device list.
 */
public final class ListItems {

    private ListItems() {
    }

    /** Whether the entry stands for a group rather than a single device. */
    public static boolean isGroup(DeviceListItem item) {
        return item instanceof GroupItem;
    }
}
