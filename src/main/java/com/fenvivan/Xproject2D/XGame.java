/*
 * Connects a Unity game to Android device services. Unity calls the public methods here, which
 * either do the work directly or forward it to the ChannelGtai object kept in channel. The direct
 * work covers vibration, brightness, sharing, saving pictures, battery broadcasts, APK install and
 * download, and restart. Results go back to Unity as named string messages through
 * JavaCSharpBridge.SendMsgToUnity or UnityPlayer.UnitySendMessage. The host Activity must forward
 * onActivityResult and onRequestPermissionsResult here, because the avatar flow runs camera or
 * gallery, then crop, and passes tempFile and imageUri between those callbacks. The activity field
 * is static, so the static OBB and licensing helpers use the Activity given to the last XGame
 * built.
 */
package com.fenvivan.Xproject2D;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class XGame  {
    //应用信息
    static String AppName = "XProject";
    public ChannelInterface channel;
    /**
     * Static, so the constructor's this.activity assignment replaces the one shared reference used
     * by every instance and by the static OBB methods.
     */
    static Activity activity;
    /**
     * Computed once when the class loads, from the external storage root; the constructor creates
     * this folder and installApp copies APKs into it.
     */
    static String appDirectory = Environment.getExternalStorageDirectory()+"/wyyl/";
    // constructor
    public XGame(Activity activity){
        this.activity = activity;

        //创建应用目录
        File appDirFile = new File(appDirectory);
        // mkdir creates only the final folder and relies on the storage root already existing; its
        // result is not checked.
        if(!appDirFile.exists()){
            appDirFile.mkdir();
        }
        // Every channel method call and every forwarded activity callback goes to this single
        // ChannelGtai instance.
        channel = new ChannelGtai();

    }


    /*
.                                  公共通信代码
 */
    public String callJavaTest(String msg) {
        // Sends a Unity message before returning, so one call from Unity produces both the
        // CallCSharpTest message and this return string.
        Log.d(AppName, msg);
        callCSharpTest();
        return "hello CSharp return from java";
    }

    public void callCSharpTest() {
        // Targets the GameObject named GameRoot and its CallCSharpTest method, with a fixed
        // payload.
        UnityPlayer.UnitySendMessage("GameRoot", "CallCSharpTest", "Java:Hello CSharp");
    }

    //电广播的获取
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Turns the raw level into a percentage with integer math; multiplying before dividing
            // keeps precision, e.g. level 37 of scale 50 gives 37*100/50 = 74.
            int battery = intent.getExtras().getInt("level") * 100 / intent.getExtras().getInt("scale");
            // ACTION_BATTERY_CHANGED
            int statusNum = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Unity gets one string, percent and status joined by '#', e.g. "74#2", which it
            // splits itself.
            JavaCSharpBridge.SendMsgToUnity("ReceiverBatteryPower", String.valueOf(battery)+"#"+String.valueOf(statusNum));

        }
    };
    /**
     * Set only by initBatteryChangeReceiver; stays null if that method found no activity.
     */
    private BroadcastReceiver batteryChangeReceiver;// 电量改变的广播接收器
    // 调用
    public void initBatteryChangeReceiver() {
        Utils.Loge("No key", "initBatteryChangeReceiver");
        if(activity==null)
        {
            Utils.Loge("No key", "activity==null");
        }
        else
        {
            Utils.Loge("No key", "activity!=null");
            batteryChangeReceiver = new BatteryReceiver();
            //注册广播
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // state at once and Unity gets a first reading without waiting for a change.
            activity.registerReceiver(batteryChangeReceiver, filter);
        }

    }
    // 调用
    public void unRegisterBatteryChangeReceiver() {
        Utils.Loge("No key", "unRegisterBatteryChangeReceiver");
        // Skips unregistering when no receiver was ever created, e.g. when init ran with a null
        // activity.
        if (batteryChangeReceiver == null) {
            return;
        }
        activity.unregisterReceiver(batteryChangeReceiver);
    }

    // 保存图片到相册
    public void saveJpg(final String fileName, final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = XGame.activity.getApplicationContext();
                // fileName is appended straight onto path, so path must end with a separator, e.g.
                // "/sdcard/wyyl/" plus "a.png".
                String srcPath = path + fileName;
                String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
                File dir = new File(cameraDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File outFile = new File(cameraDir, fileName);
                FileOutputStream fos = null;
                try {
                    // If the target file cannot be opened, the copy stops and the gallery is never
                    // told.
                    fos = new FileOutputStream(outFile);
                } catch (FileNotFoundException e) {
                    Log.i("cat", e.toString());
                    return;
                }
                // Always re-encodes as JPEG at quality 100, whatever the source format was, while
                // the saved name stays fileName unchanged.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
                    Log.i("cat", e.toString());
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.i("cat", e.toString());
                }
                // Recycled once it is written; the broadcast below then asks the media scanner to
                // index the new file so it shows in the gallery.
                bitmap.recycle();
                // 通知媒体库扫描新图片
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + cameraDir + "/" + fileName)));
            }
        });
    }


    // 震动
    public void vibrate(float time, float strength) {
        // A zero or negative duration does nothing.
        if(time <= 0f)
            return;

        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Converts seconds to milliseconds, e.g. 0.25 gives 250.
        long milliseconds = (long) (time * 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Maps strength 0..1 to an amplitude of 1..255: 0 gives 1, 0.5 gives 1+127 = 128, 1
            // gives 255. createOneShot rejects amplitudes outside 1..255, so strength must stay
            // within 0..1.
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, 1 + (int) (strength * 254)));
        } else {
            // Before API 26 there is no amplitude control, so strength is ignored.
            vibrator.vibrate(milliseconds);
        }
    }
    // 获取窗口亮度
    public void getWindowBrightness() {
        int value;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            // Reads the system-wide brightness setting (0..255), not this window's override, and
            // sends the value to Unity instead of returning it.
            value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }catch (Settings.SettingNotFoundException e)
        {
            Utils.Loge("Nokey","设置亮度失败");
            // 125 is the value reported to Unity when the setting cannot be read.
            value = 125;
        }
        JavaCSharpBridge.SendMsgToUnity("ReceiverBrightness", String.valueOf(value));
    }
    // 设置亮度
    public void setWindowBrightness(int val) {
        Utils.Loge("Nokey", "setWindowBrightness");
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Converts 0..255 to the 0..1 fraction the window expects, e.g. 128 gives about 0.502;
        // only this window changes, not the system setting.
        layoutParams.screenBrightness = val / 255.0F;
        window.setAttributes(layoutParams);
    }


    // 是否传感器
    public Boolean notHasLightSensorManager(Context context){
        SensorManager sensorManager =
                (SensorManager) context .getSystemService(Activity.SENSOR_SERVICE);
        // A device with no light sensor is treated as an emulator; channelLogin reports this to
        // Unity.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if(null == sensor){
            //模拟器
            return true;
        }else{
            //非模拟器
            return false;
        }
    }

    // 分享
    public void share(String filePath) {
        Utils.Loge("share", filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, "com.gs5.sky.fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    public void channelSdkInit() {
        channel.channelSdkInit();
    }

    // 登录
    public void channelLogin() {
        // Before the channel login starts, Unity is told the SDK level, and IsEmulator is sent
        // only when the check returns true.
        if (notHasLightSensorManager(activity)) {
            JavaCSharpBridge.SendMsgToUnity("IsEmulator", "True");
        }
        JavaCSharpBridge.SendMsgToUnity("AndroidVersion", String.valueOf(Build.VERSION.SDK_INT));
        channel.channelLogin();
    }

    // 支付物品
    public void payItem(String iapArgs) {
        channel.payItem(iapArgs);

    }

    // 事件统计
    public void trackEvent(String eventName, String param) {
        channel.trackEvent(eventName,param);
    }

    // 绑定账号
    public void bindAccount(String jsonParam) {
        channel.bindAccount(jsonParam);
    }

    // 调用渠道无参函数
    public void callChannelVoidFuntion(String func) {
        channel.callChannelVoidFuntion(func);
    }

    //选择头像
    public void selectCustomHead(int source)
    {
        // source must be PHOTO_REQUEST_CAMERA (1) or PHOTO_REQUEST_GALLERY (2); any other value
        // does nothing.
        if(PHOTO_REQUEST_CAMERA==source)
        {
            gotoCamera();
        }
        else if(PHOTO_REQUEST_GALLERY==source){
            gotoGallery();
        }

    }
    /**
     * These codes are used as the request codes for startActivityForResult and requestPermissions,
     * and as the source values Unity passes in.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 1;// 从相机中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Where the camera photo and the crop output are written; gotoCamera or gotoGallery must set
     * it before gotoClipImage runs.
     */
    private File tempFile;
    /**
     * The crop output URI, kept so the crop result handler can fall back to it when the returned
     * intent has no data.
     */
    private Uri imageUri;
    /**
     * 调用文件管理器
     */
    private void gotoGallery() {
        // The picker does not write to this file; it is created only as the later crop step's
        // output, named after the current millisecond.
        tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    /**
     * 调用相机
     */
    private void gotoCamera() {
        // Without both permissions it asks for them and returns; onRequestPermissionsResult calls
        // gotoCamera again once both are granted.
        if (!hasPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(PHOTO_REQUEST_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        // Nothing happens when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 指定存放图片的路径
            tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces any earlier flags; the write grant lets the camera app write
                // through the FileProvider URI.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.gs5.sky.fileProvider", tempFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            }
            activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    /**
     * Creates any missing folders with mkdirs and returns the path unchanged; a null or empty path
     * returns an empty string.
     */
    private String checkDirPath(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return "";
        }
        File destDir = new File(pathName);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return pathName;
    }
    /**
     * @param permissions 权限列表
     * @return 权限列表是否获得
     */
    private boolean hasPermission(String... permissions) {
        // Returns true only if every permission is granted; an empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 申请权限
     *
     * @param code
     * @param permissions 申请的权限列表
     */
    private void requestPermission(int code, String... permissions) {
        // Below Android M permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

            ActivityCompat.requestPermissions(activity, permissions, code);

    }

    /**
     * Handles the avatar codes only on RESULT_OK, but passes every result to the channel too, so
     * the channel also sees codes 1 to 3.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    // The gallery returns the chosen image's content URI in the intent data, and
                    // that URI goes straight to the cropper.
                    gotoClipImage(intent.getData());
                    break;

                case PHOTO_REQUEST_CAMERA:
                    // The camera wrote into tempFile through EXTRA_OUTPUT, so the result intent is
                    // ignored and the same URI used at launch is rebuilt.
                    gotoClipImage(getFileUri(tempFile));
                    break;

                case PHOTO_REQUEST_CUT:
                    // 裁剪结果写到了EXTRA_OUTPUT时，返回的intent可能没有data
                    String uri = (intent != null && intent.getData() != null ? intent.getData() : imageUri).toString();
                    JavaCSharpBridge.SendMsgToUnity("OnRequestCut",uri);

                    break;
            }
        }
        // Forwarded after the local handling, whatever the result code.
        channel.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * 根据图片的filepath获取到一个压缩后的byte数组
     *
     * @return
     */
    public byte[] getBitMapForStr(String filepath) {
        // Starts as an empty array, so a failed read gives a length-0 result rather than null.
        byte[] rtByte = new byte[]{};
        try {
            // filepath must be a URI string, such as the one sent with OnRequestCut, because it is
            // opened through the ContentResolver rather than as a plain path.
            Uri path = Uri.parse(filepath);
            rtByte = getImgByteFromUri(activity,path);
        } catch (IOException e) {
            // 读取失败时返回空数组
        }
        return rtByte;
    }

    public byte[] getImgByteFromUri(Activity ctx,Uri uri) throws IOException {
        // Gets a bitmap that was already downsampled while decoding; null means the bounds could
        // not be read.
        Bitmap bitmap = getBitmapFromUri(ctx, uri);//再进行质量压缩
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass is lossless PNG; only output above the size limit makes the loop switch
        // to JPEG at falling quality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 90;
        // The limit uses integer division, so a size like 103000 bytes gives 100 and ends the
        // loop. Each further pass lowers the JPEG quality by 10: 90, 80, 70 and so on.
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩        //重置baos即清空baos
            baos.reset();//这里压缩options%，把压缩后的数据存放到baos中
            //质量图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
        }

        Log.e("压缩-提交", baos.toByteArray().length + "");
        return baos.toByteArray();
    }
    /**
     * Decodes twice: first only the size, then the pixels with an inSampleSize so a large image is
     * never loaded at full size. The stream is opened again for the second pass because the first
     * pass used it up.
     */
    public Bitmap getBitmapFromUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();

        onlyBoundsOptions.inJustDecodeBounds = true;//允许查询图片
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置解码器
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the bounds decode failed; the null return makes getImgByteFromUri
        // throw.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        Log.e("缩放", originalWidth + "..." + originalHeight);
        // A wider-than-tall image is measured by width against 450, a taller one by height against
        // 750, and a square one against 300.
        float hh = 450f;
        float ww = 750f;
        //比例压缩
        int be = 1;
        if (originalWidth > originalHeight && originalWidth > hh) {
            // Example: 1920x1080 gives be = (int)(1920/450) = 4, so the decoder keeps every 4th
            // pixel and yields about 480x270.
            be = (int) (originalWidth / hh);
        } else if (originalWidth < originalHeight && originalHeight > ww) {
            be = (int) (originalHeight / ww);
        } else if (originalWidth == originalHeight && originalWidth > 300) {
            be = (int) (originalWidth / 300f);
        }
        // Images at or below the limits keep be at 1, which means no downsampling.
        if (be <= 0)
            be = 1;
        Log.e("缩放", be + "");

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return bitmap;
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void gotoClipImage(Uri uri) {
        // Uses the camera app's crop action with a 1:1 aspect and 400x400 output; return-data
        // false makes the result arrive through EXTRA_OUTPUT instead of as a bitmap in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400); //输出是X方向的像素
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The crop output overwrites tempFile, and imageUri is kept for the fallback in
        // onActivityResult.
        imageUri = getFileUri(tempFile);
        if (imageUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Putting the URI in ClipData makes the read and write grant flags apply to the output
            // URI as well.
            intent.setClipData(ClipData.newRawUri(null, imageUri));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        //result is array of permission request results, byte_0: the status of the ranting for the permission at permissions[0], byte_n: the status of the granting for the permission at permissions[n]
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA:
                // Retries the camera only when every requested permission is now granted; after a
                // denial the flow simply stops.
                if (grantResults.length > 0 && hasPermission(permissions)) {
                    gotoCamera();
                }
                break;
            default:
                // Permission requests with any other code belong to the channel.
                channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 调用渠道有参方法
     *
     * @param funName 渠道的函数名，传递过来的
     * @param params  渠道的函数参数值，传递过来的
     */
    public void callChaneelVoidFunWithArg(String funName, String params) {
        channel.callChaneelVoidFunWithArg(funName, params);
    }



    public void installApp(String appPath) throws Exception
    {
        // Copies the APK into appDirectory under its own file name, e.g. "/x/y/game.apk" becomes
        // appDirectory + "game.apk", then opens the package installer on the copy.
        File apkFile = new File(appDirectory, new File(appPath).getName());
        copyFile(appPath, apkFile.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK and the read grant let the installer open the FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Returns the application label from the package manager.
     */
    public static synchronized String getAppName(Context context) {

            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

    }

    //下载更新
    public void download(String urlApp)
    {

        Uri uri = Uri.parse(urlApp);


        DownloadManager.Request request = new DownloadManager.Request(uri);
        String appName = getAppName(XGame.activity);
        if(appName==null)
        {
            // Fallback file name used when no label is available.
            appName = "yzdl";
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder as "<label>.apk", and the notification
        // stays visible after the download finishes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName +".apk"); //设置文件保存的路径和文件名
        DownloadManager manager = (DownloadManager) XGame.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

    }

    public void restartApplication()
    {
        Utils.Loge("Not key", "restartApplication");
        // A separate thread starts the app's launch intent and then kills this process, while
        // finish() closes the current activity.
        Thread thread = new Thread(){
            public void run(){
                Intent intent = XGame.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(XGame.activity.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                XGame.activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        thread.start();
        activity.finish();
    }


    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream, then closes both streams.
     */
    private void copyFile(String apkPath,String apkPathNew) throws Exception
    {

        FileInputStream fis = new FileInputStream(apkPath);
        FileOutputStream fos = new FileOutputStream(apkPathNew);
        byte[] b = new byte[1024];             int n;
        while((n=fis.read(b))>0)
        {
            fos.write(b, 0, n);
        }
        fis.close();
        fos.close();
        }

    private static final String TAG = "Unity";

    // 替换为应用自己的随机盐值
    private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private static final String PublicKey = "YOUR_LICENSE_PUBLIC_KEY";

    /**
     * Relative to the external storage root; getAPKExpansionFilePath joins it with the package
     * name and version code.
     */
    private static final String EXP_PATH = "/Android/obb/"; // 生成的扩展存储路径

    // 提示下载OBB
    public void hintDownloadOBB() {
        // A dialog the user cannot dismiss: the positive button starts the license check that
        // supplies the OBB URL, and the neutral button finishes the activity and ends the process.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u0e41\u0e2a\u0e14\u0e07");
        builder.setMessage("\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e44\u0e1f\u0e25\u0e4c OBB \u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?");
        builder.setCancelable(false);
        builder.setPositiveButton("\u0e40\u0e23\u0e34\u0e48\u0e21\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getObbUrl(activity, PublicKey);
            }
        });
        builder.setNeutralButton("\u0e2d\u0e2d\u0e01\u0e40\u0e01\u0e21", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    // UI 处理程序

    public static void OBBFailHandle() {
        // 显示下载失败错误对话框
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);
        // Shown for every failure in the license and OBB path; its only button finishes the
        // activity and ends the process.
        builder.setTitle("แสดง");
        builder.setMessage("ดาวน์โหลด OBB ไม่สำเร็จ โปรดรับใหม่อีกครั้งจาก Google Play");
        builder.setCancelable(false);
        builder.setPositiveButton("ยืนยัน", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });

        builder.show();
    }

    /**
     * Reads the long version code on Android P and above and the int field below that; returns 0
     * if the package cannot be found.
     */
    public static long getAppVersionCode(Context context) {
        PackageInfo packInfo = null;
        long versionCode = 0;
        try {
            packInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packInfo.getLongVersionCode();
            }else {
                versionCode = packInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e("", e.getMessage());
        }

        return versionCode;
    }

    // 校验许可并获取OBB下载地址
    public static void getObbUrl(Context cxy, String key) {
        String sAppid = cxy.getPackageName();
        String deviceId = Settings.Secure.getString(cxy.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AESObfuscator obf = new AESObfuscator(salt, sAppid, deviceId);

        final APKExpansionPolicy aep = new APKExpansionPolicy(cxy, obf);

        // Clears values the policy stored earlier, so the expansion URLs come from this check.
        aep.resetPolicy();
        LicenseChecker checker = null;

        try {
            // If the checker cannot be built, e.g. because the key cannot be parsed, the failure
            // dialog is shown at once.
            checker = new LicenseChecker(cxy, aep, key);
        } catch(Exception e) {
            android.util.Log.e(TAG, e.getMessage());
            OBBFailHandle();
            return;
        }
        // The callbacks run when the licensing response arrives, not during this call.
        checker.checkAccess(new LicenseCheckerCallback() {

            @Override
            public void allow(int reason) {
                android.util.Log.i(TAG, "allow:"+reason);
                //如果扩展文件可用，检索URL
                if (aep.getExpansionURLCount() > 0) {
                    downloadOBB(aep.getExpansionURL(0));
                }
            }

            @Override
            public void dontAllow(int reason)
            {
                android.util.Log.i(TAG, "dontAllow:"+reason);
                OBBFailHandle();

            }

            @Override
            public void applicationError(int errorCode) {
                android.util.Log.i(TAG, "applicationError:"+errorCode);
                OBBFailHandle();
            }

        });
    }

    // 下载OBB
    public static void downloadOBB(String url) {
        final DownloadManager manager;
        // An empty path means storage is not mounted or the package info could not be read.
        String path = getAPKExpansionFilePath();
        if(path.length() == 0) {
            android.util.Log.i(TAG, "get OBB file path fail");
            OBBFailHandle();
            return;
        }

        android.util.Log.e(TAG,Environment.getExternalStorageDirectory()+path);
        File OBBFile = new File(Environment.getExternalStorageDirectory()+path);
        // Any existing file at the target path is deleted before the new download is queued.
        if(OBBFile.exists()){
            OBBFile.delete();
        }
        // 展示对话框
        final AlertDialog.Builder obbBuild =
                new AlertDialog.Builder(activity);
        obbBuild.setTitle("ยืนยัน");
        obbBuild.setMessage("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e04\u0e27\u0e32\u0e21\u0e04\u0e37\u0e1a\u0e2b\u0e19\u0e49\u0e32\u0e01\u0e32\u0e23\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e17\u0e35\u0e48 [\u0e44\u0e1f\u0e25\u0e4c\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14] \u0e2b\u0e23\u0e37\u0e2d [\u0e41\u0e16\u0e1a\u0e01\u0e32\u0e23\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19] \u0e23\u0e35\u0e2a\u0e15\u0e32\u0e23\u0e4c\u0e17\u0e40\u0e01\u0e21\u0e2b\u0e25\u0e31\u0e07\u0e08\u0e32\u0e01\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08\u0e41\u0e25\u0e49\u0e27");
        obbBuild.setCancelable(false);
        // The only button exits the app; the download keeps running in the system DownloadManager
        // after the process ends.
        obbBuild.setPositiveButton("ยืนยัน", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });

        // show() does not block, so the request below is queued while the dialog is on screen.
        obbBuild.show();
        // 创建URI
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 通知文件下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Downloads straight to the OBB location under external storage,
        // /Android/obb/<package>/main.<versionCode>.<package>.obb.
        request.setDestinationUri(Uri.fromFile(OBBFile)); //设置文件保存的路径和文件名

        manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }


    //获得扩展文件路径
    public static String getAPKExpansionFilePath() {

        try {
            //检查扩展服务可用
           String state = Environment.getExternalStorageState();
           // Returns an empty string unless external storage is mounted.
           if(state.equals(Environment.MEDIA_MOUNTED)) {
                String apkName = activity.getPackageName();
                int code = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // Example: package pkg with versionCode 5 gives "/Android/obb/pkg/main.5.pkg.obb".
                return EXP_PATH + apkName + File.separator + "main." + code + "." + apkName + ".obb";
            }
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Returns the paths of the main and patch OBB files that actually exist, main first. A version
     * of 0 or less skips that file, and unmounted storage or a missing folder gives an empty
     * array.
     */
    static String[] getAPKExpansionFiles(Context ctx, int mainVersion,int patchVersion)
    {
        String packageName = ctx.getPackageName();
        Vector ret = new Vector();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //建立应用程序顶级目录的路径
            File root = Environment.getExternalStorageDirectory();
            File expPath = new File(root.toString() + "/Android/obb" + "/" + packageName);
            if (expPath.exists()) {
                if (mainVersion > 0) {
                    String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
                    File main = new File(strMainPath);
                    if (main.isFile()) {
                        ret.add(strMainPath);
                    }
                }
                if (patchVersion > 0) {
                    String strPatchPath = expPath + File.separator + "patch." + patchVersion + "." + packageName + ".obb";
                    File main = new File(strPatchPath);
                    if (main.isFile()) {
                        ret.add(strPatchPath);
                    }
                }
            }
        }
        // The array is sized to the number of files found, from 0 to 2.
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
    }

}
