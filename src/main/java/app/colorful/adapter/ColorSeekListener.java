/*
 * Keeps one stop's position bar inside the range presenter allows, reports accepted positions to
 * it, and commits the edit when a drag ends.
 */
package app.colorful.adapter;

import android.widget.SeekBar;

import app.colorful.model.ColorStop;

import androidx.core.util.Pair;

public class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ColorPointAdapter.ColorItemHolder holder;
    public final ColorStop item;

    public ColorSeekListener(final ColorPointAdapter.ColorItemHolder holder, final ColorStop item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Pair ranges = holder.adapter.presenter.getPositionRange(item.color.getIndex());
        int min = (Integer) ranges.first;
        int max = (Integer) ranges.second;
        // Out-of-range progress is only clamped here; updatePosition then moves the bar, which
        // calls back with the clamped value: dragging to 5 with min 10 sets the bar to 10, and
        // that second call is in range and reaches setPosition.
        if (progress < min) {
            progress = min;
        } else if (progress > max) {
            progress = max;
        } else {
            holder.adapter.presenter.setPosition(item, progress);
        }
        holder.updatePosition(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        holder.adapter.presenter.commitChanges();
    }
}
