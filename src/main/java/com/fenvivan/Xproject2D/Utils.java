/*
 * Writes tagged info-level log lines only when the static showLog flag is true.
 */
package com.fenvivan.Xproject2D;

import android.util.Log;

public class Utils {

    static boolean showLog = false;
    static String target = "Xproject";

    public static void Loge(String key, String value) {
        if (showLog)
            Log.i(target, key + "  " + value);
    }

}
