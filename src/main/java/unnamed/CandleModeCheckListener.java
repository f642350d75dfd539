package unnamed;

import android.widget.RadioGroup;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.camera.run.ActionDialog;

import welrerio.smartapp.R;

/**
 * Id 0 handles the candle color-source group, and id 1 handles the level group; owner is the
 * ActionDialog in both.
 */
public final class CandleModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int id;
    public final Object owner;

    public CandleModeCheckListener(int i, Object obj) {
        this.id = i;
        this.owner = obj;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SeekBar seekBar;
        boolean z = true;
        int i2 = 0;
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ActionDialog actionDialog = (ActionDialog) this.owner;
            // Radio buttons map to levels 1 (low), 2 (mid) and 3 (high); any other checked id,
            // such as a cleared group, leaves the level unchanged.
            if (i == R.id.rd_high) {
                i2 = 3;
            } else if (i == R.id.rd_low) {
                i2 = 1;
            } else if (i == R.id.rd_mid) {
                i2 = 2;
            } else {
                return;
            }
            ActionDialog.getController(actionDialog).setLevel(i2);
            return;
        }
        // Exactly one of the two candle seek bars is disabled first, then the other is set by z;
        // dim disables both.
        if (i == R.id.rd_rgb) {
            SeekBar seekBar2 = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_cct);
            Intrinsics.checkNotNullExpressionValue(seekBar2, "candleView.sb_candle_cct");
            seekBar2.setEnabled(false);
            seekBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_rgb);
            Intrinsics.checkNotNullExpressionValue(seekBar, "candleView.sb_candle_rgb");
            z = true;
        } else if (i == R.id.rd_cct) {
            SeekBar seekBar2 = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_rgb);
            Intrinsics.checkNotNullExpressionValue(seekBar2, "candleView.sb_candle_rgb");
            seekBar2.setEnabled(false);
            seekBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_cct);
            Intrinsics.checkNotNullExpressionValue(seekBar, "candleView.sb_candle_cct");
            z = true;
        } else if (i == R.id.rd_dim) {
            SeekBar seekBar2 = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_rgb);
            Intrinsics.checkNotNullExpressionValue(seekBar2, "candleView.sb_candle_rgb");
            seekBar2.setEnabled(false);
            seekBar = (SeekBar) ActionDialog.getCandleView((ActionDialog) this.owner).findViewById(ViewIds.sb_candle_cct);
            Intrinsics.checkNotNullExpressionValue(seekBar, "candleView.sb_candle_cct");
            z = false;
        } else {
            // An unknown checked id returns before any seek bar changes.
            return;
        }
        seekBar.setEnabled(z);
    }
}
