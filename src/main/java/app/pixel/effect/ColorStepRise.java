/*
 * Fills the 16-LED strip one LED per run with the current one of seven fixed colors, covering the
 * previous color, then moves on to the next color.
 */
package app.pixel.effect;

import android.graphics.Color;

public class ColorStepRise extends StripEffect
{
	public int colorStep = 0;
	public int fillCount = 0;
	public int currentColor = 0;
	public int lastColor = 0;
	public Integer[] ledBuffer = new Integer[16];

	@Override
	public Runnable createTask()
	{
        return ()->
		{
			if(colorStep == 0)
				currentColor = Color.WHITE;
			else if(colorStep == 1)
				currentColor = Color.RED;
			else if(colorStep == 2)
				currentColor = Color.GREEN;
			else if(colorStep == 3)
				currentColor = Color.BLUE;
			else if(colorStep == 4)
				currentColor = Color.YELLOW;
			else if(colorStep == 5)
				currentColor = Color.MAGENTA;
			else if(colorStep == 6)
				currentColor = Color.CYAN;

			// LEDs 0 to fillCount take the new color and the rest keep lastColor. lastColor starts
			// at 0, the value of Color.TRANSPARENT.
			for(int i = 0; i < 16; i++)
				if(i <= fillCount)
					ledBuffer[i] = currentColor;
				else
					ledBuffer[i] = lastColor;

			fillCount++;
			// After the frame with fillCount 15 the whole strip shows the new color, so it becomes
			// the background under the next color.
			if(fillCount == 16)
			{
				lastColor = currentColor;
				colorStep++;
				fillCount = 0;
			}

			if(colorStep == 7) colorStep = 0;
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
