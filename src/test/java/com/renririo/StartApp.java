/*
 * Builds MainActivity through its create, start and resume steps, then idles the main looper so
 * that work the activity posted, such as the purchase check's answer, runs before anything is
 * read. If the last permission request asked first for the camera, the test grants the camera in
 * the shadow application and replays the system permission screen's result into the activity. It
 * then idles again so the activity can react. Only after that does it read the action bar, the
 * navigation menu, the torch status and the ad container, and render the window.
 */
package com.renririo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.renririo.led.torch.flashlight.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android would, with Robolectric as its host: creates the launcher activity,
 * lets the purchase check answer, taps Allow when the camera is asked for, prints what the screen
 * shows and writes target/screen.png. Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // request is null when nothing was asked, and only the first requested permission is compared,
    // so a request that names the camera second is left unanswered.
    if (request != null && request.requestedPermissions[0].equals(Manifest.permission.CAMERA)) {
      // Granting before the result is delivered makes later permission checks agree with that
      // result.
      shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
      // The answer comes back as the permission screen's result, as on a device.
      shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
          Activity.RESULT_OK, new Intent()
              .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
              .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                  new int[] {PackageManager.PERMISSION_GRANTED}));
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("Title: " + activity.getSupportActionBar().getTitle());
    Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    StringBuilder titles = new StringBuilder();
    for (int i = 0; i < menu.size(); i++) {
      // Top-level titles and their submenu titles are joined in order with " | ", with no
      // separator before the first; items A (with submenu B, C) then D give "A | B | C | D".
      titles.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
      if (menu.getItem(i).hasSubMenu()) {
        Menu sub = menu.getItem(i).getSubMenu();
        for (int j = 0; j < sub.size(); j++) {
          titles.append(" | ").append(sub.getItem(j).getTitle());
        }
      }
    }
    System.out.println("Menu: " + titles);
    System.out.println("Torch: " + ((TextView) activity.findViewById(R.id.tvStatus)).getText());
    FrameLayout ad = activity.findViewById(R.id.layoutAd);
    System.out.println("Banner in layoutAd: " + (ad.getChildCount() > 0));

    View decor = activity.getWindow().getDecorView();
    // createBitmap rejects a zero width or height, so this relies on setup() having laid out the
    // decor view.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so a target folder must already exist there,
    // as it does under Maven.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/screen.png");
  }
}
