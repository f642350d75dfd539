/*
 * Hosts a CameraX PreviewView and a colour-pick button, and shows the picked colour on a swatch
 * and an RGB view, forwarding it to the main view model. onViewCreated sizes the preview to half
 * the screen width, forces Manual mode and hides the mode selector. If camera permission is
 * already held it builds the CameraCaptureCallback controller right away; otherwise it requests
 * permission, and onRequestPermissionsResult finishes the same setup. The button's ACTION_UP
 * handler sets pickingColor around a call to applyColor so the colour reaches the view model in
 * Manual mode. onDestroyView unbinds CameraX use cases and the views, and sampleCenterColor turns
 * a frame bitmap into one adjusted colour.
 */
package welrerio.smartapp.device.control.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.CameraX;
import androidx.camera.view.PreviewView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.camera.run.CameraCaptureCallback;
import app.core.ViewIds;
import app.control.model.CameraHelper;

import wifi.util.ColorUtils;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.ImagePreviewView;
import welrerio.smartapp.device.control.view.RGBView;
import welrerio.smartapp.device.control.view.SegmentedGroup;

/**
 * 摄像头
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FragmentCamera extends DeviceControlFragmentBase {

    @BindView(ViewIds.f_camera_layoutContainer)
    public PreviewView CameraLayoutContainer;
    @BindView(ViewIds.f_camera_imagePreviewView1)
    public ImagePreviewView CameraImagePreviewView1;
    @BindView(ViewIds.f_camera_radioManual)
    public RadioButton CameraRadioManual;
    @BindView(ViewIds.f_camera_segmentedRadioGroup1)
    public SegmentedGroup CameraSegmentedRadioGroup1;
    @BindView(ViewIds.f_camera_btnColorPix)
    public Button CameraBtnColorPix;
    @BindView(ViewIds.f_camera_tvColor)
    public TextView CameraTvColor;
    @BindView(ViewIds.f_camera_rbgView1)
    public RGBView CameraRbgView1;
    @BindView(ViewIds.f_camera_ui)
    public RelativeLayout CameraUi;
    /**
     * Holds 500 only until onViewCreated replaces it with half the display width.
     */
    public int previewSize = 500;

    public Unbinder unbinder;

    public CameraHelper cameraController;
    @BindView(ViewIds.f_camera_tvNotCamera)
    public TextView CameraTvNotCamera;

    /**
     * True only for the duration of the button's ACTION_UP handling; applyColor reads it to decide
     * whether a Manual-mode colour goes to the view model.
     */
    public boolean pickingColor = false;
    /**
     * Zero means no colour is stored, so the button handler skips applyColor; note that 0 is also
     * fully transparent black, which can therefore never be applied.
     */
    public int pickedColor = 0;

    /**
     * Always updates the swatch and the RGB view, but forwards the colour to the view model only
     * when Auto is checked, or when Manual is checked and pickingColor is set. Because
     * onViewCreated checks Manual and hides the selector, forwarding normally happens only from
     * the button's ACTION_UP path.
     */
    public final void applyColor(int color) {
        CameraTvColor.setBackgroundColor(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        CameraRbgView1.setRGB(red, green, blue);
        if (CameraSegmentedRadioGroup1.getCheckedRadioButtonId() == R.id.f_camera_radioAuto) {
            getMainViewModel().setColor(red, green, blue);
        } else if (CameraSegmentedRadioGroup1.getCheckedRadioButtonId() == R.id.f_camera_radioManual) {
            if (pickingColor) {
                getMainViewModel().setColor(red, green, blue);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view gets no layout params from the container
        // at this point.
        View view = inflater.inflate(R.layout.fragment_camera, null);
        // The returned Unbinder is kept for onDestroyView, which must call it exactly once per
        // bind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cameraController is set only after permission is granted, so CameraX is unbound only
        // when camera setup actually ran.
        if (cameraController != null) {
            CameraX.unbindAll();
        }
        // Clears the bound view fields so the fragment holds no views after they are destroyed;
        // any later access to them throws a NullPointerException.
        unbinder.unbind();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 111 is the request code passed to requestPermissions in onViewCreated; results with any
        // other code are ignored.
        if (requestCode == 111) {
            // Only one permission was requested, so index 0 is the camera result; an empty array,
            // such as a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the granted branch of onViewCreated: show the camera UI, hide the
                // no-camera notice, then build the controller.
                CameraUi.setVisibility(View.VISIBLE);
                CameraTvNotCamera.setVisibility(View.GONE);
                cameraController = new CameraCaptureCallback(this, requireContext(), this, CameraLayoutContainer);
            } else {
                // When the rationale check returns false after a denial, the system will not ask
                // again, so the only remaining route is the app's settings page, offered through
                // the confirm dialog. If a rationale can still be shown, nothing happens and the
                // camera UI stays as the layout left it.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    String permissionTitle = getString(R.string.permission_apply);
                    String permissionMessage = getString(R.string.apply_permission_camera);
                    parentActivity.showConfirmDialog(permissionTitle,permissionMessage, (b) -> {
                        if(b){
                            // The "package:" URI tells the settings screen which app's details
                            // page to open.
                            Uri packageURI = Uri.parse("package:" + requireActivity().getPackageName());
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // On a 1080-pixel-wide display this gives 540, which is used for previewSize and for both
        // preview dimensions, so the preview is square.
        final int width = requireActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
        previewSize = width;
        CameraImagePreviewView1.previewWidth = (width);
        CameraImagePreviewView1.previewHeight = (width);
        // Manual is checked and the selector is hidden, so applyColor's Auto branch is not
        // reachable through the UI.
        CameraRadioManual.setChecked(true);
        CameraSegmentedRadioGroup1.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the button's own touch and click
        // handling still run after this listener.
        CameraBtnColorPix.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // applyColor forwards in Manual mode only while this flag is true, which is why it
                // is set just for this call and reset afterwards.
                pickingColor = true;
                if (pickedColor != 0) {
                    applyColor(pickedColor);
                }
                pickingColor = false;
                // Color.alpha(255) reads the top byte of 255, which is 0, so the swatch background
                // becomes fully transparent once the pick is done.
                CameraTvColor.setBackgroundColor(Color.alpha(255));
            }
            return false;
        });

        // Runtime permissions exist only from API 23; below that no controller is created here and
        // the camera UI visibility is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (parentActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives in onRequestPermissionsResult, which builds the controller if
                // access is granted.
                requestPermissions(permissions, 111);
            } else {
                CameraUi.setVisibility(View.VISIBLE);
                CameraTvNotCamera.setVisibility(View.GONE);
                cameraController = new CameraCaptureCallback(this, requireContext(), this, CameraLayoutContainer);
            }
        }
    }

    // Samples the center pixel of the frame and adjusts its saturation and brightness in HSV.
    public static int sampleCenterColor(FragmentCamera camera, Bitmap bitmap) {
        // The integer halves pick the centre pixel; for a 640×480 frame that is (320, 240).
        int centerColor = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        float[] hsv = new float[3];
        Color.colorToHSV(centerColor, hsv);
        // Saturation at or below 0.2 is left unchanged; higher values are remapped by
        // ColorUtils.interpolate, and any result of 0.95 or more is set to full saturation 1.0.
        if (hsv[1] > 0.2f) {
            hsv[1] = ColorUtils.interpolate(0.2f, 1.0f, 0.8f, 1.0f, hsv[1]);
            if (hsv[1] >= 0.95f)
                hsv[1] = 1.0f;
        }
        // Brightness below 0.2 is forced to 0, so a dark centre pixel becomes pure black whatever
        // its hue.
        if (hsv[2] < 0.2f) {
            hsv[2] = 0.0f;
        }
        centerColor = Color.HSVToColor(hsv);
        return centerColor;
    }
}
