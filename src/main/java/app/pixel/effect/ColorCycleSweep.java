/*
 * Scrolls a band of seven colors across 16 LEDs, one position per run, with each color fading
 * along its own eight-entry block. The full strip is rebuilt into sequenceBuffer on every run, and
 * a 16-entry window of it, placed by step, is copied to ledBuffer.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

import app.util.text.TextHelper;

public class ColorCycleSweep extends StripEffect
{
	public int shift = 0;
	public int colorWhite  = 0;
	public int colorRed     = 0;
	public int colorGreen   = 0;
	public int colorBlue    = 0;
	public int colorYellow  = 0;
	public int colorCyan    = 0;
	public int colorMagenta = 0;
	public int currentColor = 0;
	public int step = 0;
	public Integer[] ledBuffer = new Integer[16];
	public Integer[] sequenceBuffer = new Integer[72];

	@Override
	public Runnable createTask()
	{
        return ()->
		{
			colorWhite    = ColorUtils.withValue(Color.WHITE  , 1f);
			colorRed      = ColorUtils.withValue(Color.RED    , 1f);
			colorGreen    = ColorUtils.withValue(Color.GREEN  , 1f);
			colorBlue     = ColorUtils.withValue(Color.BLUE   , 1f);
			colorYellow   = ColorUtils.withValue(Color.YELLOW , 1f);
			colorCyan     = ColorUtils.withValue(Color.CYAN   , 1f);
			colorMagenta  = ColorUtils.withValue(Color.MAGENTA, 1f);

			// There are nine blocks of eight entries. Blocks 7 and 8 repeat white and red from
			// blocks 0 and 1, so a window starting near the end reads the same colors as one
			// starting at the front.
			for(int k = 0; k < 9; k++)
			{
				if(k == 0)
					currentColor = colorWhite;
				else if(k == 1)
					currentColor = colorRed;
				else if(k == 2)
					currentColor = colorGreen;
				else if(k == 3)
					currentColor = colorBlue;
				else if(k == 4)
					currentColor = colorYellow;
				else if(k == 5)
					currentColor = colorCyan;
				else if(k == 6)
					currentColor = colorMagenta;
				else if(k == 7)
					currentColor = colorWhite;
				else
					currentColor = colorRed;

				// Entry 7 of each block holds the full color. argbWithBlue builds entries 6 down
				// to 0 with values that fall by 27, from 210 to 48.
				sequenceBuffer[(k * 8) + 7] = currentColor;
				sequenceBuffer[(k * 8) + 6] = TextHelper.argbWithBlue(currentColor, 210, Color.red(currentColor), Color.green(currentColor));
				sequenceBuffer[(k * 8) + 5] = TextHelper.argbWithBlue(currentColor, 183, Color.red(currentColor), Color.green(currentColor));
				sequenceBuffer[(k * 8) + 4] = TextHelper.argbWithBlue(currentColor, 156, Color.red(currentColor), Color.green(currentColor));
				sequenceBuffer[(k * 8) + 3] = TextHelper.argbWithBlue(currentColor, 129, Color.red(currentColor), Color.green(currentColor));
				sequenceBuffer[(k * 8) + 2] = TextHelper.argbWithBlue(currentColor, 102, Color.red(currentColor), Color.green(currentColor));
				sequenceBuffer[(k * 8) + 1] = TextHelper.argbWithBlue(currentColor, 75 , Color.red(currentColor), Color.green(currentColor));
				sequenceBuffer[(k * 8) + 0] = TextHelper.argbWithBlue(currentColor, 48, Color.red(currentColor), Color.green(currentColor));
			}

			for(int i = 0; i < ledBuffer.length; i++)
			{
				// For step 0..39 the start index 39 - shift runs from 39 down to 0. For step
				// 40..55, shift is -16..-1, so the start runs from 55 down to 40. Start 56 would
				// read the same as start 0, so the jump from 0 to 55 is one more step of the
				// scroll. The highest index read is 55 + 15 = 70, inside the 72 entries.
				if(step > 39)
					shift = step - 56;
				else
					shift = step;

				ledBuffer[i] = sequenceBuffer[(39 - shift) + i];
            }

			step++;
			if(step == 56) step = 0;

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
