/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.ads.t;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/** A native ad; a() gives it wrapped. */
public class c_2 {

    public IObjectWrapper a() {
        return ObjectWrapper.wrap(this);
    }
}
