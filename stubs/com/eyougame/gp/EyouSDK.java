/*
 * Stand-in for the publisher's sign-in, billing and service SDK, which can't be had here. Every
 * call is logged with its arguments. A login is answered with a guest uid made here; billing
 * answers unpaid; the service flags stay false unless a test sets them.
 */
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.eyougame.gp.listener.OnActiveListener;
import com.eyougame.gp.listener.OnLoginListener;
import com.eyougame.gp.listener.OnPermissionListener;
import com.eyougame.gp.model.PayParam;

import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;

public class EyouSDK {

    private static final String TAG = "EyouSDK";
    private static final EyouSDK instance = new EyouSDK();
    private static Activity sActivity;

    /** What initEyouServiceInfo answers, in its listener's order: fb, pay, fb effect, eval. Only tests set them. */
    public static boolean[] serviceFlags = new boolean[4];

    private static void log(String call, Object... args) {
        Log.i(TAG, call + Arrays.asList(args));
    }

    public static void sdkInitialize(Activity activity) {
        log("sdkInitialize", activity);
        sActivity = activity;
    }

    public static EyouSDK getInstance() {
        return instance;
    }

    public void login(Activity activity, OnLoginListener listener) {
        log("login", activity);
        listener.onLoginSuccessful("guest-" + UUID.randomUUID());
    }

    public String ContinentId(Activity activity) {
        log("ContinentId", activity);
        return activity.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public boolean isTWDCurrency(Activity activity) {
        log("isTWDCurrency", activity);
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode().equals("TWD");
    }

    public void requestPermission(String[] permissions, OnPermissionListener listener) {
        log("requestPermission", Arrays.asList(permissions));
        for (String permission : permissions) {
            if (sActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onFail();
                return;
            }
        }
        listener.onSuccess();
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleId, String uid, OnActiveListener listener) {
        log("initEyouServiceInfo", activity, serverId, roleId, uid);
        listener.onSuccess(serviceFlags[0], serviceFlags[1], serviceFlags[2], serviceFlags[3]);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        log("goGooglePlay", activity, packageName);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    private static void pay(String call, Activity activity, PayParam p) {
        log(call, activity, "serverId=" + p.serverId, "roleid=" + p.roleid, "sdkuid=" + p.sdkuid,
                "product=" + p.product, "amount=" + p.amount, "googleSku=" + p.googleSku,
                "cpOrderId=" + p.cpOrderId, "ctext=" + p.ctext);
        Log.i(TAG, call + ": unpaid");
    }

    public void eyouPay(Activity activity, PayParam param) {
        pay("eyouPay", activity, param);
    }

    public void freePurchase(Activity activity, PayParam param) {
        pay("freePurchase", activity, param);
    }

    public void eyouPrePay(Activity activity, PayParam param) {
        pay("eyouPrePay", activity, param);
    }

    public void morePay(Activity activity, String serverId, String roleId, String uid, String channel) {
        log("morePay", activity, serverId, roleId, uid, channel);
        Log.i(TAG, "morePay: unpaid");
    }

    public void eyouPayBack(Activity activity, String serverId, String roleId, String uid) {
        log("eyouPayBack", activity, serverId, roleId, uid);
    }

    public void startForGift(Activity activity, String serverId, String roleId, String uid) {
        log("startForGift", activity, serverId, roleId, uid);
    }

    public void openCustomerService(String serverId, String roleId, String uid) {
        log("openCustomerService", serverId, roleId, uid);
    }

    public void setAutoLoginStauts(Activity activity, boolean autoLogin) {
        log("setAutoLoginStauts", activity, autoLogin);
    }

    public void track(Activity activity, String serverId, String roleId, String uid, String count, String event) {
        log("track", activity, serverId, roleId, uid, count, event);
    }

    public void cashback(Activity activity, String serverId, String serverName, String roleId, String roleName, String uid, String roleLevel) {
        log("cashback", activity, serverId, serverName, roleId, roleName, uid, roleLevel);
    }

    public void onResume() {
        log("onResume");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }
}
