/*
 * Checks small helpers under Robolectric's application context: that AppPreferences values are
 * stored rather than kept in the object, that TextFormatter.currentDate matches a month-day-year
 * pattern, that ToastUtils shows a toast, and that SkuDetails parses JSON.
 */
package com.renririo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renririo.billing.SkuDetails;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void preferencesSurviveANewInstance() {
    AppPreferences prefs = new AppPreferences(context);
    assertEquals("", prefs.getUserAd());
    assertFalse(prefs.isPremiumUser());
    prefs.setUserAd("Dec 16, 2026");
    prefs.setPremiumUser(true);
    prefs.setRated(true);
    // A second instance reading the values written through the first shows that they are
    // persisted, not held in fields.
    AppPreferences again = new AppPreferences(context);
    assertEquals("Dec 16, 2026", again.getUserAd());
    assertTrue(again.isPremiumUser());
    assertTrue(again.isRated());
  }

  @Test
  public void currentDateIsTodayAsMonthDayYear() {
    // The pattern gives the default locale's short month name, the day without padding and a
    // four-digit year.
    assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date()), TextFormatter.currentDate());
  }

  @Test
  public void toastShowsItsText() {
    ToastUtils.showToast(context, "Hello");
    assertEquals("Hello", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void skuDetailsReadsTheProductIdAndRejectsMalformedJson() throws JSONException {
    assertEquals("premium", new SkuDetails("inapp", "{\"productId\":\"premium\"}").getProductId());
    // Reaching the throw means the constructor accepted malformed JSON; the expected JSONException
    // skips it.
    try {
      new SkuDetails("inapp", "{productId:");
      throw new AssertionError("malformed JSON was accepted");
    } catch (JSONException expected) {
    }
  }
}
