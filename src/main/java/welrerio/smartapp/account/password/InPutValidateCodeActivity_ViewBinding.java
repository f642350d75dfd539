/*
 * Binds the code view, resend button, hint text and toolbar of the code-entry screen from a root
 * view, and nulls them on unbind. A lookup fails when a required id is missing or has the wrong
 * class.
 */
package welrerio.smartapp.account.password;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;
import welrerio.smartapp.account.view.VerifyCodeView;

public class InPutValidateCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so it is non-null only while the bindings are live.
   */
  public InPutValidateCodeActivity target;

  @UiThread
  public InPutValidateCodeActivity_ViewBinding(InPutValidateCodeActivity target, View source) {
    this.target = target;

    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tipText, "field 'tipText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InPutValidateCodeActivity target = this.target;
    // Guards against a second unbind, for example if onDestroy ran twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCodeView = null;
    target.button2 = null;
    target.tipText = null;
    target.toolbar = null;
  }
}
