/*
 * Asks a vendor utility class, looked up by name through reflection, whether the screen has a
 * notch and how tall it is. Any failure, including the class being absent, gives false or 0.
 */
package com.synorex.notchfit;

import android.view.Window;

import java.lang.reflect.Method;

//适配华为设备，通过 HwNotchSizeUtil 判断刘海并取得高度
class HuaweiNotchScreen extends NotchFitBase {

    @Override
    public boolean isNotchScreen(Window window, Method method) {
        try {
            return (Boolean) hwNotchSizeUtil("hasNotchInScreen");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getNotchHeight(Window window) {
        try {
            int[] size = (int[]) hwNotchSizeUtil("getNotchSize");
            return size[1];
        } catch (Exception e) {
            return 0;
        }
    }

    private static Object hwNotchSizeUtil(String name) throws Exception {
        Class<?> clazz = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
        // invoke(null) calls the named method with no target and no arguments, as a static method.
        return clazz.getMethod(name).invoke(null);
    }
}
