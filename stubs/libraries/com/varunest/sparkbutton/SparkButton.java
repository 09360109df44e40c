// Stand-in for SparkButton of com.varunest:sparkbutton (not served here): the like heart.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart, filled red when checked and outlined grey when not; playAnimation pops it.
 */
public class SparkButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean checked;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click changes nothing on its own, so the state moves only through setChecked; the
        // library's button flips its state and plays the animation on each click.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void playAnimation() {
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(150));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        float x = getPaddingLeft() + (w - s) / 2, y = getPaddingTop() + (h - s) / 2;
        heart.reset();
        heart.moveTo(x + s * 0.5f, y + s * 0.9f);
        heart.cubicTo(x + s * 0.05f, y + s * 0.6f, x, y + s * 0.2f, x + s * 0.27f, y + s * 0.12f);
        heart.cubicTo(x + s * 0.4f, y + s * 0.08f, x + s * 0.5f, y + s * 0.2f, x + s * 0.5f, y + s * 0.28f);
        heart.cubicTo(x + s * 0.5f, y + s * 0.2f, x + s * 0.6f, y + s * 0.08f, x + s * 0.73f, y + s * 0.12f);
        heart.cubicTo(x + s, y + s * 0.2f, x + s * 0.95f, y + s * 0.6f, x + s * 0.5f, y + s * 0.9f);
        heart.close();
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(s / 12);
        paint.setColor(checked ? 0xFFE53935 : 0xFFBDBDBD);
        canvas.drawPath(heart, paint);
    }
}
