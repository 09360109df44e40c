/*
 * An EditText that sets the HelveticaNow regular font from the app assets as its typeface in each
 * of its three constructors. This covers creation from code and XML inflation, with or without a
 * default style.
 */
package com.branovel.melodify.fonthelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class FontEdittextView extends EditText {

    public FontEdittextView(Context context) {
        super(context);

        // The path is relative to the assets folder. If the file is missing, createFromAsset
        // throws and the view cannot be constructed.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Regular.ttf");
        setTypeface(font);
    }

    public FontEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/HelveticaNow-Regular.ttf");
        setTypeface(font);
    }

    public FontEdittextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNow-Regular.ttf");
        setTypeface(font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
