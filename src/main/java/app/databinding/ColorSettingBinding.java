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

/**
 * Base class for the theme colour screen; the subclass tints the radios and bubble seek bar.
 */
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
     * Several views are taken only as parameters and never stored: the app bar, button, frame,
     * first seek bar, radio group and toolbar.
     */
    public ColorSettingBinding(Object obj, View view, int i, AppBarLayout appBarLayout, Button button, FrameLayout frameLayout, SeekBar seekBar, RadioButton radioButton, RadioButton radioButton2, RadioGroup radioGroup, ConstraintLayout constraintLayout, SeekBar seekBar2, KBubbleSeekBar kBubbleSeekBar, Toolbar toolbar) {
        super(obj, view, i);
        this.radioButton1 = radioButton;
        this.radioButton2 = radioButton2;
        this.rootLayout = constraintLayout;
        this.seekBar = seekBar2;
        this.bubbleSeekBar = kBubbleSeekBar;
    }

    public abstract void setViewModel(@Nullable ThemeStore themeStore);
}
