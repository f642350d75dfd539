/*
 * Binds CustomSkinActivity's views for ButterKnife. The constructor finds the toolbar, the hue
 * seek bar and the radio group in the source view and stores them in the activity. It also wires
 * the change-background button to changeBack through a debouncing click listener. unbind reverses
 * this, and only once.
 */
package welrerio.smartapp.setting.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class CustomSkinActivity_ViewBinding implements Unbinder {
  public CustomSkinActivity target;

  public View changeBackView;

  @UiThread
  public CustomSkinActivity_ViewBinding(final CustomSkinActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.jianbianSb = Utils.findRequiredViewAsType(source, R.id.jianbian_sb, "field 'jianbianSb'", SeekBar.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // Looked up only as a required view, so a layout without R.id.root fails here; the result is
    // not kept.
    ConstraintLayout root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_back, "method 'changeBack'");
    changeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSkinActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.jianbianSb = null;
    target.rg = null;

    // Removing the listener drops its reference to the activity.
    changeBackView.setOnClickListener(null);
    changeBackView = null;
  }
}
