package com.synorex.notchfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NotchFitTest {

    private Window window;
    private int statusBarHeight;

    @Before
    public void showWindow() {
        window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        Resources resources = window.getContext().getResources();
        statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Test
    public void aScreenWithoutCutoutHasNoNotch() {
        assertFalse(NotchFit.getNotchFit().isNotchScreen(window));
        assertEquals(0, NotchFit.getNotchFit().getNotchHeight(window));
        assertFalse(new NotchFit().isNotchScreen(null));
    }

    @Test
    public void aCallBeforeTheWindowIsAttachedDoesNotFixTheAnswer() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Window early = controller.get().getWindow();
        NotchFit notchFit = new NotchFit();
        assertFalse(notchFit.isNotchScreen(early));

        controller.start().resume().visible();
        ViewRootImpl root = early.getDecorView().getViewRootImpl();
        root.getInsetsController().getState().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        ReflectionHelpers.setField(root, "mLastWindowInsets", null);
        assertTrue(notchFit.isNotchScreen(early));
        assertEquals(80, notchFit.getNotchHeight(early));
    }

    @Test
    public void oppoReadsItsSystemFeature() {
        assertFalse(new OppoNotchScreen().isNotchScreen(window, null));
        shadowOf(window.getContext().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(new OppoNotchScreen().isNotchScreen(window, null));
        assertEquals(statusBarHeight, new OppoNotchScreen().getNotchHeight(window));
    }

    @Test
    public void xiaomiReadsItsSystemProperty() throws Exception {
        Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        assertFalse(new XiaoMiNotchScreen().isNotchScreen(window, get));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(new XiaoMiNotchScreen().isNotchScreen(window, get));
        assertFalse(new XiaoMiNotchScreen().isNotchScreen(window, null));
        assertEquals(statusBarHeight, new XiaoMiNotchScreen().getNotchHeight(window));
    }

    @Test
    public void withoutTheVendorClassesThereIsNoNotch() {
        assertFalse(new HuaweiNotchScreen().isNotchScreen(window, null));
        assertEquals(0, new HuaweiNotchScreen().getNotchHeight(window));
        assertFalse(new VivoNotchScreen().isNotchScreen(window, null));
        assertFalse(new CommonNotchScreen().isNotchScreen(window, null));
    }
}
