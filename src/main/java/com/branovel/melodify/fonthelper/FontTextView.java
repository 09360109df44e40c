/*
 * A TextView subclass whose only change is its typeface; drawing and text handling stay those of
 * TextView.
 */
package com.branovel.melodify.fonthelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Every constructor applies the regular asset typeface after super, so code-built, XML-inflated
 * and styled instances all render the same. A missing asset file makes construction throw.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);

        // createFromAsset reads the file on each construction, so every instance builds its own
        // Typeface object.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Regular.ttf");
        setTypeface(font);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/HelveticaNow-Regular.ttf");
        setTypeface(font);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed on unchanged, but the typeface set after super replaces any typeface
        // the style or attributes chose.
        super(context, attrs, defStyle);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Regular.ttf");
        setTypeface(font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws exactly as TextView does; the override adds nothing.
        super.onDraw(canvas);
    }
}
