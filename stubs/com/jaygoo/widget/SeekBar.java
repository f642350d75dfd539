// Stand-in for the RangeSeekBar library's thumb (com.jaygoo.widget, not served by a registry):
// one thumb's current value.
package com.jaygoo.widget;

public class SeekBar {
    final RangeSeekBar owner;
    float progress;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public float getProgress() {
        return progress;
    }
}
