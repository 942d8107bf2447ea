/*
 * checkLicense and launchPurchaseFlow each post a task to the main looper and return at once. The
 * task queries InAppBillingService, verifies what comes back and calls the callback with the
 * product id from getSku. The key stored by checkLicense is read only when a task runs, so it must
 * be set before any purchase is verified. setCallback must be called before a posted task runs.
 */
package com.renririo.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.renririo.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Asks the store about the premium product. Answers reach the callback on the main thread, after
 * the asking call has returned. Only a purchase of the premium product whose signature verifies
 * against the license key (Base64 RSA public key) counts as premium.
 */
public class LicenseChecker {

    public static final String PREMIUM_SKU = "premium";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LicenseCallback callback;
    private String licenseKey;

    public LicenseChecker(Context context) {
    }

    public void setCallback(LicenseCallback callback) {
        this.callback = callback;
    }

    public void checkLicense(String key) {
        // A later call also replaces the key for any task still waiting in the queue.
        licenseKey = key;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean premium = false;
                for (String[] purchase : InAppBillingService.getPurchases()) {
                    // The results are ORed over all purchases, so one verified premium purchase is
                    // enough, and none or an empty list gives false.
                    premium |= isPremiumPurchase(purchase);
                }
                callback.onPurchaseResult(premium, getSku());
            }
        });
    }

    public void launchPurchaseFlow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] purchase = InAppBillingService.buy(PREMIUM_SKU);
                callback.onPremiumUpdated(purchase != null && isPremiumPurchase(purchase), getSku());
            }
        });
    }

    private String getSku() {
        try {
            return new SkuDetails("inapp", InAppBillingService.getSkuDetails(PREMIUM_SKU)).getProductId();
        } catch (JSONException e) {
            Logger.log("BILLING", "Bad product details: " + e.getMessage());
            return null;
        }
    }

    /**
     * purchase holds the purchase JSON and its Base64 signature.
     */
    private boolean isPremiumPurchase(String[] purchase) {
        try {
            // A purchase for another product, or one with no productId, is rejected before any key
            // work.
            if (!PREMIUM_SKU.equals(new JSONObject(purchase[0]).optString("productId"))) {
                return false;
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT))));
            // The signature is checked over the JSON text's bytes as given, so the text must not
            // be reformatted.
            signature.update(purchase[0].getBytes());
            return signature.verify(Base64.decode(purchase[1], Base64.DEFAULT));
        } catch (Exception e) {
            Logger.log("BILLING", "Purchase not verified: " + e);
            return false;
        }
    }
}
