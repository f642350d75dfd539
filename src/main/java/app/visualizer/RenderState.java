package app.visualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One drawing pass of the audio visualizer. AudioRenderer calls draw once per frame on its GL thread
 * and counts frameCount; ActionBase.attach resets frameCount and startTime.
 */
public abstract class RenderState {
    /** The full-view quad as a triangle strip, two floats per vertex. */
    public static final FloatBuffer vertexBuffer = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    /** Texture coordinates of the quad's corners, in the same order. */
    public static final FloatBuffer texCoordBuffer = floats(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public int frameCount;
    public long startTime;

    public abstract void draw(int width, int height);

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
