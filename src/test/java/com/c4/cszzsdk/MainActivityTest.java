/*
 * Robolectric tests that launch the game activity through testsupport.Sdk, call its Unity-facing
 * methods and check the messages it sends to Unity. They also check the activities it starts, its
 * dialogs, toasts and alarms, and process kills. Each test first clears the billing flag, resets
 * BillingClient, calls Sdk.server and clears the recorded messages, so purchases and messages from
 * one test do not carry into the next.
 */
package com.c4.cszzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.android.billingclient.api.BillingClient;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.view.HandV3ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the one failure message the pay tests expect, both when pay runs before billing is
     * ready and when a consume fails.
     */
    private static final String PAY_FAIL = "{'callbackType':'Pay','code':'2','data':'tips_googleplay_fail'}";

    @Before
    public void setUp() {
        BaseActivity.isinitBilling = false;
        BillingClient.reset();
        Sdk.server();
        Sdk.clearUnityMessages();
    }

    private static boolean paid() {
        // Matches a pay success whose data is 36 characters of hex digits and dashes, the shape of
        // a UUID string.
        return Sdk.unityMessages().stream().anyMatch(m -> m.matches("\\{'callbackType':'Pay','code':'1','data':'[-0-9a-f]{36}'}"));
    }

    @Test
    public void unityCallsReachTheSdk() {
        MainActivity activity = Sdk.launchGame();
        shadowOf(activity).clearNextStartedActivities();
        activity.login();
        Sdk.waitFor(() -> true);
        assertEquals(HandV3LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.logout();
        Sdk.waitFor(() -> Sdk.unityMessages().contains("{'callbackType':'Logout','code':'1','data':''}"));
        activity.exit();
        Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HandV3ExitDialog);

        // storeRating must start a market details intent for the given game package that targets
        // the given store package.
        activity.storeRating("com.c4.game", "com.android.vending");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.c4.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // restartApplication must schedule an alarm and kill the current process, and both are
        // checked through Robolectric shadows.
        activity.restartApplication();
        assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void paidPurchasesAreConsumedOrAcknowledged() {
        MainActivity activity = Sdk.launchGame();
        BillingClient.setPaid(true);
        // The gem purchase must end in a success that carries a UUID-shaped id, while the vip
        // purchase with 1 must end in the 订阅结果 success text.
        activity.pay("com.c4.gem60", 0);
        Sdk.waitFor(MainActivityTest::paid);
        activity.pay("com.c4.vip", 1);
        Sdk.waitFor(() -> Sdk.unityMessages().contains("{'callbackType':'Pay','code':'1','data':'订阅结果'}"));
    }

    @Test
    public void payBeforeBillingIsReadyFails() {
        // Only create runs, so billing is not ready, and pay must fail at once with exactly one
        // message.
        Robolectric.buildActivity(MainActivity.class).create().get().pay("com.c4.gem60", 0);
        assertEquals(Collections.singletonList(PAY_FAIL), Sdk.unityMessages());
    }

    @Test
    public void emptyPayDataIsIgnored() {
        Sdk.launchGame().pay("", 0);
        Sdk.waitFor(() -> true);
        assertFalse(Sdk.unityMessages().stream().anyMatch(m -> m.contains("'Pay'")));
    }

    @Test
    public void failedConsumeIsReportedAndRetriedOnRestart() {
        BillingClient.addPurchase("com.c4.gem60", BillingClient.SkuType.INAPP);
        // The pending gem consume fails at launch and must be reported as a pay failure, while a
        // restart followed by two seconds of looper time must retry it and succeed.
        BillingClient.failNextConsume();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        Sdk.waitFor(() -> Sdk.unityMessages().contains(PAY_FAIL));
        game.stop().restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(paid());
        // destroyed before the re-query runs: it is skipped, and a later pay fails
        Sdk.clearUnityMessages();
        game.stop().restart().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.get().pay("com.c4.gem60", 0);
        assertEquals(Collections.singletonList(PAY_FAIL), Sdk.unityMessages());
    }

    @Test
    public void answersUnityQueriesAndRestartsInThePlayersLanguage() {
        Locale locale = Locale.getDefault();
        // The default locale is changed only around launch and restored in finally, so a failed
        // assertion cannot leave Taiwan set for later tests.
        Locale.setDefault(Locale.TAIWAN);
        MainActivity activity;
        try {
            activity = Sdk.launchGame();
            assertEquals("tw", activity.getCountry());
        } finally {
            Locale.setDefault(locale);
        }
        activity.getSDKInt();
        // getSDKInt answers through a Unity message rather than a return value, with 35 as the
        // level expected in this test environment.
        assertTrue(Sdk.unityMessages().contains("{'callbackType':'AndroidSDKInt','code':'1','data':'35'}"));
        // The device id must come out the same on repeated calls.
        assertEquals(MainActivity.GetDeviceUniqueIdentifierID(activity), MainActivity.GetDeviceUniqueIdentifierID(activity));
        assertFalse(activity.getWritePermission());
        assertTrue(activity.startActivity("https://example.com/news"));
        assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.restartGame();
        // restartGame must show the fourth Taiwan tip as a toast, and the alarm and process kill
        // are checked only after one second of looper time.
        assertEquals(BaseActivity.TaiwanTips[3], ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
