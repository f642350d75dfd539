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

    public ListFilter(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            List list = (List) obj;
            Intrinsics.checkNotNullExpressionValue(list, "list");
            Iterable iterable2 = (Iterable) obj;
            // Results go into a new list, and the input list is left unchanged.
            Collection arrayList = new ArrayList();
            for (Object next : iterable2) {
                if (ListItems.isGroup((DeviceListItem) next)) {
                    arrayList.add(next);
                }
            }
            return arrayList;
        }
        List list2 = (List) obj;
        Intrinsics.checkNotNullExpressionValue(list2, "list");
        Iterable iterable3 = (Iterable) obj;
        Collection arrayList2 = new ArrayList();
        for (Object next2 : iterable3) {
            if (!ListItems.isGroup((DeviceListItem) next2)) {
                arrayList2.add(next2);
            }
        }
        return arrayList2;
    }
}
