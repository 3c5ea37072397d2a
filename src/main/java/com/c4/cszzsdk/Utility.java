package com.c4.cszzsdk;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class Utility {

    /**
     * Sends one message to GameManager.ReceiveNotifyFromSDK, as MainActivity.sendToUnity does.
     */
    public static void SendToUnity(String data) {
        UnityPlayer.UnitySendMessage("GameManager", "ReceiveNotifyFromSDK", data);
    }

    /**
     * Reads a flat JSON object. Every value is kept as its string form.
     */
    public static HashMap<String, String> JsonToMap(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
}
