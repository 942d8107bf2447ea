/*
 * Drives MainActivity through Robolectric: startup, the camera permission answer, the torch
 * toggle, the drawer, the premium dialog and callbacks, the daily interstitial, offline start and
 * the exit dialog. Every test begins with start(), which may pre-grant the camera, sets the
 * activity up fully and drains the main looper so posted work has run. Helpers read what a user
 * sees: the title, menu titles with their span colour, the status text, and the Camera held by the
 * fragment in llMain.
 */
package com.renririo;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.renririo.led.torch.flashlight.R;
import com.renririo.utils.AppPreferences;
import com.renririo.utils.TextFormatter;
import com.renririo.utils.TypefaceSpan;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  private static void idle() {
    // Runs every task already due on the main looper, including tasks those tasks post, without
    // moving the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private AppPreferences prefs() {
    // A fresh AppPreferences on the application sees the flags the activity stored, so tests can
    // seed them and check them.
    return new AppPreferences(RuntimeEnvironment.getApplication());
  }

  private void start(boolean cameraGranted) {
    if (cameraGranted) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    }
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    idle();
  }

  /** Answers the camera request as Android does when the user taps Allow or Deny. */
  private void answerCamera(int result) {
    // Popping the pending for-result intent consumes the permission request, so each call answers
    // the latest one.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The reply uses the extras the platform's permission dialog returns, so the activity handles
    // it as a real answer.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {CAMERA})
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    idle();
  }

  private MenuItem item(int id) {
    return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id);
  }

  /**
   * Triggers the item as a tap would, reaching the drawer's selection listener, then lets posted
   * work run.
   */
  private void select(int id) {
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    idle();
  }

  private String title() {
    return activity.getSupportActionBar().getTitle().toString();
  }

  private static int spanColor(CharSequence text) {
    // Each title must carry exactly one TypefaceSpan over its whole text; the colour is read by
    // letting that span paint a fresh TextPaint.
    TypefaceSpan[] spans = ((Spanned) text).getSpans(0, text.length(), TypefaceSpan.class);
    assertEquals(1, spans.length);
    assertEquals(0, ((Spanned) text).getSpanStart(spans[0]));
    assertEquals(text.length(), ((Spanned) text).getSpanEnd(spans[0]));
    TextPaint paint = new TextPaint();
    spans[0].updateDrawState(paint);
    return paint.getColor();
  }

  private TextView status() {
    // Null while the torch view is not shown, as when the camera has not been granted.
    return activity.findViewById(R.id.tvStatus);
  }

  private Camera camera() {
    // Reads the torch fragment's private camera field by reflection, so renaming that field breaks
    // these tests.
    return ReflectionHelpers.getField(
        activity.getSupportFragmentManager().findFragmentById(R.id.llMain), "camera");
  }

  private void tapTorch() {
    activity.findViewById(R.id.btnStart).performClick();
    idle();
  }

  private DrawerLayout drawer() {
    return activity.findViewById(R.id.drawer_layout);
  }

  private void settleDrawer() {
    // 120 frames of 16 ms, about 1.9 seconds of clock, give the drawer's close animation time to
    // end; computeScroll advances it each frame.
    for (int i = 0; i < 120; i++) {
      drawer().computeScroll();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
  }

  /** Opens the premium dialog and taps its button; gives its message and the button's word. */
  private String tapPremiumDialog() {
    select(R.id.nav_purchase);
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView button = dialog.findViewById(R.id.btnPurchase);
    // The message and the button text are joined by |, so callers check the start and the end
    // separately.
    String shown = ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText() + "|"
        + button.getText();
    button.performClick();
    idle();
    // Whichever word the button shows, tapping it must dismiss the dialog.
    assertFalse(dialog.isShowing());
    return shown;
  }

  @Test
  public void startStylesTheMenuStoresUnpaidAndAsksForTheCamera() {
    // The stored premium flag starts true so the test can see startup overwrite it.
    prefs().setPremiumUser(true);
    start(false);

    assertEquals("Torch", title());
    for (int id : new int[] {R.id.nav_home, R.id.nav_purchase, R.id.nav_bfh, R.id.nav_wth,
        R.id.nav_cc, R.id.nav_more, R.id.nav_share, R.id.nav_rate, R.id.nav_help}) {
      assertEquals(Color.WHITE, spanColor(item(id).getTitle()));
    }
    // The purchase item reads Buy Premium, and startup has reset the seeded premium flag to false.
    assertEquals("Buy Premium", item(R.id.nav_purchase).getTitle().toString());
    assertFalse(prefs().isPremiumUser());
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(901, request.requestCode);
    assertEquals(CAMERA, request.requestedPermissions[0]);
    assertNull(status());
    // Online at start, a banner AdView is placed as the first child of layoutAd.
    assertTrue(((ViewGroup) activity.findViewById(R.id.layoutAd)).getChildAt(0) instanceof AdView);
  }

  @Test
  public void cameraGrantedBeforeStartShowsTheTorchAtOnce() {
    start(true);
    assertNull(shadowOf(activity).getLastRequestedPermission());
    assertEquals("Touch To Turn Off", status().getText().toString());
  }

  @Test
  public void torchIsOnAtStartAndATapTogglesIt() {
    start(true);
    Camera first = camera();
    // The torch starts lit: torch flash mode, a running preview and the red status colour.
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, first.getParameters().getFlashMode());
    assertTrue(shadowOf(first).isPreviewing());
    assertEquals(activity.getColor(R.color.my_red), status().getCurrentTextColor());

    // Turning the torch off releases the camera instead of keeping it, and the status turns green.
    tapTorch();
    assertEquals("Touch To Turn On", status().getText().toString());
    assertEquals(activity.getColor(R.color.my_green), status().getCurrentTextColor());
    assertTrue(shadowOf(first).isReleased());

    tapTorch();
    Camera second = camera();
    assertNotSame(first, second);
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, second.getParameters().getFlashMode());
    assertEquals("Touch To Turn Off", status().getText().toString());

    // Recreating releases the old activity's camera; the new activity opens its own, and the torch
    // stays on.
    controller.recreate();
    activity = controller.get();
    idle();
    assertTrue(shadowOf(second).isReleased());
    Camera third = camera();
    assertEquals("Touch To Turn Off", status().getText().toString());

    controller.pause().stop().destroy();
    assertTrue(shadowOf(third).isReleased());
  }

  @Test
  public void cameraDenialAsksAgainAndGrantShowsTheTorch() {
    start(false);
    ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
    // With a rationale allowed, a denial makes the activity ask again, which shows as a new
    // request object.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
    answerCamera(PackageManager.PERMISSION_DENIED);
    assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
    assertEquals("Please accept the permissions to start torch", ShadowToast.getTextOfLatestToast());
    assertNull(status());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    answerCamera(PackageManager.PERMISSION_GRANTED);
    assertEquals("Touch To Turn Off", status().getText().toString());
  }

  @Test
  public void cameraDenialWithDontAskAgainAsksNoMore() {
    start(false);
    ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
    // No rationale is set here, so the denial is treated as final: the last request stays the same
    // object and only the toast shows.
    answerCamera(PackageManager.PERMISSION_DENIED);
    assertSame(first, shadowOf(activity).getLastRequestedPermission());
    assertEquals("Please accept the permissions to start torch", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void drawerItemsSetTheTitleOrOpenTheirPageAndCloseTheDrawer() {
    start(false);
    // Opening without animation makes the drawer fully open at once; closing after a selection is
    // animated, hence settleDrawer.
    drawer().openDrawer(Gravity.START, false);
    select(R.id.nav_wth);
    settleDrawer();
    assertFalse(drawer().isDrawerOpen(Gravity.START));
    assertEquals("WTH", title());
    select(R.id.nav_help);
    assertEquals("Help", title());
    // Home brings up the torch view even though the camera was never granted in this test.
    select(R.id.nav_home);
    assertEquals("Torch", title());
    assertEquals("Touch To Turn Off", status().getText().toString());

    select(R.id.nav_more);
    // getNextStartedActivity pops each intent, so every check reads the intent its own selection
    // started.
    Intent more = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, more.getAction());
    assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
    select(R.id.nav_share);
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
    assertFalse(prefs().isRated());
    select(R.id.nav_rate);
    assertEquals("market://details?id=" + activity.getPackageName(),
        shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(prefs().isRated());
  }

  @Test
  public void upgradeNowRunsThePurchaseFlowForAnUnpaidUser() {
    start(false);
    // An unpaid user gets the upgrade message and an UPGRADE NOW button, and tapping that button
    // runs the purchase flow.
    String shown = tapPremiumDialog();
    assertTrue(shown.startsWith("Upgrade to premium"));
    assertTrue(shown.endsWith("|UPGRADE NOW"));
    // onPremiumUpdated styles the title black, onPurchaseResult white.
    assertEquals("Buy Premium", item(R.id.nav_purchase).getTitle().toString());
    assertEquals(Color.BLACK, spanColor(item(R.id.nav_purchase).getTitle()));
  }

  @Test
  public void premiumUserSeesOkayWhichOnlyDismisses() {
    start(true);
    // Calling onPurchaseResult directly with true must save the premium flag.
    activity.onPurchaseResult(true, "premium");
    assertTrue(prefs().isPremiumUser());
    assertTrue(tapPremiumDialog().endsWith("|OKAY"));
    assertEquals("Premium", item(R.id.nav_purchase).getTitle().toString());
    assertEquals(Color.WHITE, spanColor(item(R.id.nav_purchase).getTitle()));
  }

  @Test
  public void premiumUpdateClearsTheBannerAndSetsThePremiumItem() {
    start(false);
    activity.onPremiumUpdated(true, "premium");
    // onPremiumUpdated with true empties layoutAd and swaps the purchase item's title and icon to
    // the premium ones.
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layoutAd)).getChildCount());
    assertEquals("Premium", item(R.id.nav_purchase).getTitle().toString());
    assertEquals(R.drawable.ic_user_premium,
        shadowOf(item(R.id.nav_purchase).getIcon()).getCreatedFromResId());
  }

  @Test
  public void interstitialShowsOnATapOnlyOnceADay() {
    start(true);
    tapTorch();
    // The first tap stores today's date as the ad date and logs once under DATE; a second tap on
    // the same day adds no entry.
    assertEquals(TextFormatter.currentDate(), prefs().getUserAd());
    assertEquals(1, ShadowLog.getLogsForTag("DATE").size());
    tapTorch();
    assertEquals(1, ShadowLog.getLogsForTag("DATE").size());

    // A new activity on the same day reads the stored date, so the once-a-day limit holds across
    // restarts.
    controller.pause().stop().destroy();
    start(true);
    tapTorch();
    assertEquals(1, ShadowLog.getLogsForTag("DATE").size());
  }

  @Test
  public void offlineStartLoadsNoBannerAndNoInterstitial() {
    // With no active network, startup adds no banner and a tap stores no ad date.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
        .setActiveNetworkInfo(null);
    start(true);
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layoutAd)).getChildCount());
    tapTorch();
    assertEquals("", prefs().getUserAd());
  }

  @Test
  public void backClosesTheDrawerThenAsksBeforeLeaving() {
    start(false);
    drawer().openDrawer(Gravity.START, false);
    activity.onBackPressed();
    settleDrawer();
    assertFalse(drawer().isDrawerOpen(Gravity.START));
    assertFalse(activity.isFinishing());

    // With the drawer closed and the user not rated, back opens the exit dialog instead of
    // finishing.
    activity.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertFalse(activity.isFinishing());
    // rated is set just before No so the test can see No clear it while finishing.
    prefs().setRated(true);
    dialog.findViewById(R.id.btnClearNo).performClick();
    assertFalse(prefs().isRated());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backYesOpensTheRatePageAndRatedUserLeavesAtOnce() {
    start(false);
    activity.onBackPressed();
    ShadowDialog.getLatestDialog().findViewById(R.id.btnClearYes).performClick();
    assertEquals("market://details?id=" + activity.getPackageName(),
        shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(activity.isFinishing());

    // Yes has also recorded the rating, so the next activity finishes on the first back press and
    // shows no new dialog.
    Dialog exitDialog = ShadowDialog.getLatestDialog();
    start(false);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    assertTrue(exitDialog == ShadowDialog.getLatestDialog());
  }

  @Test
  public void fabShowsTheSnackbarAndTheBannerFollowsTheLifecycle() {
    start(false);
    activity.findViewById(R.id.fab).performClick();
    idle();
    TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
    assertEquals("Replace with your own action", text.getText().toString());

    // Each lifecycle step is passed on to the banner, which must log pause, resume and destroy
    // under the Ads tag.
    controller.pause();
    controller.resume();
    controller.pause().stop().destroy();
    String log = ShadowLog.getLogsForTag("Ads").toString();
    assertTrue(log.contains("Banner pause"));
    assertTrue(log.contains("Banner resume"));
    assertTrue(log.contains("Banner destroy"));
  }
}
