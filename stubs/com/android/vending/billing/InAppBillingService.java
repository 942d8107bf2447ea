/*
 * Stand-in for the Play Store's in-app billing service, which is not rebuilt here. It runs in
 * process: it gives a product's details as JSON, holds the purchases (purchase JSON and signature)
 * that only a test's own call adds, and answers every buy with "not bought".
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {

    private static final List<String[]> purchases = new ArrayList<>();

    public static String getSkuDetails(String productId) throws JSONException {
        return new JSONObject().put("productId", productId).put("type", "inapp").toString();
    }

    public static List<String[]> getPurchases() {
        return new ArrayList<>(purchases);
    }

    /** For tests only. */
    public static void addPurchase(String purchaseJson, String signature) {
        purchases.add(new String[] {purchaseJson, signature});
    }

    /** For tests only. */
    public static void clearPurchases() {
        purchases.clear();
    }

    /** No purchase is ever made here: null means not bought. */
    public static String[] buy(String productId) {
        return null;
    }
}
