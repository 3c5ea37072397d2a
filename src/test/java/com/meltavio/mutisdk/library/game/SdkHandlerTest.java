/*
 * Tests SdkHandler, the singleton that picks a channel SDK from the config and forwards init,
 * login, lifecycle and dialog calls to it. Tests go through full MainActivity launches or direct
 * calls. Config values are swapped with Sdk.setConfig inside try/finally, so each change is undone
 * for later tests.
 */
package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c4.cszzsdk.MainActivity;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceNull;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SdkHandlerTest {
    /**
     * Successes are recorded as "success" and failures as "code:msg", so one list shows order and
     * codes together.
     */
    private final List<String> results = new ArrayList<>();
    private final SdkResultCallBack callBack = new SdkResultCallBack() {
        @Override
        public void onSuccess(Bundle bundle) {
            results.add("success");
        }

        @Override
        public void onFailture(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() {
        Sdk.server().reset();
    }

    @Test
    public void startInitsTheConfiguredChannelAndHandsItTheLifecycle() {
        // The GDTAction init is recorded by app start-up before the test, so the count is taken
        // first, and a second Application.onCreate must not add another.
        int gdtInits = Collections.frequency(GDTAction.records(), "init 1200000000");
        assertTrue(gdtInits > 0);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(gdtInits, Collections.frequency(GDTAction.records(), "init 1200000000"));

        MainActivity game = Sdk.launchGame();
        // One game launch sends exactly one init request to the server.
        assertEquals(1, Sdk.server().requests("api/v3/init").size());
        assertEquals("MeltaVioSdk", game.getGamePublishChannel());
        assertEquals("YOUR_HM_APP_ID", game.getAppID());
        assertEquals("YOUR_HM_APP_KEY", AppUtil_OuterAccess.getHmAppKey(game));
        // The in-game report carries the configured app id.
        assertEquals("YOUR_HM_APP_ID", Sdk.server().requests("api/v3/ingame").get(0).get("appid"));
        assertTrue(Sdk.logged("-------onResume---------"));
        SdkHandler.getInstance().onNewIntent(game, new Intent());
        assertTrue(Sdk.logged("-------onNewIntent---------"));
    }

    @Test
    public void initFailsWhenTheServerIsUnreachable() {
        // setConfig returns the previous value for the finally block; port 1 on localhost refuses
        // the connection, so init fails with a connect error.
        String baseUrl = Sdk.setConfig("baseurl", "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Sdk.waitFor(() -> Sdk.logged("gameInitFailture:Failed to connect"));
        } finally {
            Sdk.setConfig("baseurl", baseUrl);
        }
        // The init failure is only logged and sends nothing to Unity.
        assertTrue(Sdk.unityMessages().isEmpty());
    }

    @Test
    public void roleJsonThatDoesNotParseReachesNoChannel() {
        MainActivity game = Sdk.launchGame();
        // The role JSON is cut short, so it cannot be parsed.
        game.getHandSDK().submitRoleInfo("{roleid:");
        Sdk.waitFor(() -> true);
        assertTrue(Sdk.server().requests("api/v3/role").isEmpty());
        assertTrue(Sdk.unityMessages().isEmpty());
    }

    @Test
    public void unknownChannelGetsNullSdkWhichFailsAndExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A channel with no matching SDK gets NullSdk, whose init and login both fail with code 0
        // and the same message.
        String channel = Sdk.setConfig("channel", "OtherStore");
        try {
            SdkHandler.getInstance().gameInit(activity, "id", "key", callBack);
            SdkHandler.getInstance().gameLogin(activity, 0, callBack);
            assertEquals("OtherStore", SdkHandler.getInstance().getGamePublishChannel(activity));
        } finally {
            Sdk.setConfig("channel", channel);
        }
        assertEquals(List.of("0:NullSdk-初始化失败,请退出重进", "0:NullSdk-初始化失败,请退出重进"), results);
        SdkHandler.getInstance().getOnlineService(activity);
        // NullSdk's online service starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        SdkHandler.getInstance().showExitDialog(activity, callBack);
        // NullSdk's exit dialog finishes the activity instead of showing anything.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interfaceBeforeInitOnlyTellsThePlayerAndExits() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Built directly instead of through SdkHandler, and its gameInit takes no activity.
        MultiSdkInterfaceNull beforeInit = new MultiSdkInterfaceNull();
        beforeInit.gameInit(callBack);
        beforeInit.gameLogin(controller.get(), 0, callBack);
        // The toast is posted to the main looper, so the looper is drained before reading it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("当前上下文为空", ShadowToast.getTextOfLatestToast());
        beforeInit.showExitDialog(controller.get(), callBack);
        assertTrue(controller.get().isFinishing());
        // Neither call reaches the callback; the player only sees the toast.
        assertTrue(results.isEmpty());
    }
}
