/*
 * Base for visual actions: attach zeroes a RenderState's frame count, stamps its start time and
 * stores it, and subclasses implement setup.
 */
package app.visualizer;

import android.content.Context;

public abstract class ActionBase {

    public RenderState state;

    public void attach(RenderState renderState) {
        renderState.frameCount = 0;
        renderState.startTime = System.currentTimeMillis();
        this.state = renderState;
    }

    public abstract void setup(Context context, int textureId, int textureWidth);
}
