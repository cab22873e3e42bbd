/*
 * Reports a notch when the platform string resource config_mainBuiltInDisplayCutout exists and is
 * non-empty; the height comes from the base class's status bar height.
 */
package com.synorex.notchfit;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Method;

//适配Samsung设备，判断是否具备刘海，但不提供刘海高度，自行适配
class SamsungNotchScreen extends NotchFitBase {

    @Override
    public boolean isNotchScreen(Window window, Method method) {
        if (window == null) {
            return false;
        }
        try {
            Resources resources = window.getContext().getResources();
            int identifier = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            // An identifier of 0 means the resource is absent, so null is used instead of calling
            // getString.
            String notchString = identifier > 0 ? resources.getString(identifier) : null;
            return notchString != null && !TextUtils.isEmpty(notchString);
        } catch (Exception e) {
            // Any failure while reading resources is treated as no notch.
            return false;
        }
    }
}
