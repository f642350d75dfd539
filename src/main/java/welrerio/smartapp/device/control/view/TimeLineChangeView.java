/*
 * Draws a chart with a 0 to 100% vertical scale and a time axis that begins at startTime, plus one
 * straight line between the two points given to setPoints. setPoints fills points and moves
 * startTime to the start minute rounded down to a multiple of minuteStep. onDraw then maps each
 * point to pixels through timeToX and valueToY. Both mappings and onDraw read viewRect, which
 * onSizeChanged creates from the view size.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeLineChangeView extends View {
    public final Context context;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public Rect viewRect;
    public int topMargin = 0;
    public int leftMargin = 0;
    public int bottomMargin = 0;
    public int rightMargin = 0;
    /**
     * Number of minuteStep intervals on the time axis: 12 intervals of 10 minutes give a
     * 120-minute span, and onDraw draws one tick per interval.
     */
    public float hourCount = 12f;
    public int minuteStep = 10;
    public Calendar startTime = Calendar.getInstance();

    public TimeLineChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // round the start minute down to a multiple of minuteStep
        int minute = (int) Math.floor(startTime.get(Calendar.MINUTE) * 1f / minuteStep) * minuteStep;
        // For example 10:37 becomes 10:30; milliseconds are not cleared.
        startTime.set(Calendar.MINUTE, minute);
        startTime.set(Calendar.SECOND, 0);
        // linePaint, fillPaint and textPaint already exist because their field initialisers run
        // before this body; textPaint is then replaced by a new Paint.
        linePaint.setColor(Color.GRAY);
        topMargin = dpToPx(4);
        // The 28 dp left margin is the space the Y labels are right-aligned into.
        leftMargin = dpToPx(28);
        bottomMargin = dpToPx(16);
        rightMargin = dpToPx(16);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(10));
        textPaint.setColor(Color.GRAY);
        fillPaint.setAntiAlias(true);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);

    }

    public final int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 pixels.
        return  (int)(dp * scale + 0.5f);
    }

    public final float timeToX(Calendar calendar){
        // Spreads the plot width over the axis span of hourCount * minuteStep minutes, in seconds.
        // Example: 840 pixels over 7200 seconds is about 0.1167 per second, so a time 30 minutes
        // after startTime lands 1800 * 0.1167 = 210 pixels right of leftMargin. Times before
        // startTime land left of the margin.
        float calWidth = viewRect.width() * 1.0f - leftMargin - rightMargin;
        float pxPerSec = calWidth / (hourCount * minuteStep * 60f);
        int seconds = (int)((calendar.getTimeInMillis() - startTime.getTimeInMillis()) / 1000);
        return seconds * pxPerSec + leftMargin;
    }
    public final float valueToY(float value){
        // value is a fraction: 0 maps to the baseline and 1 to topMargin. With height 400, top 10
        // and bottom 40, the value 0.5 maps to 400 - 40 - 175 = 185.
        float perY = (viewRect.height() - topMargin - bottomMargin);
        return viewRect.height() - bottomMargin - perY * value;
    }

    public final void drawLabel(Canvas canvas, float y, String label, boolean isY0) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float width = textPaint.measureText(label);
        if (!isY0) {
            // Labels end 5 pixels left of leftMargin. Every label except 0% is moved down from its
            // line by twice the font descent.
            canvas.drawText(label, leftMargin - width - 5, 2f * metrics.descent + y, textPaint);
        } else {
            canvas.drawText(label, leftMargin - width - 5, y, textPaint);
        }
    }

    public Paint textPaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint linePaint = new Paint();
    public ArrayList<TimePoint> points = new ArrayList<>();

    /** The duration given as a float (a seekbar value) is taken in whole units. */
    public void setPoints(float r, float g, float total, int hour, int minute) {
        // The cast truncates toward zero, so 90.9 minutes becomes 90.
        setPoints(r, g, (int) total, hour, minute);
    }

    public void setPoints(float r, float g, int total, int hour, int minute) {
        if (points == null) {
            points = new ArrayList<>();
        } else points.clear();
        // The points use today's date at the given time, keeping milliseconds from the current
        // time.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        int minute2 = (int) Math.floor(minute * 1f / minuteStep) * minuteStep;
        // Example: hour 9 and minute 45 put the axis start at 9:40, while the first point stays at
        // 9:45.
        startTime.setTimeInMillis(start.getTimeInMillis());
        startTime.set(Calendar.MINUTE, minute2);
        startTime.set(Calendar.SECOND, 0);
        TimePoint tp = new TimePoint();
        tp.time = start;
        // r is the start value and g the end value, both fractions as valueToY expects.
        tp.value = r;
        points.add(tp);
        Calendar end = Calendar.getInstance();
        // Calendar is lenient by default, so overflowing fields roll over. 9:45 plus 90 minutes
        // sets hour 10 and minute 75, which reads as 11:15, and an hour past 23 moves into the
        // next day.
        end.set(Calendar.HOUR_OF_DAY, total / 60 + hour);
        end.set(Calendar.MINUTE, total % 60 + minute);
        end.set(Calendar.SECOND, 0);
        tp = new TimePoint();
        tp.time = end;
        tp.value = g;
        points.add(tp);
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {

        int width;
        int height = viewRect.height();
        width = viewRect.width() - leftMargin - rightMargin;
        height = viewRect.height() - topMargin - bottomMargin;
        //draw background
        fillPaint.setColor(Color.argb(0, 230, 250, 255));
        canvas.drawRect(leftMargin, topMargin, width + leftMargin, height + topMargin, fillPaint);



        //draw y
        width = viewRect.width();
        height = viewRect.height();
        // The 0% baseline runs the full view width.
        int y0 = height - bottomMargin;
        canvas.drawLine(0, y0, width, y0, linePaint);
        drawLabel(canvas, height - bottomMargin - 2, "0%", true);
        float yLineStep = (height - (topMargin + bottomMargin)) / 10.0f;
        int right = width - rightMargin;
        float y;
        for (int i = 1; i <= 10; ++i) {
            y = height - i * yLineStep - bottomMargin;
            canvas.drawLine(leftMargin, y, right, y, linePaint);
            if (i == 5) {
                drawLabel(canvas, y, "50%", false);
            } else if (i == 10) {
                drawLabel(canvas, y, "100%", false);
            }
        }

        //draw x
        width = viewRect.width();
        int bottom = viewRect.height() - bottomMargin;
        canvas.drawLine(leftMargin, 0, leftMargin, viewRect.height(), linePaint);
        timeFormat.setCalendar(startTime);
        // FontMetrics.top is negative, so subtracting it puts the start-time label just below the
        // baseline.
        canvas.drawText(timeFormat.format(startTime.getTime()), leftMargin + 5, bottom - textPaint.getFontMetrics().top, textPaint);
        // Ticks sit every minuteStep minutes, and every second one, here every 20 minutes, gets a
        // centred time label. The last tick falls at the view width minus rightMargin.
        for (int i = 1; i <= hourCount; ++i) {
            Calendar time = Calendar.getInstance();
            // A fresh Calendar copied from startTime keeps add from changing the axis start.
            time.setTimeInMillis(startTime.getTimeInMillis());
            time.add(Calendar.MINUTE, i * minuteStep);
            float x = timeToX(time);
            canvas.drawLine(x, topMargin, x, bottom, linePaint);
            if (i % 2 == 0) {
                timeFormat.setCalendar(time);
                String s = timeFormat.format(time.getTime());
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float w = textPaint.measureText(s);
                canvas.drawText(s, x - w / 2, bottom - fontMetrics.top, textPaint);
            }
        }

        float cx = dpToPx(20);
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setTextSize(dpToPx(12));

        float x = dpToPx(2);
        float y2 = cx;
        canvas.rotate(90f, x, y2);
        canvas.rotate(-90f, x, y2);

        Paint mLinepaint = new Paint();
        mLinepaint.setColor(Color.GRAY);
        mLinepaint.setStrokeWidth(dpToPx(1));
        mLinepaint.setAntiAlias(true);
        mLinepaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Only the first two points are drawn.
        if (points.size() > 1) {

            canvas.drawLine(timeToX(points.get(0).time), valueToY(points.get(0).value),
                    timeToX(points.get(1).time), valueToY(points.get(1).value), mLinepaint);

        }


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recreated on each size change; timeToX, valueToY and onDraw all read it.
        viewRect = new Rect(0, 0, w, h);
    }

    /**
     * Inner (non-static) class holding one point's time and its 0 to 1 value.
     */
    public class TimePoint {
        public Calendar time;
        public float value;
    }
}
