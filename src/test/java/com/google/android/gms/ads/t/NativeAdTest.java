/*
 * Tests NativeAdViewHolder's registration and hand-off, its logging of delegate failures, and the
 * parcel round trip of j. The delegates are lambdas that record or throw. ObjectWrapper.unwrap
 * shows that each ad reaches the delegate as the very object passed to setNativeAd.
 */
package com.google.android.gms.ads.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.b2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

  @Test
  public void holderRegistersOnceAndHandsTheAdToItsDelegate() {
    View view = new View(RuntimeEnvironment.getApplication());
    List<Object> handed = new ArrayList<>();
    NativeAdViewHolder first =
        new NativeAdViewHolder(view, wrapper -> handed.add(ObjectWrapper.unwrap(wrapper)));
    // With no delegate, second only attempts to register, and the map keeps first.
    NativeAdViewHolder second = new NativeAdViewHolder(view, null);
    c_2 ad = new c_2();
    k other = new k();
    first.setNativeAd(ad);
    second.setNativeAd(ad);
    first.setNativeAd(other);
    assertSame(first, NativeAdViewHolder.holders.get(view));
    // Two hand-offs, both from first; second had no delegate to call.
    assertEquals(2, handed.size());
    assertSame(ad, handed.get(0));
    assertSame(other, handed.get(1));
  }

  @Test
  public void delegateFailureIsLogged() {
    RemoteException failure = new RemoteException("gone");
    b2 delegate = wrapper -> {
      throw failure;
    };
    new NativeAdViewHolder(new View(RuntimeEnvironment.getApplication()), delegate)
        .setNativeAd(new c_2());
    // The failure is expected as the first log entry under the Ads tag, with the same exception
    // attached, and nothing is thrown to the test.
    ShadowLog.LogItem item = ShadowLog.getLogsForTag("Ads").get(0);
    assertEquals("Unable to call setNativeAd on delegate", item.msg);
    assertSame(failure, item.throwable);
  }

  private static j roundTrip(j value) {
    Parcel parcel = Parcel.obtain();
    value.writeToParcel(parcel, 0);
    // Writing leaves the position at the end, so it is reset before reading back.
    parcel.setDataPosition(0);
    return j.CREATOR.createFromParcel(parcel);
  }

  @Test
  public void parcelRoundTripKeepsFieldsOneToThree() {
    IBinder binder = new Binder();
    IBinder otherBinder = new Binder();
    j back = roundTrip(new j(true, binder, otherBinder));
    assertEquals(true, back.d());
    assertSame(binder, back.e().asBinder());
    assertSame(otherBinder, back.g().asBinder());

    // false and null binders come back as false and null.
    j empty = roundTrip(new j(false, null, null));
    assertFalse(empty.d());
    assertNull(empty.e());
    assertNull(empty.g());
  }
}
