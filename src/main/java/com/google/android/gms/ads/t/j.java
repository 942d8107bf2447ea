/*
 * Holds one flag and two binder handles and writes them as a safe-parcel object with field ids 1
 * to 3. The constructor wraps the second binder with uk2.a, and writeToParcel turns that wrapper
 * back into its binder, so the parcel carries raw binders only. The third binder is stored raw and
 * wrapped only when g() is called.
 */
package com.google.android.gms.ads.t;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.p3;
import com.google.android.gms.internal.ads.q3;
import com.google.android.gms.internal.ads.uk2;
import com.google.android.gms.internal.ads.vk2;

public final class j extends AbstractSafeParcelable {
    public static final Parcelable.Creator<j> CREATOR = new n();
    private final boolean b;
    private final vk2 c;
    private final IBinder d;

    j(boolean enabled, IBinder binder, IBinder otherBinder) {
        this.b = enabled;
        // A null binder stays null, so e() can return null and field 2 is written as null.
        this.c = binder != null ? uk2.a(binder) : null;
        this.d = otherBinder;
    }

    public final boolean d() {
        return this.b;
    }

    public final vk2 e() {
        return this.c;
    }

    public final q3 g() {
        // A new wrapper is built from the stored binder on each call; none is cached.
        return p3.a(this.d);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header opened here must be closed by finishObjectHeader after all fields, because it
        // records the object's length for the reader.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, d());
        IInterface iInterface = this.c;
        SafeParcelWriter.writeIBinder(parcel, 2, iInterface == null ? null : iInterface.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.d, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
