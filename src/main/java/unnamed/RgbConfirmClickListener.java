/*
 * Handles the two buttons of an RgbSelectorDialog. Id 1 only dismisses it. Id 0 dismisses it,
 * scales the selected colour by the light seek bar and reports the result to the dialog's
 * listener, first as separate red, green and blue parts and then as one packed colour.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.control.function.ui.RgbSelectorDialog;
import wifi.util.ColorUtils;

import welrerio.smartapp.base.ui.ZenngeControlSeekBar;

public final class RgbConfirmClickListener implements View.OnClickListener {
    public final int id;
    public final Object owner;

    public RgbConfirmClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id == 0) {
            RgbSelectorDialog dialog = (RgbSelectorDialog) this.owner;
            dialog.dismiss();
            ZenngeControlSeekBar lightBar = (ZenngeControlSeekBar) dialog.requireView().findViewById(ViewIds.pop_mode_seletor_rgb_seekBarLight);
            // Progress is divided by 100 to give a factor, so progress 100 means full brightness
            // and 50 gives 0.5.
            float brightness = lightBar.getProgress() / 100.0F;
            int color = ColorUtils.applyBrightness(dialog.getSelectedColor(), brightness);
            // The channels are taken from the brightness-adjusted colour, so onRgbSelected and
            // onColorSelected report the same value.
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // The listener is read again before each callback; if it is unset,
            // throwUninitializedPropertyAccessException is called and the
            // click ends in an exception instead of a silent skip.
            RgbSelectorDialog.ColorSelectListener colorSelectListener = dialog.listener;
            if (colorSelectListener != null) {
                colorSelectListener.onRgbSelected(red, green, blue);
                RgbSelectorDialog.ColorSelectListener colorSelectListener2 = dialog.listener;
                if (colorSelectListener2 != null) {
                    colorSelectListener2.onColorSelected(color);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
        } else if (this.id == 1) {
            ((RgbSelectorDialog) this.owner).dismiss();
        } else {
            // Ids other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
