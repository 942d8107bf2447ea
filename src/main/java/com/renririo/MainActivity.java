/*
 * Runs the app's single screen: a navigation drawer with styled menu titles, a toolbar, a banner
 * ad, a torch fragment and a premium purchase flow. onCreate wires the views, loads the banner
 * when online, creates the fragment with a click handler that may show an interstitial, and starts
 * the license check. The purchase callback then stores the premium flag, asks for the camera
 * permission if needed before showing the fragment, and loads an interstitial for non-premium
 * users. Premium status, the rated flag and the date of the last interstitial live in
 * AppPreferences and are read by the dialogs, the fragment click handler and back handling. Back
 * exits only after the user has rated or confirmed in the exit dialog.
 */
package com.renririo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renririo.billing.LicenseCallback;
import com.renririo.billing.LicenseChecker;
import com.renririo.led.torch.flashlight.R;
import com.renririo.torch.TorchFragment;
import com.renririo.utils.AppPreferences;
import com.renririo.utils.ConnectionUtils;
import com.renririo.utils.Logger;
import com.renririo.utils.TextFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;

public class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener, LicenseCallback {

  /**
   * Menu items are looked up once in onCreate and reused by styleMenuTitles and the license
   * callbacks; they are null until onCreate assigns them.
   */
  private MenuItem homeMenuItem, purchaseMenuItem, bfhMenuItem, wthMenuItem,
      ccMenuItem, moreMenuItem, rateMenuItem, shareMenuItem, helpMenuItem, secondaryMenuItem;
  private FrameLayout adContainer;
  private AdView adView;
  /**
   * interstitialLoaded and interstitialClosed are set only by the interstitial's listener and are
   * never reset here; exitConfirmed is set by the exit dialog's No button.
   */
  private boolean interstitialLoaded, interstitialClosed, exitConfirmed;
  private AppPreferences premiumStore;
  private AdRequest adRequest;
  private InterstitialAd interstitialAd;
  /**
   * Holds the latest purchase or exit dialog; the buttons of both dialogs dismiss through this
   * field.
   */
  private Dialog dialog;
  /**
   * One fragment instance, created in onCreate, is reused every time the torch content is shown.
   */
  private TorchFragment contentFragment;
  private Toolbar toolbar;
  private Context context;
  private LicenseChecker licenseChecker;
  private String licenseKey;

