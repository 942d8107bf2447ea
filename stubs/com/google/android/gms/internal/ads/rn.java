/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The ads log. */
public final class rn {

    public static void d(String message) {
        Log.d("Ads", message);
    }

    public static void b(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
