/*
 * Detects the notch from the display cutout in the decor view's root insets, which exist only once
 * the view is attached; the reflective method argument is ignored. Its code matches
 * PFakeNotchScreen line for line.
 */
package com.synorex.notchfit;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

class PVersionNotchScreen extends NotchFitBase {

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public boolean isNotchScreen(Window window, Method method) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return false;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Any non-null cutout with non-null bounding rects counts as a notch, wherever it sits.
        return displayCutout != null && displayCutout.getBoundingRects() != null;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public int getNotchHeight(Window window) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();

        if (windowInsets == null) {
            return 0;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Missing insets or a missing cutout give height 0; otherwise the top safe inset in pixels
        // is returned.
        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            return 0;
        }
        // 这个rect只代表在vertical即竖屏状态时，刘海屏可占用的偏移量（区域）
        return displayCutout.getSafeInsetTop();
    }
}
