/*
 * Reports a notch when the package manager lists a vendor system feature. The Method argument is
 * not used here, and the height comes from NotchFitBase.
 */
package com.synorex.notchfit;

import android.view.Window;

import java.lang.reflect.Method;

//适配oppo设备，系统特性 com.oppo.feature.screen.heteromorphism 表示有刘海，高度为状态栏高度
class OppoNotchScreen extends NotchFitBase {

    @Override
    public boolean isNotchScreen(Window window, Method method) {
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
