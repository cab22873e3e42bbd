/*
 * Stands in for a channel when no SDK is used: every method is empty except login, which only
 * writes a log line, and onKeyDown, which returns true. The game therefore receives no login
 * message from this channel, and payments, events and named functions are ignored.
 */
package com.fenvivan.Xproject2D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class ChannelNone implements ChannelInterface {


    @Override
    public void channelSdkInit() {

    }

    @Override
    public void channelLogin() {


            // Only logs; nothing is sent back to the game, unlike ChannelGtai's login.
            Utils.Loge("channelLogin","channelLogin");

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void payItem(String iapArgs) {

    }

    @Override
    public void trackEvent(String event, String args) {

    }

    @Override
    public void callChannelVoidFuntion(String func) {

    }

    @Override
    public void callChaneelVoidFunWithArg(String func, String args) {

    }

    @Override
    public void bindAccount(String args) {

    }

    @Override
    public void onBackClick() {

    }

    /**
     * The activity is not kept, since no method here needs it.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, whereas ChannelGtai returns false.
        return true;
    }
}
