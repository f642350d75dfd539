/*
 * Presents a bottom sheet with four choices for a skin background: take a photo, pick one, restore
 * the built-in default, or cancel. ButterKnife binds the layout in onCreateView and the Unbinder
 * is released in onDestroy, while onStart clears the background of the frame the sheet sits in.
 * Every click goes through onViewClicked, which casts host to PhotoPickListener and calls into its
 * activity and fragment, so host must be set to such an object before the first click.
 */
package welrerio.smartapp.setting.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.setting.listener.PhotoPickListener;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.setting.activity.CustomSkinActivity;

public class GetPhotoBottomSheetFragment extends BottomSheetDialogFragment {


    @BindView(ViewIds.take_photo)
    public TextView takePhoto;
    public Unbinder unbinder;

    // Implemented by the object that handles the sheet's choices
    public interface PhotoSheetHost {

    }

    /**
     * Typed by the empty interface but read only after a cast to PhotoPickListener; a host of any
     * other class makes each click throw ClassCastException.
     */
    public PhotoSheetHost host;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.bottom_sheet_choose_photo, container, false);
        // Keep the Unbinder so onDestroy can release the bound views; onDestroy assumes this ran
        // first.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        // The superclass only marks the call as made, so onDestroy owns the whole teardown.
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // By onStart the dialog has been created, so its delegate can be searched for the material
        // design_bottom_sheet frame; making it transparent lets only the inflated layout's own
        // background show.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }

    @OnClick({ViewIds.take_photo, ViewIds.choose_photo, ViewIds.choose_default, ViewIds.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case ViewIds.take_photo: {
                PhotoPickListener listener = (PhotoPickListener) host;
                listener.activity.openCamera();
                listener.fragment.dismiss();
                break;
            }
            case ViewIds.choose_photo: {
                PhotoPickListener listener = (PhotoPickListener) host;
                CustomSkinActivity.openPicker(listener.activity);
                listener.fragment.dismiss();
                break;
            }
            case ViewIds.choose_default: {
                PhotoPickListener listener = (PhotoPickListener) host;
                CustomSkinActivity activity = listener.activity;
                // Decodes the bundled bg_a_main drawable, hands it to the activity as the new
                // background, then resets the preview image alpha to 255 so it draws fully opaque.
                CustomSkinActivity.applyBitmap(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_a_main));
                listener.activity.previewFragment.ivBackground.setImageAlpha(255);
                listener.fragment.dismiss();
                break;
            }
            case ViewIds.cancel:
                ((PhotoPickListener) host).fragment.dismiss();
                break;
        }
    }
}
