/*
 * Static helpers that style a string with a bundled font and color, and format the current date.
 */
package com.renririo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TextFormatter {

    public static SpannableString styleWithFont(Context context, String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        TypefaceSpan font = new TypefaceSpan(context, "Proxima Nova Regular.ttf", color);
        // The span covers the whole text, and exclusive-exclusive bounds keep text inserted later
        // at either edge unstyled.
        spannableString.setSpan(font, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static String currentDate(){
        // This holds the current time in the default time zone, and the format below uses the
        // default locale.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy"); // MMM - month in text, d - day of month, yyyy - year
        return df.format(calendar.getTime());
    }

}
