/*
 * Exercises XGame's device jobs through JavaCSharpBridge's static calls, on an Activity that
 * TestHost launches fresh for each test. Each test makes a call, runs queued work where it has to,
 * and then inspects the shadow of whatever the call should have reached: Unity messages, window
 * attributes, the vibrator, files on the shadow external storage, broadcasts, started activities,
 * permission requests or DownloadManager.
 */
package com.fenvivan.Xproject2D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class XGameJobsTest {

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() throws Exception {
        activity = TestHost.launch();
        shadow = shadowOf(activity);
    }

    /**
     * Creates the parent folders, writes a 40 by 30 PNG and returns the same file, so the call can
     * be passed straight to the code under test.
     */
    private File writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void callJavaTestAnswersAndCallsCSharp() {
        assertEquals("hello CSharp return from java", JavaCSharpBridge.callJavaTest("hi"));
        assertEquals(Collections.singletonList("GameRoot.CallCSharpTest(Java:Hello CSharp)"), TestHost.unityMessages());
    }

    @Test
    public void batteryBroadcastsReachUnityUntilUnregistered() {
        // Level 50 on a scale of 200 is 25 percent, and BATTERY_STATUS_CHARGING is 2, which gives
        // the expected "25#2".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 50).putExtra("scale", 200).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING);
        JavaCSharpBridge.InitRegisteBattryChange();
        activity.sendBroadcast(battery);
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Launcher.ReceiverBatteryPower(25#2)"), TestHost.unityMessages());

        JavaCSharpBridge.unRegisterBatteryChange();
        activity.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, the same broadcast must not add a second message.
        assertEquals(1, TestHost.unityMessages().size());
    }

    @Test
    public void brightnessIsReadWithItsFallbackAndSet() {
        // A null setting makes the read fall back, and the test expects 125 in that case. A stored
        // 200 is passed on unchanged.
        Settings.System.putString(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, null);
        JavaCSharpBridge.getWindowBrightness();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        JavaCSharpBridge.getWindowBrightness();
        assertEquals("Launcher.ReceiverBrightness(125)", TestHost.unityMessages().get(0));
        assertEquals("Launcher.ReceiverBrightness(200)", TestHost.unityMessages().get(1));

        JavaCSharpBridge.setWindowBrightness(51);
        // 51 / 255 is 0.2, so a 0 to 255 value is expected to be scaled into the window's 0 to 1
        // brightness range.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void vibrateForTheGivenSecondsAndNotForNone() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        JavaCSharpBridge.vibrate(0f, 1f);
        assertFalse(shadowOf(vibrator).isVibrating());

        // Seconds become milliseconds, so 0.5 gives 500 ms, while 0 must start no vibration at
        // all.
        JavaCSharpBridge.vibrate(0.5f, 1f);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void saveJpgCopiesTheImageToTheCameraFolderAndTellsTheScanner() throws Exception {
        // Only DCIM is created here; the Camera folder under it is left for saveJpg to make.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdir();
        File source = writeImage(new File(activity.getCacheDir(), "shots/shot.png"));
        JavaCSharpBridge.saveJpg(source.getParent() + "/", "shot.png");

        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shot.png");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // The source was written as PNG, yet the copy must start with 0xFF then 0xD8, the JPEG
        // start marker. So the image is re-encoded even though the name keeps .png.
        assertEquals(0xD8FF, (jpeg[0] & 0xFF) | (jpeg[1] & 0xFF) << 8);
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        File busy = writeImage(new File(source.getParentFile(), "busy.png"));
        // A directory already holding the target name makes the write fail, and then no second
        // scan broadcast may follow.
        new File(saved.getParentFile(), "busy.png").mkdir();
        JavaCSharpBridge.saveJpg(busy.getParent() + "/", "busy.png");
        assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void cameraAsksForPermissionAndTheGrantStartsTheCapture() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        JavaCSharpBridge.selectCustomHead(1);
        // Request code 1 asks for the camera and storage permissions, in that order.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadow.getLastRequestedPermission().requestedPermissions);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With storage denied, nothing new may be requested; this is checked by identity against
        // the earlier request. Anything the partial grant started is then cleared, so the next
        // started activity is the capture.
        activity.onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadow.getLastRequestedPermission());
        shadow.clearNextStartedActivities();

        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes to a FileProvider URI in the image folder. Its result comes back with
        // null data, so the crop has to use the URI saved for the capture.
        assertTrue(output.toString().startsWith("content://com.gs5.sky.fileProvider/image/"));

        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().toString().startsWith("content://com.gs5.sky.fileProvider/image/"));
    }

    @Test
    public void aGalleryPickIsCroppedIntoTheImageFolderAndTheCutGoesToUnity() {
        JavaCSharpBridge.selectCustomHead(2);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        // The crop is applied to the picked URI itself and writes to a new FileProvider URI.
        assertEquals(picked, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://com.gs5.sky.fileProvider/image/"));

        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The crop result carries an empty Intent, so Unity is expected to get the output URI the
        // crop was asked to write to.
        assertEquals(Collections.singletonList("Launcher.OnRequestCut(" + output + ")"), TestHost.unityMessages());
    }

    @Test
    public void getBitMapForStrCompressesAnImageAndGivesNothingForAMissingOne() throws Exception {
        File image = writeImage(new File(activity.getCacheDir(), "head.png"));
        assertTrue(JavaCSharpBridge.getBitMapForStr(Uri.fromFile(image).toString()).length > 0);
        // A missing file gives an empty array rather than null.
        assertEquals(0, JavaCSharpBridge.getBitMapForStr(Uri.fromFile(new File(activity.getCacheDir(), "none.png")).toString()).length);
    }

    @Test
    public void downloadAsksDownloadManagerForTheAppNamedApk() {
        JavaCSharpBridge.download("https://example.com/update.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("https://example.com/update.apk", shadowOf(request).getUri().toString());
        // The destination is a fixed name in the Download folder, whatever the file in the URL is
        // called.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/XProject.apk"));
    }

    @Test
    public void installAppCopiesTheApkAndStartsTheInstaller() throws Exception {
        File apk = new File(activity.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        JavaCSharpBridge.installApp(apk.getPath());

        // The APK is copied into XGame.appDirectory, and the "wyyl" segment of the FileProvider
        // path matches the folder TestHost sets there.
        assertEquals(4, new File(XGame.appDirectory, "update.apk").length());
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.gs5.sky.fileProvider/wyyl/update.apk", install.getData().toString());
    }

    @Test
    public void shareOffersTheFileThroughTheChooser() throws Exception {
        File shot = writeImage(new File(XGame.appDirectory, "share.png"));
        JavaCSharpBridge.share(shot.getPath());

        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is offered through the same FileProvider mapping of the app directory.
        assertEquals("content://com.gs5.sky.fileProvider/wyyl/share.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void restartRelaunchesTheLauncherAndEndsThisActivity() throws Exception {
        JavaCSharpBridge.restartApplication();
        assertTrue(activity.isFinishing());
        Intent relaunch = null;
        // The relaunch arrives some time after the call returns, so the test polls up to 100 times
        // at 20 ms, about two seconds. If it never comes, relaunch stays null and the next line
        // throws.
        for (int i = 0; i < 100 && relaunch == null; i++) {
            Thread.sleep(20);
            relaunch = shadow.getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void freeSpaceIsInMegabytes() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3000000, 2500000, 2000000);
        // Free space is the available block count times the 4096-byte block size the shadow
        // reports, in whole megabytes. 4096 × 2,000,000 / 1024 / 1024 is 7812 after integer
        // division, so the 2,500,000 free blocks play no part in the expected value.
        assertEquals(4096L * 2000000 / 1024 / 1024, JavaCSharpBridge.getFreeSpace());
    }
}
