/*
 * Connects the game engine to EyouSDK and IronSourceManager. The engine calls callMethodCallback,
 * CallIntFunc and CallStringFunc by function name, and asynchronous results go back through
 * EngineCallback.Do under the "SDKPlatform" target. Most requests are posted to the UI thread,
 * where they read or update shared session state: sdkUid is set on login, the server and role ids
 * by a type "103" report, and four flags by the SDK's service-info callback. The expected order is
 * Init, then LoginRequest, then SubmitExtendData with type "103"; handlers that use stored ids
 * send "0" and an empty uid if called earlier. Lifecycle callbacks are forwarded to the SDK and
 * the ad manager, and onDestroy ends the process.
 */
package com.dravirel.yy3d;

import Common.EngineActivity;
import Common.EngineCallback;
import Common.PlatformBase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.eyougame.gp.EyouSDK;
import com.eyougame.gp.listener.OnActiveListener;
import com.eyougame.gp.listener.OnLoginListener;
import com.eyougame.gp.listener.OnPermissionListener;
import com.eyougame.gp.model.PayParam;
import com.eyougame.ironsourcesdk.IronSourceManager;
import com.eyougame.splash.SplashView;

import java.io.File;

import org.json.JSONObject;

public class SDKDelegate extends PlatformBase {

    private static final String TAG = "SDKDelegate";
    /**
     * Relative folder under external storage; CallStringFunc appends the package name and then the
     * expansion file name.
     */
    private static final String EXP_PATH = "/Android/obb/";

    private int mFBCount = 0;
    /**
     * Empty until a successful login; passed as the uid to the pay, gift, service, tracking and ad
     * calls.
     */
    private String sdkUid = "";
    /**
     * These four are set only in the OnActiveListener callback after a type "103" report and are
     * read by CallIntFunc, so they stay false until that callback arrives.
     */
    private boolean app_isFBshow=false;
    private boolean app_isFbEffectShow=false;
    private boolean app_isMorePayShow=false;
    private boolean app_isEvalShow=false;

    /**
     * Set together from the type "103" report and read by the gift, other-pay, customer-service
     * and ad handlers; "0" until then.
     */
    private String eyou_server_id="0";
    private String eyou_role_id="0";

    /**
     * Called from UnityPlayerActivity.onCreate; stores the activity and immediately starts SDK
     * initialization through the same dispatcher the engine uses.
     */
    @Override
    public void Init(EngineActivity activity){
        Log.i(TAG, "SDKDelegate Init");
        // mActivity must be set before the SDKInit dispatch below, which posts its work to this
        // activity's UI thread.
        mActivity = activity;
        super.Init(activity);

        //调用SDK初始化界面
        callMethodCallback("SDKInit", "");
    }

