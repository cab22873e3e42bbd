/*
 * Finds a notch from a system property read through the supplied Method, and takes the height from
 * the platform's notch_height dimension when that exists.
 */
package com.synorex.notchfit;

import android.content.res.Resources;
import android.view.Window;

import java.lang.reflect.Method;

//适配小米设备，系统属性 ro.miui.notch 为 1 时有刘海
class XiaoMiNotchScreen extends NotchFitBase {

    @Override
    public boolean isNotchScreen(Window window, Method method) {
        return "1".equals(getProperty(method, "ro.miui.notch"));
    }

    @Override
    public int getNotchHeight(Window window) {
        Resources resources = window.getContext().getResources();
        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and then the NotchFitBase height
        // is used.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return super.getNotchHeight(window);
    }
}
