package com.synorex.notchfit;

import android.view.Window;

import java.lang.reflect.Method;

/**
 * One device family's notch check. method is SystemProperties.get, or null when it can't be had.
 */
interface INotchFit {

    boolean isNotchScreen(Window window, Method method);

    int getNotchHeight(Window window);
}
