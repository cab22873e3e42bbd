/*
 * Exposes static entry points that forward calls to one shared XGame instance held in a static
 * field. It also has a few helpers that run locally: reading free space on the data partition and
 * sending messages to the Unity player. initXGame must run before any forwarding method. Some
 * methods check for a null instance and only log when it is missing, while the rest call it
 * directly. Logging goes through Utils.Loge, which prints only when its flag is on.
 */
package com.fenvivan.Xproject2D;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class JavaCSharpBridge {

    /**
     * Shared by every forwarding method, and null until initXGame runs.
     */
    public static XGame xGame;

    public static String callJavaTest(String name) {
        return xGame.callJavaTest(name);
    }

    public static void installApp(String apkPath) throws Exception {
        xGame.installApp(apkPath);
    }

    public static void restartApplication() {
        xGame.restartApplication();
    }

    public static void InitRegisteBattryChange(){
        Utils.Loge("Nokey","InitRegisteBattryChange");
        // Registration happens only if the instance exists; otherwise the call just logs.
        if(xGame==null){
            Utils.Loge("Nokey","xGame==null");
        } else{
            Utils.Loge("Nokey","xGame!=null");
            xGame.initBatteryChangeReceiver();
        }
    }

    public static void unRegisterBatteryChange(){
        xGame.unRegisterBatteryChangeReceiver();
    }

    /**
     * Builds a fresh XGame for the activity on each call, replacing any earlier instance; it must
     * run before the methods that skip the null check.
     */
    public static void initXGame(Activity activity) {
        xGame = new XGame(activity);
    }

    public static void saveJpg(String path, String fileName) {
        // The arguments reach XGame in the order fileName, path, which is the reverse of this
        // method's parameter order.
        xGame.saveJpg(fileName, path);
    }

    public static void vibrate(float duration, float strength) {
        xGame.vibrate(duration, strength);
    }

    public static void getWindowBrightness()
    {
        Utils.Loge("NoKey","getWindowBrightness");
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.getWindowBrightness();
    }

    public static void setWindowBrightness(int value)
    {
        Utils.Loge("NoKey","setWindowBrightness");
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.setWindowBrightness(value);
    }

    public static void channelSdkInit() {
        Utils.Loge("NoKey","channelSdkInit");
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.channelSdkInit();
    }

    public static void channelLogin() {
        Utils.Loge("NoKey","channelLogin");
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.channelLogin();
    }

    public static void payItem(String args) {
        Utils.Loge("args",args);
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.payItem(args);
    }

    public static void trackEvent(String platname, String eventname) {
        Utils.Loge("NoKey","trackEvent");
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        {
            Utils.Loge("platname",platname);
            Utils.Loge("event_name",eventname);
            xGame.trackEvent(platname, eventname);
        }
    }

    public static void bindAccount(String strJson) {
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        }else
        xGame.bindAccount(strJson);
    }

    public static void callChannelVoidFuntion(String funcName) {
        Utils.Loge("NoKey","channelFuc");

        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        {
            Utils.Loge("NoKey","callChannelVoidFuntion");
            xGame.callChannelVoidFuntion(funcName);
        }
    }

    public static void download(String url) {
        xGame.download(url);
    }

    public static void share(String filePath) {
        Utils.Loge("NoKey","share");
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.share(filePath);
    }

    public static void callChaneelVoidFunWithArg(String funcName,String arg) {
        // funcName and arg are joined with no separator in this log line.
        Utils.Loge("callChaneelVoidFunWithArg",funcName+arg);
        if(xGame==null){
            Utils.Loge("NoKey","xGame==null");
        } else
        xGame.callChaneelVoidFunWithArg(funcName,arg);
    }

    // free space on the data partition, in MB
    public static long getFreeSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        // Bytes become MB by integer division, so fractions are dropped: a 4096-byte block size
        // with 262144 available blocks gives 1073741824 bytes, which is 1024 MB, while 1.5 MB
        // worth of bytes gives 1.
        return ((blockSize * availableBlocks) / 1024 / 1024);
    }

    public static void myTest() {
        Utils.Loge("NoKey","Test");
    }

    public static void hintDownloadOBB() {
        xGame.hintDownloadOBB();
    }

    public static void SendMsgToUnity(String methodName, String msg) {
        // Targets the GameObject named Launcher; methodName must match a method on a script
        // attached to it, and that method receives msg as its string argument.
        UnityPlayer.UnitySendMessage("Launcher", methodName, msg);
    }

    //customhead function
    public static void selectCustomHead(int source) {
        xGame.selectCustomHead(source);
    }

    public static byte[] getBitMapForStr(String name){
        return xGame.getBitMapForStr(name);
    }
}
