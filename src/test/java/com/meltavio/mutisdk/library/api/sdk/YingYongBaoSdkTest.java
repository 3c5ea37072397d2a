/*
 * Exercises YingYongBaoSdk under Robolectric. Each test starts from a reset Sdk.server(), a fresh
 * Activity with appid 1001, a logged-out YSDKApi with paying turned off, and an SDK whose gameInit
 * has already run. Tests drive the SDK through its public methods, or by calling the listeners
 * that gameInit registered on YSDKApi. They then check the requests the server recorded per path,
 * the Bundles and messages collected by cb, the GDTAction records, and the dialogs and toasts that
 * Robolectric shadows. Server replies arrive asynchronously, so tests wait with Sdk.waitFor on the
 * sizes of ok and fails, and the helpers take expected running totals rather than increments.
 */
package com.meltavio.mutisdk.library.api.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class YingYongBaoSdkTest {
    private Activity activity;
    private YingYongBaoSdk sdk;
    /**
     * Success Bundles from cb, in arrival order, across every login, pay and account call of one
     * test.
     */
    private final List<Bundle> ok = new ArrayList<>();
    /**
     * Only the failure messages are kept; the codes are dropped, so assertions compare message
     * lists.
     */
    private final List<String> fails = new ArrayList<>();
    /**
     * gameInit gets its own callback, so its success is never counted in ok and the login and pay
     * totals start at zero.
     */
    private final List<Bundle> inits = new ArrayList<>();
    private final SdkResultCallBack cb = new SdkResultCallBack() {
        public void onSuccess(Bundle b) { ok.add(b); }
        public void onFailture(int code, String msg) { fails.add(msg); }
    };

    @Before
    public void setUp() {
        Sdk.server().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.setAppid(activity, "1001");
        AppUtil.setAppKey(activity, "key1001");
        // YSDKApi state is static and outlives a test, so the login record and paid flag are reset
        // here before the SDK is built.
        YSDKApi.logout();
        YSDKApi.setPaid(false);
        sdk = new YingYongBaoSdk(activity);
        // gameInit registers the user, bugly, anti-addiction and real-name listeners that later
        // tests fetch from YSDKApi and call directly.
        sdk.gameInit(new SdkResultCallBack() {
            public void onSuccess(Bundle b) { inits.add(b); }
            public void onFailture(int code, String msg) { }
        });
    }

    /**
     * QQ sign-in (type 11) only proceeds when this package is known to the shadow PackageManager;
     * without it the login fails at once, as qqNotInstalledIsReported shows.
     */
    private void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    /**
     * Returns the parameters of the newest recorded request for the path; it throws
     * IndexOutOfBoundsException when none was made.
     */
    private Map<String, String> last(String path) {
        List<Map<String, String>> r = Sdk.server().requests(path);
        return r.get(r.size() - 1);
    }

    private int count(String path) {
        return Sdk.server().requests(path).size();
    }

    /**
     * Fills a fresh UserLoginRet from YSDKApi's current login record.
     */
    private UserLoginRet record() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    /**
     * oks is the running total of successes to wait for, not the number of new ones: a second
     * login after one success passes 2.
     */
    private void login(int type, int oks) {
        sdk.gameLogin(activity, type, cb);
        Sdk.waitFor(() -> ok.size() == oks);
    }

    /** Clicks a view whose listener ends the game, catching System.exit. */
    private static void assertExits(Runnable click) {
        // Every permission is allowed except exit, which becomes a SecurityException carrying the
        // status, so System.exit in the listener returns control here.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            click.run();
            // Reached only when the click returns without calling System.exit.
            fail("game not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally so later tests run without the exit trap, even when the assertion
            // fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void initSetsListenersAndLifecycleReports() {
        // setUp's gameInit has already reported exactly one success.
        assertEquals(1, inits.size());
        assertNotNull(YSDKApi.userListener());
        assertNotNull(YSDKApi.buglyListener());
        assertNotNull(YSDKApi.antiAddictListener());
        assertNotNull(YSDKApi.antiRegisterWindowCloseListener());
        sdk.onResume(activity);
        // onResume adds START_APP as the newest GDTAction record.
        assertEquals("START_APP", GDTAction.records().get(GDTAction.records().size() - 1));
        String crash = YSDKApi.buglyListener().OnCrashExtMessageNotify();
        assertTrue(crash.startsWith("new Upload extra crashing message for bugly on "));
        assertNull(YSDKApi.buglyListener().OnCrashExtDataNotify());
    }

    @Test
    public void qqLoginIsCheckedOnServer() throws Exception {
        installQq();
        // Type 11 is a QQ sign-in; the SDK then sends the YSDK record to api/check/user and waits
        // for its reply before reporting success.
        login(11, 1);
        assertTrue(fails.isEmpty());
        UserLoginRet rec = record();
        Map<String, String> req = last("api/check/user");
        assertEquals("qq", req.get("type"));
        assertEquals(rec.open_id, req.get("openid"));
        // For QQ the server gets the record's pay token.
        assertEquals(rec.getPayToken(), req.get("payToken"));
        Bundle b = ok.get(0);
        assertEquals("1001", b.getString("appid"));
        assertEquals(AppUtil_OuterAccess.getToken(activity), b.getString("token"));
        List<String> gdt = GDTAction.records();
        // After the server check, the user id goes to GDTAction first and REGISTER second, so they
        // are the last two records.
        assertEquals("uid " + b.getString("userid"), gdt.get(gdt.size() - 2));
        assertEquals("REGISTER", gdt.get(gdt.size() - 1));
        // QQ logins set the static loginTypeInt to 1, and WX logins set it to 2, as the next test
        // shows.
        assertEquals(1, YingYongBaoSdk.loginTypeInt);
    }

    @Test
    public void qqNotInstalledIsReported() {
        // No wait is needed, because the missing-QQ failure is reported before gameLogin returns.
        sdk.gameLogin(activity, 11, cb);
        assertEquals("温馨提示，您的手机没有安装QQ！", fails.get(0));
    }

    @Test
    public void wxLoginThenLastTypeThenKeptRecord() {
        // Type 12 signs in through WX, whose record has platform 2; for WX the access and refresh
        // tokens are sent instead of the pay token.
        login(12, 1);
        UserLoginRet wx = record();
        assertEquals(2, wx.platform);
        assertEquals("wx", last("api/check/user").get("type"));
        assertEquals(wx.getAccessToken(), last("api/check/user").get("openkey"));
        assertEquals(wx.getRefreshToken(), last("api/check/user").get("refreshToken"));
        // kept record: no new sign-in, the record goes to the server with its refresh token
        login(0, 2);
        assertEquals(wx.open_id, record().open_id);
        assertEquals(wx.getRefreshToken(), last("api/check/user").get("refreshToken"));
        // no record: any other type signs in with the last one (WX)
        YSDKApi.logout();
        login(5, 3);
        assertEquals(2, record().platform);
        // A different open_id proves a fresh sign-in took place rather than reuse of the cleared
        // record.
        assertNotEquals(wx.open_id, record().open_id);
        assertEquals(2, YingYongBaoSdk.loginTypeInt);
    }

    @Test
    public void selectDialogPicksOrReportsExit() {
        // Type 0 with no login record shows the platform chooser.
        sdk.gameLogin(activity, 0, cb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Ids are resolved by resource name at run time, as the SDK's own layouts are looked up.
        dialog.findViewById(AppUtil_OuterAccess.getIdByName("id_ysdk_login_QQ", "id", activity.getPackageName(), activity))
                .performClick();
        Sdk.waitFor(() -> ok.size() == 1);
        assertFalse(dialog.isShowing());
        assertEquals("qq", last("api/check/user").get("type"));
        YSDKApi.logout();
        sdk.gameLogin(activity, 0, cb);
        // Dismissing the chooser without a pick reports exactly one failure and makes no login.
        ShadowDialog.getLatestDialog().dismiss();
        Sdk.waitFor(() -> !fails.isEmpty());
        assertEquals(List.of("退出登录"), fails);
    }

    @Test
    public void serverErrorsFailTheLoginAndTheOrder() {
        // While a path is set to fail, the server answers with an error whose message reaches cb
        // unchanged.
        Sdk.server().fail("api/check/user", "账号已封禁");
        sdk.gameLogin(activity, 12, cb);
        Sdk.waitFor(() -> !fails.isEmpty());
        Sdk.server().fail("api/pay/order", "商品已下架");
        // Even after the failed login, pay reaches api/pay/order, and that error becomes the
        // second failure with no success at all.
        pay(0, 2);
        assertEquals(List.of("账号已封禁", "商品已下架"), fails);
    }

    @Test
    public void userEventsFromYsdk() throws Exception {
        // a relation after a guest sign-in, which has no QQ or WX login type, asks no server login
        UserLoginRet guest = new UserLoginRet();
        guest.platform = 7;
        // The guest record is announced first, so the following relation notice sees a login whose
        // platform is neither QQ nor WX.
        YSDKApi.userListener().OnLoginNotify(guest);
        YSDKApi.userListener().OnRelationNotify(new UserRelationRet());
        assertEquals(0, count("api/check/user"));
        installQq();
        login(11, 1);
        // relation while logged in: the person is kept, no new server login
        UserRelationRet rel = new UserRelationRet();
        PersonInfo p = new PersonInfo();
        p.nickName = "小明";
        rel.persons.add(p);
        YSDKApi.userListener().OnRelationNotify(rel);
        assertEquals("小明", AppUtil_OuterAccess.getYsdkUserNickName(activity));
        // Still one check request, the one made by login(11, 1).
        assertEquals(1, count("api/check/user"));
        // without a server token: QQ's user info, then login again
        AppUtil_OuterAccess.setToken(activity, "");
        YSDKApi.userListener().OnRelationNotify(new UserRelationRet());
        Sdk.waitFor(() -> ok.size() == 2);
        String nick = AppUtil_OuterAccess.getYsdkUserNickName(activity);
        assertTrue(nick.startsWith("QQ用户"));
        // The nickname is sent URL-encoded as UTF-8, so non-ASCII names survive the request.
        assertEquals(URLEncoder.encode(nick, "UTF-8"), last("api/check/user").get("nickName"));
        assertEquals("1", last("api/check/user").get("sex"));
        // wake-up: 3302 keeps the login, 3303 (other account) logs out
        WakeupRet w = new WakeupRet();
        w.flag = 3302;
        YSDKApi.userListener().OnWakeupNotify(w);
        assertEquals(1, record().platform);
        w.flag = 3303;
        YSDKApi.userListener().OnWakeupNotify(w);
        // A zero result from getLoginRecord means no record is kept after the other-account
        // wake-up.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        assertEquals("异账号，请重新登录", ShadowToast.getTextOfLatestToast());
        // a failed sign-in
        UserLoginRet failed = new UserLoginRet();
        failed.flag = 2002;
        // Flag 2002 on a login notice is turned into the failure message below.
        YSDKApi.userListener().OnLoginNotify(failed);
        assertEquals(List.of("取消授权，请重试"), fails);
    }

    private void pay(int oks, int failCount) {
        // The order is fixed at 6.0 for product gold60; the PURCHASE record later shows this as
        // the value 600, that is 6.0 × 100.
        sdk.gamePay(activity, "gold60", "60金币", 6.0, "ext", "", "s1", 1, 0, cb);
        // Both totals are awaited together, because each call adds either a success or a failure.
        Sdk.waitFor(() -> ok.size() == oks && fails.size() == failCount);
    }

    @Test
    public void rechargeUnpaidPaidAndEachResult() throws Exception {
        installQq();
        login(11, 1);
        // Notices already sent during login are counted first, so only pay notices are compared.
        int notices = count("api/v1/ysdkClientNotify");
        // Unpaid, the YSDK payment step reports a cancel: ok stays at the login's 1 and fails
        // reaches 1.
        pay(1, 1);
        assertEquals("取消支付", fails.get(0));
        JSONObject custom = new JSONObject(last("api/pay/order").get("customStr"));
        // Recharge orders carry orderType 0 in the JSON customStr, with the QQ open id and pay
        // token as openId and openKey.
        assertEquals("0", custom.getString("orderType"));
        assertEquals(record().open_id, custom.getString("openId"));
        assertEquals(record().getPayToken(), custom.getString("openKey"));
        assertNotNull(last("api/pay/order").get("sign"));
        // An unpaid result sends no client notice to the server.
        assertEquals(notices, count("api/v1/ysdkClientNotify"));
        YSDKApi.setPaid(true);
        pay(2, 1);
        // A paid order sends one notice with state success and an order id beginning YYB.
        Sdk.waitFor(() -> count("api/v1/ysdkClientNotify") == notices + 1);
        Map<String, String> notice = last("api/v1/ysdkClientNotify");
        assertEquals("success", notice.get("state"));
        assertTrue(notice.get("orderId").startsWith("YYB"));
        assertEquals(record().open_id, notice.get("openId"));
        assertTrue(GDTAction.records().get(GDTAction.records().size() - 1).startsWith("PURCHASE {\"value\":\"600\""));
        // Columns are ret, payState, flag, the failure message the game gets, and the state sent
        // to the server. ret 0 is judged by payState, and ret 1 by flag. For ret 0 with payState
        // -1, the game gets a failure while the server notice says success.
        Object[][] results = {
                {0, -1, 0, "购买结果未知", "success"}, {0, 2, 0, "支付失败", "failed"},
                {1, -1, 3100, "登录态过期，请重新登录", "failed"}, {1, -1, 4001, "取消支付", "failed"},
                {1, -1, 4002, "支付失败，参数错误", "failed"}, {1, -1, 9999, "支付异常", "failed"}};
        for (Object[] r : results) {
            int before = count("api/v1/ysdkClientNotify");
            // The SDK's pay listener is called directly, as YSDK would call it after a payment.
            YSDKApi.payListener().OnPayNotify(payRet(r));
            assertEquals(r[3], fails.get(fails.size() - 1));
            // Every result, including failures, sends exactly one more notice.
            Sdk.waitFor(() -> count("api/v1/ysdkClientNotify") == before + 1);
            assertEquals(r[4], last("api/v1/ysdkClientNotify").get("state"));
        }
    }

    /**
     * Copies the first three table columns into a PayRet.
     */
    private static PayRet payRet(Object[] r) {
        PayRet ret = new PayRet();
        ret.ret = (int) r[0];
        ret.payState = (int) r[1];
        ret.flag = (int) r[2];
        return ret;
    }

    @Test
    public void buyGoodsUnpaidPaidAndEachResult() throws Exception {
        // the config's isbuygoods is 0; no other path reaches the buy-goods mode
        Field mode = YingYongBaoSdk.class.getDeclaredField("isBuyGoods");
        // The field is private, so reflection is used to switch the instance to buy-goods mode
        // before any order.
        mode.setAccessible(true);
        mode.set(sdk, "1");
        login(12, 1);
        pay(1, 1);
        assertEquals("取消支付", fails.get(0));
        // Buy-goods orders carry orderType 1 instead of 0.
        assertEquals("1", new JSONObject(last("api/pay/order").get("customStr")).getString("orderType"));
        YSDKApi.setPaid(true);
        pay(2, 1);
        // Same ret, payState and flag rows as recharge, without a server-state column, because no
        // client notices are checked in this mode. The unknown-result message also differs from
        // the recharge one.
        Object[][] results = {
                {0, -1, 0, "支付结果未知"}, {0, 2, 0, "支付失败"}, {1, -1, 3100, "登录态过期，请重新登录"},
                {1, -1, 4001, "取消支付"}, {1, -1, 4002, "支付失败，参数错误"}, {1, -1, 9999, "支付异常"}};
        for (Object[] r : results) {
            YSDKApi.payListener().OnPayNotify(payRet(r));
            assertEquals(r[3], fails.get(fails.size() - 1));
        }
    }

    /**
     * Builds an anti-addiction rule in the guest family; ret 0 means the rule applies, and modal 1
     * makes confirming it end the game.
     */
    private AntiAddictRet rule(int ret, int modal) {
        AntiAddictRet r = new AntiAddictRet();
        r.ret = ret;
        r.ruleFamily = "xg_guset";
        r.title = "健康游戏提示";
        r.content = "游客体验时间已用完";
        r.modal = modal;
        return r;
    }

    /**
     * Finds a TextView in a dialog by resource name, as the SDK's dialog layouts are resolved at
     * run time.
     */
    private TextView view(Dialog d, String id) {
        return d.findViewById(AppUtil_OuterAccess.getIdByName(id, "id", activity.getPackageName(), activity));
    }

    @Test
    public void antiAddictionAndRealNameDialogs() {
        AntiAddictRet tip = rule(0, 0);
        YSDKApi.antiAddictListener().onTimeLimitNotify(tip);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("健康游戏提示", view(d, "hintTitle").getText().toString());
        assertEquals("游客体验时间已用完", view(d, "hintText").getText().toString());
        // The listener hands the same rule object back to YSDKApi as executed.
        assertSame(tip, YSDKApi.executedRules().get(YSDKApi.executedRules().size() - 1));
        view(d, "id_layout_hintgot_true").performClick();
        // Confirming a non-modal tip only closes it and leaves the activity running.
        assertFalse(d.isShowing());
        assertFalse(activity.isFinishing());
        // ret other than 0: nothing shown
        YSDKApi.antiAddictListener().onLoginLimitNotify(rule(1, 0));
        assertSame(d, ShadowDialog.getLatestDialog());
        // a work-day rule shows one dialog and is reported once, as a time or a login limit
        AntiAddictRet work = rule(0, 0);
        work.ruleFamily = "xg_work_tip";
        // Counting before the two calls shows that each call adds exactly one dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        YSDKApi.antiAddictListener().onTimeLimitNotify(work);
        YSDKApi.antiAddictListener().onLoginLimitNotify(work);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        // The same rule object is reported once per notice, so twice in all.
        assertEquals(2, YSDKApi.executedRules().stream().filter(r -> r == work).count());
        // the real-name window closed without a name: the game ends
        YSDKApi.antiRegisterWindowCloseListener().onWindowClose();
        Dialog n = ShadowDialog.getLatestDialog();
        assertEquals("游戏温馨提示", view(n, "hintTitle").getText().toString());
        // Confirming this notice exits with status 0 and also finishes the activity, as the next
        // assertion checks.
        assertExits(() -> view(n, "id_layout_hintgot_true").performClick());
        assertTrue(activity.isFinishing());
        // a modal rule ends the game too
        YSDKApi.antiAddictListener().onLoginLimitNotify(rule(0, 1));
        Dialog m = ShadowDialog.getLatestDialog();
        // The modal rule shows a new dialog rather than reusing the real-name one.
        assertNotSame(n, m);
        assertExits(() -> view(m, "id_layout_hintgot_true").performClick());
    }

    @Test
    public void roleReportChangeAccountExitAndDestroy() {
        HashMap<String, String> role = new HashMap<>();
        // The role map uses lowercase keys, and YSDK receives them as roleLevel, roleName and
        // zoneName.
        role.put("rolelevel", "30");
        role.put("rolename", "剑客");
        role.put("roleid", "r1");
        role.put("zoneid", "7");
        role.put("zonename", "七区");
        sdk.submitRoleInfo(role);
        assertEquals("30", YSDKApi.roleInfo().get("roleLevel"));
        assertEquals("剑客", YSDKApi.roleInfo().get("roleName"));
        assertEquals("七区", YSDKApi.roleInfo().get("zoneName"));
        // Submitting role info also marks the game as started for YSDK.
        assertTrue(YSDKApi.isGameStarted());

        login(12, 1);
        sdk.changeAccount(activity, cb);
        // changeAccount clears the YSDK record and the stored server token, and reports at least
        // one success after the login's.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        assertEquals("", AppUtil_OuterAccess.getToken(activity));
        assertTrue(ok.size() > 1);

        sdk.showExitDialog(activity, cb);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming exit reports a success whose Bundle says the SDK does not kill the process
        // itself.
        Sdk.waitFor(() -> ok.get(ok.size() - 1).containsKey("dokillprocess"));
        assertFalse(ok.get(ok.size() - 1).getBoolean("dokillprocess"));

        sdk.onDestroy(activity);
        assertFalse(YSDKApi.isGameStarted());
        // onDestroy ends YSDK's started state and kills the current process through
        // android.os.Process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
