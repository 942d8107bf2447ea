/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.internal.ads;

/** A listener for ad clicks. */
public interface qi2 {
}
