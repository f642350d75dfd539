/*
 * Flashes all 16 LEDs together between the dimmed start and end colors, switching on each run of
 * the task and rescheduling with a delay of 300. stop halts the cycle, clears toggle and paints
 * one fixed color.
 */
package app.pixel.effect;

public class AlternatingFlash extends StripEffect
{
    public Integer[] ledBuffer = new Integer[16];
    public boolean toggle = false;

    @Override
    public Runnable createTask()
    {
        return ()->{

            int sourceDim = dimColor(startColor);
            int destDim   = dimColor(endColor);

            for (int i = 0; i < ledBuffer.length; i++) {
                // toggle starts false, so the first frame shows the dimmed end color and the next
                // shows the start color.
                ledBuffer[i] = toggle ? sourceDim : destDim;
            }

            toggle = !toggle;

            showFrame(ledBuffer);

            scheduleNext(300);
        };
    }

    @Override
    public void stop()
    {
        cancel();

        toggle = false;
        for(int i = 0; i < ledBuffer.length; i++) {
            ledBuffer[i] = 0xFF007FFF;
        }

        showFrame(ledBuffer);
    }

    @Override
    public int getPadding() {
        return 8;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
