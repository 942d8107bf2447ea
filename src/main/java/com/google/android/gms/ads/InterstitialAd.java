/*
 * Wraps one lm2, created in the constructor, and forwards every call to it; the class holds no
 * other state. Setting a listener can reach lm2 twice, once as an AdListener and once through qi2.
 * Loading passes lm2 only the value from the request's a().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.lm2;
import com.google.android.gms.internal.ads.qi2;

/**
 * Each call is forwarded to the single lm2 built from the context.
 */
public final class InterstitialAd {
    private final lm2 a;

    public InterstitialAd(Context context) {
        this.a = new lm2(context);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final Bundle a() {
        return this.a.a();
    }

    public final void setAdListener(AdListener listener) {
        // Every listener, null included, goes first through the AdListener overload.
        this.a.a(listener);
        // listeners that also implement qi2 are registered a second time through that interface
        if (listener != null && listener instanceof qi2) {
            this.a.a((qi2) listener);
            return;
        }
        // A null listener is also passed through the qi2 overload. A non-null listener without qi2
        // never reaches that overload.
        if (listener == null) {
            this.a.a((qi2) null);
        }
    }

    public final void loadAd(AdRequest request) {
        // Only the value returned by the request's a() is forwarded, not the request itself.
        this.a.a(request.a());
    }

    public final void setAdUnitId(String value) {
        this.a.a(value);
    }

    /**
     * These overloads rely on Java choosing lm2's a() by the argument's declared type, so each one
     * reaches a different lm2 method.
     */
    public final void a(com.google.android.gms.ads.x.a_2 listener) {
        this.a.a(listener);
    }

    public final void a(com.google.android.gms.ads.x.d_2 listener) {
        this.a.a(listener);
    }

    public final void a(boolean flag) {
        this.a.a(flag);
    }

    public final void show() {
        this.a.b();
    }

    public final void b(boolean flag) {
        this.a.b(flag);
    }
}
