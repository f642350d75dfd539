/*
 * Rotates a pattern of every fourth LED, lit in the dimmed start color over the dimmed end color,
 * by one position per run. stop restores a red version of the starting pattern.
 */
package app.pixel.effect;

import android.graphics.Color;

public class ColorSpinRing extends StripEffect
{
	public int rotation = 4;
	public Integer[] ledBuffer = new Integer[16];

	@Override
	public Runnable createTask()
	{
        return ()->{
            int sourceDim = dimColor(startColor);
			int destDim   = dimColor(endColor);

            for (int ii = 0; ii < ledBuffer.length; ii++) {
                ledBuffer[ii] = (((rotation + ii) % 4) == 0) ? sourceDim : destDim;
            }

			// rotation 4 lights LEDs 0, 4, 8 and 12, and rotation 3 lights 1, 5, 9 and 13.
			// Wrapping from 0 to 16 keeps % non-negative and the pattern unchanged, since 16 is a
			// multiple of 4.
			rotation--;
			if(rotation <= 0) rotation += ledBuffer.length;

            showFrame(ledBuffer);

            scheduleNext(70);
        };
    }

    @Override
    public void stop()
    {
        cancel();

		rotation = 4;
		for(int i = 0; i < ledBuffer.length; i++)
			ledBuffer[i] = (((rotation + i) % 4) == 0) ? Color.RED : Color.TRANSPARENT;

		showFrame(ledBuffer);
    }

    @Override
    public int getPadding() {
        return 9;
    }
}
