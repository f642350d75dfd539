/*
 * Declares the view references and the view-model variable for the dual microphone screen: a seek
 * bar, toggles, labels, icons, a TextureView and a note text. An implementing class fills these
 * from the layout and turns view-model changes into view updates. inflate is how callers obtain
 * the layout and binding together.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel;

public abstract class DoubleMicFragmentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout appMicLayout;
    @NonNull
    public final TextView appMicLabel;
    @NonNull
    public final ImageButton appMicToggle;
    @NonNull
    public final LinearLayout deviceMicLayout;
    @NonNull
    public final SeekBar volumeSeekBar;
    @NonNull
    public final TextureView glView;
    @NonNull
    public final ImageView appMicIcon;
    @NonNull
    public final ImageView deviceMicIcon;
    @NonNull
    public final ImageView deviceMicToggle;
    @NonNull
    public final TextView appMicTitle;
    @NonNull
    public final TextView deviceMicTitle;
    @NonNull
    public final TextView noteText;
    /**
     * Current view model, written by setViewModel. It may be null, in which case the bound values
     * fall back to defaults (false, 0, null text).
     */
    @Bindable
    public DoubleMicViewModel mViewModel;

    /**
     * Parameter order must match the slot order the implementing class passes. Several parameters
     * share a type, such as the TextViews and ImageViews, so swapping two of them would compile
     * but wire the wrong views.
     */
    public DoubleMicFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout appMicLayout, TextView appMicLabel, ImageButton appMicToggle,
        LinearLayout deviceMicLayout, SeekBar volumeSeekBar, FrameLayout flContainer,
        TextureView glView, ImageView appMicIcon, ImageView deviceMicIcon, ImageView deviceMicToggle,
        TextView appMicTitle, TextView deviceMicTitle, TextView noteText, View view1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appMicLayout = appMicLayout;
        this.appMicLabel = appMicLabel;
        this.appMicToggle = appMicToggle;
        this.deviceMicLayout = deviceMicLayout;
        this.volumeSeekBar = volumeSeekBar;
        this.glView = glView;
        this.appMicIcon = appMicIcon;
        this.deviceMicIcon = deviceMicIcon;
        this.deviceMicToggle = deviceMicToggle;
        this.appMicTitle = appMicTitle;
        this.deviceMicTitle = deviceMicTitle;
        this.noteText = noteText;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind, so views refresh later
     * rather than inside this call.
     */
    public abstract void setViewModel(@Nullable DoubleMicViewModel viewModel);

    @NonNull
    public static DoubleMicFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_double_mic and returns its binding, using the default binding
        // component.
        return (DoubleMicFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_double_mic, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
