package com.google.android.gms.ads.t;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.b2;
import com.google.android.gms.internal.ads.rn;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class f {
    /**
     * Weak keys let an entry vanish once its view is garbage collected. The holder likewise keeps
     * its view only through a weak reference.
     */
    public static WeakHashMap<View, f> c = new WeakHashMap<>();
    private b2 a;
    private WeakReference<View> b;

    public f(View containerView, b2 delegate) {
        this.b = new WeakReference<>(containerView);
        this.a = delegate;
    }

    private final void a(IObjectWrapper wrapper) {
        WeakReference<View> reference = this.b;
        View view = reference != null ? reference.get() : null;
        if (view == null) {
            rn.d("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // The first holder registered for a view stays, and later holders for the same view don't
        // replace it.
        if (!c.containsKey(view)) {
            c.put(view, this);
        }
        b2 delegate = this.a;
        if (delegate != null) {
            // A RemoteException is logged and not rethrown.
            try {
                delegate.e(wrapper);
            } catch (RemoteException e) {
                rn.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }

    public final void a(c_2 ad) {
        a(ad.a());
    }

    public final void a(k ad) {
        a(ad.k());
    }
}
