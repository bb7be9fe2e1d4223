/*
 * Covers the pages a tap on the float ball opens after login: the personal centre, the red-packet
 * page and the gift page. It also covers the SLJSHannderObject bridge that each page registers on
 * its WebView. setUp logs in a user who has a phone and waits for SLGameSDK.instance.floatView,
 * since each test reaches its page by tapping that ball. Bridge methods are called directly, as
 * page script would call them. Their effects are read back from the JavaScript the page evaluates,
 * the server's request log, started intents, toasts and the keyboard state.
 */
package com.syvador.game.slsdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.custom.MovableFloatingActionButton;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLJSHannderObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

/** The personal centre, red-packet and gift pages, opened from a tap on the float ball, and their page bridge. */
@RunWith(RobolectricTestRunner.class)
public class SLPeronsalActivityTest {
    private StandInServer server;
    private Activity game;
    /**
     * Kept so tests can clear the phone and compare the userid that the page data carries.
     */
    private SlApi.User user;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.slInit(game);
        user = server.sl.addUser("dana", "pw");
        // With a phone on the account, the tap opens the centre directly.
        // aPlayerWithoutAPhoneIsAskedToBindOne clears it to get the bind dialog instead.
        user.phone = "13700137000";
        Host.Results login = new Host.Results();
        Host.slLogin(server, user, login);
        Host.await(() -> SLGameSDK.instance.floatView != null);
    }

    private void tapFloatBall() {
        // The ball is not part of the game's layout, so Host.windowView looks for it among the
        // views added to the game's window.
        Host.tap(Host.windowView(game, MovableFloatingActionButton.class));
    }

    @Test
    public void personalCentreBridgeAnswersThePage() throws Exception {
        tapFloatBall();
        SLPeronsalActivity page = Host.opened(game, SLPeronsalActivity.class);
        WebView web = page.getWebView();
        assertEquals("https://sdk.example/center/android", shadowOf(web).getLastLoadedUrl());
        SLJSHannderObject bridge = (SLJSHannderObject) shadowOf(web).getJavascriptInterface("androidObject");

        bridge.sdkInitData("");
        Host.await(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String init = shadowOf(web).getLastEvaluatedJavascript();
        // init receives its JSON inside a template literal. Cutting off the "javascript:init(`"
        // prefix and the three closing characters leaves the bare object to parse.
        JSONObject data = new JSONObject(init.substring("javascript:init(`".length(), init.length() - 3));
        assertEquals(user.userid, data.getString("userid"));
        // The centre sends page 1. The red-packet and gift pages send no page at all, and the bind
        // flow opens page type 2.
        assertEquals(1, data.getInt("page"));
        assertEquals("3.0.0", data.getString("ver"));

        bridge.getOxtData("");
        // getOxtData answers through extDataCallBack, and here the extra_data array has at least
        // one object.
        Host.await(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:extDataCallBack(`{\"extra_data\":[{"));

        // Records the log length before rePort so the one new request can be checked at exactly
        // that index: reporting bindPhone makes the SDK ask for user/info.
        int asked = server.sl.requests.size();
        bridge.rePort("bindPhone");
        Host.await(() -> server.sl.requests.size() == asked + 1 && server.sl.requests.get(asked).equals("user/info"));

        Host.aSecondLater();
        bridge.openBrowser("https://sdk.example/help");
        Host.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // openBrowser hands the URL to the system as an ACTION_VIEW intent and does not load it in
        // the page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        // Granting write storage lets saveToAlbum fetch the image from the second server and save
        // it, which ends in the success toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.saveToAlbum(server.maiy.url() + "/logo.png");
        Host.await(() -> "截图保存成功".equals(ShadowToast.getTextOfLatestToast()));

        Host.aSecondLater();
        bridge.closePage();
        // Closing the page finishes the activity but leaves the float ball in place.
        Host.await(() -> page.isFinishing() && SLGameSDK.instance.floatView != null);
    }

    @Test
    public void theBridgeChangesAccountAndLogsOut() {
        tapFloatBall();
        SLPeronsalActivity page = Host.opened(game, SLPeronsalActivity.class);
        SLJSHannderObject bridge = (SLJSHannderObject) shadowOf(page.getWebView()).getJavascriptInterface("androidObject");
        // changeAccount closes the centre and opens the account picker, which Host.opened then
        // finds.
        bridge.changeAccount("");
        Host.await(page::isFinishing);
        Host.opened(game, SLAccountActivity.class);

        tapFloatBall();
        SLPeronsalActivity again = Host.opened(game, SLPeronsalActivity.class);
        ((SLJSHannderObject) shadowOf(again.getWebView()).getJavascriptInterface("androidObject")).login();
        Host.await(() -> again.isFinishing() && SLSDKConfig.getInstance().getAccToken().isEmpty());
    }

    @Test
    public void aPlayerWithoutAPhoneIsAskedToBindOne() {
        // A fresh login with an empty phone stores a current user whose bind flag is false, and
        // the test waits until that holds.
        user.phone = "";
        Host.slLogin(server, user, new Host.Results());
        Host.await(() -> !SLSDKConfig.getInstance().getCurrentUser().getIs_bind_phone());
        tapFloatBall();
        // For that user the tap shows a bind dialog instead of opening the centre. Its done button
        // opens the centre with page type 2.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("立即绑定", ((android.widget.Button) bind.findViewById(R.id.dialog_done)).getText().toString());
        Host.tap(bind.findViewById(R.id.dialog_done));
        SLPeronsalActivity page = Host.opened(game, SLPeronsalActivity.class);
        assertEquals(2, page.getPageType());
        // Going through the bind prompt leaves a non-empty entry under the username in the
        // BINDING_PHONE preferences.
        assertTrue(!game.getSharedPreferences("BINDING_PHONE", 0).getString("dana", "").isEmpty());
    }

    @Test
    public void redPacketAndGiftPagesGetTheSdkDataWhenLoadedAndFromTheBridge() throws Exception {
        // With red packets on, the tap opens SLRedPackageActivity instead of the centre.
        SLSDKConfig.getInstance().setRedPacket(true);
        tapFloatBall();
        SLRedPackageActivity red = Host.opened(game, SLRedPackageActivity.class);
        WebView web = red.getWebView();
        // Robolectric does not finish loading pages, so onPageFinished is called by hand. That
        // call makes the page push getFromAndroid with user_data.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://sdk.example/reduser/index.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:getFromAndroid("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"user_data\":{\"userid\":\"" + user.userid + "\""));
        askTheBridgeForTheSdkData(web);

        // Red packets stay on, yet with the gift centre also on the next tap opens
        // SLGJCenterActivity.
        SLSDKConfig.getInstance().setGJCenter(true);
        // A role name containing % and non-ASCII characters checks that it reaches the page JSON
        // unchanged.
        SLSDKConfig.getInstance().setRoleName("100%勇士");
        tapFloatBall();
        SLGJCenterActivity gift = Host.opened(game, SLGJCenterActivity.class);
        WebView giftWeb = gift.getWebView();
        shadowOf(giftWeb).getWebViewClient().onPageFinished(giftWeb, shadowOf(giftWeb).getLastLoadedUrl());
        assertTrue(shadowOf(giftWeb).getLastEvaluatedJavascript().contains("\"channelid\":\"1001\""));
        assertTrue(shadowOf(giftWeb).getLastEvaluatedJavascript().contains("\"role_name\":\"100%勇士\""));
        askTheBridgeForTheSdkData(giftWeb);
    }

    /** The page's sdkInitData and getOxtData on its JSObjectHanders bridge: init without a page type, then the extra data. */
    private void askTheBridgeForTheSdkData(WebView web) throws Exception {
        SLJSHannderObject bridge = (SLJSHannderObject) shadowOf(web).getJavascriptInterface("JSObjectHanders");
        bridge.sdkInitData("");
        Host.await(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:init(`"));
        String init = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject data = new JSONObject(init.substring("javascript:init(`".length(), init.length() - 3));
        assertEquals(user.userid, data.getString("userid"));
        assertFalse(data.has("page"));
        bridge.getOxtData("");
        Host.await(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:extDataCallBack("));
    }

    @Test
    public void thePageHidesTheKeyboardThroughTheBridge() {
        tapFloatBall();
        SLPeronsalActivity page = Host.opened(game, SLPeronsalActivity.class);
        InputMethodManager keyboard = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shown state is set first so that the hide through the bridge has something to
        // change.
        keyboard.showSoftInput(page.getWebView(), 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        ((SLJSHannderObject) shadowOf(page.getWebView()).getJavascriptInterface("androidObject")).hideSoftInputKey();
        Host.await(() -> !shadowOf(keyboard).isSoftInputVisible());
    }
}
