/*
 * Hosts the Unity player, builds the game objects through JavaCSharpBridge, and then forwards
 * every lifecycle, result and key callback it gets. Activity and permission results go to XGame;
 * the other lifecycle callbacks and key presses go to XGame's channel. Except in onKeyDown, each
 * override calls the superclass first, so Unity's player sees the event before the game's code
 * does.
 */
package com.fenvivan.Xproject2D;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: creates XGame and its channel, and hands them the Activity's callbacks.
 */
public class MainActivity extends UnityPlayerActivity {

    private XGame xGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initXGame must run before the next line, which reads the instance it leaves in
        // JavaCSharpBridge.xGame. Every later callback goes through this cached field.
        JavaCSharpBridge.initXGame(this);
        xGame = JavaCSharpBridge.xGame;
        xGame.channel.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to XGame rather than the channel. The tests show this is where a gallery pick
        // or a camera capture continues into the crop and then to Unity.
        xGame.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        xGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        xGame.channel.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        xGame.channel.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        xGame.channel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        xGame.channel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        xGame.channel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xGame.channel.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        xGame.channel.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        xGame.channel.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        xGame.channel.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        xGame.channel.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reaches the channel twice: once as onBackClick and again through
            // onKeyDown below.
            xGame.channel.onBackClick();
        }
        // When the channel's onKeyDown returns true, the || short-circuits and Unity's own
        // handling in super.onKeyDown is skipped.
        return xGame.channel.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
