// Stand-in for Google Play billing's consume parameters: the real library is not served by any registry here.
package com.android.billingclient.api;

public class ConsumeParams {
    String mPurchaseToken;
    String mDeveloperPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            mParams.mDeveloperPayload = developerPayload;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
