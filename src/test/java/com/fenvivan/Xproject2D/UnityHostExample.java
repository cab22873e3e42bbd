/*
 * play sets up the device, launches the game, and then handles one line at a time. find picks the
 * bridge method by name and argument count, convert turns each text argument into the parameter's
 * type, and the outcome of the call is printed. After launch and after every line, report prints
 * only what is new since the previous report, using logged, requested, dialog and brightness as
 * its place markers.
 */
package com.fenvivan.Xproject2D;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Plays Unity's part, since the engine is not rebuilt: starts the game on a device whose external
 * storage is mounted at target/sdcard, then reads a file of calls, one a line (the name of a static
 * method of JavaCSharpBridge, then its arguments, each after a tab), calls each by name as the C#
 * side does, and prints what it returns, the messages sent to Unity and what the device was asked to do.
 * Run it with: mvn test -Dtest=UnityHostExample -Dcalls=examples/calls.tsv
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Only int and float parameters are parsed; every other type gets the raw string, and invoke
     * throws IllegalArgumentException for a type a string cannot fill. A bad number throws
     * NumberFormatException, which is also an IllegalArgumentException, so both cases end as
     * "can't call".
     */
    private static Object convert(String value, Class<?> type) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        }
        return value;
    }

    private static Method find(String name, int arguments) throws NoSuchMethodException {
        // getMethods includes inherited public methods. If two overloads share a name and an
        // argument count, the first in getMethods order is taken, and that order is not fixed.
        for (Method method : JavaCSharpBridge.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + arguments + " arguments");
    }

    private MainActivity activity;
    private DownloadManager downloads;
    private Vibrator vibrator;
    private float brightness;
    private AlertDialog dialog;
    private int logged;
    private int requested;

    @Test
    public void play() throws Exception {
        // The directory must be set before launch, because TestHost.launch derives
        // XGame.appDirectory from the external storage directory. DCIM is created up front, as the
        // saveJpg test also does.
        File sdcard = new File("target/sdcard").getAbsoluteFile();
        new File(sdcard, "DCIM").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        System.out.println("> start MainActivity");
        activity = TestHost.launch();
        downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        brightness = activity.getWindow().getAttributes().screenBrightness;
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The -1 limit keeps trailing empty strings, so a line that ends in a tab passes an
            // empty last argument, and that argument counts toward the number find looks for.
            String[] words = line.split("\t", -1);
            System.out.println("> " + String.join(" ", words));
            try {
                Method method = find(words[0], words.length - 1);
                Object[] arguments = new Object[words.length - 1];
                for (int i = 0; i < arguments.length; i++) {
                    arguments[i] = convert(words[i + 1], method.getParameterTypes()[i]);
                }
                Object result = method.invoke(null, arguments);
                // Byte arrays are shown only by their length. Void methods print nothing, while a
                // non-void method that returns null prints "returned null".
                if (result instanceof byte[]) {
                    System.out.println("  returned " + ((byte[]) result).length + " bytes");
                } else if (method.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
            } catch (InvocationTargetException e) {
                // An exception inside the bridge method arrives wrapped, so its cause is printed.
                // An unknown name, a wrong count or an argument that can't be converted ends in
                // the next branch.
                System.out.println("  threw " + e.getCause());
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                System.out.println("  can't call: " + e);
            }
            report();
        }
    }

    private void report() throws InterruptedException {
        // Waits 100 ms for work the game does on its own threads, then runs everything queued on
        // the main looper. The wait is fixed, so slower work appears in a later report.
        Thread.sleep(100); // the game's own threads
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // logged is an index into Robolectric's cumulative log, so each report prints only entries
        // added since the last one, and only for the Unity, GTSDK and LicenseChecker tags.
        for (; logged < logs.size(); logged++) {
            ShadowLog.LogItem item = logs.get(logged);
            if (item.tag.equals(UnityPlayer.TAG)) {
                System.out.println("  Unity <- " + item.msg);
            } else if (item.tag.equals("GTSDK") || item.tag.equals("LicenseChecker")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        // getNextStartedActivity removes each intent it returns, so this loop drains them and none
        // is printed twice.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + started + " " + started.getExtras());
        }
        for (; requested < shadowOf(downloads).getRequestCount(); requested++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(requested);
            System.out.println("  download " + shadowOf(request).getUri() + " to " + shadowOf(request).getDestination());
        }
        // Dialogs are compared by identity with the last one printed, so each dialog is printed
        // once, and a new dialog is printed even if its text is the same.
        if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        if (shadowOf(vibrator).isVibrating()) {
            System.out.println("  vibrating " + shadowOf(vibrator).getMilliseconds() + " ms");
            // Cancelling stops the shadow from reporting vibration, so the same vibration is not
            // printed again in the next report.
            vibrator.cancel();
        }
        if (activity.getWindow().getAttributes().screenBrightness != brightness) {
            brightness = activity.getWindow().getAttributes().screenBrightness;
            System.out.println("  window brightness " + brightness);
        }
        if (activity.isFinishing()) {
            System.out.println("  the game's Activity is finishing");
        }
    }
}
