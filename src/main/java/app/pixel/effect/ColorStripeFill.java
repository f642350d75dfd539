/*
 * Scrolls seven solid eight-LED color stripes across 16 LEDs, one position per run. It does this
 * by copying a 16-entry window out of sequenceBuffer, which is rebuilt on every run.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class ColorStripeFill extends StripEffect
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

			// There are nine stripes of eight entries. Stripes 7 and 8 repeat white and red, so a
			// window near the end matches one at the front.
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

				sequenceBuffer[(k * 8) + 7] = currentColor;
				sequenceBuffer[(k * 8) + 6] = currentColor;
				sequenceBuffer[(k * 8) + 5] = currentColor;
				sequenceBuffer[(k * 8) + 4] = currentColor;
				sequenceBuffer[(k * 8) + 3] = currentColor;
				sequenceBuffer[(k * 8) + 2] = currentColor;
				sequenceBuffer[(k * 8) + 1] = currentColor;
				sequenceBuffer[(k * 8) + 0] = currentColor;
			}

			for(int i = 0; i < ledBuffer.length; i++)
			{
				// For step 0..39 the start index 39 - shift goes from 39 down to 0. For step
				// 40..55, shift is -16..-1, so the start goes from 55 down to 40. Start 56 would
				// read the same as start 0, so the jump from 0 to 55 keeps the scroll even. The
				// highest index read is 70.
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
