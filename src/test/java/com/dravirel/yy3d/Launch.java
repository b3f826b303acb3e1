package com.dravirel.yy3d;

import Common.PlatformBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -q test -Dtest=Launch): launches the app and plays the engine for a short run,
 * printing what the game got and what the stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() {
        UnityPlayerActivity activity = Game.launch();
        PlatformBase sdk = activity.mSdkDelegate;
        sdk.callMethodCallback("LoginRequest", "");
        sdk.callMethodCallback("SubmitExtendData", "{\"type\":\"103\",\"role_id\":\"42\",\"real_server\":\"7\"}");
        sdk.callMethodCallback("PayRequest", "{\"product_name\":\"gems\",\"real_server\":\"7\",\"role_id\":\"42\","
                + "\"order_num\":\"A1\",\"pay_money\":4.99,\"appstore_product_id\":\"\"}");
        int showFB = sdk.CallIntFunc("IsShowFB", "");
        String obbPath = sdk.CallStringFunc("OBBPath", "");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("UnityPlayer|EyouSDK|IronSourceManager|SplashView|SDKDelegate")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("CallIntFunc IsShowFB: " + showFB);
        System.out.println("CallStringFunc OBBPath: " + obbPath);
    }
}
