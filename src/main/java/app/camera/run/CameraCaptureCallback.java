/*
 * Connects camera preview frames to the camera fragment. The CameraHelper base class delivers each
 * frame as a bitmap. The value that FragmentCamera.sampleCenterColor computes from that bitmap is
 * stored in the fragment's pickedColor and then handed to applyColor.
 */
package app.camera.run;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.view.PreviewView;

import androidx.lifecycle.LifecycleOwner;

import app.control.model.CameraHelper;

import welrerio.smartapp.device.control.fragments.FragmentCamera;

public class CameraCaptureCallback extends CameraHelper {
    public final FragmentCamera camera;

    public CameraCaptureCallback(FragmentCamera fragmentCamera, Context context, LifecycleOwner lifecycleOwner, PreviewView previewView) {
        super(context, lifecycleOwner, previewView);
        camera = fragmentCamera;
    }

    @Override
    public void onFrameBitmap(Bitmap bitmap) {
        FragmentCamera fragmentCamera = camera;
        // The sample is stored on the fragment before it is applied, so pickedColor always holds
        // the last color sent to applyColor.
        fragmentCamera.pickedColor = FragmentCamera.sampleCenterColor(fragmentCamera, bitmap);
        FragmentCamera fragmentCamera2 = camera;
        fragmentCamera2.applyColor(fragmentCamera2.pickedColor);
    }
}
