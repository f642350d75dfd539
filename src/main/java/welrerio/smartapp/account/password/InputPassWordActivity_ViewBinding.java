/*
 * Binds the two password fields, the submit button, the toolbar and the two show-password
 * checkboxes of the password screen from a root view, and clears those six fields on unbind.
 */
package welrerio.smartapp.account.password;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class InputPassWordActivity_ViewBinding implements Unbinder {
  public InputPassWordActivity target;

  @UiThread
  public InputPassWordActivity_ViewBinding(InputPassWordActivity target, View source) {
    this.target = target;

    target.editText3 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'editText3'", EditText.class);
    target.editText4 = Utils.findRequiredViewAsType(source, R.id.password12, "field 'editText4'", EditText.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button3'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cbNewPassword = Utils.findRequiredViewAsType(source, R.id.cb_new_password, "field 'cbNewPassword'", CheckBox.class);
    target.cbConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cb_confirm_password, "field 'cbConfirmPassword'", CheckBox.class);
    // The page_title view is looked up and type-checked, so the layout must contain it as a
    // TextView. It is kept only in a local and assigned to no field of the activity, which is why
    // unbind has nothing to clear for it.
    TextView title = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPassWordActivity target = this.target;
    // A second unbind throws, because this.target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText3 = null;
    target.editText4 = null;
    target.button3 = null;
    target.toolbar = null;
    target.cbNewPassword = null;
    target.cbConfirmPassword = null;
  }
}
