/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard banner. */
    public static final AdSize i = new AdSize();

    private AdSize() {
    }
}
