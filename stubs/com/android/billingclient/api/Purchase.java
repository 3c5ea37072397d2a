// Stand-in for Google Play billing's purchase: the real library is not served by any registry here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One purchase, read from its original JSON as the real class does.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;
    /** SkuType of the purchase; the JSON itself does not carry it. */
    final String mType;

    Purchase(String jsonPurchaseInfo, String signature, String type) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
        mType = type;
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getDeveloperPayload() {
        return mParsedJson.optString("developerPayload");
    }

    public String getOrderId() {
        return mParsedJson.optString("orderId");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /** 1 purchased, 2 pending (a raw purchaseState of 4). */
    public int getPurchaseState() {
        return mParsedJson.optInt("purchaseState") == 4 ? 2 : 1;
    }

    public String getPackageName() {
        return mParsedJson.optString("packageName");
    }

    public long getPurchaseTime() {
        return mParsedJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("purchaseToken");
    }

    public String getSignature() {
        return mSignature;
    }

    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", true);
    }

    public boolean isAutoRenewing() {
        return mParsedJson.optBoolean("autoRenewing");
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            mBillingResult = billingResult;
            mPurchaseList = purchasesList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return mBillingResult;
        }

        /** null when the query failed. */
        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
