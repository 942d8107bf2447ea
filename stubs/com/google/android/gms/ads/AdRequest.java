/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    private final Bundle targeting = new Bundle();

    private AdRequest() {
    }

    /** What a loader loads for this request. */
    public final Bundle a() {
        return targeting;
    }

    public static final class Builder {

        public final AdRequest build() {
            return new AdRequest();
        }
    }
}
