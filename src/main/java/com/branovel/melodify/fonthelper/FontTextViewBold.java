/*
 * A TextView that applies the HelveticaNow bold font from the app assets in each of its three
 * constructors. Text shows in bold whether the view is built in code or inflated from XML.
 */
package com.branovel.melodify.fonthelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextViewBold extends TextView {

    public FontTextViewBold(Context context) {
        super(context);

        // The path is relative to the assets folder. If the file is missing, createFromAsset
        // throws and the view cannot be built.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Bold.ttf");
        setTypeface(font);
    }

    public FontTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/HelveticaNow-Bold.ttf");
        setTypeface(font);
    }

    public FontTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Bold.ttf");
        setTypeface(font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
