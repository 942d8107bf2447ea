/*
 * Loads the asset font once, in the constructor. The span applies that typeface both when text is
 * measured and when it is drawn, but applies the colour only when drawing.
 */
package com.renririo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text with a typeface from the app's assets and in the given colour.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final int color;

    public TypefaceSpan(Context context, String fontFile, int color) {
        this.typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
        this.color = color;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Using the same typeface here keeps measured widths matching the drawn glyphs.
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setColor(color);
    }

}
