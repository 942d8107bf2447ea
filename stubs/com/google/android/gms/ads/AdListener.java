/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads;

/** d(): an ad has loaded; e(): a shown ad was closed. */
public abstract class AdListener {

    public void d() {
    }

    public void e() {
    }
}
