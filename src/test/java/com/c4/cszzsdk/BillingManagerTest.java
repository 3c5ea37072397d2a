/*
 * Robolectric tests for BillingManager that set up purchases and connection states through
 * BillingClient's static hooks and record each listener callback as a short string in events. Each
 * test first clears isinitBilling and resets the client, then builds a manager for a MainActivity.
 * It runs the main looper so posted callbacks fire before the recorded sequence is compared.
 */
package com.c4.cszzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Each entry is the callback kind followed by its SKU list, such as "inapp[gem]", or for a
     * consume "done", the response code and the token.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * onPurchasesUpdated sets this, so the test can acknowledge the purchase that the purchase
     * flow produced.
     */
    private Purchase bought;

    @Before
    public void setUp() {
        BaseActivity.isinitBilling = false;
        BillingClient.reset();
    }

    private static String skus(List<Purchase> purchases) {
        // Uses List.toString, so SKUs a and b read as "[a, b]" and no purchases read as "[]".
        return purchases.stream().map(Purchase::getSku).collect(Collectors.toList()).toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A manager for a game activity, recording what reaches its listener. */
    private BillingManager newManager() {
        return new BillingManager(Robolectric.buildActivity(MainActivity.class).get(), new BillingManager.BillingUpdatesListener() {
            public void onSUBSPurchasesUpdated(List<Purchase> purchases) { events.add("subs" + skus(purchases)); }
            public void onINAPPPurchasesUpdated(List<Purchase> purchases) { events.add("inapp" + skus(purchases)); }
            public void onPreRegisterUpdated(List<Purchase> purchases) { events.add("pre" + skus(purchases)); }
            public void onPurchasesUpdated(List<Purchase> purchases) { bought = purchases.get(0); events.add("bought" + skus(purchases)); }
            public void onBillingClientSetupFinished() { events.add("setup"); }
            public void onConsumeFinished(BillingResult result, String token) { events.add("done " + result.getResponseCode() + " " + token); }
        });
    }

    @Test
    public void everyCallGoesThroughTheClient() {
        Purchase gem = BillingClient.addPurchase("gem", BillingClient.SkuType.INAPP);
        BillingManager manager = newManager();
        // The code reads as not initialized until the looper delivers the setup result, and it
        // becomes OK afterwards.
        assertEquals(BillingManager.BILLING_MANAGER_NOT_INITIALIZED, manager.getBillingClientResponseCode());
        idle();
        assertEquals(BillingClient.BillingResponseCode.OK, manager.getBillingClientResponseCode());
        assertFalse(manager.isNeedQuery());
        assertTrue(manager.areSubscriptionsSupported());
        manager.queryPreRegister();
        manager.consumeAsync(gem);
        idle();
        manager.queryPurchases();
        manager.startServiceConnection(() -> events.add("connected"));
        BillingClient.setPaid(true);
        manager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, Arrays.asList("vip"),
                (result, details) -> manager.initiatePurchaseFlow(details.get(0), "", "player"));
        idle();
        manager.acknowledgePurchase(bought);
        idle();
        manager.queryPurchases();
        manager.destroy();
        // The expected order is: setup, the in-app and subscription lists queried after setup,
        // pre-registration, the gem consume, the next query, the connection callback, the bought
        // vip, its acknowledgement reported through onConsumeFinished as 订阅结果, and a final query
        // in which vip now appears under subscriptions.
        assertEquals(Arrays.asList("setup", "inapp[gem]", "subs[]", "pre[gem]", "done 0 " + gem.getPurchaseToken(),
                "inapp[]", "subs[]", "connected", "bought[vip]", "done 0 订阅结果", "inapp[]", "subs[vip]"), events);
    }

    @Test
    public void tokenAlreadyQueuedIsConsumedOnce() {
        BillingManager manager = newManager();
        Purchase gem = BillingClient.addPurchase("gem", BillingClient.SkuType.INAPP);
        // The same purchase is consumed twice before the looper runs, and only one completion may
        // reach the listener.
        manager.consumeAsync(gem);
        manager.consumeAsync(gem);
        idle();
        assertEquals(1, events.stream().filter(e -> e.startsWith("done")).count());
    }

    @Test
    public void disconnectedServiceReconnects() {
        BillingManager manager = newManager();
        idle();
        events.clear();
        // Dropping the connection before the query checks that both lists still arrive with no
        // second setup event.
        BillingClient.disconnect();
        BillingClient.addPurchase("gem", BillingClient.SkuType.INAPP);
        manager.queryPurchases();
        idle();
        assertEquals(Arrays.asList("inapp[gem]", "subs[]"), events);
    }

    @Test
    public void subscriptionsUnsupportedAreSkipped() {
        BillingClient.setSubscriptionsSupported(false);
        BillingClient.addPurchase("vip", BillingClient.SkuType.SUBS);
        BillingManager manager = newManager();
        idle();
        assertFalse(manager.areSubscriptionsSupported());
        // With subscriptions unsupported, no subs entry appears at all, even though vip was
        // bought.
        assertEquals(Arrays.asList("setup", "inapp[]"), events);
    }
}
