// Stand-in for Google Play billing's client: the real library is not served by any registry here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the owned purchases of this device in memory. Nothing is ever paid: a launched purchase
 * flow ends with USER_CANCELED unless a test calls setPaid(true). Listener callbacks are posted
 * to the main looper, as the real client delivers them on the UI thread.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();
    private static boolean sPaid;
    private static boolean sSubscriptionsSupported = true;
    private static boolean sFailNextConsume;
    private static int sOrderCount;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPackageName;
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private BillingClientStateListener mStateListener;
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mPackageName = context.getPackageName();
        mPurchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The stub ignores this call; the real builder records it, and in library versions that
         * require it, build() refuses to build without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This stub builds with or without a listener, while the real builder throws when none is
         * set.
         */
        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    // ---- test hooks ----

    /** Adds an owned, unacknowledged purchase of sku, as if it had been bought earlier. */
    public static Purchase addPurchase(String sku, @SkuType String type) {
        return own(sku, type, "");
    }

    /** Whether launched purchase flows are paid from now on. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Drops the connection of every connected client and tells its state listener. */
    public static void disconnect() {
        for (BillingClient client : new ArrayList<>(CLIENTS)) {
            client.mReady = false;
            CLIENTS.remove(client);
            client.mStateListener.onBillingServiceDisconnected();
        }
    }

    public static void setSubscriptionsSupported(boolean supported) {
        sSubscriptionsSupported = supported;
    }

    /** The next consume answers ERROR and leaves the purchase owned. */
    public static void failNextConsume() {
        sFailNextConsume = true;
    }

    /** Forgets all purchases, connections and hook settings. */
    public static void reset() {
        OWNED.clear();
        CLIENTS.clear();
        sPaid = false;
        sSubscriptionsSupported = true;
        sFailNextConsume = false;
    }

    // ---- client ----

    public void startConnection(final BillingClientStateListener listener) {
        mStateListener = listener;
        mReady = true;
        if (!CLIENTS.contains(this)) {
            CLIENTS.add(this);
        }
        mHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        mReady = false;
        CLIENTS.remove(this);
    }

    public boolean isReady() {
        return mReady;
    }

    public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : OWNED) {
            if (purchase.mType.equals(skuType)) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    public BillingResult isFeatureSupported(@FeatureType String feature) {
        if (!mReady) {
            return disconnected();
        }
        boolean supported = !FeatureType.SUBSCRIPTIONS.equals(feature) || sSubscriptionsSupported;
        return supported ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " not supported");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!mReady) {
            mHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            // Any SKU string gets details here; the real client only returns products configured
            // for the app.
            details.add(new SkuDetails(sku, params.mType));
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return disconnected();
        }
        // No purchase UI is shown here; the result is posted at once, whereas the real client
        // opens the Play purchase screen.
        if (!sPaid) {
            mHandler.post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "not paid"), null));
            return result(BillingResponseCode.OK, "");
        }
        if (params.mOldSku != null) {
            // A subscription upgrade or downgrade replaces the old subscription.
            for (Iterator<Purchase> it = OWNED.iterator(); it.hasNext(); ) {
                if (it.next().getSku().equals(params.mOldSku)) {
                    it.remove();
                }
            }
        }
        final Purchase purchase = own(params.mSkuDetails.getSku(), params.mSkuDetails.getType(), mPackageName);
        mHandler.post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult billingResult;
        int index = indexOf(params.mPurchaseToken);
        if (!mReady) {
            billingResult = disconnected();
        } else if (index < 0) {
            billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
        } else {
            Purchase purchase = OWNED.get(index);
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                json.put("acknowledged", true);
                OWNED.set(index, new Purchase(json.toString(), purchase.getSignature(), purchase.mType));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            billingResult = result(BillingResponseCode.OK, "");
        }
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult billingResult;
        int index = indexOf(params.mPurchaseToken);
        if (!mReady) {
            billingResult = disconnected();
        } else if (sFailNextConsume) {
            sFailNextConsume = false;
            billingResult = result(BillingResponseCode.ERROR, "consume failed");
        } else if (index < 0) {
            billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
        } else {
            OWNED.remove(index);
            billingResult = result(BillingResponseCode.OK, "");
        }
        mHandler.post(() -> listener.onConsumeResponse(billingResult, params.mPurchaseToken));
    }

    private static Purchase own(String sku, String type, String packageName) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + (1000 + sOrderCount++))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false)
                    .put("autoRenewing", SkuType.SUBS.equals(type));
            // The signature is an empty string, while real purchases carry a Play signature over
            // the original JSON.
            Purchase purchase = new Purchase(json.toString(), "", type);
            OWNED.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(String token) {
        for (int i = 0; i < OWNED.size(); i++) {
            if (OWNED.get(i).getPurchaseToken().equals(token)) {
                return i;
            }
        }
        return -1;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "service not connected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
