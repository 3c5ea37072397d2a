package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c4.cszzsdk.MainActivity;
import com.meltavio.sdk.library.utils.AppUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/**
 * Shared by the tests: the server stand-in on the configured port, waiting on the main looper, and
 * the messages Unity received.
 */
public final class Sdk {
    private static SdkServer server;

    public static synchronized SdkServer server() {
        if (server == null) {
            try {
                server = new SdkServer(URI.create(AppUtil.getBaseUrl(RuntimeEnvironment.getApplication())).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        return server;
    }

    /** Changes one value of the loaded config file and returns the old one. */
    public static String setConfig(String key, String value) {
        AppUtil.getChannel(RuntimeEnvironment.getApplication());
        try {
            Field field = AppUtil.class.getDeclaredField("sConfig");
            field.setAccessible(true);
            return (String) ((Properties) field.get(null)).setProperty(key, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    /** Starts the game activity and waits until the SDK's init has set its listeners. */
    public static MainActivity launchGame() {
        server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> logged("---setSwitchAccountListener---"));
        return activity;
    }

    /** The JSON strings sent to Unity's GameManager, oldest first. */
    public static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream()
                .map(l -> l.msg)
                .filter(m -> m.startsWith("GameManager.ReceiveNotifyFromSDK: "))
                .map(m -> m.substring("GameManager.ReceiveNotifyFromSDK: ".length()))
                .collect(Collectors.toList());
    }

    public static void clearUnityMessages() {
        ShadowLog.clear();
    }
}
