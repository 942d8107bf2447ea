/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.rn;

/** A banner: an empty view that keeps its settings and logs its lifecycle. */
public final class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /** As tall as a standard banner, 50dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) (50 * getResources().getDisplayMetrics().density));
    }

    public final void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs here, while the SDK's AdView requests an ad and shows it.
     */
    public final void loadAd(AdRequest request) {
        rn.d("Banner load " + adUnitId);
    }

    public final void destroy() {
        rn.d("Banner destroy " + adUnitId);
    }

    public final void pause() {
        rn.d("Banner pause " + adUnitId);
    }

    public final void resume() {
        rn.d("Banner resume " + adUnitId);
    }
}
