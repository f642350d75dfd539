/*
 * Draws a rotating dial with a ring bitmap, an AUTO label, a heart toggle, an outer ring of
 * big-menu texts and an inner ring of favourite (small) texts, all placed by rotating the canvas
 * about a circle center that onSizeChanged computes. onTouch hit-tests each new gesture and stores
 * the chosen handler in touchState, so later events of that gesture go to the same handler until
 * ACTION_UP sets it back to IDLE. Drags become angle changes around the center and update angle or
 * smallOffset plus the selected index. Runnables posted on the view (Fling, SmallSnapper and the
 * two auto scrollers) then animate in 10 ms steps. onDraw both paints and, once motion has
 * settled, reports to OnControlListener based on gestureMode and the flinging, touching and
 * needsRedraw flags; the geometry, bitmaps and paints all come from onSizeChanged.
 */
package welrerio.smartapp.device.control.view.SymphonyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;

import welrerio.smartapp.R;

public class CircleMenu extends View implements View.OnTouchListener {

    /**
     * Cached by getRealHeight; 0 means it has not been computed yet.
     */
    public int realHeight = 0;
    /**
     * Together with savedBigAngle, this is the big-ring position captured when auto scrolling
     * starts, restored by setAuto(false) when the last gesture was on AUTO.
     */
    public int savedBigIndex;
    public boolean touching;// 手指是否正在触摸，touch down时true，touch up时false
    public long touchDownTime = 0; // touch down时刻的时间，用于计算惯性滑动的初速度
    public float dragDistance = 0; // touch down到touch up之间的角度变化累计，用于计算惯性滑动的初速度
    public float lastX, lastY;// 上一次touch的位置
    public Fling flingTask;// 惯性滑动任务
    /**
     * Compared with the release velocity from onBigTouch, which is in degrees per second because
     * dragDistance is in degrees and time in milliseconds.
     */
    public float flingThreshold = 300; // 开始惯性滑动的速度阈值
    public BigAutoScroller bigScroller;
    public SmallAutoScroller smallScroller;
    /**
     * Radius of the inner ring, 31/40 of radius; touches farther than this from the center go to
     * the big ring.
     */
    public float smallRadius;
    // 当前转到的角度
    public float angle;
    // 开始与结束的角度
    public float minAngle, maxAngle;
    /**
     * While true, onDraw skips the onSelected report. Drags and setters set it; animation ticks
     * and taps clear it so the settled draw can report.
     */
    public boolean needsRedraw = false; // 重绘标志，惯性滑动过程中，需要重绘

    public int selectedTextSize; // 当前选中项的字体大小
    public int itemTextSize;

    public Point centerPoint; // 轮盘中心点位置
    public float radius; // 半径
    public float sweepAngle; // 弧度占整个圆的角度
    /**
     * Degrees between neighbouring big items, sweepAngle / 11.
     */
    public float itemAngle; // 每间隔点之间的角度
    public float bigTextX, bigTextY; // 大项数字位置
    public boolean liked;
    public Paint autoPaint;// 文本AUTO画笔
    public Bitmap likeBitmap;
    public Bitmap unlikeBitmap;
    /**
     * Zero-based; onDraw passes selectedIndex + 1 to the listener.
     */
    public int selectedIndex; // 当前选中条目index
    public ArrayList<String> menuItems;// 大项文字
    public Paint selectedPaint; // 选中条目画笔
    /**
     * True clamps the small ring at its first and last item; false lets it wrap from one end to
     * the other, which setAuto uses while auto scrolling.
     */
    public boolean smallLimited;
    public OnControlListener controlListener;
    public boolean autoEnabled; // 是否自动，默认false
    /**
     * Handler that owns the gesture in progress; IDLE means the next event is hit-tested by
     * position.
     */
    public TouchMode touchState;
    public int savedSmallIndex;
    public float autoTextWidth;
    public float autoTextHeight;
    public float autoTextCenterX;
    public float autoTextTop;
    public float autoTextX;
    public float autoTextY; // 文本AUTO位置
    public float likeX;
    public float likeY; // 爱心位置
    public Paint circlePaint;
    /**
     * Degrees between neighbouring small items, set to 1.5 times itemAngle.
     */
    public float smallItemSpacing;
    /**
     * Current rotation of the small ring in degrees; smallIndex * smallItemSpacing puts that item
     * exactly under the center.
     */
    public float smallOffset;
    public float smallMaxOffset;
    public float smallMinOffset;
    /**
     * True while a SmallSnapper is still moving smallOffset; big, AUTO and heart touches are
     * refused during that time.
     */
    public boolean smallSnapping;
    public SmallSnapper smallSnapTask;
    public float smallTextY;
    public float smallTextX;
    public float savedBigAngle;
    public float savedSmallOffset;
    public Rect clipRect;
    /**
     * True while a Fling is running; it holds back the big-ring report in onDraw and blocks the
     * other handlers.
     */
    public boolean flinging;
    public Bitmap wheelBitmap = null; // 圆弧形滚动轮

    public ArrayList<String> smallItems;

