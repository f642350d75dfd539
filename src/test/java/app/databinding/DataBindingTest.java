/*
 * Checks generated data binding classes under Robolectric, with a started
 * GoToLoginOrRegisterActivity as host and a FrameLayout in its content as the parent of the
 * inflated rows. One test drives a CustomColorAdapter by hand: it creates and binds a single row
 * holder for a ColorSliderItem, then changes the item and lets the main looper run so the row's
 * observed fields update. The other inflates AssistSettingBinding directly, sets its two
 * variables, and checks that a later variable change reaches the views after the looper idles.
 * Both tests rely on the row being attached to the window, which openHost sets up.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accessibility.AccessibilityViewModel;
import app.colorful.adapter.CustomColorAdapter;
import app.control.model.ColorSliderItem;
import app.control.model.IndexedDisplayItem;
import app.control.viewmodel.ItemActionListener;
import app.data.AppPrefs;
import app.data.ServiceLocator;
import app.device.info.model.DeviceAssistItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welrerio.smartapp.account.GoToLoginOrRegisterActivity;

/**
 * Inflating a bound layout gives its binding with the views in place; its variables show on
 * screen and an observable one is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    /**
     * Recreated before each test by openHost, so no activity, view or binding carries over from
     * one test to the next.
     */
    GoToLoginOrRegisterActivity host;
    FrameLayout parent;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(GoToLoginOrRegisterActivity.class).setup().get();
        parent = new FrameLayout(host);
        // Bound rows rebind only while their view is on a window, as in the program's lists.
        host.addContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Test
    public void aListRowFollowsItsObservableItem() {
        // Collects each item the adapter's listener reports as selected; the click at the end
        // expects this item to be the first entry.
        List<IndexedDisplayItem> selected = new ArrayList<>();
        CustomColorAdapter<IndexedDisplayItem> adapter = new CustomColorAdapter<>(new ItemActionListener<IndexedDisplayItem>() {
            @Override
            public void onItemSelected(IndexedDisplayItem item) {
                selected.add(item);
            }

            @Override
            public void onItemApplied(IndexedDisplayItem item) {
            }
        }, host);
        // A single colour-slider item; before any change its row shows the label DIY, as asserted
        // below.
        ColorSliderItem diy = new ColorSliderItem(0, -1f, -1f);
        adapter.submitList(Collections.singletonList(diy));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The holder is created and bound by hand against a RecyclerView that is never laid out,
        // then its view is added to parent so that later changes to the item reach the row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        parent.addView(holder.itemView);
        CustomColorItemBinding row = DataBindingUtil.getBinding(holder.itemView);

        assertTrue(row instanceof DeviceIconTextBinding);
        assertEquals("DIY", row.nameText.getText().toString());

        // After hue and saturation change, refresh notifies the row, and the 100 ms idle lets the
        // posted rebind run. A saturation of 0.456 is shown as 46%, which is 45.6 rounded.
        diy.setHue(3000f);
        diy.setSaturation(0.456f);
        diy.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("46%", row.nameText.getText().toString());
        // The preview drawable's colour must equal the item's colour field read as an int.
        assertEquals((int) diy.getColorField().get(), ((ColorDrawable) row.colorPreview.getDrawable()).getColor());

        // Clicking the row's root passes the same item instance to onItemSelected, as assertSame
        // checks.
        row.rootLayout.performClick();
        assertSame(diy, selected.get(0));
    }

    @Test
    public void aBindingImplShowsEachNewValue() {
        // Inflated with attachToParent true, so the row is on the window from the start.
        AssistSettingBinding row = AssistSettingBinding.inflate(LayoutInflater.from(host), parent, true);
        assertTrue(row instanceof SwitchItemBindingImpl);
        // getBinding on the root view returns the same binding instance that inflate made.
        assertSame(row, DataBindingUtil.getBinding(row.getRoot()));

        // As AssistSettingAdapter binds a row: its item and the screen's view model.
        row.setSettingModel(new DeviceAssistItem("Power memory", "Keeps the last state", true, "memory"));
        row.setAssistModel(new AccessibilityViewModel(1L, ServiceLocator.getDeviceDataLayer()));
        // executePendingBindings applies both variables at once, with no looper idle needed.
        row.executePendingBindings();
        assertEquals("Power memory", row.titleText.getText().toString());
        assertEquals("Keeps the last state", row.summaryText.getText().toString());
        assertTrue(row.settingSwitch.isChecked());

        // A new item set afterwards is not applied at once; the idle lets the scheduled rebind
        // update the title and switch.
        row.setSettingModel(new DeviceAssistItem("Wake-up light", "Off", false, "wake"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Wake-up light", row.titleText.getText().toString());
        assertFalse(row.settingSwitch.isChecked());
        // The row rebound to another item leaves the previous item's setting as it was.
        assertTrue(AppPrefs.INSTANCE.getBoolean("memory", true));
    }
}
