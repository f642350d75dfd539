/*
 * Moves an eight-LED pattern across a 16-LED strip, leaving the rest transparent. The pattern has
 * two dimmed start-color LEDs at each edge around four dimmed end-color LEDs. stop shows the same
 * layout at LEDs 0 to 7 in magenta and white.
 */
package app.pixel.effect;

import android.graphics.Color;

public class PatternBlinkChase extends StripEffect
{
	public int head = -8;
	public Integer[] ledBuffer = new Integer[16];

	@Override
	public Runnable createTask()
	{
        return ()->{

            int sourceDim = dimColor(startColor);
            int destDim   = dimColor(endColor);

            for (int i = 0; i < ledBuffer.length; i++) {
                if (i < (head + 8) && (i >= head))
				{
					ledBuffer[i] = destDim;
					if(i < (head + 2) || i >= (head + 6)) ledBuffer[i] = sourceDim;
                }
                else
					ledBuffer[i] = Color.TRANSPARENT;
            }

            head++;
            // head goes from -8 through 15, 24 frames per pass, so the pattern enters from LED 0
            // and leaves past LED 15 before restarting.
            if (head >= ledBuffer.length)
                head = -8;

            showFrame(ledBuffer);

            scheduleNext(70);
        };
    }

    @Override
	public void stop()
	{
		cancel();

		head = -8;
		for(int i = 0; i < ledBuffer.length; i++)
		{
			if(i == 0 || i == 1 || i == 6 || i == 7) ledBuffer[i] = Color.MAGENTA;
			else if(i == 2 || i == 3 || i == 4 || i == 5)
				ledBuffer[i] =Color.WHITE;
			else
				ledBuffer[i] = Color.TRANSPARENT;
		}

		showFrame(ledBuffer);
	}

    @Override
    public int getPadding() {
        return 6;
    }
}
