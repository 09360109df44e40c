// Stand-in for RangeSeekBar of com.rizlee.rangeseekbar (not served here).
package com.rizlee.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branovel.melodify.R;

/**
 * A bar with two thumbs between app:minValue and app:maxValue (0 and 100 by default). The
 * listener hears the chosen range when a thumb is let go.
 */
public class RangeSeekBar extends View {
    public interface OnRangeSeekBarPostListener {
        void onValuesChanged(float minValue, float maxValue);

        void onValuesChanged(int minValue, int maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float min, max;
    private final float[] values = new float[2];
    private int dragged;
    private OnRangeSeekBarPostListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_minValue, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_maxValue, 100);
        a.recycle();
        values[0] = min;
        values[1] = max;
    }

    public void setCurrentValues(float minValue, float maxValue) {
        values[0] = Math.max(min, Math.min(minValue, max));
        values[1] = Math.max(values[0], Math.min(maxValue, max));
        invalidate();
    }

    public void setListenerPost(OnRangeSeekBarPostListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        return radius() + (getWidth() - 2 * radius()) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(0xFF9E9E9E);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(xOf(values[0]), y, xOf(values[1]), y, paint);
        canvas.drawCircle(xOf(values[0]), y, radius(), paint);
        canvas.drawCircle(xOf(values[1]), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; of two thumbs on one spot, the one on the side touched.
                float toMin = Math.abs(x - xOf(values[0])), toMax = Math.abs(x - xOf(values[1]));
                dragged = toMax < toMin || toMax == toMin && x > xOf(values[1]) ? 1 : 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float value = min + (max - min) * (x - radius()) / (getWidth() - 2 * radius());
                values[dragged] = dragged == 0 ? Math.max(min, Math.min(value, values[1]))
                        : Math.min(max, Math.max(value, values[0]));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onValuesChanged(values[0], values[1]);
                    listener.onValuesChanged(Math.round(values[0]), Math.round(values[1]));
                }
                break;
        }
        return true;
    }
}
