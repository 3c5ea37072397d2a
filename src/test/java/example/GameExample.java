package example;

import static org.robolectric.Shadows.shadowOf;

import com.c4.cszzsdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

/**
 * The README's example: Unity's part and no more. Robolectric, the Android host, creates
 * HandApplication and launches MainActivity against the server stand-in; the game then calls
 * HandSDK.login(0) as a Unity script does first. Every message that reaches Unity is printed by
 * the Unity stand-in as "UnityPlayer GameManager.ReceiveNotifyFromSDK: ...".
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void unityStartsTheGameAndLogsIn() {
        MainActivity game = Sdk.launchGame();
        System.out.println("game started, channel " + game.getGamePublishChannel());
        game.getHandSDK().login(0);
        Sdk.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("SDK opened " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        System.out.println("messages Unity received: " + Sdk.unityMessages());
    }
}
