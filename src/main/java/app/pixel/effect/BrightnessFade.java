/*
 * Fades all 16 pixels through seven colours in turn: red, green, blue, yellow, magenta, cyan and
 * white. Each colour is stepped up in brightness and back down. Each run reads level from
 * brightnessLevels, moves level by direction and, when level is back at 0, advances phase to the
 * next colour. level, direction and phase therefore carry the animation from one 120 ms frame to
 * the next. stop ends the chain and shows one fixed colour.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class BrightnessFade extends StripEffect {
    /**
     * Eight rising brightness steps from 0.25 to 1.0, indexed by level; the turn at the last index
     * depends on this length.
     */
    public float[] brightnessLevels;
    /**
     * +1 while brightening and -1 while dimming; it flips only at the top index and at 0.
     */
    public int direction;
    public Integer[] frame;
    public int level;
    /**
     * Selects the colour, 0 to 6; after 6 it wraps to 0.
     */
    public int phase;

    public BrightnessFade() {
        this.brightnessLevels = new float[]{0.25f, 0.355f, 0.46f, 0.565f, 0.67f, 0.775f, 0.88f, 1.0f};
        this.phase = 0;
        this.level = 0;
        this.direction = 1;
        this.frame = new Integer[16];
    }

    @Override
    public Runnable createTask() {
        return () -> {
            // Each phase fades one colour up and back down before moving to the next.
            if (this.phase == 0) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.RED, this.brightnessLevels[this.level]));
                    i++;
                }
                // For one phase the levels shown are 0, 1, ..., 7 and then 6 down to 1. direction
                // turns to -1 once level reaches 7, and the phase ends as soon as level gets back
                // to 0. That gives 14 frames per colour, about 1.7 s at 120 ms.
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                // Level 0 is not shown again at the end of a phase; the next phase begins by
                // showing its own level 0.
                if (this.level == 0) {
                    this.direction = 1;
                    this.phase++;
                }
            } else if (this.phase == 1) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.GREEN, this.brightnessLevels[this.level]));
                    i++;
                }
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                if (this.level == 0) {
                    this.direction = 1;
                    this.phase++;
                }
            } else if (this.phase == 2) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.BLUE, this.brightnessLevels[this.level]));
                    i++;
                }
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                if (this.level == 0) {
                    this.direction = 1;
                    this.phase++;
                }
            } else if (this.phase == 3) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.YELLOW, this.brightnessLevels[this.level]));
                    i++;
                }
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                if (this.level == 0) {
                    this.direction = 1;
                    this.phase++;
                }
            } else if (this.phase == 4) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.MAGENTA, this.brightnessLevels[this.level]));
                    i++;
                }
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                if (this.level == 0) {
                    this.direction = 1;
                    this.phase++;
                }
            } else if (this.phase == 5) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.CYAN, this.brightnessLevels[this.level]));
                    i++;
                }
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                if (this.level == 0) {
                    this.direction = 1;
                    this.phase++;
                }
            } else if (this.phase == 6) {
                int i = 0;
                while (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf(ColorUtils.withValue(Color.WHITE, this.brightnessLevels[this.level]));
                    i++;
                }
                this.level += this.direction;
                if (this.level == this.brightnessLevels.length - 1) {
                    this.direction = -1;
                }
                if (this.level == 0) {
                    this.direction = 1;
                    // The last colour sets phase to 0 instead of incrementing it, which closes the
                    // cycle of seven colours.
                    this.phase = 0;
                }
            }
            showFrame(this.frame);
            scheduleNext(120);
        };
    }

    @Override
    public void stop() {
        cancel();
        int i = 0;
        // phase is left as it is, so a later start resumes with the colour that was showing, from
        // its lowest brightness.
        this.level = 0;
        this.direction = 1;
        while (i < this.frame.length) {
            this.frame[i] = -33024;
            i++;
        }
        showFrame(this.frame);
    }
}
