/*
 * Works as an androidx Function that returns a new ArrayList built from the input list, keeping
 * the items that pass in their original relative order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.arch.core.util.Function;
import kotlin.jvm.internal.Intrinsics;

import app.home.model.DeviceListItem;
import app.util.ListItems;

/**
 * Splits a device list by the group test: kind 1 keeps the groups and kind 0 keeps the devices,
 * so the two kinds partition one list.
 */
public final class ListFilter<I, O> implements Function {
    public final int kind;

    public ListFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object items) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Kinds other than 0 and 1 raise a NullPointerException.
                throw null;
            }
            List list = (List) items;
            // A null input fails here, with a message naming list, before any filtering starts.
            Intrinsics.checkNotNullExpressionValue(list, "list");
            // An empty input gives an empty result, not null.
            Collection result = new ArrayList();
            for (Object next : (Iterable) items) {
                if (ListItems.isGroup((DeviceListItem) next)) {
                    result.add(next);
                }
            }
            return result;
        }
        List list = (List) items;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        Collection result = new ArrayList();
        for (Object next : (Iterable) items) {
            // For example, items [groupA, device1, groupB] give [device1] here and [groupA,
            // groupB] under kind 1.
            if (!ListItems.isGroup((DeviceListItem) next)) {
                result.add(next);
            }
        }
        return result;
    }
}
