/*
 * Drives the game's channel through JavaCSharpBridge on a launched MainActivity and checks what
 * reaches Unity, the GTSDK log tag, dialogs and DownloadManager. The C# side passes structured
 * data as '|'-separated strings, so several tests build those strings and depend on fixed field
 * positions. Log indexes count from launch: it leaves one GTSDK entry, and after login there are
 * three Unity messages.
 */
package com.fenvivan.Xproject2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Collections;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = TestHost.launch();
    }

    /**
     * Pads first with empty strings up to count fields and joins them with '|'. For example,
     * fields(27, a, "", "", "", "12", "ff") gives the six given fields followed by 21 empty ones.
     * count must be at least first.length, or Arrays.fill throws.
     */
    private static String fields(int count, String... first) {
        String[] fields = Arrays.copyOf(first, count);
        Arrays.fill(fields, first.length, count, "");
        return String.join("|", fields);
    }

    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loginReportsTheDeviceAndTheSignedInUser() {
        JavaCSharpBridge.channelLogin();

        UserInfo user = GTSDK.currentUserInfo();
        // The login callback joins its values with '#' and ends with the id and business token of
        // the user that GTSDK reports as signed in.
        assertEquals(Arrays.asList("Launcher.IsEmulator(True)", "Launcher.AndroidVersion(35)",
                "Launcher.ReceiverChannelLoginCallBack(1001#2#" + user.userId + "#" + user.tokenForBusiness + ")"),
                TestHost.unityMessages());
    }

    @Test
    public void payHandsTheOrderToGtForTheSignedInUser() {
        JavaCSharpBridge.channelLogin();
        // Sixteen fields. The log line is expected to show index 0 as appTransID, 1 as addInfo, 2
        // as amount, 5 as itemID, 6 as itemDisplayName, 9 as roleID and 13 as serverID.
        JavaCSharpBridge.payItem("order7|extra|3|300|0.99|gem.pack|Gems|x|y|role9|Hero|a|b|s2|s2name|https://cb");

        assertEquals(Collections.singletonList("pay userID=" + GTSDK.currentUserInfo().userId
                + " appTransID=order7 addInfo=extra amount=3 itemID=gem.pack itemDisplayName=Gems roleID=role9 serverID=s2: unpaid"),
                TestHost.logs("GTSDK").subList(2, 3));
    }

    @Test
    public void payLeavesEmptyFieldsUnset() {
        JavaCSharpBridge.channelLogin();
        // The same sixteen positions, all empty except amount and itemID. Empty fields are
        // expected to arrive as null, not as empty strings.
        JavaCSharpBridge.payItem("||1|||gem.pack||||||||||");

        assertTrue(TestHost.logs("GTSDK").get(2).endsWith(
                " appTransID=null addInfo=null amount=1 itemID=gem.pack itemDisplayName=null roleID=null serverID=null: unpaid"));
    }

    @Test
    public void levelUpEventsGoToGtAnalytics() {
        // 27 fields, with index 4 as the level "12" and index 5 as "ff". The test expects index 5
        // to be read as hexadecimal: ff gives role_id 255, and 1a in the second event gives 26.
        JavaCSharpBridge.trackEvent("gt", fields(27, EventName.levelUp, "", "", "", "12", "ff"));
        String[] adventure = new String[27];
        Arrays.fill(adventure, "");
        adventure[0] = EventName.myAdvLvUp;
        adventure[5] = "1a";
        adventure[26] = "7";
        JavaCSharpBridge.trackEvent("gt", String.join("|", adventure));

        String levelUp = TestHost.logs("GTSDK").get(1);
        assertTrue(levelUp, levelUp.startsWith("event level_up "));
        assertTrue(levelUp, levelUp.contains(" current_role_level=12") && levelUp.contains(" role_id=255"));
        String adventureUp = TestHost.logs("GTSDK").get(2);
        assertTrue(adventureUp, adventureUp.startsWith("event role_adventure_level_up "));
        assertTrue(adventureUp, adventureUp.contains(" current_role_adventure_level=7") && adventureUp.contains(" role_id=26"));
    }

    @Test
    public void otherAndShortEventsSendNothing() {
        JavaCSharpBridge.trackEvent("gt", fields(27, EventName.enterGame, "", "", "", "12", "ff"));
        // The first event has 27 fields but is not a level-up event; the second is a level-up with
        // only 26 fields. Neither may add to the single entry that launch leaves.
        JavaCSharpBridge.trackEvent("gt", fields(26, EventName.levelUp, "", "", "", "12", "ff"));

        assertEquals(1, TestHost.logs("GTSDK").size());
    }

    @Test
    public void logoutTellsUnityAndSignsOut() {
        JavaCSharpBridge.channelLogin();
        JavaCSharpBridge.callChannelVoidFuntion("logout");

        // Index 3 is the first message after the three that login leaves, and afterwards GTSDK
        // must report no signed-in user.
        assertEquals("Launcher.ChannelLogout()", TestHost.unityMessages().get(3));
        assertNull(GTSDK.currentUserInfo());
    }

    @Test
    public void otherChannelFunctionsDoNothing() {
        JavaCSharpBridge.channelLogin();
        // An unrecognised name is ignored: no fourth Unity message is sent, and the user stays
        // signed in.
        JavaCSharpBridge.callChannelVoidFuntion("openShop");

        assertEquals(3, TestHost.unityMessages().size());
        assertTrue(GTSDK.currentUserInfo() != null);
    }

    @Test
    public void obbDownloadIsRefusedByTheLicenceCheck() {
        JavaCSharpBridge.hintDownloadOBB();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());

        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click queued. The licence check refuses under
        // Robolectric, so the failure text is expected in the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ดาวน์โหลด OBB ไม่สำเร็จ โปรดรับใหม่อีกครั้งจาก Google Play", shownMessage());
    }

    @Test
    public void obbDownloadBehindTheCheckAsksDownloadManagerForTheObb() {
        // Calls downloadOBB directly, skipping the hint and the licence check. The request's
        // destination is expected to follow the expansion-file layout
        // Android/obb/<package>/main.<n>.<package>.obb.
        XGame.downloadOBB("https://example.com/main.obb");

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("https://example.com/main.obb", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Android/obb/com.gs5.sky/main.2.com.gs5.sky.obb"));
        assertTrue(shownMessage().startsWith("โปรดตรวจสอบ"));
    }

    @Test
    public void obbDownloadWithoutExternalStorageShowsTheFailure() {
        // With external storage removed, no request is queued and the failure text is shown
        // instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        XGame.downloadOBB("https://example.com/main.obb");

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertTrue(shownMessage().startsWith("ดาวน์โหลด OBB ไม่สำเร็จ"));
    }
}
