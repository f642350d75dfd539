/*
 * Draws an audio level visualizer into a TextureView from its own render thread. When the surface
 * becomes available, a thread starts whose run sets up EGL with an OpenGL ES 2 context, creates a
 * levelCount-by-2 luminance texture and lets the action set up. It then loops about every 33 ms:
 * it applies any pending viewport size, turns audioData into smoothed byte levels with
 * updateLevels, uploads them to the texture and has the action's RenderState draw. Size changes
 * reach the thread as negated width and height under this object's lock. Destroying the surface
 * interrupts the thread, which then frees its texture and EGL objects.
 */
package app.visualizer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.TextureView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class AudioRenderer implements Runnable, TextureView.SurfaceTextureListener {
    public Thread renderThread;
    public SurfaceTexture surfaceTexture;
    public EGL10 egl;
    public EGLContext eglContext;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    // Sizes are stored negated while a viewport update is pending
    public int width;
    public int height;
    public Context context;
    public int levelCount;
    public ActionBase action;
    public AudioDataBuffer audioData;
    /**
     * Clamped and smoothed levels of the last frame; null until the first updateLevels call.
     */
    public float[] previousLevels;

    public AudioRenderer(Context context, int levelCount) {
        this.context = context;
        this.levelCount = levelCount;
    }

    /**
     * Leaves out untouched when no audio data is set or the range would run past out. Otherwise it
     * turns each bin into decibels, samples them evenly into count levels, clamps and smooths them
     * against previousLevels, and writes each as an unsigned byte.
     */
    public final void updateLevels(byte[] out, int offset, int count) {
        AudioDataBuffer buffer = this.audioData;
        if (buffer != null && offset + count <= out.length) {
            float[] levels = new float[count];
            // Each bin takes two bytes, and one pair fewer than the buffer holds is read, e.g.
            // 1026 bytes give 512 bins.
            int binCount = (buffer.bytes.length / 2) - 1;
            float[] magnitudes = buffer.magnitudes;
            if (magnitudes == null || magnitudes.length != binCount) {
                buffer.magnitudes = new float[binCount];
            }
            for (int bin = 0; bin < binCount; bin++) {
                byte[] bytes = buffer.bytes;
                float first = (float) bytes[bin * 2];
                float second = (float) bytes[(bin * 2) + 1];
                float power = (first * first) + (second * second);
                // Power is a²+b² of the two signed bytes, in decibels as 20·log10(power); a zero
                // pair gives 0 rather than log10(0). Example: bytes 3 and 4 give power 25, about
                // 27.96.
                buffer.magnitudes[bin] = power != 0.0f ? (float) (Math.log10(power) * 20.0) : 0.0f;
            }
            for (int i = 0; i < count; i++) {
                // Maps level i to bin floor(i·binCount/count) and divides by 76, so 76 maps to
                // 1.0. Example: 512 bins and 64 levels send level 10 to bin 80, and a magnitude of
                // 27.96 becomes about 0.368.
                levels[i] = buffer.magnitudes[(int) ((((float) i) * 1.0f) * ((float) binCount) / ((float) count))] / 76.0f;
            }
            float maxLevel = Float.MIN_VALUE;
            float minLevel = Float.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                float level = levels[i];
                if (level < 0.0f) {
                    level = 0.0f;
                }
                if (level > 1.0f) {
                    level = 1.0f;
                }
                float[] previous = this.previousLevels;
                if (previous != null) {
                    // Falls by at most 0.025 per frame, otherwise eases toward the new level
                    float drop = previous[i] - level;
                    // Example: previous 0.8 and new 0.5 differ by 0.3, so the level becomes 0.775;
                    // previous 0.5 and new 0.8 give 0.5·0.75 + 0.8·0.25 = 0.575.
                    level = 0.025f < drop ? this.previousLevels[i] - 0.025f : (this.previousLevels[i] * 0.75f) + (level * 0.25f);
                }
                if (level > maxLevel) {
                    maxLevel = level;
                }
                if (level < minLevel) {
                    minLevel = level;
                }
                levels[i] = level;
                // Scales to 0–255, e.g. 0.5 gives 127; 1.0 gives 255, stored as byte -1 but read
                // as 255 by the texture's unsigned byte format.
                out[offset + i] = (byte) ((int) (level * 255.0f));
            }
            this.previousLevels = levels;
        }
    }

    /**
     * Any earlier render thread is interrupted and waited for before the new one starts. Sizes are
     * stored negated so the new thread sets the viewport on its first frame.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Thread thread = this.renderThread;
        if (thread != null && thread.isAlive()) {
            this.renderThread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Thread newThread = new Thread(this);
        this.renderThread = newThread;
        this.surfaceTexture = surfaceTexture;
        this.width = -width;
        this.height = -height;
        newThread.start();
    }

    /**
     * Interrupts without waiting; the render thread frees its texture and EGL objects itself.
     * Returning true lets the TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Thread thread = this.renderThread;
        if (thread != null && thread.isAlive()) {
            this.renderThread.interrupt();
        }
        return true;
    }

    /**
     * Shares the lock with the size check in run; a newer size overwrites a pending one, and a
     * zero size is never treated as pending.
     */
    @Override
    public synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.width = -width;
        this.height = -height;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Any failed EGL step leaves initialized false, after which the method releases what was
     * created and throws on the render thread.
     */
    @Override
    public void run() {
        boolean initialized = true;
        SurfaceTexture texture = this.surfaceTexture;
        this.egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.eglDisplay = display;
        if (display != EGL10.EGL_NO_DISPLAY) {
            int[] version = new int[2];
            if (this.egl.eglInitialize(display, version)) {
                int[] configCount = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                // OpenGL ES 2 renderable, RGBA 8888, no depth or stencil
                if (this.egl.eglChooseConfig(display, new int[]{12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12326, 0, 12344}, configs, 1, configCount)) {
                    EGLConfig config = configCount[0] > 0 ? configs[0] : null;
                    if (config != null) {
                        this.eglContext = this.egl.eglCreateContext(this.eglDisplay, config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 2, 12344});
                        this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, config, texture, null);
                        EGLSurface surface = this.eglSurface;
                        if (surface == null || surface == EGL10.EGL_NO_SURFACE || !this.egl.eglMakeCurrent(this.eglDisplay, surface, surface, this.eglContext)) {
                            initialized = false;
                        }
                    } else {
                        initialized = false;
                    }
                } else {
                    initialized = false;
                }
            } else {
                initialized = false;
            }
        } else {
            initialized = false;
        }
        if (initialized) {
            int count = this.levelCount;
            // Two rows of count bytes back the count-by-2 texture; updateLevels writes only the
            // first row, so the second stays zero.
            byte[] levelBytes = new byte[(count * 2)];
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            int textureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9728.0f);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9728.0f);
            // OpenGL ES 2 samples textures whose width is not a power of two only with
            // clamp-to-edge wrapping, and levelCount need not be one.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, count, 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(levelBytes));
            ActionBase actionBase = this.action;
            if (actionBase != null) {
                actionBase.setup(this.context, textureId, this.levelCount);
            }
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Both sizes negative mark a pending change; they are made positive and the
                    // viewport updated, e.g. -1080 and -600 become a 1080 by 600 viewport.
                    synchronized (this) {
                        int currentWidth = this.width;
                        if (currentWidth < 0 && this.height < 0) {
                            this.width = -currentWidth;
                            int currentHeight = -this.height;
                            this.height = currentHeight;
                            GLES20.glViewport(0, 0, this.width, currentHeight);
                        }
                    }
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    updateLevels(levelBytes, 0, this.levelCount);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, this.levelCount, 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(levelBytes));
                    ActionBase currentAction = this.action;
                    // Drawing needs both an action and an attached RenderState; frameCount rises
                    // after the draw, so the first frame after attach draws with 0.
                    if (!(currentAction == null || currentAction.state == null)) {
                        currentAction.state.draw(this.width, this.height);
                        currentAction.state.frameCount++;
                    }
                    GLES20.glFlush();
                    this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
                    // Sleeping 33 ms gives about 30 frames per second. An interrupt during the
                    // sleep throws, and restoring the flag makes the while condition end the loop.
                    Thread.sleep(33);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            GLES20.glDeleteTextures(1, textures, 0);
            releaseEgl();
            return;
        }
        releaseEgl();
        throw new RuntimeException("Initializing OpenGL failed");
    }

    /**
     * Unbinds the context from this thread, destroys surface and context if they exist, then
     * terminates the display. It does nothing when no display was obtained.
     */
    private void releaseEgl() {
        EGLDisplay display = this.eglDisplay;
        if (display == null || display == EGL10.EGL_NO_DISPLAY) {
            return;
        }
        this.egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglDestroySurface(display, this.eglSurface);
        }
        if (this.eglContext != null && this.eglContext != EGL10.EGL_NO_CONTEXT) {
            this.egl.eglDestroyContext(display, this.eglContext);
        }
        this.eglSurface = null;
        this.eglContext = null;
        this.egl.eglTerminate(display);
    }
}
