// Stand-in for Google Play billing's acknowledge listener: the real library is not served by any registry here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
