// Stand-in for Google Play billing's purchase flow parameters: the real library is not served by any registry here.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails mSkuDetails;
    /** The subscription this purchase replaces, or null. */
    String mOldSku;
    int mProrationMode;

    public @interface ProrationMode {
        int IMMEDIATE_WITH_TIME_PRORATION = 1;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            mParams.mOldSku = oldSku;
            return this;
        }

        public Builder setReplaceSkusProrationMode(@ProrationMode int mode) {
            mParams.mProrationMode = mode;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
