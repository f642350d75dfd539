/*
 * Moves one palette-colored dot along a 16-LED strip until it comes to rest at the high end. The
 * resting dots stack up until the strip is full, then the stack starts over. fillPos is the moving
 * dot, and fillRows counts the LEDs already stacked at indices 15 downward.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class ColorRingFill extends StripEffect
{
	public int colorIndex = 0;
	public int fillRows = 0;
	public int fillPos = 0;
	public Integer[] palette = new Integer[7];
	public Integer[] ledBuffer = new Integer[16];

	@Override
	public Runnable createTask()
	{
        return ()->
		{
			palette[0] = ColorUtils.withValue(Color.WHITE  , 1f);
			palette[1] = ColorUtils.withValue(Color.RED    , 1f);
			palette[2] = ColorUtils.withValue(Color.GREEN  , 1f);
			palette[3] = ColorUtils.withValue(Color.BLUE   , 1f);
			palette[4] = ColorUtils.withValue(Color.YELLOW , 1f);
			palette[5] = ColorUtils.withValue(Color.CYAN   , 1f);
			palette[6] = ColorUtils.withValue(Color.MAGENTA, 1f);

			int destDim = dimColor(endColor);

			for(int i = 0; i < (16 - fillRows); i++)
				if(i == fillPos)
					ledBuffer[i] = palette[colorIndex];
				else
					ledBuffer[i] = destDim;

			// The whole stack is drawn in the current color, so it changes color each time a dot
			// lands.
			for(int i = 0; i < fillRows; i++)
				ledBuffer[15 - i] = palette[colorIndex];

			showFrame(ledBuffer);

			fillPos++;
			// The dot has reached the stack, so the stack grows by one. With 15 stacked, the dot
			// only visits LED 0, and fillRows then wraps from 16 to 0.
			if(fillPos == (16 - fillRows))
			{
				fillPos = 0;
				fillRows++;
				colorIndex++;
				if(fillRows == 16) fillRows = 0;
			}

			if(colorIndex == 7) colorIndex = 0;

			scheduleNext(40);
        };
    }

    @Override
    public void stop()
    {
        cancel();
    }
}
