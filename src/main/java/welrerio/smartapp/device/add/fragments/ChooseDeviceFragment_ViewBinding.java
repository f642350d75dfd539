/*
 * Binds the fragment's seven ButterKnife fields to views found by id in the inflated layout, and
 * clears them on unbind. Utils.findRequiredViewAsType throws if a view is missing or has the wrong
 * type, so a layout that drops one of these ids fails at bind time. The target reference works as
 * the bound flag: unbind clears it first, and a second call throws IllegalStateException.
 */
package welrerio.smartapp.device.add.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.view.ChooseDeviceNestedParent;
import welrerio.smartapp.device.add.view.VerticalSlidingTab;

public class ChooseDeviceFragment_ViewBinding implements Unbinder {
  public ChooseDeviceFragment target;

  @UiThread
  public ChooseDeviceFragment_ViewBinding(ChooseDeviceFragment target, View source) {
    this.target = target;

    target.mVerticalTabView = Utils.findRequiredViewAsType(source, R.id.vertical_sliding_tab, "field 'mVerticalTabView'", VerticalSlidingTab.class);
    target.mChooseDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_device_rv, "field 'mChooseDeviceRecyclerView'", RecyclerView.class);
    target.mScanDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.scan_device_rv, "field 'mScanDeviceRecyclerView'", RecyclerView.class);
    target.mChooseDeviceNestedParent = Utils.findRequiredViewAsType(source, R.id.chosse_nestparent, "field 'mChooseDeviceNestedParent'", ChooseDeviceNestedParent.class);
    target.scanNoDevice = Utils.findRequiredViewAsType(source, R.id.scan_no_device_desc, "field 'scanNoDevice'", TextView.class);
    target.listRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_scan_devices, "field 'listRecyclerView'", RecyclerView.class);
    // configBleView is bound as a plain View, so only its presence is checked, not its type.
    target.configBleView = Utils.findRequiredView(source, R.id.configBleView, "field 'configBleView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.mVerticalTabView = null;
    target.mChooseDeviceRecyclerView = null;
    target.mScanDeviceRecyclerView = null;
    target.mChooseDeviceNestedParent = null;
    target.scanNoDevice = null;
    target.listRecyclerView = null;
    target.configBleView = null;
  }
}
