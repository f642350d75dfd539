/*
 * Wires GetPhotoBottomSheetFragment to its layout: the constructor looks up four required views,
 * stores the take-photo one in the fragment's field and gives each a click listener that forwards
 * to onViewClicked. The same views are kept here so unbind can detach those listeners; unbind
 * works once, and a second call throws.
 */
package welrerio.smartapp.setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class GetPhotoBottomSheetFragment_ViewBinding implements Unbinder {
    public GetPhotoBottomSheetFragment target;

    public View viewTakePhoto;

    public View viewChoosePhoto;

    public View viewChooseDefault;

    public View viewCancel;

    @UiThread
    public GetPhotoBottomSheetFragment_ViewBinding(final GetPhotoBottomSheetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'onViewClicked'");
        target.takePhoto = Utils.castView(view, R.id.take_photo, "field 'takePhoto'", TextView.class);
        viewTakePhoto = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-thread cycle, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_photo, "field 'choosePhoto' and method 'onViewClicked'");
        // The cast result is discarded; it only checks that the view is a TextView, since the
        // fragment has no field for this choice.
        Utils.castView(view, R.id.choose_photo, "field 'choosePhoto'", TextView.class);
        viewChoosePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_default, "field 'chooseDefault' and method 'onViewClicked'");
        Utils.castView(view, R.id.choose_default, "field 'chooseDefault'", TextView.class);
        viewChooseDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetPhotoBottomSheetFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops a late click from reaching the fragment once it is torn
        // down.
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
        viewChoosePhoto.setOnClickListener(null);
        viewChoosePhoto = null;
        viewChooseDefault.setOnClickListener(null);
        viewChooseDefault = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

    }
}
