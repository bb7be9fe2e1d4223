/*
 * Drives MainActivity from launch against the SL and Maiy APIs of StandInServer, playing the page
 * through the FJWLSDK JsProxy. Each test begins with Host.server and Host.freshProcess. start()
 * agrees to the policy and picks up the WebView and its bridge. The Page shadow records what
 * reaches the page: Page.calls holds loaded URLs and javascript calls, and Page.messages holds the
 * payloads sent to FJWLASCallJSMsg. The tests cover login from the page or from the login image,
 * role reports, pay, logout and reload, an offline start, bridge queries and file copies, a
 * permission-asking subclass, exit, a refused login and a missing channel config.
 */
package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.Manifest;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.raldeto.maiysdk.ui.activity.MLAutoLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;
import com.wellavan.plugs.JsProxy;
import com.wellavan.silangxiaowanka.AdapterFactory;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.NetworkUtils;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import standin.Host;
import standin.MaiyApi;
import standin.Page;
import standin.SlApi;
import standin.StandInServer;

/** The app as it starts: MyApplication and MainActivity from the manifest, the whole chain, the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class MainActivityTest {
    /**
     * These role fields are shared by the SubmitInfo and Pay JSON. Their userRoleLevel 5 comes
     * back from the SL server as rolelevel "5".
     */
    private static final String ROLE = "\"roleId\":\"r1\",\"roleName\":\"hero\",\"userRoleLevel\":5,\"serverId\":3,\"serverName\":\"s3\"";
    private StandInServer server;
    private MainActivity game;
    private WebView web;
    private JsProxy page;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
    }

    /** The launcher screen up to the game view: the first start's policy agreed to. */
    private void start() {
        // setup runs create through resume, so the first-start policy dialog is already the latest
        // dialog on the next line.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        Host.tap(policy.findViewById(com.syvador.game.slsdk.R.id.dialog_done));
        Host.await(() -> game.mX5WebView != null);
        web = (WebView) game.mX5WebView.getView();
        page = (JsProxy) shadowOf(web).getJavascriptInterface("FJWLSDK");
    }

    /** A user of the Maiy channel logs in through its login screen; the login button goes away. */
    private MaiyApi.User loginThroughTheChannel(Runnable ask) {
        // The user is added before ask runs so that the channel login can find it. ask is whatever
        // opens the login screen: a page Login or a tap on the login image.
        MaiyApi.User user = server.maiy.addUser("zoe", "pw");
        ask.run();
        MLLoginActivity screen = Host.opened(game, MLLoginActivity.class);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_username"))).setText(user.username);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_password"))).setText(user.password);
        Host.tap(screen.findViewById(ResourceUtil.getId(screen, "bt_login")));
        // The login image turning INVISIBLE is the signal this helper uses for a finished login
        // chain.
        Host.await(() -> game.findViewById(R.id.loginImage).getVisibility() == View.INVISIBLE);
        return user;
    }

    /** The page was told of the login with the SL child account of this channel user. */
    private void assertPageGotLogin(MaiyApi.User user) throws Exception {
        // findFirst().get() throws if no doLogin message reached the page, and that fails the
        // test.
        JSONObject login = new JSONObject(Page.messages.stream().filter(m -> m.contains("doLogin")).findFirst().get());
        // The SL server keys a channel user as "wk_" plus the Maiy altUsername. The page must
        // receive that user's first child account, not the channel account.
        SlApi.Child child = server.sl.users.get("wk_" + user.altUsername).children.get(0);
        assertTrue(login.getBoolean("succ"));
        assertEquals(child.userid, login.getJSONObject("data").getString("uid"));
        assertEquals(child.username, login.getJSONObject("data").getString("username"));
        // The token is checked against the child tokens the server issued, not against a fixed
        // value.
        assertTrue(server.sl.childTokens.containsKey(login.getJSONObject("data").getString("access_token")));
    }

    @Test
    public void startShowsTheGameAndTellsThePageItIsReady() {
        start();
        // The game page is loaded with a v= query, so only the prefix is fixed.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/game/index.html?v="));
        assertEquals(View.VISIBLE, game.findViewById(R.id.loginImage).getVisibility());
        // No message goes to the page before LoadOver. doInit is then the first one.
        assertTrue(Page.messages.isEmpty());
        page.LoadOver();
        assertEquals("{\"type\":\"doInit\",\"succ\":true}", Page.messages.get(0));
    }

    @Test
    public void loginFromThePage() throws Exception {
        start();
        page.LoadOver();
        assertPageGotLogin(loginThroughTheChannel(page::Login));
    }

    @Test
    public void loginFromTheLoginButton() throws Exception {
        start();
        MaiyApi.User user = loginThroughTheChannel(() -> Host.tap(game.findViewById(R.id.loginImage)));
        // A login made before LoadOver shows the loading call on the page but sends no message.
        // The doLogin arrives only after LoadOver.
        assertTrue(Page.calls.contains("javascript:_startLoading(\"验证账号...\")"));
        assertTrue(Page.messages.isEmpty());
        page.LoadOver();
        assertPageGotLogin(user);
    }

    @Test
    public void roleReportsGoToTheSlServerAndTheChannel() throws Exception {
        start();
        page.LoadOver();
        loginThroughTheChannel(page::Login);
        // Types "1", "2" and "3" become the SL events createrole, enter and roleup. The names are
        // sorted before the comparison, while rolelevel is read from the third recorded event.
        page.SubmitInfo("{\"type\":\"1\"," + ROLE + "}");
        page.SubmitInfo("{\"type\":\"2\"," + ROLE + "}");
        page.SubmitInfo("{\"type\":\"3\"," + ROLE + "}");
        // Each report goes to both servers, so the wait needs three entries on each side.
        Host.await(() -> server.sl.events.size() == 3 && server.maiy.roles.size() == 3);
        assertEquals(List.of("createrole", "enter", "roleup"),
                server.sl.events.stream().map(e -> e.get("event")).sorted().collect(Collectors.toList()));
        assertEquals("5", server.sl.events.get(2).get("rolelevel"));
        assertEquals("s3", server.maiy.roles.get(2).get("serverName"));
    }

    @Test
    public void eachPayFromThePageIsAnsweredUnpaid() throws Exception {
        start();
        page.LoadOver();
        loginThroughTheChannel(page::Login);
        for (int i = 1; i <= 2; i++) {
            Host.aSecondLater();
            page.Pay("{\"cpNo\":\"cp-" + i + "\",\"amount\":6,\"subject\":\"60钻石\",\"desc\":\"60颗钻石的礼包\",\"goodsId\":\"g1\","
                    + ROLE + ",\"extrasParams\":\"x\",\"callbackUrl\":\"http://cp.example/notify\"}");
            // answers copies the loop counter into an effectively final local so that the lambda
            // can capture it. The wait ends when the i-th doPay answer has arrived, which keeps
            // the two pays in order.
            long answers = i;
            Host.await(() -> Page.messages.stream().filter(m -> m.contains("doPay")).count() == answers);
        }
        // Every pay gets succ false with this message, even though both orders reach both servers.
        String unpaid = "{\"type\":\"doPay\",\"succ\":false,\"msg\":\"玩咖sdk支付失败\"}";
        assertEquals(List.of(unpaid, unpaid), Page.messages.stream().filter(m -> m.contains("doPay")).collect(Collectors.toList()));
        assertEquals(2, server.maiy.orders.size());
        // Every SL order is still at paystatus "0", meaning unpaid.
        assertTrue(server.sl.orders.values().stream().allMatch(o -> "0".equals(o.paystatus)));
        SlApi.Order order = server.sl.orders.values().stream().filter(o -> "cp-1".equals(o.fields.get("orderid"))).findFirst().get();
        assertEquals("60钻石", order.fields.get("productname"));
        assertEquals("60颗钻石的礼包", order.fields.get("productDesc"));
        // The page sends amount 6 and the SL order stores "600", a factor of 100: 6 × 100 = 600.
        assertEquals("600", order.fields.get("amount"));
        assertEquals("cp-1", order.fields.get("orderid"));
        // The Maiy order is found by the SL order's orderSn, which links the two servers' records
        // of one pay.
        assertEquals("60钻石", server.maiy.orders.get(order.orderSn).get("productName"));
    }

    @Test
    public void logoutFromThePageReloadsThePageAndLogsInAgain() throws Exception {
        start();
        page.LoadOver();
        loginThroughTheChannel(page::Login);
        // The URL from before logout is kept so the check below can show that Logout reloads the
        // game page with a different v= value.
        String before = shadowOf(web).getLastLoadedUrl();
        page.Logout();
        // Logout opens MLAutoLoginActivity and clears both the channel token and the SL access
        // token.
        Host.opened(game, MLAutoLoginActivity.class);
        assertEquals(null, HuoUnionSDK.getInstance().getUserToken());
        assertTrue(Page.calls.stream().anyMatch(u -> u.startsWith("http://127.0.0.1:8080/game/index.html?v=") && !u.equals(before)));
        assertEquals("", SLSDKConfig.getInstance().getAccToken());
    }

    @Test
    public void offlineStartShowsTheWaitImageUntilTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so that it can be put back later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, start() still reaches the game view, but waitImage is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        View wait = game.findViewById(R.id.waitImage);
        assertEquals(View.VISIBLE, wait.getVisibility());
        // Counting Page.calls now lets the last assert prove that exactly one page load followed
        // once the network came back.
        int loads = Page.calls.size();
        // A tap while still offline keeps the image up and loads nothing.
        Host.tap(wait);
        assertEquals(View.VISIBLE, wait.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        Host.tap(wait);
        assertEquals(View.INVISIBLE, wait.getVisibility());
        assertEquals(loads + 1, Page.calls.size());
    }

    @Test
    public void theBridgeAnswersThePagesQuestions() throws Exception {
        // ANDROID_ID is set before start so that getMobileInfo reports this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        start();
        assertEquals("djsd", page.GetAppName());
        assertEquals("1.2", page.GetAppVersionName());
        assertEquals("silangxiaowanka", page.GetMetaData("fjwl_channel_name"));
        assertEquals(NetworkUtils.GetNetworkType(game), page.GetNetworkType());
        assertTrue(new JSONObject(page.GetCutout()).has("screenSizeW"));
        JSONObject mobile = new JSONObject(page.getMobileInfo());
        assertEquals("a1b2c3", mobile.getString("androidId"));
        assertEquals("000000", mobile.getString("imei"));
        assertEquals(Build.BRAND, mobile.getString("deviceBrand"));
    }

    @Test
    public void theBridgeCopiesAnAssetOutAndTakesAScreenshotFromItsOwnThread() throws Exception {
        start();
        // GetFilePath copies the asset channel.json into the app's cache folder and returns the
        // copy's path. The copy contains the server address.
        String copy = page.GetFilePath("channel.json");
        assertTrue(copy.endsWith("/cache/com.wk.MGgame.djsd/assets/channel.json"));
        assertTrue(new String(Files.readAllBytes(Paths.get(copy)), "UTF-8").contains("127.0.0.1:8080"));
        // where the copy's folder should be stands a file: the copy fails and there is no path
        File assets = new File(copy).getParentFile();
        FileUtil.delete(assets.getPath());
        assertTrue(assets.createNewFile());
        assertEquals(null, page.GetFilePath("channel.json"));

        boolean[] shot = new boolean[1];
        // captureScreen is called from a separate thread, as a bridge call would be. join collects
        // its result before the main looper is idled.
        Thread bridge = new Thread(() -> shot[0] = page.captureScreen());
        bridge.start();
        bridge.join();
        assertTrue(shot[0]);
        // Idling runs what the capture posted to the main thread, including the toast checked
        // next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("游戏账号已生成截图，请在相册中查看！", ShadowToast.getTextOfLatestToast());
        // The capture also broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }

    /** The game as a build that asks for permissions before the first login. */
    public static class AskingGame extends MainActivity {
        @Override
        protected String[] GetPermissions() {
            // Only WRITE_EXTERNAL_STORAGE is granted before this subclass starts, so
            // READ_PHONE_STATE is the missing one.
            return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @Test
    public void withOnePermissionGrantedTheFirstLoginWaitsForTheOther() {
        // Granting only one permission before launch makes the first login request the other.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(AskingGame.class).setup().get();
        Host.tap(ShadowDialog.getLatestDialog().findViewById(com.syvador.game.slsdk.R.id.dialog_done));
        Host.await(() -> game.mX5WebView != null);
        page = (JsProxy) shadowOf((WebView) game.mX5WebView.getView()).getJavascriptInterface("FJWLSDK");
        page.LoadOver();
        page.Login();
        // Robolectric records a permission request as an activity started for result.
        Host.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        // only the request for the missing permission has started: the login waits for its answer
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(game).getNextStartedActivity().getAction());
        // No other activity, the login screen included, has started yet.
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
        // The app is granted the permission before both answers are delivered. Only then does
        // MLLoginActivity open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Host.answerPermissions(game, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        Host.opened(game, MLLoginActivity.class);
    }

    @Test
    public void exitAsksFirst() {
        start();
        page.Exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // After the positive button, the dialog must be gone and the activity must not be
        // finishing, so the game keeps running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || game.isFinishing());
    }

    @Test
    public void aLoginTheServerRefusesLeavesTheLoginButton() throws Exception {
        start();
        page.LoadOver();
        // With this app key the SL server refuses the channel-user login. The key is restored at
        // the end of the test.
        server.sl.appKey = "not-this-app";
        MaiyApi.User user = server.maiy.addUser("yan", "pw");
        page.Login();
        MLLoginActivity screen = Host.opened(game, MLLoginActivity.class);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_username"))).setText(user.username);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_password"))).setText(user.password);
        Host.tap(screen.findViewById(ResourceUtil.getId(screen, "bt_login")));
        // The test first confirms that the SL server received the wanka channel login, then waits
        // for the login screen to close.
        Host.await(() -> server.sl.requests.contains("apiv3/app/login/channeluser/wanka"));
        Host.await(() -> screen.isFinishing());
        assertTrue(Page.messages.stream().noneMatch(m -> m.contains("doLogin")));
        assertEquals(View.VISIBLE, game.findViewById(R.id.loginImage).getVisibility());
        // This restore runs only if the asserts above pass.
        server.sl.appKey = "djsd-sl-app-key";
    }

    @Test
    public void withoutChannelJsonTheGameUrlIsEmpty() {
        // The getAssets override returns an empty AssetManager, so InitInfo finds no channel.json
        // and GetUrl returns "".
        Activity noAssets = new Activity() {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        };
        AdapterFactory adapter = new AdapterFactory();
        adapter.InitInfo(noAssets, null);
        assertEquals("", adapter.GetUrl());
    }
}
