/*
 * Checks that ScanDeviceAdapter keeps its title row at position 0 and shifts device cards down by
 * one when a longer scan result is submitted. The adapter is attached to a RecyclerView inside a
 * bare Activity. After each submit, which waits for the diff callback, layOut measures and lays
 * out the list so its children exist and can be read by index.
 */
package app.device.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.activation.model.DiscoveredDevice;
import welrerio.smartapp.SignedInHome;

/** A list under a title row: after a new scan result comes in, the title stays on top and each card shows its own device. */
@RunWith(RobolectricTestRunner.class)
public class TitledListAdapterTest {

    @Test
    public void aDeviceFoundLaterGetsACardOfItsOwn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        ScanDeviceAdapter adapter = new ScanDeviceAdapter();
        list.setAdapter(adapter);
        // Two devices told apart by name and MAC; the first is submitted alone, then again with
        // the second after it.
        DiscoveredDevice first = device("Desk lamp", "AA:00"), second = device("Hall lamp", "BB:00");
        submit(adapter, Collections.singletonList(first));
        layOut(list);
        submit(adapter, Arrays.asList(first, second));
        layOut(list);
        // Child 0 is the title row with view type -1. Children 1 and 2 hold the devices in
        // submitted order, each holder's binding pointing at its own item.
        assertEquals(-1, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());
        assertEquals(first, ((ScanDeviceAdapter.ScanDeviceViewHolder) list.getChildViewHolder(list.getChildAt(1))).binding.mItem);
        assertEquals(second, ((ScanDeviceAdapter.ScanDeviceViewHolder) list.getChildViewHolder(list.getChildAt(2))).binding.mItem);
    }

    private static void layOut(RecyclerView list) {
        // Exact 320 by 470 specs give the list a fixed size, so layout creates child views for the
        // rows; without this step getChildAt would have no children to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
    }

    private static DiscoveredDevice device(String name, String mac) {
        DiscoveredDevice device = new DiscoveredDevice();
        device.name = name;
        device.mac = mac;
        return device;
    }

    /** The list differ works off the main thread; its result is in once the callback has run. */
    private static void submit(ScanDeviceAdapter adapter, java.util.List<DiscoveredDevice> devices) throws Exception {
        // Counts runs of the commit callback; the wait below ends once it has run once.
        AtomicInteger done = new AtomicInteger();
        adapter.submitList(devices, done::incrementAndGet);
        // Blocks until the new list is committed, so the next layout sees it rather than the
        // previous list.
        SignedInHome.waitFor(() -> done.get() == 1);
    }
}
