/*
 * Pulses all 16 LEDs together in startColor, stepping up and down through eight brightness levels
 * passed to ColorUtils.withValue. stop resets the pulse and shows one fixed color.
 */
package app.pixel.effect;

import wifi.util.ColorUtils;

public class PulseBrightness extends StripEffect
{
	public float[] brightnessLevels = {0.25f, 0.355f, 0.46f, 0.565f, 0.67f, 0.775f, 0.88f, 1f};
	public int levelIndex = 0;
	public int direction = 1;
	public Integer[] ledBuffer = new Integer[16];

	@Override
	public Runnable createTask()
	{
        return ()->
		{
			for(int i = 0; i < ledBuffer.length; i++) {
                ledBuffer[i] = ColorUtils.withValue(startColor, brightnessLevels[levelIndex]);
            }

            levelIndex += direction;

			// The direction reverses at both ends, so levels are drawn 0, 1 … 7, 6 … 1, 0, 1, and
			// each end is shown once per 14-run cycle.
			if(levelIndex == brightnessLevels.length - 1) direction = -1;
			if(levelIndex == 0) direction = 1;

			showFrame(ledBuffer);

			scheduleNext(120);
        };
    }

    @Override
    public void stop()
    {
        cancel();

		levelIndex = 0;
		direction = 1;
		for(int i = 0; i < ledBuffer.length; i++)
			ledBuffer[i] = 0xFFFF7F00;

		showFrame(ledBuffer);
    }

    @Override
    public int getPadding() {
        return 7;
    }

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public boolean isAnimated() {
		return false;
	}
}
