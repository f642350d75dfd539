/*
 * Declares typed references to the settle-mode screen's views: mode and status icons, a radio
 * group, five seek bars, and start and end icons, plus a LightColorViewModel variable. An
 * implementation supplies the views and the setter. bind attaches a binding to a view already
 * inflated from the settle-mode layout instead of inflating a new one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.control.viewmodel.LightColorViewModel;
import welrerio.smartapp.R;

public abstract class SymphonySettleModeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView modeIcon;
    @NonNull
    public final ImageView lightIcon;
    @NonNull
    public final ImageView musicIcon;
    @NonNull
    public final ImageView colorIcon;
    @NonNull
    public final ImageView wakeIcon;
    @NonNull
    public final RadioGroup settleModeGroup;
    @NonNull
    public final SeekBar speedSeekBar;
    @NonNull
    public final SeekBar brightnessSeekBar;
    @NonNull
    public final SeekBar saturationSeekBar;
    @NonNull
    public final SeekBar hueSeekBar;
    @NonNull
    public final AppCompatSeekBar delaySeekBar;
    @NonNull
    public final ImageView startIcon;
    @NonNull
    public final ImageView endIcon;
    /**
     * Model named settleMode in the layout, set through setSettleMode; the setter's annotation
     * allows null.
     */
    @Bindable
    public LightColorViewModel mSettleMode;

    /**
     * Eighteen views arrive in slot order from an implementation. The parameter order must stay
     * aligned with that order, since several views share a type and a swap would still compile.
     */
    public SymphonySettleModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView modeIcon, RadioButton lightModeSelected, RadioButton musicModeSelected,
        ImageView lightIcon, ImageView musicIcon, LinearLayout lightModeOptions,
        LinearLayout musicModeOptions, ListView musicList, ImageView colorIcon, ImageView wakeIcon,
        RadioGroup settleModeGroup, SeekBar speedSeekBar, SeekBar brightnessSeekBar,
        SeekBar saturationSeekBar, SeekBar hueSeekBar, AppCompatSeekBar delaySeekBar,
        ImageView startIcon, ImageView endIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.modeIcon = modeIcon;
        this.lightIcon = lightIcon;
        this.musicIcon = musicIcon;
        this.colorIcon = colorIcon;
        this.wakeIcon = wakeIcon;
        this.settleModeGroup = settleModeGroup;
        this.speedSeekBar = speedSeekBar;
        this.brightnessSeekBar = brightnessSeekBar;
        this.saturationSeekBar = saturationSeekBar;
        this.hueSeekBar = hueSeekBar;
        this.delaySeekBar = delaySeekBar;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    /**
     * Implementations receive the model through this setter; null is accepted.
     */
    public abstract void setSettleMode(@Nullable LightColorViewModel settleMode);

    public static SymphonySettleModeBinding bind(@NonNull View view) {
        // The view must come from fragment_symphony_settle_mode, because that layout id is what
        // selects the binding class. The default component supplies any binding adapters.
        return (SymphonySettleModeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_symphony_settle_mode);
    }
}
