package com.fenvivan.Xproject2D;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the game as a device does and reads what it sent to Unity.
 */
class TestHost {

    static MainActivity launch() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // each test has its own external storage, where a device keeps one for the life of the
        // process: forget the paths that XGame and FileProvider took from an earlier test
        XGame.appDirectory = Environment.getExternalStorageDirectory() + "/wyyl/";
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> unityMessages() {
        return logs(UnityPlayer.TAG);
    }
}
