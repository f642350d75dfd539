/*
 * Reacts to radio-button changes for one of two uses chosen by id. Id 1 maps a high, mid or low
 * choice to a level of 3, 2 or 1 and passes it to the ActionDialog's controller. Id 0 switches
 * which of the candle view's two seek bars, RGB or CCT, is enabled. The owner is cast to
 * ActionDialog in both branches, so it must be one, and a checked id that no branch matches
 * returns with nothing changed.
 */
package unnamed;

import android.widget.RadioGroup;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.camera.run.ActionDialog;

import welrerio.smartapp.R;

public final class CandleModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Picks the branch: 0 for the seek-bar toggle and 1 for the level setter; any other value ends
     * in throw null, which raises a NullPointerException.
     */
    public final int id;
    public final Object owner;

    public CandleModeCheckListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SeekBar seekBar;
        // Holds whether the chosen bar ends up enabled; only the dim choice clears it.
        boolean z = true;
        int level = 0;
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ActionDialog actionDialog = (ActionDialog) this.owner;
            if (checkedId == R.id.rd_high) {
                level = 3;
            } else if (checkedId == R.id.rd_low) {
                level = 1;
            } else if (checkedId == R.id.rd_mid) {
                level = 2;
            } else {
                return;
            }
            ActionDialog.getController(actionDialog).setLevel(level);
            return;
        }
        if (checkedId == R.id.rd_rgb) {
            // In each branch the other bar is turned off before the kept one is set, so afterwards
            // at most one bar is enabled; RGB here keeps the RGB bar and turns off CCT.
            SeekBar disabledBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_cct);
            Intrinsics.checkNotNullExpressionValue(disabledBar, "candleView.sb_candle_cct");
            disabledBar.setEnabled(false);
            seekBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_rgb);
            Intrinsics.checkNotNullExpressionValue(seekBar, "candleView.sb_candle_rgb");
            z = true;
        } else if (checkedId == R.id.rd_cct) {
            SeekBar disabledBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_rgb);
            Intrinsics.checkNotNullExpressionValue(disabledBar, "candleView.sb_candle_rgb");
            disabledBar.setEnabled(false);
            seekBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_cct);
            Intrinsics.checkNotNullExpressionValue(seekBar, "candleView.sb_candle_cct");
            z = true;
        } else if (checkedId == R.id.rd_dim) {
            SeekBar disabledBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_rgb);
            Intrinsics.checkNotNullExpressionValue(disabledBar, "candleView.sb_candle_rgb");
            disabledBar.setEnabled(false);
            seekBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_cct);
            Intrinsics.checkNotNullExpressionValue(seekBar, "candleView.sb_candle_cct");
            z = false;
        } else {
            return;
        }
        seekBar.setEnabled(z);
    }
}
