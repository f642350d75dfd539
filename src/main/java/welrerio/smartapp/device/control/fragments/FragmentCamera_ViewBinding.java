/*
 * Binds FragmentCamera's view fields and later clears them. ButterKnife.bind in FragmentCamera
 * finds this class by the target's name with the _ViewBinding suffix, which is why the class name
 * must stay in step with the fragment.
 */
package welrerio.smartapp.device.control.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.ImagePreviewView;
import welrerio.smartapp.device.control.view.RGBView;
import welrerio.smartapp.device.control.view.SegmentedGroup;

public class FragmentCamera_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    public FragmentCamera target;

    /**
     * Each lookup fails with an exception if the view with that id is missing or has another type,
     * so a layout change breaks binding at once rather than leaving a null field.
     */
    @UiThread
    public FragmentCamera_ViewBinding(FragmentCamera target, View source) {
        this.target = target;

        target.CameraTvNotCamera = Utils.findRequiredViewAsType(source, R.id.f_camera_tvNotCamera, "field 'CameraTvNotCamera'", TextView.class);
        target.CameraLayoutContainer = Utils.findRequiredViewAsType(source, R.id.f_camera_layoutContainer, "field 'CameraLayoutContainer'", PreviewView.class);
        target.CameraImagePreviewView1 = Utils.findRequiredViewAsType(source, R.id.f_camera_imagePreviewView1, "field 'CameraImagePreviewView1'", ImagePreviewView.class);
        // The Auto radio button is looked up only to require that it exists; the result is not
        // stored because the fragment has no field for it.
        Utils.findRequiredViewAsType(source, R.id.f_camera_radioAuto, "field 'CameraRadioAuto'", RadioButton.class);
        target.CameraRadioManual = Utils.findRequiredViewAsType(source, R.id.f_camera_radioManual, "field 'CameraRadioManual'", RadioButton.class);
        target.CameraSegmentedRadioGroup1 = Utils.findRequiredViewAsType(source, R.id.f_camera_segmentedRadioGroup1, "field 'CameraSegmentedRadioGroup1'", SegmentedGroup.class);
        target.CameraBtnColorPix = Utils.findRequiredViewAsType(source, R.id.f_camera_btnColorPix, "field 'CameraBtnColorPix'", Button.class);
        target.CameraTvColor = Utils.findRequiredViewAsType(source, R.id.f_camera_tvColor, "field 'CameraTvColor'", TextView.class);
        target.CameraRbgView1 = Utils.findRequiredViewAsType(source, R.id.f_camera_rbgView1, "field 'CameraRbgView1'", RGBView.class);
        target.CameraUi = Utils.findRequiredViewAsType(source, R.id.f_camera_ui, "field 'CameraUi'", RelativeLayout.class);
    }

    /**
     * Throws if called twice, so FragmentCamera must call its Unbinder exactly once per bind.
     */
    @CallSuper
    @Override
    public void unbind() {
        FragmentCamera target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so a repeated call fails at the check
        // above even if clearing were interrupted.
        this.target = null;

        // Every bound field is reset to null; any fragment code that runs after onDestroyView must
        // not touch these views.
        target.CameraTvNotCamera = null;
        target.CameraLayoutContainer = null;
        target.CameraImagePreviewView1 = null;
        target.CameraRadioManual = null;
        target.CameraSegmentedRadioGroup1 = null;
        target.CameraBtnColorPix = null;
        target.CameraTvColor = null;
        target.CameraRbgView1 = null;
        target.CameraUi = null;

    }
}
