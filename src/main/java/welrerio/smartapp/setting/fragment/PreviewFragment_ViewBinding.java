/*
 * Binds PreviewFragment's five view fields from its layout and clears them again in unbind.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type, so binding
 * fails at once rather than leaving a null field.
 */
package welrerio.smartapp.setting.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class PreviewFragment_ViewBinding implements Unbinder {
    public PreviewFragment target;

    @UiThread
    public PreviewFragment_ViewBinding(PreviewFragment target, View source) {
        this.target = target;

        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.transferAlpha = Utils.findRequiredViewAsType(source, R.id.transfer_alpha, "field 'transferAlpha'", ImageView.class);
        target.skinBackground = Utils.findRequiredViewAsType(source, R.id.skin_background, "field 'skinBackground'", ConstraintLayout.class);
        target.skinPreview = Utils.findRequiredViewAsType(source, R.id.skin_preview, "field 'skinPreview'", ImageView.class);
        target.skinButton = Utils.findRequiredViewAsType(source, R.id.skin_button, "field 'skinButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws; nulling the fields lets the fragment's handler see the views as
        // gone.
        this.target = null;

        target.ivBackground = null;
        target.transferAlpha = null;
        target.skinBackground = null;
        target.skinPreview = null;
        target.skinButton = null;

    }
}
