/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only. */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface q3 extends IInterface {
}
