/*
 * Detects whether a window's display has a notch and how tall it is. It picks one INotchFit
 * strategy from the SDK level and from device checks, then caches the strategy and its answer in a
 * lazily created singleton. getNotchHeight runs that detection first if needed, then asks the same
 * strategy for the height. The device checks read Build.MANUFACTURER, or system properties fetched
 * through a reflectively found SystemProperties.get.
 */
package com.synorex.notchfit;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Method;

public class NotchFit {

    private static final int CURRENT_SDK = Build.VERSION.SDK_INT;
    public static final int VERSION_P = Build.VERSION_CODES.P;

    /**
     * Created on the first getNotchFit() call under the class lock; every later call returns this
     * same object, so its cached detection is shared app-wide.
     */
    private static NotchFit notchFit;

    private INotchFit ifit;
    /**
     * Reflective handle to SystemProperties.get(String); it stays null if the lookup fails, and
     * then every property-based device check comes out false.
     */
    private Method method = null;
    private boolean hasJudge = false;
    private boolean isNotchScreen = false;

    public static NotchFit getNotchFit() {
        synchronized (NotchFit.class) {
            if (notchFit == null) {
                notchFit = new NotchFit();
            }
        }
        return notchFit;
    }

    //判断是否是刘海屏
    public boolean isNotchScreen(Window window) {
        if (window == null) {
            return false;
        }
        //只判断一次，之后的判断都直接取值；从P开始，decor view附加到窗口之前拿不到insets，这时不记下结果
        if (!hasJudge) {
            // When hasJudge stays false, detection still runs and its answer is returned for this
            // call, but the strategy is rebuilt and the check repeated on the next call.
            hasJudge = CURRENT_SDK < VERSION_P || window.getDecorView().getRootWindowInsets() != null;
            ifit = getNotchFit(window);
            if (ifit == null) {
                //如果都判断不出来，默认就是正常屏
                isNotchScreen = false;
            } else {
                isNotchScreen = ifit.isNotchScreen(window, method);
            }
        }
        return isNotchScreen;
    }

    public int getNotchHeight(Window window) {
        // Runs detection first so that ifit and isNotchScreen are set; a null window skips both,
        // and the method returns 0.
        if (!hasJudge) {
            isNotchScreen(window);
        }
        if (window != null && isNotchScreen && ifit != null) {
            return ifit.getNotchHeight(window);
        }
        return 0;
    }

    /**
     * 根据不同版本、不同手机ROM获取不同的NotchFit
     */
    private INotchFit getNotchFit(Window window) {
        // Below API 26 the common strategy is used. From 26 up to P, the first device check that
        // matches wins, in the order written, with the common strategy as fallback. From P on, one
        // manufacturer check chooses between two inset-based strategies.
        if (CURRENT_SDK < Build.VERSION_CODES.O) {
            return new CommonNotchScreen();
        }
        //提前获取SystemProperties.get方法
        initSystemProp();
        if (CURRENT_SDK < VERSION_P) {
            if (isHuaWei()) {
                return new HuaweiNotchScreen();
            } else if (isXiaoMi()) {
                return new XiaoMiNotchScreen();
            } else if (isVivo()) {
                return new VivoNotchScreen();
            } else if (isOppo()) {
                return new OppoNotchScreen();
            } else if (isSamsung()) {
                return new SamsungNotchScreen();
            } else {
                return new CommonNotchScreen();
            }
        } else {
            if (isHuaWei()) {
                return new PVersionNotchScreen();
            } else {
                return new PFakeNotchScreen();
            }
        }
    }

    /**
     * 是否是华为手机
     */
    private boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer name must contain the uppercase string, matched case-sensitively,
        // unlike the equalsIgnoreCase checks below.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是小米手机
     */
    private boolean isXiaoMi() {
        //小米手机属性 ro.miui.ui.version.name
        String property = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(property);
    }

    /**
     * 是否为vivo手机
     */
    private boolean isVivo() {
        String property = getSystemProperty("ro.vivo.os.name");
        return !TextUtils.isEmpty(property);
    }

    /**
     * 是否为oppo手机
     */
    private boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为samsung手机
     */
    private boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private String getSystemProperty(String key) {
        initSystemProp();
        if (method != null && key != null) {
            // Starts as an empty string, so a failed invoke returns "" rather than null; callers
            // treat both as absent through TextUtils.isEmpty.
            String property = "";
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

    private void initSystemProp() {
        // Once found, the method is reused; while it is null, each call retries the lookup.
        if (method != null) {
            return;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {//ignore
        }

        //找不到类时，通过系统的类加载器加载
        if (clazz == null) {
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
            } catch (ClassNotFoundException e) {//ignore
            }
        }

        if (clazz != null) {
            try {
                method = clazz.getMethod("get", String.class);
            } catch (Exception e) {
                //ignore
                method = null;
            }
        }
    }
}
