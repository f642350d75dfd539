package app.core;

import welrerio.smartapp.R;

/**
 * Attribute sets of the app's own views, read by position with obtainStyledAttributes.
 */
public final class Styleable {

    private Styleable() {
    }

    /** 0 text size, 1 selected text colour, 2 divider colour. */
    public static final int[] TimerPicker = R.styleable.TimerPicker;

    /** 0 initial image, 1 corner radius. */
    public static final int[] GlideImageView = R.styleable.GlideImageView;

    /** 0 max, 1 show percent, 2 progress, 3 name. */
    public static final int[] ZenngeControlSeekBar = R.styleable.ZenngeControlSeekBar;

    /** 0 border colour. */
    public static final int[] BorderTextView = R.styleable.BorderTextView;

    /** 0 wheel image. */
    public static final int[] HSVBrightnessWheel = R.styleable.HSVBrightnessWheel;

    /** 0 gradient mode, 1 draw handles. */
    public static final int[] GradientSettingView = R.styleable.GradientSettingView;
}
