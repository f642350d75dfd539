/*
 * Draws a color gradient from startColor to endColor around a 16-LED ring and moves it one LED per
 * run. startColor sits at LED offset and endColor at the LED opposite. The nine gradient steps are
 * recomputed from the two colors on each run. Each LED then takes the step given by its distance
 * around the ring from offset.
 */
package app.pixel.effect;

import android.graphics.Color;

import app.util.text.TextHelper;

public class ColorWaveBounce extends StripEffect
{
	public int offset = 0;
	public Integer[] gradient = new Integer[9];
	public Integer[] ledBuffer = new Integer[16];

	/**
	 * Sets the two colors the gradient is built from. They are read again on every run, so a later
	 * change shows on the next frame.
	 */
	public ColorWaveBounce(int startColor, int endColor)
	{
		this.startColor = startColor;
		this.endColor = endColor;
	}

    @Override
	public Runnable createTask()
	{
        return ()->{
            gradient[0] = TextHelper.argbWithBlue(startColor, Color.alpha(startColor), Color.red(startColor), Color.green(startColor));
			// Each middle step k moves every channel k eighths of the way from start to end, with
			// the eighth taken by integer division before multiplying. For red going from 255 to
			// 0, 255 / 8 = 31, so step 7 has red 255 - 217 = 38. Java division truncates toward
			// zero, so the same holds when end is above start.
			gradient[1] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8));
			gradient[2] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8 * 2),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8 * 2),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8 * 2),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8 * 2));
			gradient[3] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8 * 3),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8 * 3),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8 * 3),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8 * 3));
			gradient[4] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8 * 4),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8 * 4),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8 * 4),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8 * 4));
			gradient[5] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8 * 5),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8 * 5),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8 * 5),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8 * 5));
			gradient[6] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8 * 6),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8 * 6),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8 * 6),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8 * 6));
			gradient[7] = Color.argb(Color.alpha(startColor) - ((Color.alpha(startColor) - Color.alpha(endColor)) / 8 * 7),
									 Color.red(startColor) - ((Color.red(startColor) - Color.red(endColor)) / 8 * 7),
									 Color.green(startColor) - ((Color.green(startColor) - Color.green(endColor)) / 8 * 7),
									 Color.blue(startColor) - ((Color.blue(startColor) - Color.blue(endColor)) / 8 * 7));
			gradient[8] = TextHelper.argbWithBlue(endColor, Color.alpha(endColor), Color.red(endColor), Color.green(endColor));

            for(int i = 0; i < ledBuffer.length; i++)
			{
                int d = Math.abs(i - offset);
                // A distance past 8 is folded into the ring distance 16 - d. With offset 2, LED 15
                // has d 13, which becomes (9 - 4) - 2 = 3, the number of steps the other way
                // around.
                if (d >= gradient.length) d = (gradient.length - (d - gradient.length)) - 2;
                ledBuffer[i] = gradient[d];
            }

			offset++;
            // offset stays in 0..15, so d never exceeds 15 and the folded index never exceeds 8.
            if (offset >= ledBuffer.length) offset -= ledBuffer.length;

            showFrame(ledBuffer);

            scheduleNext(40);
        };
    }

    @Override
    public void stop()
    {
        cancel();
    }
}
