/*
 * Abstract binding base for the colour settings layout. It keeps the two radio buttons, the root
 * layout, a seek bar and the bubble seek bar as fields, plus the bindable ThemeStore that
 * subclasses read in their bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.base.ThemeStore;
import welrerio.smartapp.base.customview.customseekbar.KBubbleSeekBar;

public abstract class ColorSettingBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton radioButton1;
    @NonNull
    public final RadioButton radioButton2;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final KBubbleSeekBar bubbleSeekBar;
    @Bindable
    public ThemeStore viewModel;

    /**
     * Of the views passed in, only five are stored; the app bar, button, frame, first seek bar,
     * radio group and toolbar are not kept as fields.
     */
    public ColorSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, Button button, FrameLayout frameLayout, SeekBar firstSeekBar, RadioButton radioButton1View, RadioButton radioButton2View, RadioGroup radioGroup, ConstraintLayout rootLayoutView, SeekBar seekBarView, KBubbleSeekBar bubbleSeekBarView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton1 = radioButton1View;
        this.radioButton2 = radioButton2View;
        this.rootLayout = rootLayoutView;
        this.seekBar = seekBarView;
        this.bubbleSeekBar = bubbleSeekBarView;
    }

    /**
     * ColorPickerBinding's version stores the store in viewModel, sets dirty bit 2 and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable ThemeStore themeStore);
}
