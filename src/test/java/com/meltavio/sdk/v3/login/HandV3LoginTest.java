/*
 * Robolectric tests that drive the SDK's login screen the way Unity would: each test launches the
 * game, calls login(0), builds the activity that call started, and then types into, taps and reads
 * views of the fragment shown in the login container, running the paused main looper by hand.
 * Server requests and SMS codes come from Sdk.server(), and the messages Unity received are read
 * back from the logs. The helpers depend on order: open() must run before any view helper,
 * codeLogin() before submitPassword(), and login() shares lastLogin with the one direct tap so
 * that no tap hits the 2 s throttle by accident.
 */
package com.meltavio.sdk.v3.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c4.cszzsdk.MainActivity;
import com.c4.cszzsdk.R;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.view.HandV3CustomerServiceDialog;
import com.meltavio.sdk.v3.view.HandV3LoggingInDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HandV3LoginTest {
    /**
     * Eleven digits; the first test shows that a seven-digit number is refused when a code is
     * requested.
     */
    private static final String PHONE = "13800000001";
    private static final String PW = "abc123";
    private MainActivity game;
    private ActivityController<HandV3LoginActivity> screen;
    private HandV3LoginActivity act;
    /**
     * Wall-clock time of the last login tap; it starts at 0, so the first login() computes a
     * negative wait and sleeps 0 ms.
     */
    private long lastLogin;

    @Before
    public void setUp() {
        // Resets the server and clears the logs before the launch, so the request counts and Unity
        // messages a test checks are only its own.
        Sdk.server().reset();
        Sdk.clearUnityMessages();
        game = Sdk.launchGame();
    }

    /** Unity's login call; the SDK starts its login activity. */
    private void open() {
        // login(0) starts an activity instead of showing one, so the test takes the recorded
        // Intent and builds the activity itself; setup() runs create, start and resume.
        game.getHandSDK().login(0);
        // getNextStartedActivity consumes the Intent, so each open() needs a login(0) call of its
        // own.
        screen = Robolectric.buildActivity(HandV3LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        act = screen.get();
    }

    /** A view of the login form on top. */
    private <T extends View> T v(int id) {
        // The fragment is looked up on every call, so after the form swaps fragments (the
        // set-password form, for example) the same helper finds the new views.
        return act.getFragmentManager().findFragmentById(R.id.hand_v3_login_fl).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void type(int id, String s) {
        ((EditText) v(id)).setText(s);
    }

    private void tap(int id) {
        v(id).performClick();
        // idle(0) runs only tasks that are already due; delayed tasks such as the countdown and
        // the auto-finish stay queued.
        idle(0);
    }

    /** Taps the login button; its throttle reads the wall clock, so this waits 2 s from the last tap. */
    private void login() throws InterruptedException {
        // Example: last tap at 10 000 ms and now 11 000 ms gives 10 000 + 2010 − 11 000 = 1010 ms
        // of sleep; the extra 10 ms keeps the tap just past the 2 s window.
        Thread.sleep(Math.max(0, lastLogin + 2010 - System.currentTimeMillis()));
        tap(R.id.hand_v3_login_phone_btn);
        // Recorded after the tap, so the next wait is measured from this tap.
        lastLogin = System.currentTimeMillis();
    }

    private static void idle(long ms) {
        // Moves the paused looper's clock forward and runs every task that falls due, which lets
        // the 60 s countdown and the 2 s dialog delay pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean unity(String s) {
        // Matches a substring of any message since the last clear, so a test that logs in twice
        // clears the messages in between.
        return Sdk.unityMessages().stream().anyMatch(m -> m.contains(s));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog loggingIn() {
        // Polls because the dialog only appears after the server answers; the isShowing check
        // keeps a dismissed dialog of this type, still the latest, from counting.
        Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HandV3LoggingInDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Code login of a new phone number, up to the set-password form. */
    private void codeLogin() throws InterruptedException {
        type(R.id.hand_v3_login_account_et, PHONE);
        tap(R.id.hand_v3_login_get_verification_tv);
        // The server records the code when the request arrives, and the code is then typed into
        // the password field, which takes the code in this mode.
        Sdk.waitFor(() -> Sdk.server().smsCode(PHONE) != null);
        type(R.id.hand_v3_login_password_et, Sdk.server().smsCode(PHONE));
        login();
        // A new number ends code login on the set-password form rather than in a finished login.
        Sdk.waitFor(() -> v(R.id.hand_v3_login_set_pwd_layout).isShown());
    }

    /** Sets the password, up to the logging-in dialog. */
    private void submitPassword() {
        type(R.id.hand_v3_set_pwd_pwd_et, PW);
        type(R.id.hand_v3_set_pwd_confirm_pwd_et, PW);
        tap(R.id.hand_v3_set_pwd_submit_bt);
        loggingIn();
    }

    /** Sets the password; the logging-in dialog ends in Unity's Login. */
    private void setPassword() {
        submitPassword();
        // The 2 s idle runs the dialog's delayed step, after which Unity is sent its 'Login'
        // message.
        idle(2000);
        Sdk.waitFor(() -> unity("'Login'"));
    }

    @Test
    public void newAccountCodeLoginSetsPasswordThenLogsIn() throws InterruptedException {
        open();
        // With nothing saved, the account-login button is not shown on this first screen.
        assertFalse(v(R.id.hand_v3_login_account_btn).isShown());
        login();
        assertEquals("手机号和密码不能为空", toast());
        type(R.id.hand_v3_login_account_et, "1380000");
        tap(R.id.hand_v3_login_get_verification_tv);
        assertEquals("当前手机号码不对噢", toast());
        type(R.id.hand_v3_login_account_et, PHONE);
        type(R.id.hand_v3_login_password_et, "000000");
        login();
        Sdk.waitFor(() -> "验证码错误".equals(toast()));
        // A direct tap right after the failed login falls inside the throttle window; lastLogin is
        // set afterwards so the next login() waits for it.
        tap(R.id.hand_v3_login_phone_btn);
        lastLogin = System.currentTimeMillis();
        assertEquals("当前点击太过频繁了噢", toast());

        codeLogin();
        assertEquals("手机号：" + PHONE, text(R.id.hand_v3_login_account_phone));
        TextView code = v(R.id.hand_v3_login_get_verification_tv);
        assertFalse(code.isEnabled());
        // The code button counts down from 60s after a request and becomes usable again once 60
        // 000 ms have passed.
        assertEquals("60s", code.getText().toString());
        idle(60_000);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());

        type(R.id.hand_v3_set_pwd_pwd_et, PW);
        type(R.id.hand_v3_set_pwd_confirm_pwd_et, "abc124");
        tap(R.id.hand_v3_set_pwd_submit_bt);
        assertEquals("两次输入的密码不一致", toast());
        setPassword();
        // The Login message carries the token and user id that the login stored in
        // HandV3AppConfig.
        assertTrue(unity("\"token\":\"" + HandV3AppConfig.sToken + "\", \"userid\":\"" + HandV3AppConfig.sUserId + "\""));
        assertEquals(1, Sdk.server().requests("api/v3/password/set").size());
        assertTrue(act.isFinishing());
        // A new model reads the last login account back from storage, so this checks what was
        // persisted.
        assertEquals(PHONE, new HandV3LoginModel().getLastLoginAccount());
    }

    @Test
    public void savedAccountTokenLoginSwitchAccountThenPasswordLogin() throws InterruptedException {
        open();
        codeLogin();
        setPassword();
        // One login saves exactly one account to the selectable list.
        assertEquals(1, SharedPrefUtils.getSelectBean(game, HandV3Sdk.SELECTPHONE).size());
        Sdk.clearUnityMessages();

        open();
        assertEquals(PHONE, text(R.id.hand_v3_account_textview));
        login();
        Dialog dialog = loggingIn();
        assertEquals(PHONE, ((TextView) dialog.findViewById(R.id.hand_v3_logging_in_account_tv)).getText().toString());
        // The saved account logs in with its token, with no typing and no code.
        assertEquals(1, Sdk.server().requests("api/v3/login/token").size());
        // Switching account inside the dialog cancels the pending login: the dialog closes, the
        // activity stays, the last account is cleared and Unity is sent nothing.
        dialog.findViewById(R.id.hand_v3_logging_in_switch_btn).performClick();
        idle(2000);
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());
        assertTrue(v(R.id.hand_v3_login_root_rl).isShown());
        assertNull(new HandV3LoginModel().getLastLoginAccount());
        assertTrue(Sdk.unityMessages().isEmpty());

        tap(R.id.hand_v3_login_account_btn);
        tap(R.id.hand_v3_login_forget_password_tv);
        // After these two taps the code button is hidden, so the password field takes a password.
        assertFalse(v(R.id.hand_v3_login_get_verification_tv).isShown());
        type(R.id.hand_v3_login_account_et, PHONE);
        type(R.id.hand_v3_login_password_et, "wrong1");
        login();
        Sdk.waitFor(() -> "账号或密码错误".equals(toast()));
        // A wrong password leaves the login form on screen for another try.
        assertTrue(v(R.id.hand_v3_login_root_rl).isShown());
        type(R.id.hand_v3_login_password_et, PW);
        login();
        loggingIn();
        idle(2000);
        Sdk.waitFor(() -> unity("'Login'"));
        assertTrue(act.isFinishing());

        // the saved account's token, kept since its first login, still logs in
        Sdk.clearUnityMessages();
        open();
        login();
        loggingIn();
        idle(2000);
        Sdk.waitFor(() -> unity("'Login'"));
    }

    @Test
    public void loginScreenClosedDuringTheLoggingInDialogDropsItsPendingFinish() throws InterruptedException {
        open();
        codeLogin();
        submitPassword();
        // Runs pause, stop and destroy in that order; the test has no assertion, so it passes when
        // the 2 s idle that follows throws nothing.
        screen.pause().stop().destroy();
        // the queued auto-finish would find no activity
        idle(2000);
    }

    @Test
    public void savedAccountsPickAndRemoveDownToNone() {
        List<SelectPhone> saved = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            SelectPhone p = new SelectPhone();
            p.setReName("1390000000" + i);
            p.setReToken("t" + i);
            p.setLoginTime("1-" + i);
            saved.add(p);
        }
        // Writes three accounts straight to the preferences before the screen opens, and the
        // screen shows the first one.
        SharedPrefUtils.putSelectBean(game, saved, HandV3Sdk.SELECTPHONE);
        open();
        assertEquals("13900000001", text(R.id.hand_v3_account_textview));

        tap(R.id.hand_v3_login_wechat_btn);
        assertEquals("您还未安装微信客户端", toast());
        tap(R.id.hand_v3_login_customer_service_tv);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof HandV3CustomerServiceDialog);
        assertEquals("QQ: 800000000", ((TextView) service.findViewById(R.id.hand_v3_customer_service_qq_tv)).getText().toString());
        // While the service dialog is open the login root is hidden, and its back button shows it
        // again.
        assertFalse(v(R.id.hand_v3_login_root_ll).isShown());
        service.findViewById(R.id.hand_v3_customer_service_back_iv).performClick();
        assertTrue(v(R.id.hand_v3_login_root_ll).isShown());

        tap(R.id.hand_v3_select_account_rl);
        ((ListView) popup().getContentView()).performItemClick(null, 2, 2);
        assertEquals("13900000003", text(R.id.hand_v3_account_textview));
        // Picking position 2 of [1, 2, 3] moves 13900000003 to the front, giving [3, 1, 2].
        assertEquals("13900000003", SharedPrefUtils.getSelectBean(game, HandV3Sdk.SELECTPHONE).get(0).getReName());
        tap(R.id.hand_v3_select_account_rl);
        ((ListView) popup().getContentView()).performItemClick(null, 1, 1);
        assertEquals("13900000001", text(R.id.hand_v3_account_textview));
        // Picking position 1 of [3, 1, 2] moves 13900000001 to the front: [1, 3, 2].
        assertEquals(List.of("13900000001", "13900000003", "13900000002"),
                SharedPrefUtils.getSelectBean(game, HandV3Sdk.SELECTPHONE).stream().map(SelectPhone::getReName).collect(Collectors.toList()));

        tap(R.id.hand_v3_select_account_rl);
        PopupWindow popup = popup();
        ListView list = (ListView) popup.getContentView();
        for (int left = 2; left >= 0; left--) {
            // A fresh row for position 0 is built on each pass and its remove icon clicked, so the
            // list shrinks [1, 3, 2] → [3, 2] → [2] → [], and after the first removal 13900000003
            // is shown.
            list.getAdapter().getView(0, null, list).findViewById(R.id.hand_v3_select_item_remove_iv).performClick();
            idle(0);
            assertEquals(left, SharedPrefUtils.getSelectBean(game, HandV3Sdk.SELECTPHONE).size());
            if (left == 2) {
                assertEquals("13900000003", text(R.id.hand_v3_account_textview));
            }
        }
        // Removing the last account closes the popup, empties the stored token and shows the
        // phone-login layout instead of the account picker.
        assertFalse(popup.isShowing());
        assertEquals("", AppUtil.getToken(game));
        assertTrue(v(R.id.hand_v3_login_switch_phone_layout).isShown());
        assertFalse(v(R.id.hand_v3_select_account_layout).isShown());
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
