// Stand-in for abak.tr.com.boxedverticalseekbar.BoxedVertical (vertical box slider library, not served):
// a box filled from the bottom up to value/max; dragging sets the value and tells the listener.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxedVertical extends View {
    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedVertical, int points);
        void onStartTrackingTouch(BoxedVertical boxedVertical);
        void onStopTrackingTouch(BoxedVertical boxedVertical);
    }

    private final Paint paint = new Paint();
    private int max = 100, value;
    private OnValuesChangeListener listener;

    /**
     * The attribute set only reaches View here, so slider settings written in the layout XML are
     * not read, and max starts at 100 with value 0. The library's view reads its own styled
     * attributes in this constructor, such as the maximum and the starting points.
     */
    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws only two plain rectangles. The library's view also rounds the box
        // corners and can show the current value as text or show an image, and none of that
        // appears here.
        int w = getWidth(), h = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, max > 0 ? h - h * (float) value / max : h, w, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        if (getHeight() > 0) setValue(Math.round(max * (getHeight() - event.getY()) / getHeight()));
        if (listener != null) {
            listener.onPointsChanged(this, value);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
