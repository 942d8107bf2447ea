/*
 * Links a container view to a delegate and passes each native ad on to it as an IObjectWrapper.
 * Both public setNativeAd overloads turn their ad into a wrapper and go through the private
 * method. That method checks the view is still alive, records the holder in the process-wide
 * holders map and then calls the delegate.
 */
package com.google.android.gms.ads.t;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.b2;
import com.google.android.gms.internal.ads.rn;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {
    /**
     * Weak keys let an entry vanish once its view is garbage collected. The holder likewise keeps
     * its view only through a weak reference.
     */
    public static WeakHashMap<View, NativeAdViewHolder> holders = new WeakHashMap<>();
    private b2 delegate;
    private WeakReference<View> containerView;

    public NativeAdViewHolder(View containerView, b2 delegate) {
        this.containerView = new WeakReference<>(containerView);
        this.delegate = delegate;
    }

    private final void setNativeAd(IObjectWrapper wrapper) {
        // get() returns null once the view is collected; then nothing is registered and the
        // delegate is not called.
        View view = containerView != null ? containerView.get() : null;
        if (view == null) {
            rn.d("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // The first holder registered for a view stays, and later holders for the same view don't
        // replace it.
        if (!holders.containsKey(view)) {
            holders.put(view, this);
        }
        // A null delegate still lets the holder register itself.
        if (delegate != null) {
            // A RemoteException is logged and not rethrown.
            try {
                delegate.e(wrapper);
            } catch (RemoteException e) {
                rn.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }

    public final void setNativeAd(c_2 ad) {
        setNativeAd(ad.a());
    }

    public final void setNativeAd(k ad) {
        setNativeAd(ad.k());
    }
}
