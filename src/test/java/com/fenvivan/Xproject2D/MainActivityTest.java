/*
 * Launches MainActivity through TestHost and checks the start-up wiring and the gallery path from
 * pick to crop to Unity. Read together with the gallery test in XGameJobsTest, it shows that the
 * cut sent to Unity is the crop result's own URI when the result carries one.
 */
package com.fenvivan.Xproject2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startCreatesTheGameAndStartsTheChannel() throws Exception {
        MainActivity activity = TestHost.launch();

        // The channel must hold this very Activity; the check is by identity.
        assertSame(activity, ((ChannelGtai) JavaCSharpBridge.xGame.channel).getMainActivity());
        assertTrue(new File(XGame.appDirectory).isDirectory());
        assertTrue(TestHost.logs("GTSDK").contains("started for com.gs5.sky"));
    }

    @Test
    public void galleryPickIsCroppedAndTheCropReachesUnity() throws Exception {
        MainActivity activity = TestHost.launch();
        ShadowActivity shadow = shadowOf(activity);

        JavaCSharpBridge.selectCustomHead(2);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));

        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/7", crop.getData().toString());
        // Here the crop result carries its own data URI, and that URI is what must reach Unity,
        // not the one the crop was asked to write to.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/image/head.jpg")));

        assertEquals("Launcher.OnRequestCut(file:///sdcard/image/head.jpg)", TestHost.unityMessages().get(0));
    }
}
