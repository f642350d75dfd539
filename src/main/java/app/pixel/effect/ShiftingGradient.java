/*
 * Rotates two copies of an eight-step ramp of startColor around a 16-LED ring, one position per
 * run. The ramp is rebuilt into palette on every run, so a changed startColor shows on the next
 * frame. stop draws the same layout unrotated, with the ramp built from red.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

import app.util.text.TextHelper;

public class ShiftingGradient extends StripEffect
{
	public int offset = 0;
	public Integer[] ledBuffer = new Integer[16];
	public Integer[] palette = new Integer[8];

	@Override
	public Runnable createTask()
	{
        return ()->{
            // palette[7] is startColor at full value. argbWithBlue builds entries 6 down to 0 with
            // values from 210 down to 48, in steps of 27.
            palette[7]  = ColorUtils.withValue(startColor, 1f);
            palette[6]  = TextHelper.argbWithBlue(palette[7], 210, Color.red(palette[7]), Color.green(palette[7]));
            palette[5]  = TextHelper.argbWithBlue(palette[7], 183, Color.red(palette[7]), Color.green(palette[7]));
            palette[4]  = TextHelper.argbWithBlue(palette[7], 156, Color.red(palette[7]), Color.green(palette[7]));
            palette[3]  = TextHelper.argbWithBlue(palette[7], 129, Color.red(palette[7]), Color.green(palette[7]));
            palette[2]  = TextHelper.argbWithBlue(palette[7], 102, Color.red(palette[7]), Color.green(palette[7]));
            palette[1]  = TextHelper.argbWithBlue(palette[7], 75,  Color.red(palette[7]), Color.green(palette[7]));
            palette[0]  = TextHelper.argbWithBlue(palette[7], 48,  Color.red(palette[7]), Color.green(palette[7]));
            for(int i = 0; i < ledBuffer.length; i++)
			{
                // LED (offset + i) mod 16 gets ramp step i mod 8. With offset 3, step 0 lands on
                // LED 3, and i = 13 wraps to LED 0 with step 5.
                int pos = offset + i;
                if (pos >= ledBuffer.length)
                    pos -= ledBuffer.length;

                ledBuffer[pos] = palette[i % palette.length];
            }

            offset++;
            // offset stays in 0..15, which keeps offset + i below 32, so a single subtraction of
            // 16 is enough in the loop above.
            if (offset >= ledBuffer.length) {
                offset -= ledBuffer.length;
            }

            showFrame(ledBuffer);

            scheduleNext(70);
        };
    }

    @Override
    public void stop()
    {
        cancel();

        offset = 0;
        palette[7]  = Color.RED;
        palette[6]  = TextHelper.argbWithBlue(palette[7], 210, Color.red(palette[7]), Color.green(palette[7]));
        palette[5]  = TextHelper.argbWithBlue(palette[7], 183, Color.red(palette[7]), Color.green(palette[7]));
        palette[4]  = TextHelper.argbWithBlue(palette[7], 156, Color.red(palette[7]), Color.green(palette[7]));
        palette[3]  = TextHelper.argbWithBlue(palette[7], 129, Color.red(palette[7]), Color.green(palette[7]));
        palette[2]  = TextHelper.argbWithBlue(palette[7], 102, Color.red(palette[7]), Color.green(palette[7]));
        palette[1]  = TextHelper.argbWithBlue(palette[7], 75,  Color.red(palette[7]), Color.green(palette[7]));
        palette[0]  = TextHelper.argbWithBlue(palette[7], 48,  Color.red(palette[7]), Color.green(palette[7]));
        for(int i = 0; i < ledBuffer.length; i++) {
            ledBuffer[i] = palette[i % palette.length];
        }

        showFrame(ledBuffer);
    }

    @Override
    public int getPadding() {
        return 4;
    }
}
