/*
 * Tests the HandV3 channel through MainActivity.getHandSDK(), checking the messages sent to Unity
 * and the requests the SdkServer records. Per test, the server can be set to fail a path, report
 * an age, notice, version or remaining play time, or mark orders paid. Login skips the UI: signIn
 * calls the real HTTP API for an SMS code and login, then feeds the result to HandV3Sdk.sCallback.
 * Unity messages are JSON-like strings with callbackType, code and data, matched as substrings, so
 * setUp clears them for each test.
 */
package com.meltavio.sdk.v3.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.c4.cszzsdk.MainActivity;
import com.c4.cszzsdk.R;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.bean.result.ResultPhoneLoginBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.pay.HandV3PayActivity;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import sdkserver.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HandV3SdkTest {
    private static final String PHONE = "13800000000";
    /**
     * Unity messages use single-quoted JSON, so expected texts are written the same way.
     */
    private static final String LOGOUT = "{'callbackType':'Logout','code':'1','data':''}";
    private static final String PAY = "{\"goodsId\":\"g1\",\"goodsName\":\"60钻石\",\"money\":\"6.00\",\"object\":\"ext\",\"sid\":\"1\",\"sname\":\"S1\"}";
    private SdkServer server;

    @Before
    public void setUp() {
        server = Sdk.server();
        server.reset();
        Sdk.clearUnityMessages();
    }

    private MainActivity login(MainActivity game) {
        String token = signIn(game);
        // Each text may match a different message: one naming the Login callback and one carrying
        // the new token.
        Sdk.waitFor(() -> unity("'Login'") && unity(token));
        return game;
    }

    /** Logs in on the server as the login form does, then hands the account to sCallback as its presenter does. */
    private String signIn(MainActivity game) {
        game.getHandSDK().login(0);
        HandV3Api api = CommonNetworkApi.getService(HandV3Api.class);
        // blockingFirst makes each Rx call synchronous, so the code exists before it is read.
        api.sendSms(Map.of("phone", PHONE)).blockingFirst();
        // The code is the one the server recorded for PHONE's SMS.
        ResultPhoneLoginBody body = api.codeLogin(Map.of("phone", PHONE, "code", server.smsCode(PHONE))).blockingFirst().data;
        HandV3AppConfig.sToken = body.getToken();
        HandV3AppConfig.sUserId = body.getUserid();
        HandV3AppConfig.sUserName = body.getUsername();
        Bundle bundle = new Bundle();
        bundle.putString("token", body.getToken());
        bundle.putString("userid", body.getUserid());
        // Sending the login type through sCallback starts the SDK's after-login steps, such as the
        // play time query, whose failure fails the login for Unity.
        HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_LOGIN_TYPE, bundle);
        return body.getToken();
    }

    private static boolean unity(String text) {
        return Sdk.unityMessages().stream().anyMatch(m -> m.contains(text));
    }

    private static <T extends Activity> T open(Class<T> type, MainActivity game) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call opens
        // the activity started after the previous one.
        return Robolectric.buildActivity(type, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void initFailureIsReportedAndSuccessSetsListenersAndReportsInGame() {
        server.fail("api/v3/init", "维护中");
        Robolectric.buildActivity(MainActivity.class).setup();
        Sdk.waitFor(() -> Sdk.logged("gameInitFailture:维护中"));
        // A failed init sets no switch-account listener.
        assertFalse(Sdk.logged("---setSwitchAccountListener---"));

        server.reset();
        Sdk.launchGame();
        Sdk.waitFor(() -> server.requests("api/v3/ingame").size() == 1);
    }

    @Test
    public void playTimeQueryFailureFailsTheLoginForUnity() {
        server.fail("api/v3/playtime", "查询失败");
        signIn(Sdk.launchGame());
        Sdk.waitFor(() -> unity("{'callbackType':'Login','code':'0','data':'查询失败'}"));
    }

    @Test
    public void savedAccountsKeepTheNewestThreeWithTheirLatestToken() {
        MainActivity game = Sdk.launchGame();
        List<SelectPhone> saved = new ArrayList<>();
        // Three accounts ending in 1, 2 and 3 are saved, oldest last.
        for (int i = 1; i <= 3; i++) {
            SelectPhone p = new SelectPhone();
            p.setReName("1390000000" + i);
            saved.add(p);
        }
        SharedPrefUtils.putSelectBean(game, saved, HandV3Sdk.SELECTPHONE);
        login(game);
        saved = SharedPrefUtils.getSelectBean(game, HandV3Sdk.SELECTPHONE);
        // The new phone goes first and the oldest saved entry is dropped, keeping three.
        assertEquals(List.of(PHONE, "13900000001", "13900000002"), saved.stream().map(SelectPhone::getReName).collect(Collectors.toList()));
        // the server has forgotten the account, so its next login brings a new token
        server.reset();
        login(game);
        saved = SharedPrefUtils.getSelectBean(game, HandV3Sdk.SELECTPHONE);
        // Logging in again with a known phone adds no duplicate entry, and its saved token is
        // replaced by the newest one.
        assertEquals(3, saved.size());
        assertEquals(HandV3AppConfig.sToken, saved.get(0).getReToken());
    }

    @Test
    public void realNameGivesTheServersAgeOnceLoggedIn() {
        MainActivity game = Sdk.launchGame();
        game.getHandSDK().auth();
        // auth before login fails with a message asking to log in first.
        Sdk.waitFor(() -> Sdk.logged("Failture请先登录"));

        login(game);
        server.setAge(15);
        game.getHandSDK().auth();
        // After login, auth stores the server's age in isRealNameAuth.
        Sdk.waitFor(() -> HandV3AppConfig.isRealNameAuth == 15);
    }

    @Test
    public void roleReportShowsNoticeAndUpdateOnlyWhenTheServerHasThem() {
        MainActivity game = login(Sdk.launchGame());
        game.getHandSDK().submitRoleInfo("{\"roleid\":\"r1\",\"rolename\":\"Hero\"}");
        // With no notice or newer version on the server, the role report queries both once and
        // shows no dialog.
        Sdk.waitFor(() -> server.requests("api/v3/version").size() == 1 && server.requests("api/v3/notice").size() == 1);
        assertEquals("Hero", server.requests("api/v3/role").get(0).get("rolename"));

        server.setNotice("维护公告", "今晚维护");
        server.setLatestVersion(99, "http://127.0.0.1/game.apk");
        game.getHandSDK().submitRoleInfo("{\"roleid\":\"r1\",\"rolename\":\"Hero\"}");
        // Only this second report shows dialogs, so the two shown are the notice and the update
        // prompt.
        Sdk.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlertDialog update = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The notice is told apart by its title, and the other dialog must be the update
            // prompt.
            if ("维护公告".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                assertEquals("今晚维护", String.valueOf(shadowOf((AlertDialog) d).getMessage()));
            } else {
                update = (AlertDialog) d;
            }
        }
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming the update opens the download URL given by the server with ACTION_VIEW.
        assertEquals("http://127.0.0.1/game.apk", download.getDataString());
    }

    @Test
    public void floatingButtonBackToLoginAndChangeAccountLogOut() {
        MainActivity game = login(Sdk.launchGame());
        Sdk.waitFor(() -> game.findViewById(R.id.hand_v3_sdk_float_btn) != null);
        game.findViewById(R.id.hand_v3_sdk_float_btn).performClick();
        SuspensionActivityWeb center = open(SuspensionActivityWeb.class, game);
        // The centre's back-to-login button logs out: Unity gets Logout, the floating button goes
        // away and the stored token is cleared.
        center.findViewById(R.id.hand_v3_sdk_back_login_btn).performClick();
        Sdk.waitFor(() -> unity(LOGOUT));
        assertNull(game.findViewById(R.id.hand_v3_sdk_float_btn));
        assertEquals("", AppUtil.getToken(game));

        login(game);
        Sdk.waitFor(() -> game.findViewById(R.id.hand_v3_sdk_float_btn) != null);
        // Cleared so that only a Logout sent by changeAccount can satisfy the wait.
        Sdk.clearUnityMessages();
        game.getHandSDK().changeAccount();
        Sdk.waitFor(() -> unity(LOGOUT));
        assertNull(game.findViewById(R.id.hand_v3_sdk_float_btn));
        assertEquals("", AppUtil.getToken(game));
        // logged out: the pay page refuses before any order
        game.getHandSDK().pay(PAY);
        open(HandV3PayActivity.class, game);
        Sdk.waitFor(() -> unity("{'callbackType':'Pay','code':'0','data':'请先登录'}"));
        // The pay page answers Unity with a login error and makes no order request.
        assertTrue(server.requests("api/v3/pay/order").isEmpty());
    }

    @Test
    public void onlineServiceShowsTheServicePageOfTheInitConfig() {
        server.setInitConfig("serviceUrl", "http://127.0.0.1:18765/kefu");
        MainActivity game = Sdk.launchGame();
        game.getHandSDK().onlineService();
        ServiceActivityWeb page = open(ServiceActivityWeb.class, game);
        WebView web = page.findViewById(R.id.hand_v3_sdk_service_web);
        // The service page loads the serviceUrl from the init config into its WebView.
        assertEquals("http://127.0.0.1:18765/kefu", shadowOf(web).getLastLoadedUrl());
        TextView text = page.findViewById(R.id.hand_v3_sdk_service_tv);
        assertTrue(text.getText().toString().contains("QQ: 800000000"));
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndConfirmFinishesIt() {
        MainActivity game = Sdk.launchGame();
        game.getHandSDK().showExitDialog();
        // The negative button only closes the dialog; the positive one finishes the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(game.isFinishing());

        game.getHandSDK().showExitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void payReportsPaidUnpaidAndClosed() {
        MainActivity game = login(Sdk.launchGame());
        // Only the first order is marked paid, so the next one is reported unpaid.
        server.markNextOrderPaid();
        game.getHandSDK().pay(PAY);
        HandV3PayActivity pay = open(HandV3PayActivity.class, game);
        assertEquals("60钻石", ((TextView) pay.findViewById(R.id.hand_v3_sdk_pay_goods_tv)).getText().toString());
        assertEquals("¥6.00", ((TextView) pay.findViewById(R.id.hand_v3_sdk_pay_price_tv)).getText().toString());
        pay.findViewById(R.id.hand_v3_sdk_pay_btn).performClick();
        Sdk.waitFor(() -> unity("{'callbackType':'Pay','code':'1','data':''}"));
        // A paid order is reported with code 1 and closes the pay page.
        assertTrue(pay.isFinishing());
        assertEquals("g1", server.requests("api/v3/pay/order").get(0).get("goodsId"));

        game.getHandSDK().pay(PAY);
        open(HandV3PayActivity.class, game).findViewById(R.id.hand_v3_sdk_pay_btn).performClick();
        Sdk.waitFor(() -> unity("{'callbackType':'Pay','code':'0','data':'订单未支付'}"));

        game.getHandSDK().pay(PAY);
        open(HandV3PayActivity.class, game).findViewById(R.id.hand_v3_sdk_pay_close_btn).performClick();
        // Closing the page reports a cancel without ordering, so only two orders were made.
        Sdk.waitFor(() -> unity("{'callbackType':'Pay','code':'0','data':'取消支付'}"));
        assertEquals(2, server.requests("api/v3/pay/order").size());
    }

    @Test
    public void limitedPlayTimeEndsTheGameUnlessTheTimerIsCancelled() throws InterruptedException {
        // The server reports a remaining play time of 1, so the login starts a short health timer.
        server.setRemainPlayTime(1);
        MainActivity game = login(Sdk.launchGame());
        // With the timer cancelled, the game survives the sleep and the looper drain.
        HealthCenter.getInstance().timerCancel();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        login(game);
        // A second login starts a new timer, which ends the game.
        Sdk.waitFor(game::isFinishing);
    }
}
