/*
 * Connects the game to the GT SDK for login, payment, analytics and logout, as one implementation
 * of ChannelInterface. onCreate stores the host activity and starts SDK initialization. Later
 * login, payment, analytics and logout calls reach the SDK through that stored activity and are
 * posted onto its UI thread. Requests from the game arrive as '|'-separated strings that are split
 * by position into payment fields or event parameters. Login results and logouts are reported back
 * to the game as messages through JavaCSharpBridge, while a server verification request started at
 * login has its reply only logged.
 */
package com.fenvivan.Xproject2D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class ChannelGtai implements ChannelInterface {

    /**
     * Login verification endpoint; channelLogin appends userID and sessionID to it as query
     * parameters.
     */
    private static final String loginUrl="https://backend.example:801/BackstageApi/SdkChargeApi/LoginVerify.php";
    private Bundle savedInstanceState;
    /**
     * Set in onCreate through setMainActivity; login, pay, trackEvent, logout and init all
     * dereference it, so onCreate has to run before any of them.
     */
    private  Activity mainActivity;
    /**
     * channelId and versionCode become the first two '#' fields of the login string sent to the
     * game.
     */
    private String channelId="1001";
    private String  versionCode="2";
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void channelSdkInit() {

    }

    /**
     * Runs autoLogin on the UI thread; on success it builds the login string, starts server
     * verification and then hands the string to the game. onFail is empty, so a failed login sends
     * nothing back to the game.
     */
    @Override
    public void channelLogin() {

        Utils.Loge("javaLogin","channelLogin");
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLoginManager.autoLogin(getMainActivity(), new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo info) {


                        String  userId  =  info.userId;
                        String  tokenForBusiness =  info.tokenForBusiness;

                        Utils.Loge("onLoginSuccess","onLoginSuccess");

                        // With userId 42 and token abc this gives 1001#2#42#abc; the logged copy
                        // on the next line leaves the token out.
                        String  loginInfo  =   String.format("%s#%s#%s#%s", channelId,versionCode, userId,tokenForBusiness);
                        Utils.Loge("onLoginResult",String.format("%s#%s#%s", channelId,versionCode, userId));
                        // Verification sends the SDK's userId and sessionId, not tokenForBusiness,
                        // so the server checks the session rather than the token passed to the
                        // game.
                        HttpUtils.httpReq(String.format("%s?userID=%s&sessionID=%s",loginUrl, info.userId,info.sessionId), new HttpCallBack() {
                            @Override
                            public void onFinish(String response) {
                                Utils.Loge("onLoginResult", response);
                                JSONObject jsonResponse=null;
                                try {
                                    jsonResponse = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A reply that is not valid JSON leaves jsonResponse null, so
                                // processing stops here after the stack trace.
                                if (jsonResponse == null) {
                                    return;
                                }
                                try {
                                    // A returnCode other than 1, or a missing one (JSONException),
                                    // is only logged; neither changes the login message sent to
                                    // the game below.
                                    int result  =  jsonResponse.getInt("returnCode");
                                    if(result!=1)
                                    {
                                        Utils.Loge("Login","Login fail");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Exception e) {

                                // Network failure is logged the same way as a rejected login.
                                Utils.Loge("Login","Login fail");
                            }
                        });

                        // Sent right after the verification request is started, not from its
                        // callback, so the game receives the login string whatever the server
                        // answers.
                        JavaCSharpBridge.SendMsgToUnity("ReceiverChannelLoginCallBack",loginInfo);
                    }

                    @Override
                    public void onFail(Error error) {

                    }
                });
            }
        });



    }

    @Override
    public void attachBaseContext(Context base) {

    }

    /**
     * arg is read by position: 0 order id, 1 extra info, 2 amount, 5 item id, 6 display name, 9
     * role id, 13 server id. Fields 3, 4, 10, 14 and 15 are only logged, and the rest are not
     * used. An empty field leaves the matching PaymentInfo value unset, except the app transaction
     * id, which starts as the literal text "null".
     */
    @Override
    public void payItem(String arg) {

        // final so the Runnable that starts the payment can capture it.
        final  PaymentInfo paymentInfo = new PaymentInfo();
        // The user id comes from the SDK's current user, read on the caller's thread before
        // anything is posted to the UI thread.
        paymentInfo.setUserID(GTSDK.currentUserInfo().userId);
        paymentInfo.setAppTransID("null");
        Utils.Loge("arg",arg);
        // 内容分割
        String[] parms =arg.split("\\|", -1);
        // split with limit -1 keeps trailing empty fields, so "a|b||" yields four entries; indexes
        // up to 15 are read, so arg needs at least 16 fields or an ArrayIndexOutOfBoundsException
        // is thrown.
        if(!TextUtils.isEmpty(parms[0])) {
            Utils.Loge("setOrderID", parms[0]);
            paymentInfo.setAppTransID(parms[0]);
        }

        if(!TextUtils.isEmpty(parms[1]))
        {
            Utils.Loge("setExtension",parms[1]);
            paymentInfo.setAddInfo(parms[1]);
            Log.d("getAddInfo", paymentInfo.getAddInfo());
        }
        if(!TextUtils.isEmpty(parms[2])) {
            Utils.Loge("buyNum", parms[2]);
            // Integer.parseInt throws NumberFormatException for a non-integer amount such as
            // "9.99".
            paymentInfo.setAmount(Integer.parseInt(parms[2]));
        }
        if(!TextUtils.isEmpty(parms[3])) {
            Utils.Loge("CoinNum", parms[3]);
        }
        if(!TextUtils.isEmpty(parms[4])) {
            Utils.Loge("price", parms[4]);
        }
        if(!TextUtils.isEmpty(parms[5])) {
            Utils.Loge("ProductId", parms[5]);
            paymentInfo.setItemID(parms[5]);
        }
        if(!TextUtils.isEmpty(parms[6])) {
            Utils.Loge("productName", parms[6]);
            paymentInfo.setItemDisplayName(parms[6]);
        }
        if(!TextUtils.isEmpty(parms[7])) {
        }
        if(!TextUtils.isEmpty(parms[9])) {
            paymentInfo.setRoleID(parms[9]);
            Utils.Loge("setRoleId", parms[9]);
        }
        if(!TextUtils.isEmpty(parms[10])) {
            Utils.Loge("roleName", parms[10]);
        }
        if(!TextUtils.isEmpty(parms[11])) {
        }
        if(!TextUtils.isEmpty(parms[12])) {

        }

            if(!TextUtils.isEmpty(parms[13])) {
            paymentInfo.setServerID(parms[13]);
            Utils.Loge("setServerId", parms[13]);
        }
            if(!TextUtils.isEmpty(parms[14])) {
            Utils.Loge("setServerId", parms[14]);
        }
            if(!TextUtils.isEmpty(parms[15])) {
            Utils.Loge("paycallbackurl", parms[15]);
        }


        // The payment flow runs on the UI thread; processing, cancel and fail are only logged, and
        // no result is sent back to the game.
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTPaymentManager.pay(getMainActivity(), paymentInfo, new PaymentListener() {
                    @Override
                    public void onProcessing() {
                        Utils.Loge("onProcessing","onProcessing");
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onCancel() {
                        Utils.Loge("onCancel","onCancel");
                    }

                    @Override
                    public void onFail(String s) {

                        Utils.Loge("onFail","onFail +"+s);

                    }
                });
            }
        });



    }

    /**
     * Only event codes "4" (levelUp) and "10" (myAdvLvUp) are forwarded to GTAnalytics; any other
     * code is logged and dropped.
     */
    @Override
    public void trackEvent(String name, String args) {

        Utils.Loge("trackEvent",name+"  "+args);
        //内容分割
        String[] srcArgs =args.split("\\|", -1);
        // Index 26 is the highest field read, so an argument string with fewer than 27 fields is
        // only logged and skipped.
        if(srcArgs.length<27)
        {
            Utils.Loge("trackEvent",name+" "+args);
            return;
        }
        // bulid bundle
        Bundle params = new Bundle();
        if (srcArgs[0].equals(EventName.levelUp))
        {
            // Field 4 is the role level and must parse as an int, or NumberFormatException is
            // thrown before anything is sent.
            params.putInt("current_role_level",Integer.parseInt(srcArgs[4]));
            // Field 5 is read as hexadecimal and rewritten as decimal text, e.g. "1f" becomes
            // "31"; a non-hex value throws NumberFormatException. Writing it back into srcArgs
            // makes the log below show the decimal form.
            srcArgs[5] =  new BigInteger(srcArgs[5],16).toString();
            params.putString("role_id",srcArgs[5]);

            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GTAnalytics.sendEvent(getMainActivity()).levelUp(params);
                }
            });
            Utils.Loge("trackEvent srcArgs[4] srcArgs[5]",srcArgs[4]+srcArgs[5]);
        }else if(srcArgs[0].equals(EventName.myAdvLvUp))
        {
            // Field 26 carries the adventure level, sent under the custom event name
            // role_adventure_level_up with the same hex-to-decimal role id.
            params.putInt("current_role_adventure_level",Integer.parseInt(srcArgs[26]));
            srcArgs[5] =  new BigInteger(srcArgs[5],16).toString();
            params.putString("role_id",srcArgs[5]);
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GTAnalytics.sendEvent(getMainActivity()).customEvent("role_adventure_level_up",params);
                }
            });
            Utils.Loge("trackEvent srcArgs[26] srcArgs[5]",srcArgs[26]+srcArgs[5]);
        }else {

            Utils.Loge("trackEvent srcArgs[0]!= 4",srcArgs[0]);
        }

    }

    /**
     * Only "logout" is handled: on the UI thread the game is told first with an empty message,
     * then the SDK session is ended; other names are ignored.
     */
    @Override public void callChannelVoidFuntion(String func) {
        if(func.equals("logout"))
        {

            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JavaCSharpBridge.SendMsgToUnity("ChannelLogout","");
                    GTLoginManager.logout();
                }
            });
        }

    }

    @Override
    public void callChaneelVoidFunWithArg(String func, String arg) {
        if(func.equals("OpenKService"))
        {

            // split without a limit drops trailing empty fields, so "a|b|c|d|e|" gives five
            // entries and does not pass the six-field check.
            String[] parms  =  arg.split("\\|");
            if(parms.length==6)
            {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

        }else if(func.equals("OpenUserCenter"))
        {
            String[] parms  =  arg.split("\\|");
            if(parms.length==6)
            {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

        }
    }

    @Override
    public void bindAccount(String arg) {

    }

    /**
     * Starts SDK initialization with an empty search path list; completion and failure are not
     * acted on, so later calls do not wait for it.
     */
    private void init() {
        ArrayList<String> searchPaths = new ArrayList<>();
        GTSDK.INIT(getMainActivity(), searchPaths, new GTSDK.GTSDKListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(int code, String messages) {

            }
        });

    }

    @Override
    public void onBackClick() {

    }

    /**
     * The activity is stored before init() because init passes getMainActivity() to the SDK.
     */
    @Override
    public void onCreate(Activity mainActivity, Bundle savedInstanceState) {

        setMainActivity(mainActivity);
        setSavedInstanceState(savedInstanceState);
        init();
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

    /**
     * Returns false for every key, whereas ChannelNone returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
