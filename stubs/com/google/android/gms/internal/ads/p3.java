/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class p3 {

    /** Wraps a binder as q3, whose asBinder gives it back; null for null. */
    public static q3 a(IBinder binder) {
        return binder == null ? null : () -> binder;
    }
}
