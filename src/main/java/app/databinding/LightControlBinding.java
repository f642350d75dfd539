/*
 * Abstract binding for a light control layout. It holds a ThemeStore variable and four views: a
 * light button, a bubble seek bar and two switches, which the constructor stores in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.base.ThemeStore;
import welrerio.smartapp.base.customview.ShowLightButton;
import welrerio.smartapp.base.customview.customseekbar.KBubbleSeekBar;

public abstract class LightControlBinding extends ViewDataBinding {

    @Bindable
    public ThemeStore mThemeStore;

    @NonNull
    public final ShowLightButton lightButton;

    @NonNull
    public final KBubbleSeekBar seekBar;

    @NonNull
    public final Switch powerSwitch;

    @NonNull
    public final Switch secondSwitch;

    /**
     * The base class receives only the component, root and local field count; the four views go
     * into final fields.
     */
    public LightControlBinding(Object _bindingComponent, View _root, int _localFieldCount, ShowLightButton lightButton, KBubbleSeekBar seekBar, Switch powerSwitch, Switch secondSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lightButton = lightButton;
        this.seekBar = seekBar;
        this.powerSwitch = powerSwitch;
        this.secondSwitch = secondSwitch;
    }
}
