/*
 * Robolectric tests for SDKDelegate, the bridge the game activity installs as mSdkDelegate, driven
 * as the engine drives it through callMethodCallback, CallIntFunc and CallStringFunc. Results are
 * read back from the log. The SDK classes used here log each call with its arguments, and
 * UnityPlayer logs each message sent to the game, so the assertions compare exact log strings.
 * Many tests first log in and send a type-103 role report, because later commands reuse the uid
 * and the server and role ids kept from those calls.
 */
package com.dravirel.yy3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Common.PlatformBase;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.Window;

import com.eyougame.gp.EyouSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {

    /**
     * Role 42 on server 7. In the tests, only type 103 stores these ids and queries the service
     * flags.
     */
    private static final String REPORT_103 = "{\"type\":\"103\",\"role_id\":\"42\",\"real_server\":\"7\"}";
    /**
     * A pay_money of 4.994 checks rounding to two places. The empty appstore_product_id makes the
     * SKU come from the amount.
     */
    private static final String PAY = "{\"product_name\":\"gems\",\"real_server\":\"7\",\"role_id\":\"42\","
            + "\"order_num\":\"A1\",\"pay_money\":4.994,\"appstore_product_id\":\"\"}";

    private UnityPlayerActivity activity;
    private PlatformBase sdk;

    @Before
    public void launch() {
        // serviceFlags is static, so it is reset to all false before each launch, or one test's
        // flags would carry into the next.
        EyouSDK.serviceFlags = new boolean[4];
        activity = Game.launch();
        sdk = activity.mSdkDelegate;
    }

    private String login() throws Exception {
        sdk.callMethodCallback("LoginRequest", "");
        // Each login answers with a new random uid, so tests take it from the game's reply rather
        // than fixing it.
        return new JSONObject(Game.received("LoginRequest")).getString("uid");
    }

    private String loginAndReport() throws Exception {
        String uid = login();
        sdk.callMethodCallback("SubmitExtendData", REPORT_103);
        return uid;
    }

    private boolean logged(String tag, String call, Object... args) {
        // Matches the SDK log format: the call name followed by the list of arguments, for example
        // track[activity, 7, 42, uid, 3, boss].
        return Game.log(tag).contains(call + Arrays.asList(args));
    }

    private String payParam(String uid, String amount, String sku) {
        // The expected pay log: the activity, then the labelled PayParam fields. Both cpOrderId
        // and ctext carry order_num (A1).
        return "[" + activity + ", serverId=7, roleid=42, sdkuid=" + uid + ", product=gems, amount=" + amount
                + ", googleSku=" + sku + ", cpOrderId=A1, ctext=A1]";
    }

    @Test
    public void startShowsTheEngineAndInitialisesTheSdksInOrder() {
        // The manifest's launcher entry must name UnityPlayerActivity.
        assertEquals(UnityPlayerActivity.class.getName(), Game.launcherIntent().getComponent().getClassName());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(PixelFormat.RGBX_8888, activity.getWindow().getAttributes().format);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(sdk instanceof SDKDelegate);
        List<String> all = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.add(item.tag + " " + item.msg);
        }
        int splash = all.indexOf("SplashView show[" + activity + "]");
        int init = all.indexOf("EyouSDK sdkInitialize[" + activity + "]");
        int ads = all.indexOf("IronSourceManager init[" + activity + "]");
        // indexOf gives -1 for a missing line. With splash >= 0 and a strict chain, all three
        // lines must exist, in the order splash, SDK init, then ads.
        assertTrue(all.toString(), splash >= 0 && splash < init && init < ads);
    }

    @Test
    public void loginTellsTheGameAndResetsPayBack() throws Exception {
        sdk.callMethodCallback("LoginRequest", "");
        JSONObject login = new JSONObject(Game.received("LoginRequest"));
        assertEquals("US", login.getString("location"));
        // Right after login no role has been reported, so eyouPayBack gets "0" for both server and
        // role.
        assertTrue(logged("EyouSDK", "eyouPayBack", activity, "0", "0", login.getString("uid")));
    }

    @Test
    public void roleReport103SetsFlagsAndPrePays() throws Exception {
        // The flag order is fb, pay, fb effect, eval, so only fb and pay are on.
        EyouSDK.serviceFlags = new boolean[] {true, true, false, false};
        String uid = loginAndReport();
        assertTrue(logged("EyouSDK", "initEyouServiceInfo", activity, "7", "42", uid));
        // fb on with fb effect off gives 2. intFuncsGiveTheirCodes shows that fb with fb effect on
        // gives 1.
        assertEquals(2, sdk.CallIntFunc("IsShowFB", ""));
        assertEquals(1, sdk.CallIntFunc("SupportOtherPay", ""));
        // The 103 report also pre-pays with only the ids and SyConfig's preward SKU. Product,
        // amount and order fields stay null.
        assertTrue(Game.log("EyouSDK").contains("eyouPrePay[" + activity + ", serverId=7, roleid=42, sdkuid=" + uid
                + ", product=null, amount=null, googleSku=" + SyConfig.googlePrewardSku + ", cpOrderId=null, ctext=null]"));
    }

    @Test
    public void otherReportTypesAndMissingKeysKeepTheIds() throws Exception {
        String uid = loginAndReport();
        // Neither a type 104 report nor a 103 report without real_server may replace the ids kept
        // from the first report.
        sdk.callMethodCallback("SubmitExtendData", "{\"type\":\"104\",\"role_id\":\"9\",\"real_server\":\"9\"}");
        sdk.callMethodCallback("SubmitExtendData", "{\"type\":\"103\",\"role_id\":\"8\"}");
        sdk.callMethodCallback("OpenAppStore", "");
        assertTrue(logged("EyouSDK", "startForGift", activity, "7", "42", uid));
        // Exactly one initEyouServiceInfo shows that the incomplete 103 report did not reach the
        // service query.
        assertEquals(1, Game.log("EyouSDK").stream().filter(m -> m.startsWith("initEyouServiceInfo")).count());
    }

    @Test
    public void intFuncsGiveTheirCodes() throws Exception {
        // Before any report, IsShowFB and SupportOtherPay are 0, SupportShowRedBag is 1, and an
        // unknown name gives 0.
        assertEquals(0, sdk.CallIntFunc("IsShowFB", ""));
        assertEquals(0, sdk.CallIntFunc("SupportOtherPay", ""));
        assertEquals(1, sdk.CallIntFunc("SupportShowRedBag", ""));
        assertEquals(0, sdk.CallIntFunc("GetFacebookActionCount", ""));
        assertEquals(0, sdk.CallIntFunc("IsTWArea", ""));
        assertEquals(0, sdk.CallIntFunc("NoSuchFunc", ""));
        EyouSDK.serviceFlags = new boolean[] {true, false, true, false};
        loginAndReport();
        assertEquals(1, sdk.CallIntFunc("IsShowFB", ""));
        Locale locale = Locale.getDefault();
        try {
            // With a Taiwan default locale IsTWArea gives 1. The finally block restores the old
            // locale so later tests are unaffected.
            Locale.setDefault(Locale.TAIWAN);
            assertEquals(1, sdk.CallIntFunc("IsTWArea", ""));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void payRoundsTheAmountAndLooksUpTheSku() throws Exception {
        String uid = loginAndReport();
        sdk.callMethodCallback("PayRequest", PAY);
        // 4.994 is sent as 4.99, and with no SKU given it maps to the 4.99 product id.
        assertTrue(Game.log("EyouSDK").contains("eyouPay" + payParam(uid, "4.99", "com.engame.starlightisle.499")));
        assertTrue(Game.log("EyouSDK").contains("eyouPay: unpaid"));
        // An amount of 5 is printed as 5.0, and the padded SKU " given.sku " is trimmed and used
        // instead of the amount's row.
        sdk.callMethodCallback("PayRequest", PAY.replace("4.994", "5").replace("\"\"", "\" given.sku \""));
        assertTrue(Game.log("EyouSDK").contains("eyouPay" + payParam(uid, "5.0", "given.sku")));
    }

    @Test
    public void payWithAMissingKeyIsDropped() throws Exception {
        login();
        // Without order_num the whole payment is dropped and no eyouPay line appears.
        sdk.callMethodCallback("PayRequest", PAY.replace("\"order_num\":\"A1\",", ""));
        assertFalse(Game.log("EyouSDK").stream().anyMatch(m -> m.startsWith("eyouPay[")));
    }

    @Test
    public void appstoreIdPrefersTheGivenSkuThenTheAmountRow() {
        // A non-blank given SKU wins after trimming. A blank one falls back to the amount's row,
        // so 19.99 gives the ...1999 id. An amount with no row, such as 5.0, gives "".
        assertEquals("given.sku", SDKDelegate.getAppstoreId("4.99", "  given.sku "));
        assertEquals("com.engame.starlightisle.1999", SDKDelegate.getAppstoreId("19.99", " "));
        assertEquals("", SDKDelegate.getAppstoreId("5.0", ""));
    }

    @Test
    public void freePurchaseSendsTheSamePayParam() throws Exception {
        String uid = login();
        // No role report is made here, yet server 7 and role 42 are expected, so FreePurchase
        // takes them from its own JSON.
        sdk.callMethodCallback("FreePurchase", PAY);
        assertTrue(Game.log("EyouSDK").contains("freePurchase" + payParam(uid, "4.99", "com.engame.starlightisle.499")));
    }

    @Test
    public void giftCentreGetsTheKeptIds() throws Exception {
        String uid = loginAndReport();
        sdk.callMethodCallback("OpenAppStore", "");
        assertTrue(logged("EyouSDK", "startForGift", activity, "7", "42", uid));
    }

    @Test
    public void otherPayGetsTheKeptIdsAndChannel() throws Exception {
        String uid = loginAndReport();
        sdk.callMethodCallback("OtherPayRequest", "");
        // The channel passed on is SyConfig's, after the kept ids.
        assertTrue(logged("EyouSDK", "morePay", activity, "7", "42", uid, SyConfig.channel));
    }

    @Test
    public void storePageOpensForThisApp() {
        sdk.callMethodCallback("OpenGooglePay", "");
        assertTrue(logged("EyouSDK", "goGooglePlay", activity, "com.dravirel.yy3d"));
        assertEquals("market://details?id=com.dravirel.yy3d", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void customerServiceGetsTheKeptIds() throws Exception {
        String uid = loginAndReport();
        sdk.callMethodCallback("CallEyouGM", "");
        assertTrue(logged("EyouSDK", "openCustomerService", "7", "42", uid));
    }

    @Test
    public void logOutStopsAutoLogin() {
        sdk.callMethodCallback("LoginOut", "");
        // Logging out turns auto login off.
        assertTrue(logged("EyouSDK", "setAutoLoginStauts", activity, false));
    }

    @Test
    public void audioPermissionGrantedTellsTheGame1() {
        // Granting the permission on the shadow application makes the permission check pass, so
        // the game gets "1".
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        sdk.callMethodCallback("RequestAudioPermission", "");
        assertEquals("1", Game.received("RequestAudioPermission"));
    }

    @Test
    public void audioPermissionRefusedTellsTheGame0() {
        // Robolectric starts with the permission not granted, so the request fails and the game
        // gets "0".
        sdk.callMethodCallback("RequestAudioPermission", "");
        assertEquals("0", Game.received("RequestAudioPermission"));
    }

    @Test
    public void eventRecordIsTracked() throws Exception {
        String uid = login();
        // This JSON uses the capitalised keys Serverid and Roleid, unlike the role report's keys.
        // The uid comes from the login.
        sdk.callMethodCallback("EyouEventRecord", "{\"Serverid\":\"7\",\"Roleid\":\"42\",\"count\":\"3\",\"event\":\"boss\"}");
        assertTrue(logged("EyouSDK", "track", activity, "7", "42", uid, "3", "boss"));
    }

    @Test
    public void redBagSendsCashback() throws Exception {
        String uid = login();
        sdk.callMethodCallback("ShowRedBag", "{\"real_server\":\"7\",\"server_name\":\"S7\",\"role_id\":\"42\","
                + "\"role_name\":\"Hero\",\"role_level\":\"30\"}");
        // cashback takes the uid fifth, between the role name and the level.
        assertTrue(logged("EyouSDK", "cashback", activity, "7", "S7", "42", "Hero", uid, "30"));
    }

    @Test
    public void rewardAdGetsTheKeptIdsAndExtra() throws Exception {
        String uid = loginAndReport();
        sdk.callMethodCallback("ShowAd", "{\"extra\":\"chest\"}");
        // Without an extra key the ad is still shown, with extra "".
        sdk.callMethodCallback("ShowAd", "{}");
        assertTrue(logged("IronSourceManager", "showRewardVideo", activity, "7", "42", uid, "chest"));
        assertTrue(logged("IronSourceManager", "showRewardVideo", activity, "7", "42", uid, ""));
    }

    @Test
    public void obbPathIsTheNewestExistingFileElseVersion0() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.dravirel.yy3d");
        // With no OBB file on disk, the path for version 0 is returned.
        assertEquals(new File(dir, "main.0.com.dravirel.yy3d.obb").getPath(), sdk.CallStringFunc("OBBPath", ""));
        File obb = new File(dir, "main.1.com.dravirel.yy3d.obb");
        assertTrue(dir.mkdirs() && obb.createNewFile());
        // Once main.1 exists, its path is returned instead.
        assertEquals(obb.getPath(), sdk.CallStringFunc("OBBPath", ""));
    }

    @Test
    public void lifecycleReachesTheSdks() {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, Game.launcherIntent()).setup();
        Activity launched = controller.get();
        // Clearing after setup leaves only what the pause, resume and result calls below log.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("IronSourceManager", "onPause", launched));
        controller.resume();
        assertTrue(logged("EyouSDK", "onResume"));
        assertTrue(logged("IronSourceManager", "onResume", launched));
        Intent data = new Intent("result");
        shadowOf(launched).callOnActivityResult(5, Activity.RESULT_OK, data);
        // The activity result reaches the SDK with the same code, result and intent.
        assertTrue(logged("EyouSDK", "onActivityResult", 5, Activity.RESULT_OK, data));
    }
}
