// Stand-in for Google Play billing's consume listener: the real library is not served by any registry here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
