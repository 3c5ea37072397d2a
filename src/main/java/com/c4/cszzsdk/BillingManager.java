/*
 * Wraps the Play Billing client for one activity, which must be a MainActivity. The constructor
 * builds the client with this object as its purchase listener and starts a connection; once setup
 * succeeds it tells the listener that setup finished and queries purchases. Queries, purchase
 * flows, SKU lookups and consumes all go through executeServiceRequest, which runs the request at
 * once while mIsServiceConnected is true and otherwise reconnects and runs it from the setup
 * callback. Query results are routed by a type code to one of three listener methods, and
 * purchase-flow results arrive through onPurchasesUpdated. Acknowledge and consume results both
 * end in onConsumeFinished.
 */
package com.c4.cszzsdk;

import static com.c4.cszzsdk.BaseActivity.mLogger;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives purchase-flow results from the billing client because the constructor registers this
 * object as the client's listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * getBillingClientResponseCode returns this value until the first setup callback stores a real
     * response code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private MainActivity mainActivity;
    private BillingClient mBillingClient;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final Activity mActivity;
    /**
     * Holds the code from the most recent setup attempt, whether it succeeded or failed.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * Holds purchase tokens that already have a consume request. consumeAsync creates the set
     * lazily on its first call, and a token is removed only when its consume fails, so a failed
     * token can be tried again.
     */
    private Set<String> mTokensToBeConsumed;
    /**
     * Set to true by a successful setup and to false on disconnect; executeServiceRequest reads it
     * to choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    /**
     * Start time of the latest purchase query in milliseconds. It begins at 0, so isNeedQuery
     * returns true before any query has run.
     */
    private long queryTime=0;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mLogger.debugLog("Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // The cast throws a ClassCastException if the activity passed in is not a MainActivity.
        mainActivity=(MainActivity)activity;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        mLogger.debugLog("Starting setup.");

        // 启动 Google Play Billing Library 的设置过程。
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                //通知客户端，设置完成
                mBillingUpdatesListener.onBillingClientSetupFinished();
                //启动查询
                mLogger.debugLog("Setup successful. Querying inventory.");
                // Runs only from a successful setup callback, so this first query always finds the
                // service connected.
                queryPurchases();
            }
        });
    }


    /**
     * 距上次查询是否已超过一分钟
     */
    public boolean isNeedQuery(){
        // Example: with queryTime 0 the difference is huge, so the result is true; if a query
        // started 30 s ago, 30000 < 60000 gives false. queryTime is set when a query actually
        // runs, so a request still waiting on a reconnect does not reset the window.
        return System.currentTimeMillis()-queryTime>=60*1000;
    }


    /**
     * 查询购买记录
     */
    public void queryPreRegister() {
        // Queries the same INAPP purchases as queryPurchases, but logs every field of each
        // purchase and reports the result with type 2, so it reaches onPreRegisterUpdated.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                queryTime=startTime;

                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                mLogger.debugLog("queryPreRegister elapsed time:%s ms", (System.currentTimeMillis() - startTime));

                mLogger.debugLog("-----------------------");
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    mLogger.debugLog(purchase.getSku() + " -- " +
                            "DeveloperPayload = " + purchase.getDeveloperPayload() +
                            " OrderId = " + purchase.getOrderId() +
                            " OriginalJson = " + purchase.getOriginalJson() +
                            " PurchaseState = " + purchase.getPurchaseState() +
                            " PackageName = " + purchase.getPackageName() +
                            " PurchaseTime = " + purchase.getPurchaseTime() +
                            " PurchaseToken = " + purchase.getPurchaseToken() +
                            " Signature = " + purchase.getSignature() +
                            " isAcknowledged = " + purchase.isAcknowledged() +
                            " isAutoRenewing = " + purchase.isAutoRenewing()
                    );
                    mLogger.debugLog("-----------------------");
                }

                // A non-OK result is dropped inside onQueryPurchasesFinished, so the listener
                // hears nothing in that case.
                onQueryPurchasesFinished(purchasesResult, 2);
            }
        });
    }

    /**
     * 查询购买记录
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                queryTime=startTime;

                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                mLogger.debugLog("Querying purchases elapsed time:%s ms", (System.currentTimeMillis() - startTime));

                // The INAPP result is reported with type 0 before subscriptions are checked, so it
                // reaches the listener even when subscriptions are unsupported or their query
                // fails.
                onQueryPurchasesFinished(purchasesResult, 0);

                // 仅在支持订阅的设备上查询订阅购买。
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult purchasesResultSubs = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    // The elapsed time is measured from startTime, so it covers both the INAPP and
                    // the SUBS queries.
                    mLogger.debugLog("Querying purchases and subscriptions elapsed time: %s ms",
                            (System.currentTimeMillis() - startTime));

                    // A null subscription list ends the request without any call to the listener
                    // for subscriptions.
                    if (purchasesResultSubs.getPurchasesList() == null) {
                        return;
                    }
                    mLogger.debugLog("Querying subscriptions result code: %s Purchases size: %s",
                            purchasesResultSubs.getResponseCode(),
                            purchasesResultSubs.getPurchasesList().size());

                    if (purchasesResultSubs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onQueryPurchasesFinished(purchasesResultSubs,1);
                    } else {
                        mLogger.errorLog("Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mLogger.debugLog("Skipped subscription purchases query since they are not supported");
                } else {
                    mLogger.debugLog("queryPurchases() got an error response code: " +
                            purchasesResult.getResponseCode());
                }
            }
        });
    }

    /**
     * type: 0 内购 1 订阅 2 预注册
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result, int type) {
        // Stops when destroy has nulled the client or the query failed, so listeners only ever
        // receive successful results.
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mLogger.errorLog("Billing client was null or result code (%s)was bad - quitting", result.getResponseCode());
            return;
        }

        mLogger.debugLog("Query inventory was successful."+result.getBillingResult().getResponseCode());


        if (result.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Type 1 goes to onSUBSPurchasesUpdated and type 2 to onPreRegisterUpdated; any other
            // value, including 0, goes to onINAPPPurchasesUpdated.
            if (type == 1) {
                mLogger.debugLog("onSUBSPurchasesUpdated.");
                mBillingUpdatesListener.onSUBSPurchasesUpdated(result.getPurchasesList());
            } else if (type == 2) {
                mLogger.debugLog("onPreRegisterUpdated.");
                mBillingUpdatesListener.onPreRegisterUpdated(result.getPurchasesList());
            } else {
                mLogger.debugLog("onINAPPPurchasesUpdated.");
                mBillingUpdatesListener.onINAPPPurchasesUpdated(result.getPurchasesList());
            }
        }
    }

    public boolean areSubscriptionsSupported() {
        // Returns true only for an OK feature check; every other code is logged and gives false.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mLogger.errorLog("areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 连接到Google Play计费服务，连接成功后执行回调。
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Each call starts a new connection attempt, and the given runnable runs only if that
        // attempt's setup returns OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                mLogger.debugLog("Setup finished. Response code: " + billingResponseCode);

                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    // The flag is set before the callback runs, so requests the callback makes
                    // through executeServiceRequest run directly instead of starting another
                    // connection.
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // The code is stored after the callback, so during the callback
                // getBillingClientResponseCode still returns the previous value.
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag; the next executeServiceRequest call
                // reconnects.
                mIsServiceConnected = false;
            }
        });
    }


    /**
     * 监听购买的结果。
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only OK forwards the purchases. A user cancel and every other code are logged, and the
        // listener is not told.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            mLogger.errorLog("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else { //其它错误
            mLogger.errorLog("onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    /**
     * 启动到Google Play购买界面的购买流。oldSku非空时为订阅升级或降级。
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final String oldSku, final String accountId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder purchaseParams = BillingFlowParams.newBuilder();
                purchaseParams.setSkuDetails(skuDetails);

                // An empty oldSku means a new purchase. Otherwise the old subscription is replaced
                // at once, with its unused time credited through IMMEDIATE_WITH_TIME_PRORATION.
                if (!oldSku.isEmpty()) {
                    purchaseParams.setOldSku(oldSku);
                    purchaseParams.setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION);
                    mLogger.debugLog("升级或降级订阅");
                }
                mBillingClient.launchBillingFlow(mActivity, purchaseParams.build());
            }
        });
    }

    /**
     * 异步查询SKU列表的信息。SKU类型可以是产品或订阅之一。
     */
    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                // The inner listener forwards the result and the details list unchanged to the
                // caller's listener.
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * 确认购买。
     */
    public void acknowledgePurchase(Purchase purchase) {
        // This check only logs; the acknowledge request is still sent.
        if (purchase.isAcknowledged()) {
            mLogger.errorLog("isAcknowledged...");
        }
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                mLogger.debugLog("onAcknowledgePurchaseResponse code = %s  ,msg = %s ", billingResult.getResponseCode(), billingResult.getDebugMessage());

                // Passes a fixed label in the token argument, so listeners get the same
                // onConsumeFinished call for an acknowledgment as for a consume, with that label
                // in place of a purchase token.
                mBillingUpdatesListener.onConsumeFinished(billingResult, "订阅结果");
            }
        };
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setDeveloperPayload(purchase.getDeveloperPayload())
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Calls the client directly rather than through executeServiceRequest, so no reconnect is
        // attempted first.
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * 异步消耗商品，使商品可再次购买。每个令牌同时只处理一项请求。
     */
    public void consumeAsync(final Purchase purchase) {
        if (purchase.isAcknowledged()) {
            mLogger.errorLog("isAcknowledged...");
        }
        // 避免重复消耗同一令牌
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchase.getPurchaseToken())) {
            mLogger.errorLog("Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is recorded before the request is queued, so a second call made while a
        // reconnect is pending is also skipped.
        mTokensToBeConsumed.add(purchase.getPurchaseToken());

        ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                mLogger.debugLog("onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s",
                        billingResult.getResponseCode(),
                        billingResult.getDebugMessage(),
                        purchaseToken);

                // Only a failed consume removes the token; after a success the token stays in the
                // set and this manager never consumes it again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    mTokensToBeConsumed.remove(purchase.getPurchaseToken());
                }
                mBillingUpdatesListener.onConsumeFinished(billingResult, purchaseToken);
            }
        };

        // The listener is built outside the runnable, so the same instance is used whether the
        // request runs now or after a reconnect.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    /**
     * 获取当前计费服务的返回代码。
     */
    public int getBillingClientResponseCode() {
        // Returns -1 (BILLING_MANAGER_NOT_INITIALIZED) until a setup callback has arrived.
        return mBillingClientResponseCode;
    }

    /**
     * 处理服务调用，确保始终建立服务连接。
     */
    private void executeServiceRequest(Runnable runnable) {
        // When the manager is not connected, the runnable becomes the setup success callback. It
        // runs only if the reconnect returns OK and is dropped on any other code.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // 如果没有，则尝试重新连接
            // 将启动设置。如果它完成后，请求将被处理过程。
            startServiceConnection(runnable);
        }
    }

    /**
     * 断开计费服务连接
     */
    public void destroy() {
        mLogger.debugLog("Destroying the manager.");
        // The connection is ended and the client is nulled only when the client reports ready;
        // otherwise both stay as they are.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Callbacks from the manager: the three query methods come from onQueryPurchasesFinished,
     * onPurchasesUpdated from the purchase flow, onBillingClientSetupFinished from the first
     * setup, and onConsumeFinished from both consume and acknowledge.
     */
    public interface BillingUpdatesListener {

        void onSUBSPurchasesUpdated(List<Purchase> purchases);

        void onINAPPPurchasesUpdated(List<Purchase> purchases);

        void onPreRegisterUpdated(List<Purchase> purchases);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingClientSetupFinished();

        void onConsumeFinished(BillingResult result, String token);

    }

    public interface ServiceConnectedListener {

        void onServiceConnected(int resultCode);

    }
}
