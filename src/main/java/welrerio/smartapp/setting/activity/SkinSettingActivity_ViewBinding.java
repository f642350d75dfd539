/*
 * Binds SkinSettingActivity's toolbar, background image, radio group and three square radio
 * buttons by id. Each lookup is required, so a missing or wrong-typed view fails at bind time.
 * unbind may run only once: it clears target first, so a second call throws, and then nulls the
 * toolbar, radio group and radio-button fields.
 */
package welrerio.smartapp.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;
import welrerio.smartapp.base.customview.SquareRadioButton;

public class SkinSettingActivity_ViewBinding implements Unbinder {
  public SkinSettingActivity target;

  @UiThread
  public SkinSettingActivity_ViewBinding(SkinSettingActivity target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rbWhite = Utils.findRequiredViewAsType(source, R.id.rb_white, "field 'rbWhite'", SquareRadioButton.class);
    target.rbBlack = Utils.findRequiredViewAsType(source, R.id.rb_black, "field 'rbBlack'", SquareRadioButton.class);
    target.rbCustom = Utils.findRequiredViewAsType(source, R.id.rb_custom, "field 'rbCustom'", SquareRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rg = null;
    target.rbWhite = null;
    target.rbBlack = null;
    target.rbCustom = null;
  }
}
