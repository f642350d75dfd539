/*
 * Runs a four-phase fill on 16 LEDs, one step per run of the task: fill from both ends inward,
 * empty back out, fill from the middle outward, then empty back in. phase and fillDepth carry the
 * position between runs. colorIndex picks one of seven palette colors and moves on after each
 * emptying phase.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class CenterOutwardFill extends StripEffect
{
	public int phase = 0;
	public int fillDepth = 0;
	public int colorIndex = 0;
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

			// grow from both ends toward the center
			if(phase == 0)
			{
				// Each pass writes a mirrored pair, i and 15 - i, so fillDepth 0 lights LEDs 0 and
				// 15 and fillDepth 7 lights all 16.
				for(int i = 0; i < 8; i++)
				{
					if(i <= fillDepth)
					{
						ledBuffer[i] = palette[colorIndex];
						ledBuffer[(16 - 1) - i] = palette[colorIndex];
					}
					else
					{
						ledBuffer[i] = destDim;
						ledBuffer[(16 - 1) - i] = destDim;
					}
				}

				fillDepth++;
				// fillDepth is stepped back to 7, so phase 1 starts by redrawing the full strip
				// before it removes pairs.
				if(fillDepth == 8)
				{
					fillDepth--;
					phase++;
				}
			}
			// shrink back toward both ends
			else if(phase == 1)
			{
				for(int i = 0; i < 8; i++)
				{
					if(i <= fillDepth)
					{
						ledBuffer[i] = palette[colorIndex];
						ledBuffer[(16 - 1) - i] = palette[colorIndex];
					}
					else
					{
						ledBuffer[i] = destDim;
						ledBuffer[(16 - 1) - i] = destDim;
					}
				}

				fillDepth--;
				if(fillDepth == -1)
				{
					fillDepth++;
					phase++;
					colorIndex++;
				}
			}
			// grow from the center outward
			else if(phase == 2)
			{
				// Here the pairs are 7 - i and 8 + i, so fillDepth 0 lights the middle LEDs 7 and
				// 8 and growth runs outward.
				for(int i = 0; i < 8; i++)
				{
					if(i <= fillDepth)
					{
						ledBuffer[(8 - 1) - i] = palette[colorIndex];
						ledBuffer[i + 8] = palette[colorIndex];
					}
					else
					{
						ledBuffer[(8 - 1) - i] = destDim;
						ledBuffer[i + 8] = destDim;
					}
				}

				fillDepth++;
				if(fillDepth == 8)
				{
					fillDepth--;
					phase++;
				}
			}
			// shrink back toward the center
			else if(phase == 3)
			{
				for(int i = 0; i < 8; i++)
				{
					if(i <= fillDepth)
					{
						ledBuffer[(8 - 1) - i] = palette[colorIndex];
						ledBuffer[i + 8] = palette[colorIndex];
					}
					else
					{
						ledBuffer[(8 - 1) - i] = destDim;
						ledBuffer[i + 8] = destDim;
					}
				}

				fillDepth--;
				if(fillDepth == -1)
				{
					fillDepth++;
					phase = 0;
					colorIndex++;
				}
			}

			// The palette has seven entries, so the index wraps back to white after magenta.
			if(colorIndex == 7) colorIndex = 0;

			showFrame(ledBuffer);

			scheduleNext(70);
        };
    }

    @Override
    public void stop()
    {
        cancel();
    }
}