    /**
     * Dispatches on an exact match of funcName, and unknown names do nothing. Most branches post a
     * runnable and return at once, so results reach the engine later through EngineCallback.Do
     * rather than as a return value. Each runnable catches its own exceptions, because it runs
     * after the outer try here has already exited.
     */
    @Override
    public void callMethodCallback(String funcName, String jsonData){
        try {
            if (funcName.equals("SDKInit")) { //开始SDK初始化界面
                // The splash screen is shown first, then the SDK and the ad manager are
                // initialized; all three steps share one try, so a failure in any step skips the
                // ones after it.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i(TAG,"SDKInit Start!");

                            SplashView.show(mActivity);
                            EyouSDK.sdkInitialize(mActivity);//初始化

                            //广告初始化
                            IronSourceManager.getInstance().init(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if (funcName.equals("LoginRequest")) {//开始登录请求
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i(TAG,"LoginRequest Start!");

                        EyouSDK.getInstance().login(mActivity, new OnLoginListener() {
                            @Override
                            public void onLoginSuccessful(final String login_uuid) {
                                 // Stored first so that the reply below and all later handlers use
                                 // the new uid.
                                 sdkUid=login_uuid;

                                 JSONObject loginJSONObject = new JSONObject();
                                 // The continent id is read at login time and sent to the engine
                                 // as "location".
                                 String continentId=EyouSDK.getInstance().ContinentId(mActivity);
                                 try {
                                     Log.i(TAG,"Uid="+login_uuid);
                                     loginJSONObject.put("uid", sdkUid);
                                     loginJSONObject.put("location",continentId);
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                                 // Sends {"uid":..., "location":...} to the engine; if a put
                                 // throws, the object is still sent with whatever keys were
                                 // already added.
                                 EngineCallback.Do("SDKPlatform", "LoginRequest", loginJSONObject.toString());
                                 //登录时把服务器ID和角色ID重置为"0"
                                 EyouSDK.getInstance().eyouPayBack(mActivity,"0", "0" ,login_uuid);
                            }

                            @Override
                            public void onLoginFailed(String state) {
                            }
                        });

                    }
                });
            }else
            if (funcName.equals("SubmitExtendData")) {//上报数据
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // type, role_id and real_server are all required; getString throws on
                            // any missing key, and the whole report is then dropped.
                            JSONObject jsonObj = new JSONObject(jsonData);
                            final String type = jsonObj.getString("type");
                            Log.i(TAG, "type=" + type);

                            final String role_id = jsonObj.getString("role_id");
                            final String real_server = jsonObj.getString("real_server");

                            // Only type "103" does anything; other types are parsed and ignored.
                            // This branch records the ids that later handlers reuse.
                            if (type.equals("103")) {
                                eyou_server_id=real_server;
                                eyou_role_id=role_id;

                                // The reply arrives asynchronously; until it does, CallIntFunc
                                // reports all four flags as false.
                                EyouSDK.getInstance().initEyouServiceInfo(mActivity,real_server,role_id,sdkUid,new OnActiveListener(){
                                    @Override
                                    public void onSuccess(boolean isfbShow,boolean isPayShow,boolean isfbEffectShow,boolean isEvalShow) {
                                        Log.i(TAG, "isFBshow :" + isfbShow+"＋ isMorePayShow :"+isPayShow+" isFbEffectShow :"+isfbEffectShow+" isEvalShow :"+isEvalShow);

                                        app_isFBshow=isfbShow;
                                        app_isFbEffectShow=isfbEffectShow;
                                        app_isMorePayShow=isPayShow;
                                        app_isEvalShow=isEvalShow;

                                    }
                                });

                                //是否配置了预购谷歌SKU
                                if(!SyConfig.googlePrewardSku.equals("")){
                                    Log.i(TAG, "googlePrewardSku=" + SyConfig.googlePrewardSku);

                                    // The pre-order payment fills only server, role, uid and SKU;
                                    // no amount or order number is set here.
                                    PayParam param = new PayParam();
                                    param.serverId = real_server;//角色所在的游戏服务器ID
                                    param.roleid = role_id;//角色的游戏ID
                                    param.sdkuid = sdkUid;//用户SDK的UUID
                                    param.googleSku = SyConfig.googlePrewardSku;

                                    EyouSDK.getInstance().eyouPrePay(mActivity,param);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if (funcName.equals("OpenAppStore")) {//打开福利中心
                // Uses the stored ids, so it sends "0" and "0" if no type "103" report came first.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            EyouSDK.getInstance().startForGift(mActivity,eyou_server_id,eyou_role_id ,sdkUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if (funcName.equals("OtherPayRequest")) {//开启其他支付
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String channelId=SyConfig.channel;
                            EyouSDK.getInstance().morePay(mActivity,eyou_server_id,eyou_role_id ,sdkUid,channelId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if (funcName.equals("OpenGooglePay")) {//打开谷歌商店对应的页面
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Passes this app's own package name, so the store page opened is this
                            // app's.
                            EyouSDK.getInstance().goGooglePlay(mActivity, mActivity.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if (funcName.equals("CallEyouGM")) {//打开客服中心
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            EyouSDK.getInstance().openCustomerService(eyou_server_id,eyou_role_id ,sdkUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if(funcName.equals("RoleTimeNotify")){

            }else
            if (funcName.equals("PayRequest")){//发起支付
                Log.i(TAG,"PayRequest Start!");
                // Not wrapped in runOnUiThread here because sdkPay posts its own runnable.
                sdkPay(jsonData,false);

            } else
            if (funcName.equals("SDKExit")){//退出游戏
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } else
            if (funcName.equals("LoginOut")){//退出SDK
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i(TAG,"LoginOut Start!");

                            // Only turns off auto-login; sdkUid and the stored ids in this object
                            // are kept.
                            EyouSDK.getInstance().setAutoLoginStauts(mActivity,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if(funcName.equals("RequestAudioPermission")){//申请录音权限
                Log.i(TAG, "调用录音权限");

                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The standard Android microphone permission; the SDK performs the runtime
                        // request.
                        String[] pms={"android.permission.RECORD_AUDIO"};//录音权限
                        EyouSDK.getInstance().requestPermission(pms, new OnPermissionListener() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "录音授权成功");

                                // The engine receives "1" on grant and "0" on denial, under the
                                // same function name as the request.
                                EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "1");// 回调游戏

                            }

                            @Override
                            public void onFail() {
                                EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "0");// 回调游戏
                            }
                        });
                    }
                });

            }else
            if (funcName.equals("EyouEventRecord")){//记录统计接口
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // These keys are capitalized as Serverid and Roleid, and the ids come
                            // from the request rather than the stored fields; all four keys are
                            // required.
                            JSONObject jsonObj = new JSONObject(jsonData);

                            final String serverid =jsonObj.getString("Serverid");
                            final String roleid =jsonObj.getString("Roleid");

                            final String count =jsonObj.getString("count");
                            final String event_string =jsonObj.getString("event");

                            EyouSDK.getInstance().track(mActivity,serverid,roleid,sdkUid,count,event_string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if (funcName.equals("FreePurchase")){//免费购买
                Log.i(TAG,"FreePurchase Start!");
                // Same parsing as PayRequest; only the final SDK call differs, chosen by the true
                // flag.
                sdkPay(jsonData,true);

            }else
            if(funcName.equals("ShowRedBag")){//显示红包
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Server and role data come from the request, not the stored ids; all
                            // five keys are required.
                            JSONObject jsonObj = new JSONObject(jsonData);
                            final String real_server = jsonObj.getString("real_server");
                            final String server_name = jsonObj.getString("server_name");
                            final String role_id = jsonObj.getString("role_id");
                            final String role_name = jsonObj.getString("role_name");
                            final String role_level = jsonObj.getString("role_level");

                            EyouSDK.getInstance().cashback(mActivity,real_server,server_name,role_id,role_name,sdkUid,role_level);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else
            if(funcName.equals("ShowAd")){//播放激励视频广告
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            JSONObject param = new JSONObject(jsonData);
                            // optString returns an empty string when "extra" is absent, so the ad
                            // still plays, unlike the getString keys in other branches.
                            String opt =param.optString("extra");

                            IronSourceManager.getInstance().showRewardVideo(mActivity,eyou_server_id,eyou_role_id ,sdkUid,opt);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Required keys are product_name, real_server, role_id, order_num, pay_money and
     * appstore_product_id. If any is missing, the pay is dropped and only a stack trace is
     * printed. isFreePurchase picks freePurchase over eyouPay.
     */
    private void sdkPay(String param_data,final boolean isFreePurchase){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(param_data);
                    final String product_id = jsonObj.getString("product_name");
                    final String server_id = jsonObj.getString("real_server");
                    final String role_id = jsonObj.getString("role_id");
                    // order_num fills both order_id and cpOrderId, so ctext and cpOrderId carry
                    // the same value.
                    final String order_id = jsonObj.getString("order_num");
                    final String cpOrderId = jsonObj.getString("order_num");


                    double amountDouble=jsonObj.getDouble("pay_money");
                    // Rounds to two decimals, for example 4.989 gives round(498.9) = 499, which
                    // becomes 4.99 and then "4.99". A whole amount such as 5 becomes the text
                    // "5.0", and that text is what the SKU lookup compares.
                    amountDouble=Math.round(amountDouble*100)/100.0;
                    final String amount = amountDouble+"";

                    final String product_sku =jsonObj.getString("appstore_product_id");
                    // A non-blank appstore_product_id is used as the SKU. Otherwise the SKU is
                    // looked up by the amount text in SyConfig.appstore_ids, and an empty string
                    // is sent when no row matches.
                    String sku =getAppstoreId(amount,product_sku);
                    Log.i(TAG,"sku："+sku+" amount="+amount);

                    PayParam param = new PayParam();
                    param.serverId = server_id;//角色所在的游戏服务器ID
                    param.roleid = role_id;//角色的游戏ID
                    param.sdkuid = sdkUid;//用户SDK的UUID
                    param.product = product_id;//产品名称
                    param.amount = amount;//支付金额保留到小数点后两位

                    param.googleSku = sku;
                    param.cpOrderId = cpOrderId;
                    param.ctext = order_id;

                    if(!isFreePurchase) {
                        EyouSDK.getInstance().eyouPay(mActivity, param);
                    }else{
                        EyouSDK.getInstance().freePurchase(mActivity,param);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the trimmed product id when it is not blank. Otherwise it scans the rows in order: a
     * row whose first column equals amount exactly sets isok, and that row's next column becomes
     * the result. For example, amount "4.99" with a blank product id returns the second entry of
     * the "4.99" row, and with no matching row the result is empty.
     */
    static String getAppstoreId(String amount,String product_id){

        String pid=product_id.trim();
        String id = "";
        if(!pid.equals("")){
             return pid;
        }else {
            String[][] ids=SyConfig.appstore_ids;
            boolean isok =false;
            // The inner break leaves the row, and the outer isok check then ends the scan, so the
            // first matching row wins over any later duplicate.
            for (int i = 0; i < ids.length; i++) {
                for (int k = 0; k < ids[i].length; k++) {
                    if (k == 0) {
                        if (ids[i][k].equals(amount)) {
                            isok = true;
                        }
                    } else if (isok) {
                        id = ids[i][k];
                        break;
                    }
                }
                if (isok) {
                    break;
                }
            }
        }
        return id;
    }

    /**
     * Always returns false; no boolean queries are handled.
     */
    @Override
    public Boolean CallBoolFunc(String funcName, String jsonData){
        return false;
    }

    /**
     * Answers engine queries synchronously from stored flags or the SDK; unknown names return 0.
     */
    @Override
    public int CallIntFunc(String funcName, String jsonData) {
        int nRetCode = 0;
        if (funcName.equals("GetFacebookActionCount")) {
            return mFBCount;
        }else
        if(funcName.equals("IsTWArea")) {
            // Returns 1 when isTWDCurrency is true, otherwise 0.
            boolean isTWD = EyouSDK.getInstance().isTWDCurrency(mActivity);
            if (isTWD) {
                nRetCode = 1;
            }
            return nRetCode;
        }else
        if(funcName.equals("SupportOtherPay")) {
            if(app_isMorePayShow) nRetCode = 1; else nRetCode = 0;
            return nRetCode;
        }else
        if(funcName.equals("IsShowFB")) {
            if(app_isFBshow) {
                if(app_isFbEffectShow){
                    nRetCode = 1;
                }else{
                    nRetCode = 2;
                }
            }else{
                nRetCode = 0;
            }
            return nRetCode;
        }else
        if(funcName.equals("SupportShowRedBag")){
            nRetCode =1;
            return nRetCode;
        }

        return 0;
    }

    /**
     * Handles only OBBPath; other names, and a package-lookup failure, return an empty string.
     */
    @Override
    public String CallStringFunc(String funcName, String jsonData) {
        if(funcName.equals("OBBPath")) {
            try {
                String appPackageName = mActivity.getPackageName();
                int versionCode = mActivity.getPackageManager().getPackageInfo(appPackageName,0).versionCode;
                File file = Environment.getExternalStorageDirectory();
                String filePath="";
                // Tries version numbers from versionCode down to 0 and stops at the first file
                // that exists. For example, versionCode 3 checks main.3, main.2, main.1 and then
                // main.0. If none exists, the path for version 0 is still returned rather than an
                // empty string.
                for(int i=0;i<=versionCode;i++){
                    String fileName = "main." + (versionCode-i) + "." + appPackageName + ".obb";
                    filePath = file.toString() + EXP_PATH + appPackageName + "/" + fileName;
                    Log.i(TAG, "file:" + filePath);
                    if(fileIsExists(filePath))
                        break;
                }
                return filePath;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Returns false when the file is absent or when the check throws, for example a
     * SecurityException.
     */
    public boolean fileIsExists(String filePath){
        try{
            File f=new File(filePath);
            if(!f.exists()){
                return false;
            }
        }catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * The SDK is resumed unconditionally; the ad manager is resumed only once Init has set an
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        EyouSDK.getInstance().onResume();
        if (mActivity!=null) {
            IronSourceManager.getInstance().onResume(mActivity);
        }
        Log.i(TAG,"onResume~");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG,"onStart~");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(TAG,"onRestart~");
    }

    /**
     * Only the ad manager is paused here; the SDK gets no pause call.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(mActivity!=null) {
            IronSourceManager.getInstance().onPause(mActivity);
        }
        Log.i(TAG,"onPause~");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG,"onStop~");
    }

    /**
     * Posts the SDK shutdown and then kills the process, so the SDK's onDestroy runs before the
     * process ends.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.i(TAG,"onDestroy~");

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    EyouSDK.getInstance().onDestroy();//SDK结束
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);

    }

    /**
     * Every result is forwarded to the SDK, so screens it started receive their outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"requestCode:" + requestCode);
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    }


}
