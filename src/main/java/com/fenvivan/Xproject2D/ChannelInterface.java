/*
 * Declares the contract between the game and a distribution channel: entry points for login,
 * payment, events, named functions and account binding, plus Activity lifecycle callbacks
 * forwarded by the host. ChannelGtai and ChannelNone implement it, and string arguments pack
 * several fields joined by '|'.
 */
package com.fenvivan.Xproject2D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public  interface ChannelInterface {

    void channelSdkInit();
    void channelLogin(); //登录接口
    void attachBaseContext(Context base);
    void payItem(String iapArgs); //支付接口
    void trackEvent(String event, String args); //事件上报接口，一部分渠道实现，一部分不实现
    void callChannelVoidFuntion(String func);//渠道功能函数，比如登出时会call:logout
    void callChaneelVoidFunWithArg(String func, String args); //同上，但多参数，参数间通过|分隔
    void bindAccount(String args); //此接口为绑定帐号接口，一般不实现
    void onBackClick(); //返回按键响应
    void onCreate(Activity activity, Bundle bundle);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);
    void onConfigurationChanged(Configuration newConfig);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onRestart();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onWindowFocusChanged(boolean hasFocus);
    void onNewIntent(Intent intent);
    /**
     * The returned value differs by implementation: ChannelNone returns true and ChannelGtai false
     * for every key.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
