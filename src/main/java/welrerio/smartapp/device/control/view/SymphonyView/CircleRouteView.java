/*
 * Shows a circular scene image with a round, rotating, scrolling preview of a supplied bitmap in
 * its middle and an indicator dot that follows the touch angle around the ring. BitmapUpdater
 * loops on a background handler thread and renders masked, rotated and scrolled frames into a
 * small queue. RedrawTask invalidates on the UI thread about every 12 ms, and onDraw takes one
 * queued frame, draws it, and posts its middle pixel row to a second thread for the listener.
 * onTouch writes the angle that both threads read. setShowNumber swaps the frames for a large
 * number until setBitmap is called.
 */
package welrerio.smartapp.device.control.view.SymphonyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.text.TextHelper;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import welrerio.smartapp.R;

public class CircleRouteView extends View implements View.OnTouchListener {

    /**
     * The updater renders nothing while the queue already holds this many frames, so production
     * can run at most four frames ahead of onDraw.
     */
    private static final int FRAME_QUEUE_MAX_SIZE = 4;
    /**
     * Fraction of the frame width scrolled per frame index; with indices 1 to 159 the offset
     * reaches 159 * 0.00625 = 0.99375 of the width before it wraps.
     */
    private static final float DISTANCE_LIMIT = 0.00625F;

    /**
     * Middle row of the last drawn frame; onDraw replaces the array and PixelsDispatcher reads it
     * later on the pixels thread.
     */
    public int[] pixelBuffer;
    /**
     * Angle used for the previous frame; when the current angle differs, the updater also sends
     * the listener a copy of the new frame.
     */
    public float lastAngle = 0F;
    /**
     * Touch angle in whole degrees, written by onTouch on the UI thread, read by the bitmap thread
     * to rotate frames and by onDraw to place the indicator; it can exceed 360.
     */
    public int angle = 0;
    public Bitmap sceneBitmap;
    public Paint basePaint;
    public int sceneLeft;
    public int sceneTop;
    public int centerX;
    public int centerY;

    public Paint ringPaint;
    public float indicatorX;
    public int indicatorRadius;

    public Bitmap frameBitmap;
    public Canvas frameCanvas;
    public Paint maskPaint;
    public Paint maskXferPaint;
    public int bitmapW;
    public int bitmapH;
    public int bitmapRadius;
    public PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public HandlerThread bitmapThread;
    public Handler bitmapHandler;

    public HandlerThread pixelsThread;
    public Handler pixelsHandler;

    public RedrawTask redrawTask;
    public PixelsDispatcher pixelsDispatcher = new PixelsDispatcher();
    public BitmapUpdater bitmapUpdater;
    public OnBitmapChangeListener bitmapListener;

    public Paint linePaint;
    public Paint textPaint;
    /**
     * While true, onDraw shows showNumber as text and leaves queued frames in place.
     */
    public AtomicBoolean showNumberFlag;
    public int showNumber = 1;
    public int textBaseline;
    public int previewLeft;
    public int previewTop;

    /**
     * Hand-off from the bitmap thread to onDraw; onDraw recycles each frame it polls.
     */
    public ConcurrentLinkedQueue<Bitmap> frameQueue;
    public boolean running;
    public Bitmap currentBitmap;