  /**
   * Replaces whatever is in the llMain container; commit schedules the change rather than running
   * it immediately.
   */
  private void showFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.llMain, fragment);
    transaction.commit();
  }

  private void openMarketSearch() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://search?q=pub:Example%20Studio"));
    startActivity(intent);
  }

  /**
   * Marks the user as rated as soon as the store page is launched, which lets onBackPressed exit
   * afterwards without the exit dialog.
   */
  private void openRatePage() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
    startActivity(intent);
    premiumStore.setRated(true);
  }

  /**
   * Shares a plain-text store link built from this package name, with the app name as subject.
   */
  private void shareApp() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
    intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
    startActivity(intent);
  }

  /**
   * The message and button text are chosen from the premium flag stored at the moment the dialog
   * opens.
   */
  private void showPurchaseDialog() {
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_premium);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = dialog.getWindow();
    // Copies the window's current attributes before overriding width and height, so the dialog
    // spans the screen width and keeps its other window settings.
    lp.copyFrom(window.getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);

    TextView dialogMessage = dialog.findViewById(R.id.tvDialogMessage);
    Button btnPurchase = dialog.findViewById(R.id.btnPurchase);
    btnPurchase.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // For premium users the button only closes the dialog.
        if (!premiumStore.isPremiumUser()) {
          licenseChecker.launchPurchaseFlow();
        }
      }
    });

    if (!premiumStore.isPremiumUser()) {
      dialogMessage.setText(
          "Upgrade to premium and enable following features and much more in the future.\n" +
              "1. Remove all Ads permanently.\n" +
              "2. All the upcoming new features in future.");
      btnPurchase.setText("UPGRADE NOW");
    } else {
      dialogMessage.setText("You have already upgraded to premium. " +
          "Enjoy the ad free app with exciting new upcoming features. Thank you for upgrading.");
      btnPurchase.setText("OKAY");
    }

    dialog.show();
  }

  /**
   * Removing the container's children takes the banner off screen for premium users.
   */
  private void showPremiumIcon() {
    adContainer.removeAllViews();
    purchaseMenuItem.setIcon(
        getResources().getDrawable(R.drawable.ic_user_premium));
  }

  /**
   * Resets the six main items to white titles and checks Home; the more, share and rate items are
   * styled only in onCreate and are not touched here.
   */
  private void styleMenuTitles() {
    homeMenuItem.setChecked(true);
    homeMenuItem.setTitle(TextFormatter.styleWithFont(context, homeMenuItem.getTitle().toString(), Color.WHITE));
    purchaseMenuItem.setTitle(TextFormatter.styleWithFont(context, purchaseMenuItem.getTitle().toString(), Color.WHITE));
    bfhMenuItem.setTitle(TextFormatter.styleWithFont(context, bfhMenuItem.getTitle().toString(), Color.WHITE));
    wthMenuItem.setTitle(TextFormatter.styleWithFont(context, wthMenuItem.getTitle().toString(), Color.WHITE));
    ccMenuItem.setTitle(TextFormatter.styleWithFont(context, ccMenuItem.getTitle().toString(), Color.WHITE));
    helpMenuItem.setTitle(TextFormatter.styleWithFont(context, helpMenuItem.getTitle().toString(), Color.WHITE));
  }

  private void showExitDialog() {
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_c_picker);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = dialog.getWindow();
    lp.copyFrom(window.getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);

    Button btnYes = dialog.findViewById(R.id.btnClearYes);
    Button btnNo = dialog.findViewById(R.id.btnClearNo);
    // Yes: openRatePage sets rated to true, so the following onBackPressed reaches super and
    // leaves.
    btnYes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        openRatePage();
        onBackPressed();
      }
    });
    // No: stores rated as false but sets exitConfirmed, so onBackPressed still leaves this time,
    // while a new instance of this activity shows the dialog again.
    btnNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        premiumStore.setRated(false);
        exitConfirmed = true;
        onBackPressed();
      }
    });
    dialog.show();
  }

  /**
   * Updates only the menu for the given status and does not store it; unlike onPurchaseResult, it
   * uses black titles and also removes the banner when premium.
   */
  @Override
  public void onPremiumUpdated(boolean isPremium, String sku) {
    if (isPremium)
      showPremiumIcon();
    if (isPremium) {
      purchaseMenuItem.setTitle(TextFormatter.styleWithFont(context, "Premium", Color.BLACK));
      purchaseMenuItem.setIcon(
          getResources().getDrawable(R.drawable.ic_user_premium));
    } else {
      purchaseMenuItem.setTitle(TextFormatter.styleWithFont(context, "Buy Premium", Color.BLACK));
      purchaseMenuItem.setIcon(
          getResources().getDrawable(R.drawable.ic_user_normal));
    }
  }

  @Override
  public void onPurchaseResult(boolean isPremium, String sku) {
    // Stores the status first, so the purchase dialog reads the new value the next time it opens.
    if (isPremium) {
      premiumStore.setPremiumUser(true);
      purchaseMenuItem.setTitle(TextFormatter.styleWithFont(context, "Premium", Color.WHITE));
      purchaseMenuItem.setIcon(
          getResources().getDrawable(R.drawable.ic_user_premium));
    } else {
      premiumStore.setPremiumUser(false);
      purchaseMenuItem.setTitle(TextFormatter.styleWithFont(context, "Buy Premium", Color.WHITE));
      purchaseMenuItem.setIcon(
          getResources().getDrawable(R.drawable.ic_user_normal));
    }


    // On API 23 and above the camera permission is requested at run time with code 901, and the
    // fragment is shown from onRequestPermissionsResult after a grant; below API 23 the check is
    // skipped and, as when already granted, the fragment is shown right away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkCallingOrSelfPermission(Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.CAMERA}, 901);
    } else {
      showFragment(contentFragment);
    }

    // Interstitials are loaded only for non-premium users with a connection; otherwise the
    // fragment's click handler never finds one loaded.
    if (!isPremium) {
      if (ConnectionUtils.isOnline(context))
        loadInterstitialAd();
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Only Home swaps in the torch fragment; the wth, bfh, cc and help items change the toolbar
    // title and menu styling but leave the current content in place.
    if (id == R.id.nav_home) {
      showFragment(contentFragment);
      getSupportActionBar().setTitle(TextFormatter.styleWithFont(context, item.getTitle().toString(), Color.WHITE));
      styleMenuTitles();
      // Restyled after styleMenuTitles so the selected item keeps colorWhite instead of being
      // reset.
      item.setTitle(TextFormatter.styleWithFont(context, item.getTitle().toString(), getResources().getColor(R.color.colorWhite)));
    } else if (id == R.id.nav_wth || id == R.id.nav_bfh || id == R.id.nav_cc) {
      getSupportActionBar().setTitle(TextFormatter.styleWithFont(context, item.getTitle().toString(), Color.WHITE));
      styleMenuTitles();
      item.setTitle(TextFormatter.styleWithFont(context, item.getTitle().toString(), getResources().getColor(R.color.colorWhite)));
    } else if (id == R.id.nav_help) {
      getSupportActionBar().setTitle(TextFormatter.styleWithFont(context, item.getTitle().toString(), Color.WHITE));
      styleMenuTitles();
    } else if (id == R.id.nav_more) {
      openMarketSearch();
    } else if (id == R.id.nav_share) {
      shareApp();
    } else if (id == R.id.nav_rate) {
      openRatePage();
    } else if (id == R.id.nav_purchase) {
      styleMenuTitles();
      showPurchaseDialog();
    }
    // Every selection closes the drawer and returns true, so the item is shown as selected even
    // for actions that leave the app.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * Each call builds a new interstitial and replaces the previous one; the listener sets
   * interstitialLoaded when one arrives and interstitialClosed once the user closes it.
   */
  public void loadInterstitialAd() {
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        interstitialLoaded = true;
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();
        interstitialClosed = true;
      }
    });
  }

  /**
   * Back first closes an open drawer; with the drawer closed, it leaves only if the user has rated
   * or confirmed in the exit dialog, and otherwise shows that dialog.
   */
  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      if (premiumStore.isRated() || exitConfirmed) {
        super.onBackPressed();
      } else {
        showExitDialog();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Stored before any call that passes context to TextFormatter or the dialogs.
    context = this;
    premiumStore = new AppPreferences(this);
    // Ads are initialised before any ad view or request is created further down.
    MobileAds.initialize(context);

    FloatingActionButton fab = findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
            .setAction("Action", null).show();
      }
    });

    FirebaseApp.initializeApp(this);

    licenseKey = getResources().getString(R.string.license_key);
    // The license check at the end of onCreate reports back through this activity's
    // LicenseCallback methods.
    licenseChecker = new LicenseChecker(this);

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.setDrawerListener(toggle);
    toggle.syncState();
    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    homeMenuItem = navigationView.getMenu().findItem(R.id.nav_home);
    purchaseMenuItem = navigationView.getMenu().findItem(R.id.nav_purchase);
    purchaseMenuItem.setTitle(TextFormatter.styleWithFont(context, purchaseMenuItem.getTitle().toString(), Color.WHITE));
    bfhMenuItem = navigationView.getMenu().findItem(R.id.nav_bfh);
    wthMenuItem = navigationView.getMenu().findItem(R.id.nav_wth);
    ccMenuItem = navigationView.getMenu().findItem(R.id.nav_cc);
    moreMenuItem = navigationView.getMenu().findItem(R.id.nav_more);
    moreMenuItem.setTitle(TextFormatter.styleWithFont(context, moreMenuItem.getTitle().toString(), getResources().getColor(R.color.colorWhite)));
    shareMenuItem = navigationView.getMenu().findItem(R.id.nav_share);
    shareMenuItem.setTitle(TextFormatter.styleWithFont(context, shareMenuItem.getTitle().toString(), getResources().getColor(R.color.colorWhite)));
    rateMenuItem = navigationView.getMenu().findItem(R.id.nav_rate);
    rateMenuItem.setTitle(TextFormatter.styleWithFont(context, rateMenuItem.getTitle().toString(), getResources().getColor(R.color.colorWhite)));
    helpMenuItem = navigationView.getMenu().findItem(R.id.nav_help);
    helpMenuItem.setTitle(TextFormatter.styleWithFont(context, helpMenuItem.getTitle().toString(), getResources().getColor(R.color.colorWhite)));
    secondaryMenuItem = navigationView.getMenu().findItem(R.id.menuSecondary);
    secondaryMenuItem.setTitle("");
    // The toolbar starts with the Home title, and Home is restyled after styleMenuTitles, as
    // happens on selection.
    getSupportActionBar().setTitle(TextFormatter.styleWithFont(context, homeMenuItem.getTitle().toString(), Color.WHITE));
    styleMenuTitles();
    homeMenuItem.setTitle(TextFormatter.styleWithFont(context, homeMenuItem.getTitle().toString(), getResources().getColor(R.color.colorWhite)));

    adContainer = findViewById(R.id.layoutAd);

    // The banner is created only if the device is online at creation time; otherwise adView stays
    // null, which is why the lifecycle methods check it.
    if (ConnectionUtils.isOnline(context)) {
      adView = new AdView(this);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
      adContainer.removeAllViews();
      adContainer.addView(adView);
      adView.loadAd(new AdRequest.Builder().build());
    }

    contentFragment = new TorchFragment();
    contentFragment.setClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An interstitial is shown when it has loaded, has not yet been closed in this activity,
        // and the stored date string differs from today's, compared ignoring case. Today's date is
        // saved before the show, so a second tap the same day fails the date test. After one is
        // closed, interstitialClosed stays true and no further interstitial appears in this
        // activity.
        Logger.log("COMPARE", premiumStore.getUserAd() + "  TO  " + TextFormatter.currentDate());
        // Show the loaded interstitial at most once per day.
        if (!interstitialClosed && interstitialLoaded
            && !premiumStore.getUserAd().equalsIgnoreCase(TextFormatter.currentDate())) {
          Logger.log("DATE", TextFormatter.currentDate());
          premiumStore.setUserAd(TextFormatter.currentDate());
          interstitialAd.show();
        }
      }
    });
    licenseChecker.checkLicense(licenseKey);
    licenseChecker.setCallback(this);
  }

  @Override
  public void onDestroy() {
    if (adView != null)
      adView.destroy();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The settings item is consumed without any action.
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    // Pause, resume and destroy are forwarded to the banner when one was created.
    if (adView != null)
      adView.pause();
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Only code 901 is handled, the code used by both camera requests in this class.
    if (requestCode == 901) {
      // An empty result counts as a denial. A denial asks again on API 23 and above unless the user
      // chose not to be asked again, shows a toast, and the content appears only after a grant.
      if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
          requestPermissions(new String[]{Manifest.permission.CAMERA}, 901);
        }
        Toast.makeText(context, "Please accept the permissions to start torch", Toast.LENGTH_SHORT).show();
      } else {
        showFragment(contentFragment);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null)
      adView.resume();
  }
}
