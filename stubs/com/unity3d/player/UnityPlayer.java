// Stand-in for Unity's player: the game engine is not part of this project.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /**
     * Unity would deliver the message to the named script; here each message is logged and printed
     * so a run can read what reached the game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        Log.i(TAG, line);
        System.out.println(TAG + " " + line);
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
