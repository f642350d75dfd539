package app.binding;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * The app's own binding adapters, which the binding classes call from executeBindings: icons,
 * visibility, names, signal levels and skin colours.
 */
public final class BindingAdapters {
    /** Checked state first, so a skin colour marks the checked button. */
    private static final int[][] CHECKED_STATES = {{android.R.attr.state_checked}, {}};

    private BindingAdapters() {
    }

    /**
     * Takes the view out of the layout when gone is true, else shows it, as every binding that calls
     * it means its value: the bind guide's spinner gets step != 2 (gone once loaded), a group row's
     * add or remove icon !selectAble (shown for the lamps that can be picked).
     */
    public static void setVisible(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** Enables or disables the view (and so its pressed and disabled looks). */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Shows an icon: a drawable resource id (0 clears it), a Drawable, a Bitmap, or a path or URL
     * that Glide loads; null clears it.
     */
    public static void setIcon(ImageView view, Object icon) {
        if (icon == null) {
            view.setImageDrawable(null);
        } else if (icon instanceof Integer) {
            int res = (Integer) icon;
            if (res == 0) {
                view.setImageDrawable(null);
            } else {
                view.setImageResource(res);
            }
        } else if (icon instanceof Drawable) {
            view.setImageDrawable((Drawable) icon);
        } else if (icon instanceof Bitmap) {
            view.setImageBitmap((Bitmap) icon);
        } else {
            Glide.with(view).load(icon).into(view);
        }
    }

    /** Loads a picture from a path or URL with a Glide transformation, such as rounded corners. */
    public static void setImage(ImageView view, String path, Transformation<Bitmap> transformation) {
        if (path == null || path.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(path).transform(transformation).into(view);
    }

    /** Rounded corners of the given radius in dp, for setImage. */
    public static Transformation<Bitmap> roundCorners(int radiusDp) {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return new RoundedCorners(Math.max(1, Math.round(radiusDp * density)));
    }

    /** Fills the image with a solid colour, as a colour preview. */
    public static void setColor(ImageView view, int color) {
        view.setImageDrawable(new ColorDrawable(color));
    }

    /**
     * Sets a name; marked (true: a group, an owner, an online device) shows the name in the
     * selected state, which the layout's text colour selector draws.
     */
    public static void setNameText(TextView view, CharSequence name, boolean marked) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(view, name);
        view.setSelected(marked);
    }

    /**
     * Shows the signal strength of a received signal (RSSI in dBm) as the image level 0 to 4 of
     * the level-list drawable ic_signal_level; 0 (unknown) shows level 0.
     */
    public static void setSignalIcon(ImageView view, int rssi) {
        if (view.getDrawable() == null) {
            view.setImageResource(welrerio.smartapp.R.drawable.ic_signal_level);
        }
        view.setImageLevel(signalLevel(rssi));
    }

    static int signalLevel(int rssi) {
        if (rssi == 0 || rssi <= -100) {
            return 0;
        } else if (rssi <= -85) {
            return 1;
        } else if (rssi <= -70) {
            return 2;
        } else if (rssi <= -55) {
            return 3;
        }
        return 4;
    }

    /**
     * Tints a checkable button with the skin colour when checked: its background for a square
     * button drawn by its background, else its button drawable.
     */
    public static void setSkinColor(CompoundButton view, int skinColor, boolean background) {
        ColorStateList tint = checkedTint(skinColor, view.getCurrentTextColor());
        if (background) {
            view.setBackgroundTintList(tint);
        } else {
            view.setButtonTintList(tint);
        }
    }

    /** Tints a seek bar's thumb and progress with the skin colour. */
    public static void setSkinColor(View seekBar, int skinColor) {
        ColorStateList tint = ColorStateList.valueOf(skinColor);
        if (seekBar instanceof SeekBar) {
            ((SeekBar) seekBar).setThumbTintList(tint);
            ((SeekBar) seekBar).setProgressTintList(tint);
        } else {
            seekBar.setBackgroundTintList(tint);
        }
    }

    /** Tints a switch's thumb and track with the skin colour when it is on. */
    public static void setSkinColor(Switch view, int skinColor) {
        view.setThumbTintList(checkedTint(skinColor, Color.LTGRAY));
        view.setTrackTintList(checkedTint(skinColor, Color.GRAY));
    }

    private static ColorStateList checkedTint(int checkedColor, int otherColor) {
        return new ColorStateList(CHECKED_STATES, new int[]{checkedColor, otherColor});
    }
}
