/*
 * Reports a notch by calling a static feature check, found through reflection, with the flag
 * below. Any exception, for example when the class is absent, means no notch; the height comes
 * from NotchFitBase.
 */
package com.synorex.notchfit;

import android.view.Window;

import java.lang.reflect.Method;

//适配vivo设备，FtFeature 0x20 表示有刘海，高度为状态栏高度
class VivoNotchScreen extends NotchFitBase {

    private static final int VIVO_NOTCH = 0x20;

    @Override
    public boolean isNotchScreen(Window window, Method method) {
        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            return (Boolean) clazz.getMethod("isFeatureSupport", int.class).invoke(null, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }
}
