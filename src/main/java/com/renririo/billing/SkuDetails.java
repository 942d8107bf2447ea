/*
 * Parses a JSON string of product details, keeping the raw text for toString and the product id
 * for getProductId.
 */
package com.renririo.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final String productId;

    public SkuDetails(String skuType, String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        // Malformed JSON throws JSONException here, so no half-built instance is returned.
        JSONObject o = new JSONObject(json);
        // A missing key gives an empty string rather than an exception.
        productId = o.optString("productId");
        String type = o.optString("type");
        String price = o.optString("price");
        long price_amount_micros = o.optLong("price_amount_micros");
        String price_currency_code = o.optString("price_currency_code");
        String title = o.optString("title");
        String description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