    public CircleRouteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        bitmapThread = new HandlerThread("Bitmap Thread");
        bitmapThread.start();
        bitmapHandler = new Handler(bitmapThread.getLooper());
        pixelsThread = new HandlerThread("Pixels Thread");
        pixelsThread.start();
        pixelsHandler = new Handler(pixelsThread.getLooper());
        showNumberFlag = new AtomicBoolean(false);
        running = false;
        currentBitmap = null;
        basePaint = new Paint();
        ringPaint = new Paint();
        linePaint = new Paint();
        textPaint = new Paint();
        redrawTask = new RedrawTask();
        bitmapUpdater = new BitmapUpdater();
        frameQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * The running guard keeps a second call from posting a second updater loop and redraw loop;
     * the first redraw comes 30 ms later.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        bitmapHandler.post(bitmapUpdater);
        postDelayed(redrawTask, 30L);
    }

    /**
     * running is cleared first so an updater pass already under way neither enqueues its frame nor
     * reposts itself once its callbacks are removed.
     */
    public void stop() {
        running = false;
        bitmapHandler.removeCallbacks(bitmapUpdater);
        removeCallbacks(redrawTask);
        pixelsHandler.removeCallbacks(pixelsDispatcher);
        frameQueue.clear();
    }

    /** Ends the bitmap and pixel threads; the view cannot start again afterwards. */
    public void release() {
        stop();
        bitmapThread.quitSafely();
        pixelsThread.quitSafely();
    }

    public int getBitmapW() {
        return bitmapW;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Needs sceneBitmap, which onSizeChanged creates, so the view must have been sized before
        // it draws.
        canvas.drawBitmap(sceneBitmap, sceneLeft, sceneTop, basePaint);
        if (showNumberFlag.get()) {
            canvas.drawText(TextHelper.appendIntString(new StringBuilder(), showNumber, ""), centerX, textBaseline, textPaint);
        } else {
            // Each redraw uses up at most one frame; if the queue is empty only the scene and the
            // indicator are drawn.
            Bitmap bm = frameQueue.poll();
            if (bm != null) {
                canvas.drawBitmap(bm, previewLeft, previewTop, basePaint);
                // The red line crosses the preview at centerY, which is the frame's middle row,
                // the row that is sampled below.
                canvas.drawLine(centerX - bitmapW / 2, centerY, centerX + bitmapW / 2 - 2, centerY, linePaint);
            }
            // The indicator sits at the scene's right edge on the center line, so a clockwise turn
            // of angle - 90 moves it to the touch direction; at angle 90 it stays at the right.
            canvas.rotate(angle - 90, centerX, centerY);
            canvas.drawCircle(indicatorX, getHeight() / 2F, indicatorRadius, ringPaint);
            if (bm != null) {
                // Copies the frame's middle row into a new pixelBuffer as long as the frame is
                // wide; it must be read before the recycle below.
                int[] row = new int[bm.getWidth()];
                bm.getPixels(row, 0, bm.getWidth(), 0, bm.getHeight() / 2, bm.getWidth(), 1);
                pixelBuffer = row;
                if (pixelsHandler != null) {
                    // The buffer is handed to the listener on the pixels thread; each onDraw
                    // fills a new one, so a buffer already handed over is not overwritten.
                    pixelsHandler.post(pixelsDispatcher);
                }
                bm.recycle();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scene is decoded again on every size change, and every size-derived field below is
        // recomputed from it.
        Bitmap scene = BitmapFactory.decodeResource(getResources(), R.drawable.circle_scene_play);
        int sceneWidth = scene.getWidth();
        int sceneHeight = scene.getHeight();
        // fit the scene image into the view, keeping its aspect ratio
        int fitWidth = getWidth();
        int fitHeight = getHeight();
        // The scene is fitted to the view by the tighter axis. For example, a 400x300 scene in an
        // 800x800 view gives 0.5 > 0.375, so the else branch sets fitHeight = 300 * 800 / 400 =
        // 600, for an 800x600 fit.
        if ((float) sceneWidth / fitWidth <= (float) sceneHeight / fitHeight) {
            fitWidth = sceneWidth * fitHeight / sceneHeight;
        } else {
            fitHeight = sceneHeight * fitWidth / sceneWidth;
        }
        int[] size = {fitWidth, fitHeight};
        int scaleW = size[0];
        int scaleH = size[1];
        // In integer math, a 600 px fit gives 600 * 11 / 200 / 2 = 16. The scene is then shrunk by
        // one indicator diameter on each axis, to 768x568 in that example, which leaves room for
        // the dot at the edge.
        indicatorRadius = scaleH * 11 / 200 / 2;
        Matrix matrix = new Matrix();
        matrix.postScale((scaleW - indicatorRadius * 2F) / sceneWidth, (scaleH - indicatorRadius * 2F) / sceneHeight);
        sceneBitmap = Bitmap.createBitmap(scene, 0, 0, sceneWidth, sceneHeight, matrix, true);

        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFA3EFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        sceneLeft = centerX - sceneBitmap.getWidth() / 2;
        sceneTop = centerY - sceneBitmap.getHeight() / 2;
        // The preview is a square 13/16 of the scaled scene width, e.g. 624 for a 768 px scene;
        // setBitmap and the updater size everything from it.
        bitmapW = (int) (13F / 16 * sceneBitmap.getWidth());
        bitmapH = bitmapW;
        bitmapRadius = bitmapW / 2;
        basePaint.setAntiAlias(true);
        previewLeft = centerX - bitmapW / 2;
        previewTop = centerY - bitmapH / 2;
        // Puts the dot's center radius / 2.5 inside the scene's right edge.
        indicatorX = sceneLeft + sceneBitmap.getWidth() - indicatorRadius / 2.5F;
        pixelBuffer = new int[bitmapW];

        textPaint.setTextSize(0.2F * bitmapH);
        Paint.FontMetricsInt fmInt = textPaint.getFontMetricsInt();
        // Puts the baseline so the text's top-to-bottom box is centered on centerY.
        textBaseline = centerY + (fmInt.bottom - fmInt.top) / 2 - fmInt.bottom;
    }

    /**
     * Returns false while stopped, so touches are not consumed then.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!running) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();

        float dx = x - centerX;
        // The y sign is flipped so that positive dy means above the center.
        float dy = (y - centerY) * -1F;

        float tempAngle = 0F;
        if (dx > 0) {
            if (dy > 0F) {
                tempAngle = -360F;
            } else if (dy < 0F) {
                tempAngle = 0F;
            } else {
                tempAngle = 0F;
            }
        } else if (dx < 0) {
            if (dy > 0F) {
                tempAngle = 180F;
            } else if (dy < 0F) {
                tempAngle = -180F;
            } else {
                tempAngle = 180F;
            }
        } else if (dy > 0F) {
            tempAngle = -360F;
        }
        // The quadrant offset makes angle - 90, used as a clockwise rotation, point at the finger.
        // A touch 45° below-right gives 45 + 90 = 135, and one 45° above-right gives |45 - 360| +
        // 90 = 405, which rotates the same as 45. When dx is 0, atan of an infinite ratio is 90.
        angle = (int) (Math.abs(Math.toDegrees(Math.atan(Math.abs(dy / dx))) + tempAngle) + 90.0);
        return true;
    }

    /**
     * Scales any input to exactly bitmapW x bitmapH, a square, so the updater can tile it at
     * startY and at bitmapW + startY. It relies on bitmapW from onSizeChanged, and the listener is
     * called on the caller's thread.
     */
    public void setBitmap(Bitmap bm) {
        showNumberFlag.set(false);
        int w = bm.getWidth();
        int h = bm.getHeight();
        float scaleW = bitmapW * 1F / w;
        float scaleH = bitmapH * 1F / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        currentBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        if (bitmapListener != null) {
            bitmapListener.onBitmapChanged(currentBitmap);
        }
    }

    public void setOnBitmapChangeListener(OnBitmapChangeListener listener) {
        this.bitmapListener = listener;
    }

    public void setShowNumber(int num) {
        showNumberFlag.set(true);
        showNumber = num;
    }

    public class BitmapUpdater implements Runnable {

        public int frameIndex = 0;

        @Override
        public void run() {
            // A full queue or no bitmap skips rendering, but the loop still reposts below, so the
            // check keeps running without a delay.
            if (frameQueue.size() < FRAME_QUEUE_MAX_SIZE && currentBitmap != null) {
                ++frameIndex;
                // The frame index cycles through 1 to 159: 159 stays, and 160 becomes 1.
                if (frameIndex > 159) {
                    frameIndex = frameIndex - 159;
                }
                float distanceY = frameIndex * DISTANCE_LIMIT;
                // The frame buffer and its canvas are rebuilt only when the preview size has
                // changed; otherwise they are reused on every pass.
                if (frameBitmap == null || frameBitmap.getWidth() != bitmapW || frameBitmap.getHeight() != bitmapH) {
                    frameBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
                    frameCanvas = null;
                }
                if (frameCanvas == null) {
                    frameCanvas = new Canvas(frameBitmap);
                }
                // The frame is cleared to transparent so that only the circle drawn next is opaque
                // for SRC_IN.
                frameCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskXferPaint = new Paint();
                    maskPaint.setAntiAlias(true);
                    maskXferPaint.setAntiAlias(true);
                    maskXferPaint.setXfermode(xferMode);
                }
                // draw mask
                frameCanvas.drawCircle(bitmapRadius, bitmapRadius, bitmapRadius, maskPaint);
                // draw the scrolled bitmap twice so it wraps around
                int startY = (int) (-bitmapW * distanceY);
                frameCanvas.save();
                // The rotation is applied to the bitmap only, after the mask is drawn, so the
                // circle stays fixed while the content turns.
                frameCanvas.rotate(angle, bitmapRadius, bitmapRadius);
                frameCanvas.drawBitmap(currentBitmap, 0, startY, maskXferPaint);
                frameCanvas.drawBitmap(currentBitmap, 0, bitmapW + startY, maskXferPaint);
                frameCanvas.restore();
                // An immutable copy is queued because frameBitmap is redrawn on the next pass and
                // onDraw recycles what it polls.
                Bitmap bm = frameBitmap.copy(Bitmap.Config.ARGB_8888, false);
                if (bm != null && running) {
                    frameQueue.offer(bm);
                }
                // Runs on the bitmap thread and hands the listener its own copy of the frame.
                if (lastAngle != angle && bitmapListener != null) {
                    bitmapListener.onBitmapChanged(frameBitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
                lastAngle = angle;
            }
            if (bitmapHandler != null && running) {
                bitmapHandler.post(this);
            }
        }
    }

    public class RedrawTask implements Runnable {

        @Override
        public void run() {
            // Runs on the UI thread through View.postDelayed and reposts itself until stop removes
            // it.
            invalidate();
            postDelayed(this, 12L);
        }
    }

    public class PixelsDispatcher implements Runnable {

        @Override
        public void run() {
            // Sends whatever pixelBuffer holds when this runs on the pixels thread, which is the
            // row from the latest onDraw.
            if (bitmapListener != null) {
                bitmapListener.onPixelsReady(pixelBuffer);
            }
        }
    }

    /**
     * onBitmapChanged is called from setBitmap's thread and from the bitmap thread; onPixelsReady
     * is called from the pixels thread.
     */
    public interface OnBitmapChangeListener {
        void onBitmapChanged(Bitmap bitmap);

        void onPixelsReady(int[] pixels);
    }
}