    /**
     * Which ring is active (BIG or SMALL). It outlives the gesture and decides the highlight, what
     * auto scrolling moves and what the heart adds or removes.
     */
    public TouchMode menuMode;
    /**
     * Kind of the most recent gesture. Unlike touchState it is not reset on ACTION_UP, so onDraw
     * can still pick the right callback after the finger lifts.
     */
    public TouchMode gestureMode;

    public Paint itemPaint;

    public int smallIndex;

    /**
     * Small items whose index differs from smallIndex by less than this are drawn, so 6 on each
     * side with the value 7.
     */
    public int visibleCount;

    /**
     * Starts with the big ring active and the small ring clamped; the view registers itself as its
     * own touch listener.
     */
    public CircleMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchState = gestureMode = TouchMode.IDLE;
        menuItems = new ArrayList<>();
        circlePaint = new Paint();
        centerPoint = new Point();
        bigScroller = new BigAutoScroller();
        smallScroller = new SmallAutoScroller();
        smallSnapTask = new SmallSnapper();
        autoPaint = new Paint();
        selectedPaint = new Paint();
        itemPaint = new Paint();
        smallItems = new ArrayList<>();
        smallLimited = true;
        menuMode = TouchMode.BIG;
        visibleCount = 7;
        this.setOnTouchListener(this);
    }

    private int getRealHeight() {
        // Height is the parent's width scaled by 646/1080, capped at the view's own height. For
        // example, a parent 1080 px wide gives 646, and a view only 600 px tall gives 600. The
        // value is computed once and then reused.
        if (realHeight == 0) {
            //固定长宽比 540 × 323：1
            realHeight = ((ViewGroup)getParent()).getWidth() * 646 / 1080;
            if (getHeight() <= realHeight) {
                realHeight = getHeight();
            }
        }
        return realHeight;
    }

    /***
     * 元素运动中，根据转到的角度与间隔角度，计算当前的大项索引，超过半个间隔才算下一项
     */
    private int getSelectedItemByAngle() {
        // Rounds angle / itemAngle to the nearest item. With itemAngle 10, an angle of 27 gives
        // index 2 and remainder 7 > 5, so item 3. An angle of -3 truncates to 0 and its remainder
        // -3 is not above 5, so item 0.
        int index = (int) (angle / itemAngle);
        if (angle % itemAngle > itemAngle / 2) {
            return index + 1;
        } else {
            return index;
        }
    }

    private int getSmallSelectedItemByAngle() {
        // Same rounding for the small ring: spacing 15 and offset 40 give 2 with remainder 10 >
        // 7.5, so item 3.
        int index = (int) (smallOffset / smallItemSpacing);
        if (smallOffset % smallItemSpacing > smallItemSpacing / 2) {
            return index + 1;
        } else {
            return index;
        }
    }

    public ArrayList<String> getSmallItems() {
        return smallItems;
    }

    private void setSmallLimited(boolean limited) {
        // The clamped range runs from item 0 to the last item exactly. The wrapping range adds
        // half a spacing on each side so the jump happens midway between the last and first items.
        // With 4 items and spacing 15 that is 0..45 versus -7.5..52.5.
        smallLimited = limited;
        if (smallLimited) {
            smallMaxOffset = (smallItems.size() - 1) * smallItemSpacing;
            smallMinOffset = 0;
        } else {
            smallMaxOffset = (smallItems.size() - 1) * smallItemSpacing + smallItemSpacing / 2;
            smallMinOffset = -smallItemSpacing / 2;
        }
    }

    // dp->px
    public final int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; density 2.75 and 20 dp give
        // 55.5, so 55.
        return (int) (dpValue * scale + 0.5f);
    }

    // 向量x轴夹角
    public final float angleOf(float x, float y) {
        // atan of the slope from the center lies in -90..90 degrees, and negatives are shifted by
        // 180, so the result is in [0, 180). A point 100 px right of and below the center gives
        // 45, while 100 px left and below gives -45 + 180 = 135. A point straight below has
        // infinite slope and gives 90.
        double r = Math.atan((y - centerPoint.y) / (double) (x - centerPoint.x));
        r -= Math.atan(0);
        r = Math.toDegrees(r);
        if (r < 0) {
            r += 180;
        }
        return (float) r;
    }

    public final boolean isInAutoArea(float x, float y) {
        // The hit box is the AUTO text width widened by 20 dp on each side, running from the top
        // of the font's line height to 15 dp below the baseline.
        if (x < autoTextX - dpToPx(20) || x > autoTextX + autoTextWidth + dpToPx(20)) {
            return false;
        }
        return y >= autoTextTop && y <= autoTextY + dpToPx(15);
    }

    public final boolean isInLikeArea(float x, float y) {
        // Horizontally the heart bitmap is widened by 20 dp each side. Vertically the box starts
        // just past the bottom of the AUTO box (exclusive) and ends 8 dp below the heart, so the
        // two boxes do not overlap.
        if (x < likeX - dpToPx(20) || x > likeX + likeBitmap.getWidth() + dpToPx(20)) {
            return false;
        } else if (y <= autoTextY + dpToPx(15) || y > likeY + likeBitmap.getHeight() + dpToPx(8)) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean onAutoTouch(MotionEvent event) {
        // Returning false while an animation runs leaves touchState at IDLE, so the next event is
        // hit-tested again.
        if (flinging || smallSnapping) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 为Down
                gestureMode = touchState = TouchMode.AUTO;
                break;
            case MotionEvent.ACTION_UP:
                touchState = TouchMode.IDLE;
                // The toggle happens only if the finger lifts inside the AUTO box, so dragging out
                // before lifting cancels the tap.
                if (isInAutoArea(event.getX(), event.getY())) {
                    setAuto(!autoEnabled);
                    needsRedraw = false;
                    invalidate();
                    if (controlListener != null) {
                        // The second argument tells the listener whether the big ring is the
                        // active one.
                        controlListener.onAutoToggled(autoEnabled, menuMode == TouchMode.BIG);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }

    public final boolean onBigTouch(MotionEvent event) {
        // Runs on every event, so any touch on the ring stops auto scrolling. On ACTION_DOWN,
        // gestureMode still holds the previous gesture, so if that was the AUTO tap, the saved
        // position is restored first.
        setAuto(false);
        if (menuItems.size() <= 0) {
            return false;
        }

        if (smallSnapping) {
            return false;
        }

        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                gestureMode = touchState = TouchMode.BIG;
                menuMode = TouchMode.BIG;
                // Start time and a zeroed dragDistance feed the velocity computed on ACTION_UP.
                touchDownTime = System.currentTimeMillis();
                dragDistance = 0;
                touching = true;
                // A running fling is cancelled so the finger takes over the wheel at its current
                // angle.
                if (flinging) {
                    removeCallbacks(flingTask);
                    flinging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                touchState = TouchMode.IDLE;
                // 为fling做好准备，判断初速度
                float velocity = 1000 * dragDistance
                        / (System.currentTimeMillis() - touchDownTime);
                // For example, 30 degrees dragged in 60 ms gives 500 deg/s, which is at least 300,
                // so a coasting Fling is posted. 6 degrees over 200 ms gives 30, so Fling(0) only
                // snaps to the nearest item.
                if (Math.abs(velocity) >= flingThreshold && !flinging) {
                    flingTask = new Fling(velocity);
                    post(flingTask);
                } else if (Math.abs(velocity) < flingThreshold) {
                    flingTask = new Fling(0);
                    post(flingTask);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is converted into a change of angle about the wheel center, so the drag
                // rotates the wheel instead of moving it along a straight line. Crossing minAngle
                // or maxAngle wraps around, which makes the big menu a ring. Both wraps carry the
                // overshoot past the other end.
                float lastAngle = angleOf(lastX, lastY), angle = angleOf(x, y);
                // Candidate angle before the range check. With itemAngle 10 and 10 items the range
                // is -5..95, so a candidate of -7 becomes 93 with the last item selected.
                float currAngle = this.angle + angle - lastAngle;
                if (currAngle < minAngle) {
                    this.angle = maxAngle + (currAngle - minAngle);
                    selectedIndex = menuItems.size() - 1;// 结束项
                } else if (currAngle >= maxAngle) {
                    this.angle = minAngle + (currAngle - maxAngle);
                    selectedIndex = 0;// 起始项
                } else {
                    this.angle += angle - lastAngle;
                    selectedIndex = getSelectedItemByAngle();
                }
                // Signed sum, so dragging back and forth cancels out and gives a low release
                // velocity.
                dragDistance += angle - lastAngle;

                // Together with touching, this keeps onDraw from reporting a selection while the
                // finger is still moving.
                needsRedraw = true;
                invalidate();
                lastX = x;
                lastY = y;
                break;
        }
        return true;
    }

    public final boolean onLikeTouch(MotionEvent event) {
        setAuto(false);
        if (flinging || smallSnapping) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureMode = touchState = TouchMode.LIKE;
                break;
            case MotionEvent.ACTION_UP:
                touchState = TouchMode.IDLE;
                // liked is the value computed by the latest onDraw, so the heart acts on what is
                // currently shown.
                if (isInLikeArea(event.getX(), event.getY())) {
                    if (liked) {
                        // 修改当前爱心图标并从小项移除
                        // 根据当前选中的大项或小项，找出要移除的小项
                        String item = menuMode == TouchMode.BIG ? menuItems
                                .get(selectedIndex) : smallItems.get(smallIndex);
                        // 如果是取消当前已经在最后的小项，则索引向前滚动
                        if (smallIndex == smallItems.size() - 1) {
                            // When the removed item is the last small one, smallIndex steps back
                            // so it stays in range after removal; from 3 items at index 2 it
                            // becomes 1, and a single item leaves index 0 on an empty list.
                            if (smallItems.size() == 1) {
                                smallIndex = 0;
                            } else {
                                smallIndex--;
                            }
                        }
                        smallOffset = smallIndex * smallItemSpacing;
                        smallItems.remove(item);
                    } else {
                        // 将selectedIndex对应的大项添加至小项
                        String item = menuItems.get(selectedIndex);
                        smallItems.add(item);
                        // 收藏小项排序
                        Collections.sort(smallItems, (lhs, rhs) -> Integer.parseInt(lhs) - Integer.parseInt(rhs));
                        // The new item's index is looked up after sorting, so the small ring jumps
                        // to where the item landed.
                        smallIndex = smallItems.indexOf(item);
                        smallOffset = smallIndex * smallItemSpacing;
                    }
                    // Only the upper bound is refreshed, and it uses the clamped form without the
                    // half-spacing margin; smallMinOffset keeps its previous value.
                    smallMaxOffset = (smallItems.size() - 1) * smallItemSpacing;
                    needsRedraw = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }

    public final boolean onSmallTouch(MotionEvent event) {
        setAuto(false);
        // Small touches are refused while the big ring is flinging. A running snap is taken over
        // by the finger on ACTION_DOWN instead.
        if (smallItems == null || smallItems.size() <= 0 || flinging) {
            return false;
        }

        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                gestureMode = touchState = TouchMode.SMALL;
                menuMode = TouchMode.SMALL;
                touching = true;
                if (smallSnapping) {
                    removeCallbacks(smallSnapTask);
                    smallSnapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                touchState = TouchMode.IDLE;
                // The small ring has no fling; on release a new snapper eases smallOffset onto
                // smallIndex.
                smallSnapTask = new SmallSnapper();
                post(smallSnapTask);
                break;
            case MotionEvent.ACTION_MOVE:
                float lastAngle = angleOf(lastX, lastY), angle = angleOf(x, y);
                // When clamped, the ring stops at either end. When wrapping, the overshoot carries
                // to the other end: with 4 items and spacing 15 the range is -7.5..52.5, so 55
                // becomes -7.5 + 2.5 = -5 with item 0 selected.
                float currOffset = smallOffset + angle - lastAngle;
                if (currOffset < smallMinOffset) {
                    if (smallLimited) {
                        smallOffset = smallMinOffset;
                        smallIndex = 0;
                    } else {
                        smallOffset = smallMaxOffset + (currOffset - smallMinOffset);
                        smallIndex = smallItems.size() - 1;
                    }
                } else if (currOffset > smallMaxOffset) {
                    if (smallLimited) {
                        smallOffset = smallMaxOffset;
                        smallIndex = smallItems.size() - 1;
                    } else {
                        smallOffset = smallMinOffset + (currOffset - smallMaxOffset);
                        smallIndex = 0;
                    }
                } else {
                    smallOffset += (angle - lastAngle);
                    smallIndex = getSmallSelectedItemByAngle();
                }

                needsRedraw = true;
                invalidate();
                lastX = x;
                lastY = y;
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Canvas rotations accumulate through this method with no save or restore, so currAngle
        // tracks the net rotation applied so far and later steps undo it from that value.
        super.onDraw(canvas);
        // 绘制圆弧
        canvas.drawBitmap(wheelBitmap, centerPoint.x - radius, centerPoint.y
                - radius, circlePaint);// 根据圆心的左上角的位置画出扇形

        // 绘制AUTO
        autoPaint.setColor(autoEnabled ? Color.WHITE : Color.GRAY);
        canvas.drawText("AUTO", autoTextCenterX, autoTextY, autoPaint);

        if (menuMode == TouchMode.BIG) {
            // On the big ring the heart is filled when the selected big item is among the
            // favourites. On the small ring it is filled whenever any favourite exists, since
            // every small item is one.
            this.liked = !(smallItems == null || smallItems.size() <= 0 || menuItems == null || menuItems
                    .size() <= 0) && smallItems.contains(menuItems.get(selectedIndex));
        } else {
            this.liked = smallItems.size() > 0;
        }
        canvas.drawBitmap(liked ? likeBitmap : unlikeBitmap, likeX, likeY, circlePaint);

        float currAngle = 0;
        // 绘制大项文字
        if (menuItems != null && menuItems.size() > 0) {
            // 先旋转到当前滚动角度
            canvas.rotate(angle - 0, centerPoint.x, centerPoint.y);
            // Item i is drawn at a net rotation of angle - i * itemAngle, which is zero for the
            // item that angle / itemAngle points at, so that item sits unrotated at bigTextX,
            // bigTextY directly below the center.
            currAngle = angle - 0 + 0;
            for (int i = 0; i < menuItems.size(); i++) {
                if (i != 0) {
                    // 逐项反向旋转一个间隔角度
                    canvas.rotate(-itemAngle, centerPoint.x, centerPoint.y);
                    currAngle -= itemAngle;
                }
                // Only items within 7 places of the selection are drawn.
                if (Math.abs(i - selectedIndex) < 8) {
                    // 需要绘制的范围做限定
                    Paint paint = i == selectedIndex && menuMode == TouchMode.BIG ? selectedPaint
                            : itemPaint;
                    canvas.drawText(menuItems.get(i), bigTextX, bigTextY, paint);
                }
            }

            // 选中项靠近开头时，从末尾补画循环项
            if (selectedIndex - 8 < 0) {
                // The main loop left the rotation at angle - (n - 1) * itemAngle, so this turns
                // the canvas back to item 0's position. The loop then steps forward, drawing items
                // from the end of the list before item 0 so the ring looks continuous. With
                // selectedIndex 2, it draws 6 such items.
                canvas.rotate(angle - currAngle, centerPoint.x, centerPoint.y);
                currAngle = angle - currAngle + currAngle;
                for (int i = 0; i < Math.abs(selectedIndex - 8); i++) {
                    canvas.rotate(itemAngle, centerPoint.x,
                            centerPoint.y);
                    currAngle += itemAngle;
                    canvas.drawText(menuItems.get(menuItems.size() - 1 - i % menuItems.size()), bigTextX, bigTextY, itemPaint);
                }
            } else if (menuItems.size() - selectedIndex - 1 < 8) {
                // 选中项靠近末尾时，从开头补画循环项
                for (int i = 0; i < Math.abs(menuItems.size() - selectedIndex - 1 - 8); i++) {
                    canvas.rotate(-itemAngle, centerPoint.x, centerPoint.y);
                    currAngle -= itemAngle;
                    canvas.drawText(menuItems.get(i), bigTextX, bigTextY, itemPaint);
                }
            }
        }

        // 绘制小项文字
        if (smallItems != null && smallItems.size() > 0) {
            // 小项文字相对大项，反旋转大项累计的角度
            canvas.rotate(-currAngle, centerPoint.x, centerPoint.y);
            // 裁剪大项文字区域
            canvas.clipRect(clipRect);
            // 旋转到小项偏移角度
            currAngle = smallOffset - 0;
            // The same scheme as the big ring, but driven by smallOffset and smallItemSpacing,
            // puts the selected favourite below the center on the inner radius.
            canvas.rotate(currAngle, centerPoint.x, centerPoint.y);
            currAngle += 0;
            for (int i = 0; i < smallItems.size(); i++) {
                if (i != 0) {
                    canvas.rotate(-smallItemSpacing, centerPoint.x, centerPoint.y);
                    currAngle -= smallItemSpacing;
                }
                if (Math.abs(i - smallIndex) < visibleCount) {
                    // 只绘制选中项附近的小项
                    Paint paint = i == smallIndex && menuMode == TouchMode.SMALL ? selectedPaint
                            : itemPaint;
                    canvas.drawText(smallItems.get(i), smallTextX, smallTextY, paint);
                }
            }

            // Wrap-around filling happens only while the small ring is unclamped, as during auto
            // scrolling. Both blocks can run in one draw, one filling past the last item and one
            // before item 0.
            if (!smallLimited) {
                // 向前绘制，检测是否超过范围
                if (smallItems.size() - 1 - smallIndex < visibleCount) {
                    // 需要绘制的范围做限定
                    int count = Math.abs(smallItems.size() - 1 - smallIndex - visibleCount);
                    for (int i = 0; i < count; i++) {
                        canvas.rotate(-smallItemSpacing, centerPoint.x, centerPoint.y);
                        currAngle -= smallItemSpacing;
                        canvas.drawText(smallItems.get(i % smallItems.size()), smallTextX,
                                smallTextY, itemPaint);
                    }
                }

                if (smallIndex < visibleCount) {
                    // After the forward fill, currAngle is the current net rotation, so rotating
                    // by smallOffset - currAngle lands back on item 0's position before stepping
                    // backwards through items from the end.
                    canvas.rotate(smallOffset - currAngle, centerPoint.x, centerPoint.y);
                    int count = Math.abs(smallIndex - visibleCount);
                    for (int i = 0; i < count; i++) {
                        canvas.rotate(smallItemSpacing, centerPoint.x, centerPoint.y);
                        canvas.drawText(smallItems
                                .get(smallItems.size() - 1 - i % smallItems.size()), smallTextX,
                                smallTextY, itemPaint);
                    }
                }
            }
        }

        if (gestureMode == TouchMode.BIG) {
            // The big selection is reported once no fling, finger or drag is in progress. Any
            // later draw meeting the same conditions reports the same index again.
            if (!flinging && !touching && !needsRedraw) {
                if (controlListener != null) {
                    controlListener.onSelected(selectedIndex + 1);
                }
                Log.e("angle", "Selected" + (selectedIndex + 1));
            }
        } else if (gestureMode == TouchMode.AUTO) {

        } else if (gestureMode == TouchMode.LIKE) {
            // While the last gesture was on the heart, every draw sends both lists, whether or not
            // they changed.
            if (controlListener != null) {
                controlListener.onLikeChanged(menuItems, smallItems);
            }
        } else if (gestureMode == TouchMode.SMALL) {
            if (!smallSnapping && !touching && !needsRedraw) {
                if (controlListener != null && smallItems != null && smallItems.size() > 0) {
                    String texT = smallItems.get(smallIndex);
                    // The small ring reports the favourite's own integer value, not its position,
                    // while the big ring reports a 1-based index.
                    controlListener.onSelected(Integer.parseInt(texT));
                    Log.e("angle", "Selected" + Integer.parseInt(texT));
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This sets the geometry every other method reads: center, radius, angles, bitmaps, text
        // positions and the clip rectangle.
        super.onSizeChanged(w, h, oldw, oldh);

        // 取得View宽度
        int realWidth = getWidth();
        int realHeight = getRealHeight();

        // 选取左边2/3高度处、下方中间点、右边2/3高度处三个点，求过这三点的圆
        Point p1 = new Point(0, realHeight * 2 / 3);
        Point p2 = new Point(realWidth / 2, realHeight);
        Point p3 = new Point(realWidth, realHeight * 2 / 3);

        // 三点共圆：联立p1p2、p2p3两条中垂线方程求圆心
        int dx12 = (p2.x - p1.x) * 2;
        int dy12 = (p2.y - p1.y) * 2;
        int sum12 = p2.x * p2.x - p1.x * p1.x + p2.y * p2.y - p1.y * p1.y;
        int dx23 = (p3.x - p2.x) * 2;
        int dy23 = (p3.y - p2.y) * 2;
        int sum23 = p3.y * p3.y + (p3.x * p3.x - p2.x * p2.x) - p2.y * p2.y;
        centerPoint.x = (sum12 * dy23 - sum23 * dy12) / (dy23 * dx12 - dy12 * dx23);
        centerPoint.y = (dx23 * sum12 - sum23 * dx12) / (dy12 * dx23 - dy23 * dx12);

        // 半径=圆心与点1的距离
        radius = (float) Math.sqrt((centerPoint.x - p1.x) * (centerPoint.x - p1.x)
                + (centerPoint.y - p1.y) * (centerPoint.y - p1.y));

        // 将圆环图片缩放到直径大小
        Bitmap mCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
        int bitmapWidth = mCircleBitmap.getWidth();
        int bitmapHeight = mCircleBitmap.getHeight();
        // 设置想要的大小
        float newWidth = radius * 2;
        float newHeight = radius * 2;
        // 计算缩放比例
        float scaleWidth = newWidth / bitmapWidth;
        float scaleHeight = newHeight / bitmapHeight;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        // 得到新的图片
        wheelBitmap = Bitmap.createBitmap(mCircleBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix,
                true);

        // sin(sweepAngle/2) = (宽度/2) / radius，结果乘2得整个扇形弧的角度
        sweepAngle = (float) Math.toDegrees(Math.asin(realWidth / 2f / radius) * 2);
        // 每个间隔点之间的间隔值
        itemAngle = sweepAngle / 11.0f;
        // 当前滚动角度：当前选中项*间隔点角度
        angle = selectedIndex * itemAngle;

        circlePaint.setAntiAlias(true);// 抗锯齿功能

        // 选中文字画笔
        selectedTextSize = dpToPx(20);
        selectedPaint.setTextSize(selectedTextSize);
        selectedPaint.setTextAlign(Align.CENTER);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setAntiAlias(true);// 抗锯齿
        Typeface mTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        selectedPaint.setTypeface(mTypeface);
        // AUTO文字画笔
        autoPaint.setTextSize(dpToPx(25));
        autoPaint.setTextAlign(Align.CENTER);
        autoPaint.setColor(Color.GRAY);
        autoPaint.setAntiAlias(true);
        autoPaint.setTypeface(mTypeface);
        // 其余数字通用画笔
        itemTextSize = dpToPx(16);
        itemPaint.setTextSize(itemTextSize);
        itemPaint.setTextAlign(Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setAntiAlias(true);

        // 大项文字位置
        bigTextX = getWidth() / 2f;
        // The baseline sits 92% of the radius below the center, so about -137 + 720 = 583 in the
        // example.
        bigTextY = centerPoint.y + ((radius * 92f) / 100f);
        // 大项最大、最小角度
        if (menuItems != null && menuItems.size() > 0) {
            // Half an item beyond each end, so wrapping happens midway between the last and first
            // items; 10 items with itemAngle 7.9 give about -4 to 75.
            maxAngle = (menuItems.size() - 1) * itemAngle + itemAngle / 2;
            minAngle = -itemAngle / 2;
        }
        // 自动文字位置
        autoTextCenterX = realWidth / 2f;
        autoTextY = realHeight / 5f;
        Rect autoBound = new Rect();
        autoPaint.getTextBounds("AUTO", 0, 4, autoBound);
        autoTextWidth = autoBound.right - autoBound.left;
        autoTextX = autoTextCenterX - autoTextWidth / 2;
        Paint.FontMetricsInt autoMetrics = autoPaint.getFontMetricsInt();
        autoTextHeight = autoMetrics.bottom - autoMetrics.top;
        // The full font line height is used for the top, so the AUTO hit box reaches above the
        // glyphs.
        autoTextTop = autoTextY - autoTextHeight;
        // 喜好位置
        Bitmap heart = BitmapFactory.decodeResource(getResources(), R.drawable.like);
        int thumbWidth = heart.getWidth();
        int thumbHeight = heart.getHeight();
        // The heart becomes a square of 8/60 of the radius, about 104 px when the radius is 783.
        newWidth = radius * 8.0f / 60.0f;
        newHeight = radius * 8.0f / 60.0f;
        scaleWidth = newWidth / thumbWidth;
        scaleHeight = newHeight / thumbHeight;
        matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        likeBitmap = Bitmap.createBitmap(heart, 0, 0, thumbWidth, thumbHeight, matrix, true);

        Bitmap unlike = BitmapFactory.decodeResource(getResources(), R.drawable.unlike);
        unlikeBitmap = Bitmap.createBitmap(unlike, 0, 0, thumbWidth, thumbHeight, matrix, true);

        likeX = (getWidth() - likeBitmap.getWidth()) / 2f;
        // The heart is centered horizontally, 25 dp below the AUTO baseline.
        likeY = autoTextY + dpToPx(25);

        // 小项文字位置
        smallRadius = radius * 31f / 40f;
        smallTextX = getWidth() / 2f;
        smallTextY = centerPoint.y + ((smallRadius * 92f) / 100f);
        // 小项间隔角度: 以大项间隔角度为标准，角度为大项角度的1.5倍
        smallItemSpacing = 1.5f * itemAngle;
        if (smallItems != null && smallItems.size() > 0) {
            // These are the wrapping bounds with half-spacing margins, set whether or not
            // smallLimited is currently true.
            smallMaxOffset = (smallItems.size() - 1) * smallItemSpacing
                    + smallItemSpacing / 2;
            smallMinOffset = -smallItemSpacing / 2;
        }

        // 小项裁剪区域
        clipRect = new Rect(0, (int) (getRealHeight() * .25f), getWidth(), getRealHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new gesture is routed by position: AUTO box first, then the heart box, then distance
        // from the center.
        if (touchState == TouchMode.IDLE) {// 此时为初始点击状态
            float x = event.getX(), y = event.getY();
            if (isInAutoArea(x, y)) {
                //点到AUTO
                return onAutoTouch(event);
            } else if (isInLikeArea(x, y)) {
                // 点到爱心
                return onLikeTouch(event);
            } else {
                // Squared distances are compared, so no square root is needed.
                float distanceSq = (float) (Math.pow(y - centerPoint.y, 2) + Math.pow(x - centerPoint.x, 2));
                // 点到大项
                if (distanceSq > smallRadius * smallRadius) {
                    return onBigTouch(event);
                } else if (distanceSq > Math
                        .pow(likeY + likeBitmap.getHeight() + dpToPx(12) - centerPoint.y, 2)) {
                    // 点到小项
                    return onSmallTouch(event);
                } else {
                    return false;
                }
            }
        } else {// 当前有手指正在触摸旋转转盘或自动自动旋转
            // touchState was set on ACTION_DOWN by the handler that won the hit test, so the rest
            // of the gesture stays with it even if the finger leaves that area.
            if (touchState == TouchMode.AUTO) {
                return onAutoTouch(event);
            } else if (touchState == TouchMode.BIG) {
                return onBigTouch(event);
            } else if (touchState == TouchMode.SMALL) {
                return onSmallTouch(event);
            } else if (touchState == TouchMode.LIKE) {
                return onLikeTouch(event);
            }
        }
        return false;
    }

    // 自动更新任务
    public class BigAutoScroller implements Runnable {

        @Override
        public void run() {
            angle += 0.25f;
            if (angle < minAngle) {
                angle = maxAngle - (angle - minAngle);
                selectedIndex = menuItems.size() - 1;
            } else if (angle > maxAngle) {
                angle = minAngle + (angle - maxAngle);
                selectedIndex = 0;
            } else {
                // Between the bounds, the selection follows the nearest item as the ring turns.
                selectedIndex = getSelectedItemByAngle();
            }

            // 手动调用draw函数
            needsRedraw = false;
            invalidate();
            postDelayed(this, 10);
        }
    }

    // 自动更新任务
    public class SmallAutoScroller implements Runnable {

        @Override
        public void run() {
            // 0.375 is 1.5 times the big step, matching the 1.5 spacing ratio, so both rings pass
            // items at the same rate.
            smallOffset += 0.375f;
            if (smallOffset < smallMinOffset) {
                smallOffset = smallMaxOffset - (smallOffset - smallMinOffset);
                smallIndex = smallItems.size() - 1;
            } else if (smallOffset > smallMaxOffset) {
                smallOffset = smallMinOffset + (smallOffset - smallMaxOffset);
                smallIndex = 0;
            } else {
                smallIndex = getSmallSelectedItemByAngle();
            }
            needsRedraw = false;
            invalidate();
            postDelayed(this, 10);
        }
    }

    /**
     * Keeps the caller's list itself. The angle bounds use the current itemAngle, which is 0
     * before the first onSizeChanged; onSizeChanged recomputes them when items exist.
     */
    public void setMenuItems(ArrayList<String> mItemsList) {
        menuItems = mItemsList;
        maxAngle = (menuItems.size() - 1) * itemAngle + itemAngle / 2;
        minAngle = -itemAngle / 2;
        needsRedraw = true;
        invalidate();
    }


    public void setSmallMenuItems(ArrayList<String> items) {
        // A null or empty list is ignored, so the previous favourites stay. The bounds are set in
        // the wrapping form whatever smallLimited holds.
        if (items != null && items.size() > 0) {
            this.smallItems = items;
            smallMaxOffset = (smallItems.size() - 1) * smallItemSpacing + smallItemSpacing / 2;
            smallMinOffset = -smallItemSpacing / 2;
            needsRedraw = true;
            invalidate();
        }
    }

    public void setOnControlListener(OnControlListener controlListener) {
        this.controlListener = controlListener;
    }

    // 设置选中项，索引
    public void setSelectedItem(int index) {
        // Out-of-range indexes are ignored. A valid one puts the angle exactly on the item, so no
        // snap is needed.
        if (index >= 0 && index <= menuItems.size() - 1) {
            selectedIndex = index;
            this.angle = selectedIndex * itemAngle;
            needsRedraw = true;
            invalidate();
        }
    }

    public void setSmallSelectedItem(int index) {
        // Same as setSelectedItem for the small ring, leaving smallOffset exactly on the item.
        if (index >= 0 && index <= smallItems.size() - 1) {
            smallIndex = index;
            smallOffset = smallIndex * smallItemSpacing;
            needsRedraw = true;
            invalidate();
        }
    }

    public void setAuto(boolean auto) {
        autoEnabled = auto;
        // Auto scrolling of the small ring needs at least two favourites, otherwise it is forced
        // off. Enabling it lets the ring wrap, and disabling it clamps the ring again.
        if (menuMode == TouchMode.SMALL) {
            if (smallItems.size() > 1) {
                setSmallLimited(!autoEnabled);
            } else {
                autoEnabled = false;
            }
        }

        if (autoEnabled) {
            if (menuMode == TouchMode.BIG) {
                // The position is saved so switching off through the AUTO button can return to
                // where scrolling began.
                savedBigAngle = angle;
                savedBigIndex = selectedIndex;
                post(bigScroller);
            } else {
                savedSmallOffset = smallOffset;
                savedSmallIndex = smallIndex;
                post(smallScroller);
            }
        } else {
            // Both scrollers are removed regardless of which ring is active.
            removeCallbacks(smallScroller);
            removeCallbacks(bigScroller);
            // The position is restored only when the most recent gesture was on AUTO; otherwise
            // the wheel stays where auto scrolling left it.
            if (gestureMode == TouchMode.AUTO) {
                if (menuMode == TouchMode.BIG) {
                    angle = savedBigAngle;
                    selectedIndex = savedBigIndex;
                } else {
                    smallOffset = savedSmallOffset;
                    smallIndex = savedSmallIndex;
                }
            }
        }
        needsRedraw = true;
        invalidate();
    }

    // 缓速滑动任务
    public class Fling implements Runnable {

        public float target;
        public float velocity;

        public Fling(float velocity) {
            this.velocity = velocity;
        }

        @Override
        public void run() {
            if (Math.abs(velocity) < 20) {
                // 速度很小时，缓慢对齐到选中项
                target = selectedIndex * itemAngle;
                if (Math.abs(target - angle) > 0.25f) {
                    flinging = true;
                    angle = target - angle > 0 ? angle + 0.25f : angle - 0.25f;
                    needsRedraw = false;
                    invalidate();
                    postDelayed(this, 10);
                } else {
                    // The last tick clears flinging before redrawing, which lets onDraw report the
                    // settled selection.
                    flinging = false;
                    angle = target;
                    needsRedraw = false;
                    invalidate();
                }
            } else {
                // 为抛的情况：惯性滚动
                flinging = true;
                // The same wrap as during a drag keeps the coast going around the ring.
                angle = angle + velocity / 60;
                if (angle < minAngle) {
                    angle = maxAngle + (angle - minAngle);
                    selectedIndex = menuItems.size() - 1;
                } else if (angle > maxAngle) {
                    angle = minAngle + (angle - maxAngle);
                    selectedIndex = 0;
                } else {
                    selectedIndex = getSelectedItemByAngle();
                }
                velocity /= 1.0666f;
                needsRedraw = false;
                invalidate();
                postDelayed(this, 10);
            }
        }
    }

    /**
     * Moves smallOffset one degree per 10 ms toward smallIndex * smallItemSpacing, so a 5 degree
     * gap takes about 5 ticks. The final tick sets the exact value and clears smallSnapping, so
     * onDraw then reports the favourite.
     */
    public class SmallSnapper implements Runnable {

        public float target;

        @Override
        public void run() {
            target = smallIndex * smallItemSpacing;
            if (Math.abs(target - smallOffset) > 1.0f) {
                smallSnapping = true;
                smallOffset = target - smallOffset > 0 ? smallOffset + 1.0f : smallOffset - 1.0f;
                needsRedraw = false;
                invalidate();
                postDelayed(this, 10);
            } else {
                smallSnapping = false;
                smallOffset = target;
                needsRedraw = false;
                invalidate();
            }
        }
    }

    /**
     * One set of values serves touchState, menuMode and gestureMode; only touchState uses IDLE
     * after construction.
     */
    public enum TouchMode {
        IDLE, BIG, SMALL, AUTO, LIKE
    }

    public interface OnControlListener {

        /**
         * Called after an AUTO tap with the new state and true when the big ring is active.
         */
        void onAutoToggled(boolean autoEnabled, boolean changeMapStyle);

        /**
         * Receives the view's own lists, not copies.
         */
        void onLikeChanged(ArrayList<String> bigItems, ArrayList<String> smallItems);

        /**
         * Receives a 1-based big-ring index, or the integer value of the selected favourite.
         */
        void onSelected(int index);
    }
}
