/*
 * Drives SLH5SdkActivity the way the H5 game page would: by calling the SLSdkHannder that the
 * activity registers on its web view as "SdkHanders". The SDK's replies are read from the last
 * JavaScript the web view evaluated. The first test runs init, login, role report and pay in that
 * order against the server. The second sets the reporting flag and checks that the init reply
 * waits for the phone-permission answer.
 */
package com.syvador.game.slsdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLSdkHannder;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SLH5SdkActivityTest {
    /** The H5 game's bridge object as the page finds it. */
    private static SLSdkHannder page(SLH5SdkActivity activity) {
        // The interface is read back through the Robolectric WebView shadow, so this works only
        // once the activity has registered it.
        return (SLSdkHannder) shadowOf(activity.getH5_webView()).getJavascriptInterface("SdkHanders");
    }

    @Test
    public void theH5GameDrivesTheSdkThroughItsBridge() throws Exception {
        StandInServer server = Host.server();
        Host.slConfig();
        SLH5SdkActivity activity = Robolectric.buildActivity(SLH5SdkActivity.class).setup().get();
        activity.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        WebView web = activity.getH5_webView();
        // The game page is loaded during creation, before any bridge call.
        assertEquals("http://127.0.0.1:8080/game/index.html", shadowOf(web).getLastLoadedUrl());
        SLSdkHannder page = page(activity);

        page.h5_init();
        // Init replies by evaluating mgAPI.h5_sdkInitCall with a quoted argument, and the test
        // waits for that exact script.
        Host.await(() -> "javascript:mgAPI.h5_sdkInitCall('1001');".equals(shadowOf(web).getLastEvaluatedJavascript()));

        SlApi.User user = server.sl.addUser("ivy", "pw");
        user.children.get(0).nickname = "ivy's hero";
        // With a token saved for ivy, h5_login can complete without the test filling in any form.
        SLSDKConfig.getInstance().saveAccessToken(server.sl.tokenFor(user), "3600");
        page.h5_login();
        String call = "javascript:mgAPI.h5_sdkLoginCall(";
        Host.await(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith(call));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // the page is handed one string literal that holds the login's JSON, apostrophe and all
        JSONObject login = new JSONObject((String) new JSONTokener(js.substring(call.length(), js.length() - 2)).nextValue());
        assertEquals(user.children.get(0).userid, login.getJSONObject("data").getString("userid"));
        assertEquals("ivy's hero", login.getJSONObject("data").getString("nickname"));

        page.h5_roleReport("{\"type\":\"createrole\",\"data\":{\"roleid\":\"r7\",\"rolename\":\"hero\",\"rolelevel\":\"1\","
                + "\"viplevel\":\"0\",\"serverid\":\"5\",\"servername\":\"s5\"}}");
        // The role report reaches the server as exactly one event, whose "event" field carries the
        // reported type.
        Host.await(() -> server.sl.events.size() == 1);
        assertEquals("createrole", server.sl.events.get(0).get("event"));

        page.h5_pay("{\"orderid\":\"cp-1\",\"serverid\":\"5\",\"servername\":\"s5\",\"productid\":\"p1\",\"productname\":\"gems\","
                + "\"roleid\":\"r7\",\"rolename\":\"hero\",\"amount\":\"600\",\"orderext\":\"x\",\"notifyurl\":\"http://n\"}");
        // Paying opens the pay screen, and the server already holds an order carrying the game's
        // order id.
        Host.opened(activity, SLPayActivity.class);
        assertEquals("cp-1", server.sl.orders.values().iterator().next().fields.get("orderid"));
    }

    @Test
    public void withBaiduReportingInitGoesOnAfterThePhonePermissionAnswer() throws Exception {
        Host.server();
        Host.slConfig();
        // With this flag on, init asks about the phone permission before it replies.
        SLSDKConfig.getInstance().setBaidu(true);
        SLH5SdkActivity activity = Robolectric.buildActivity(SLH5SdkActivity.class).setup().get();
        page(activity).h5_init();
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));
        Host.await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Request code 1 is the code passed to onRequestPermissionsResult below; until that answer
        // no init reply has been evaluated.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(activity.getH5_webView()).getLastEvaluatedJavascript());
        // Robolectric does not answer permission requests itself, so the test delivers the grant
        // by hand.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.await(() -> "javascript:mgAPI.h5_sdkInitCall('1001');"
                .equals(shadowOf(activity.getH5_webView()).getLastEvaluatedJavascript()));
    }
}
