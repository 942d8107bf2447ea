/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    /**
     * Does nothing here, while the SDK starts its ads setup.
     */
    public static void initialize(Context context) {
    }
}
