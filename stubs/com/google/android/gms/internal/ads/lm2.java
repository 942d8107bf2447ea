/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.x.a_2;
import com.google.android.gms.ads.x.d_2;

/**
 * The interstitial loader. A load finishes after loadAd returns, on the main thread, and tells the
 * listener; b() shows a loaded ad, which the user then closes.
 */
public final class lm2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Bundle metadata = new Bundle();
    private AdListener adListener;
    private qi2 clickListener;
    private a_2 rewardedListener;
    private d_2 appEventListener;
    private String adUnitId;
    private boolean immersiveMode, flag;
    private boolean loaded;

    public lm2(Context context) {
    }

    public final Bundle a() {
        return metadata;
    }

    public final void a(AdListener listener) {
        adListener = listener;
    }

    public final void a(qi2 listener) {
        clickListener = listener;
    }

    public final void a(a_2 listener) {
        rewardedListener = listener;
    }

    public final void a(d_2 listener) {
        appEventListener = listener;
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void a(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    public final void b(boolean flag) {
        this.flag = flag;
    }

    /**
     * Always succeeds here and ignores the request, while the SDK's loader fetches an ad over the
     * network and can fail.
     */
    public final void a(Bundle request) {
        handler.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * Here showing only logs and closes at once, while the SDK's interstitial shows full screen
     * and reports closing only when the user dismisses it.
     */
    public final void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        rn.d("Interstitial shown " + adUnitId);
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
