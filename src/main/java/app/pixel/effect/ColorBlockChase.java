/*
 * Slides a block of eight dimmed start-color LEDs across a 16-LED strip over a dimmed end-color
 * background, then restarts it off the left end. stop shows eight yellow LEDs followed by
 * transparent ones.
 */
package app.pixel.effect;

import android.graphics.Color;

public class ColorBlockChase extends StripEffect
{
	public int head = -8;
	public Integer[] ledBuffer = new Integer[16];

	@Override
	public Runnable createTask()
	{
        return ()-> {
            int sourceDim = dimColor(startColor);
            int destDim   = dimColor(endColor);

            for (int i = 0; i < ledBuffer.length; i++) {
                // LED i is lit when head <= i < head + 8. head runs from -8 to 15, so the block
                // enters at LED 0 and leaves past LED 15 in 24 frames.
                ledBuffer[i] = (i < (head + 8) && (i >= head)) ?
                        sourceDim :
                        destDim;
            }

            head++;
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
        for(int i = 0; i < ledBuffer.length; i++) {
            ledBuffer[i] = i < 8 ? Color.YELLOW: Color.TRANSPARENT;
        }

        showFrame(ledBuffer);
    }

    @Override
    public int getPadding() {
        return 5;
    }
}
