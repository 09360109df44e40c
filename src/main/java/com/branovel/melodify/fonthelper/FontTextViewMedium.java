/*
 * A TextView that sets the HelveticaNow medium font from the app assets as its typeface in each of
 * its three constructors. This covers creation from code and XML inflation, with or without a
 * default style.
 */
package com.branovel.melodify.fonthelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextViewMedium extends TextView {

    public FontTextViewMedium(Context context) {
        super(context);

        // The path is relative to the assets folder. If the file is missing, createFromAsset
        // throws and construction of the view fails.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Medium.ttf");
        setTypeface(font);
    }

    public FontTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/HelveticaNow-Medium.ttf");
        setTypeface(font);
    }

    public FontTextViewMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Medium.ttf");
        setTypeface(font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
