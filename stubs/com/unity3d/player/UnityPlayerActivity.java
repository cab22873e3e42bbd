// Stand-in for Unity's UnityPlayerActivity, the base of a Unity game's start activity: a plain
// Activity, since the engine it would host is not rebuilt.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
