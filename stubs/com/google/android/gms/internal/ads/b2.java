/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The delegate of a native ad view holder. */
public interface b2 {

    void e(IObjectWrapper nativeAd) throws RemoteException;
}
