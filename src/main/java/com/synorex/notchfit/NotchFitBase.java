/*
 * Default INotchFit behavior: it reports no notch, gives the status bar height as the notch
 * height, and reads a system property through a supplied reflective method.
 */
package com.synorex.notchfit;

import android.content.Context;
import android.view.Window;

import java.lang.reflect.Method;

abstract class NotchFitBase implements INotchFit {

    @Override
    public int getNotchHeight(Window window) {
        //默认返回状态栏高度
        Context context = window.getContext();
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and the size
        // lookup then throws.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean isNotchScreen(Window window, Method method) {
        return false;
    }

    protected String getProperty(Method method, String key) {
        if (method != null && key != null) {
            // Starts as null, so a failed invoke returns null here rather than an empty string.
            String property = null;
            try {
                property = (String) method.invoke(null, key);
                if (property != null) {
                    property = property.trim();
                }
            } catch (Exception e) {
                //ignore
            }
            return property;
        }
        return null;
    }
}
