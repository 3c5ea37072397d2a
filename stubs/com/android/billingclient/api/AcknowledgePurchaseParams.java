// Stand-in for Google Play billing's acknowledge parameters: the real library is not served by any registry here.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String mPurchaseToken;
    String mDeveloperPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            mParams.mDeveloperPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
