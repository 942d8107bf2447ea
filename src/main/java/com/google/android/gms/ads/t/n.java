/*
 * Reads the SafeParcel header to find where j's data ends, then reads one field header at a time
 * and dispatches on its id until that position. Fields that never appear keep false or null, and a
 * repeated id overwrites the earlier value.
 */
package com.google.android.gms.ads.t;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * CREATOR of j: reads fields 1 to 3 back as j writes them and skips any other field.
 */
public final class n implements Parcelable.Creator<j> {

    @Override
    public final j createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;
        IBinder otherBinder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    otherBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Skipping by the field's stored size keeps later fields aligned.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // ensureAtEnd rejects a parcel whose reading did not stop exactly at the end the header
        // gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new j(enabled, binder, otherBinder);
    }

    @Override
    public final j[] newArray(int size) {
        return new j[size];
    }
}
