/*
 * Draws a vertical wheel of adapter items around a highlighted middle band and moves them by
 * dragging, flinging and snapping. Touches go through a GestureDetector: drags call doScroll
 * directly, while flings and snaps run a Scroller whose positions a main-thread Runnable feeds
 * into doScroll each frame. doScroll keeps scrollingOffset within half an item of zero by moving
 * currentItem; it wraps when cyclic and stops at the ends otherwise. After a fling ends or a drag
 * is released, justify animates the remaining offset to zero and then tells the scroll listeners.
 */
package com.garvanix.ynkfdx.util.ToolTime.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling wheel picker. Shows VISIBLE_ITEMS items with the current one in the middle band; a
 * drag or fling moves the items, and when the wheel stops it snaps onto the nearest item and tells
 * the scroll listeners.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height; onDraw paints one more row on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;
    private static final int FRAME_DELAY = 16;
    private static final int TEXT_COLOR_SELECTED = 0xFF212121;
    private static final int TEXT_COLOR_NORMAL = 0xFF9E9E9E;
    private static final int LINE_COLOR = 0xFF1E88E5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel height of one row, 2.2 times the text size: 18 sp at a scaled density of 2 is 36 px of
     * text, and (int) 79.2 gives 79 px per row.
     */
    private final int itemHeight;
    /**
     * How far the items are moved down from their rest place, within half an item either way.
     */
    private float scrollingOffset;
    /**
     * Set by the first drag or fling and cleared in finishScrolling, so listeners hear one start
     * and one finish per scroll, however many events come between.
     */
    private boolean isScrollingPerformed;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller reports absolute positions starting from 0; keeping the previous one lets each
     * step pass only the change to doScroll.
     */
    private int lastScrollY;
    /**
     * Animation steps run on the main thread, the same thread as touch handling and drawing.
     */
    private final Handler animationHandler = new Handler(Looper.getMainLooper());

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.2f);

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch on a moving wheel stops it, so the finger takes over from the running
                // fling or snap.
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so a finger moving
                // down gives a negative value; negating it moves the items down.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Starts at 0 with the fling velocity and with bounds far enough away that they
                // never stop it; the ends of a non-cyclic wheel are enforced by doScroll instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startAnimation();
                return true;
            }
        });
        // With long press enabled, holding still before dragging would stop onScroll calls for the
        // rest of the gesture.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter (fewer days) moves the current item onto its last item.
        setCurrentItem(currentItem);
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Shows the item without animation. An index past either end is moved onto that end.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // An empty or missing adapter gives count 0, and min(index, -1) = -1 is raised to 0. With
        // 28 items, index 30 becomes 27. scrollingOffset is not reset and no listener is told.
        currentItem = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        // Listeners are called in the order they were added; one added twice is called twice.
        scrollingListeners.add(listener);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the items by delta px (down when positive); every half item passed changes the
     * current item.
     */
    private void doScroll(float delta) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with itemHeight 80 and half 40: an offset of 0 plus a delta of 100 is past 40,
        // so the item above becomes current (3 to 2). The offset then drops to 20, back within
        // half an item.
        scrollingOffset += delta;
        float half = itemHeight / 2f;
        while (scrollingOffset > half) {
            if (!cyclic && currentItem == 0) {
                break;
            }
            // In a cyclic wheel, moving up from item 0 wraps to the last item; the second loop
            // wraps the other way.
            currentItem = currentItem == 0 ? count - 1 : currentItem - 1;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -half) {
            if (!cyclic && currentItem == count - 1) {
                break;
            }
            currentItem = currentItem == count - 1 ? 0 : currentItem + 1;
            scrollingOffset += itemHeight;
        }
        // 不循环时到头就不能再拖
        if (!cyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /**
     * Snaps onto the item in the middle band, then reports the end of the scroll.
     */
    private void justify() {
        // Example: an offset of 20 gives a distance of -20, so the Scroller runs from 0 to -20
        // over 200 ms and its steps pull the offset back to 0. The step after the last one calls
        // justify again, which now finds 0 and finishes.
        int distance = Math.round(-scrollingOffset);
        if (distance != 0) {
            // Reset because the new scroll starts at y = 0.
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
            startAnimation();
        } else {
            // Clears any fraction under half a pixel left by the rounding, so the item sits
            // exactly on the band.
            scrollingOffset = 0;
            invalidate();
            finishScrolling();
        }
    }

    /**
     * One animation frame: passes the Scroller's movement since the last frame to doScroll and
     * reposts itself until the Scroller finishes.
     */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Returns false when the Scroller has already finished, e.g. after forceFinished; the
            // step then goes straight to justify.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (!scroller.isFinished()) {
                    animationHandler.postDelayed(this, FRAME_DELAY);
                    return;
                }
            }
            // A fling ends anywhere, so it is followed by a snap; the snap ends on an item.
            justify();
        }
    };

    private void startAnimation() {
        // Removing the pending step first keeps a single chain of steps running when an animation
        // restarts.
        animationHandler.removeCallbacks(animationStep);
        animationHandler.post(animationStep);
    }

    private void stopAnimation() {
        animationHandler.removeCallbacks(animationStep);
        scroller.forceFinished(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Touches are still consumed, so the parent does not receive them.
            return true;
        }
        // After a fling the detector handles UP itself and returns true, which leaves the snap to
        // the fling's animation; after a plain drag it returns false, and justify snaps here.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending steps so that nothing runs on this view after it leaves the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for four digits of text, one row height of side space and the padding; resolveSize
        // then respects an exact or at-most spec.
        int width = (int) textPaint.measureText("0000") + itemHeight + getPaddingLeft() + getPaddingRight();
        // Five rows of 79 px ask for 395 px plus the vertical padding.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // 中间选中区域的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so shifting the baseline by minus their mean
        // centers the glyphs on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One item more on each side, for the ones partly scrolled in.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo keeps negative indexes in range: with count 12, index -1 gives
                // ((-1 % 12) + 12) % 12 = 11.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the center, shifted by the current offset.
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // A row less than half a row from the center uses the dark selected color.
            textPaint.setColor(distance < 0.5f ? TEXT_COLOR_SELECTED : TEXT_COLOR_NORMAL);
            // Items fade towards the edges.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / half)));
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
    }
}
