/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads.t;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/** A native ad; k() gives it wrapped. */
public class k {

    public IObjectWrapper k() {
        return ObjectWrapper.wrap(this);
    }
}
