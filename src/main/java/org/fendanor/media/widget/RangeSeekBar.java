/*
 * Draws a track with two thumbs and maps touches back to values. toX turns a value into an x
 * position, while onTouchEvent inverts that mapping, rounds and clamps the value, and moves
 * whichever thumb the gesture grabbed. The listener receives the rounded low and high on every
 * touch event and once when it is set.
 */
package org.fendanor.media.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listeners.RangeChangeListener;

/** Bar with two thumbs: dragging one picks a whole-number range between the min and max values. */
public class RangeSeekBar extends View {
    /**
     * r is the thumb radius in pixels, and it also pads both ends of the track so that a thumb at
     * min or max stays inside the view.
     */
    private float min = 0, max = 100, low = 0, high = 100, r;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean lowThumb;
    private RangeChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        r = 8 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(r / 2);
    }

    public void setMinValue(float value) {
        // Setting the minimum also moves the low thumb to it, and lifts high if high was below it.
        min = low = value;
        high = Math.max(high, low);
        invalidate();
    }

    public void setMaxValue(float value) {
        // Setting the maximum moves the high thumb to it, and lowers low if low was above it.
        max = high = value;
        low = Math.min(low, high);
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(RangeChangeListener l) {
        listener = l;
        // A new listener is told the current range at once, before any touch.
        if (l != null) l.onRangeChanged(Math.round(low), Math.round(high));
    }

    private float toX(float v) {
        // With width 216, r 8, min 0 and max 100, the value 50 lands at 8 + 0.5 × 200 = 108.
        return r + (v - min) / (max - min) * (getWidth() - 2 * r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(toX(low), y, toX(high), y, paint);
        canvas.drawCircle(toX(low), y, r, paint);
        canvas.drawCircle(toX(high), y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no room between the padded ends there is no span to divide by, so the touch is not
        // consumed.
        if (getWidth() <= 2 * r) return false;
        // Inverse of toX: x = 108 in the example above gives round(100 / 200 × 100) = 50.
        float v = Math.round(min + (e.getX() - r) / (getWidth() - 2 * r) * (max - min));
        v = Math.max(min, Math.min(max, v));
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb wins. On a tie, as when both thumbs sit together, the low thumb is
            // taken only if the touch is left of it.
            lowThumb = Math.abs(v - low) < Math.abs(v - high) || (v < low);
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Each thumb stops at the other, so low never exceeds high.
        if (lowThumb) low = Math.min(v, high);
        else high = Math.max(v, low);
        invalidate();
        if (listener != null) listener.onRangeChanged(Math.round(low), Math.round(high));
        return true;
    }
}
