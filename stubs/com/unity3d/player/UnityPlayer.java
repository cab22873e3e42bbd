// Stand-in for Unity's UnityPlayer: the engine is not rebuilt. UnitySendMessage logs each message
// under one tag, so that a run and a test can read what the game would have received.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnitySendMessage";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
