/*
 * Receives LicenseChecker's results: the premium flag and a product id that may be null.
 */
package com.renririo.billing;

public interface LicenseCallback {

    void onPurchaseResult(boolean isPremium, String sku);

    void onPremiumUpdated(boolean isPremium, String sku);
}
