/*
 * Drives ExampleGame end to end under Robolectric. Host.server() supplies a local server whose
 * calvifen object records requests, users, devices, orders and roles. The Page shadow collects the
 * URLs loaded into the web view, including javascript: calls, and the tests call the H5Javascript
 * bridge the way the page would. setUp resets shared singletons and config between tests, and
 * launch() must run before any page call.
 */
package com.calvifen.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.User;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.UserCacheUtils;
import com.wellavan.x5yx.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.Host;
import standin.Page;
import standin.StandInServer;

/** CalviFen as the README example drives it: ExampleGame, the example channel and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class BaseH5ActivityTest {
    /**
     * A page order with amount 600 for count 1, attachParams a1 and sign s1; the pay tests check
     * that amount and sign reach the server unchanged.
     */
    private static final String ORDER = "{\"cpOrderID\":\"cp-9\",\"count\":1,\"amount\":600,\"callbackUrl\":\"https://game.example/cb\","
            + "\"goodsID\":\"g6\",\"goodsName\":\"60钻石\",\"goodsDesc\":\"60 钻石\",\"extParams\":\"\",\"attachParams\":\"a1\",\"sign\":\"s1\"}";
    /**
     * The role sent with pay and setRoleInfo; its serverID s1 and roleLevel 12 are what the server
     * records.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"法师\",\"roleLevel\":12,\"vipLevel\":3,\"serverID\":\"s1\",\"serverName\":\"一区\"}";
    private StandInServer server;
    private ExampleGame game;
    private H5Javascript page;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        AppConfig.getInstance().config = new JSONObject();
        // ChannelAdapter and UserCacheUtils keep static singletons; nulling them by reflection,
        // together with the fresh config, makes launch rebuild them from this test's settings
        // alone.
        Field factory = ChannelAdapter.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(null, null);
        Field cache = UserCacheUtils.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        // Also forgets the logged-in user and the page calls recorded by the previous test.
        User.getInstance().setUserInfo(null);
        Page.calls.clear();
        // what the game's channel.json gives: its channel and the SDK server
        AppConfig.getInstance().addConfigValue("sdkServer", server.calvifen.url());
        AppConfig.getInstance().addConfigValue("channelName", "example");
    }

    /** The game started, the SDK initialised and the game page loaded, as its web view shows it. */
    private void launch() {
        // setup() takes the activity through create, start and resume; the CalviFen bridge can
        // appear later, so the test waits for it.
        game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        WebView view = game.findViewById(R.id.gameView);
        Host.await(() -> shadowOf(view).getJavascriptInterface("CalviFen") != null);
        page = (H5Javascript) shadowOf(view).getJavascriptInterface("CalviFen");
    }

    /** The last call the app made to this function of the page, or null. */
    private String sent(String function) {
        String call = null;
        for (String url : Page.calls) {
            if (url.startsWith("javascript:" + function + "(")) {
                call = url;
            }
        }
        // Cuts off the prefix and the final parenthesis: javascript:Exit(ARG) yields ARG.
        return call == null ? null : call.substring(("javascript:" + function + "(").length(), call.length() - 1);
    }

    private JSONObject sentJson(String function) throws Exception {
        // The argument is a JavaScript string literal whose content is JSON, so wrapping it as the
        // value of v lets JSONObject unescape it before the second parse.
        return new JSONObject(new JSONObject("{\"v\":" + sent(function) + "}").getString("v"));
    }

    private int logins() {
        // Read under the server object's lock because requests keep being recorded while the game
        // runs.
        synchronized (server.calvifen) {
            return Collections.frequency(server.calvifen.requests, "user/login");
        }
    }

    private void loginThroughPermissions() {
        loginThroughPermissions("LoginSuccess");
    }

    /** The page's login, the player's answer to the permission dialog, then the page told the outcome. */
    private void loginThroughPermissions(String outcome) {
        page.login();
        // Denies the first prompted permission and grants the second; the tests show that login
        // goes on after one denial.
        Host.answerPermissions(game, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        Host.await(() -> sent(outcome) != null);
    }

    @Test
    public void theGameStartsInitialisedWithItsPageLoaded() {
        launch();
        // Init reaches the server during launch, before any page call.
        assertTrue(server.calvifen.requests.contains("sdk/init"));
        assertTrue(Page.calls.contains("http://127.0.0.1:8080/game/index.html"));
        assertEquals(View.GONE, game.findViewById(R.id.welcomeImage).getVisibility());
        // The page's own init is answered with one InitSuccess call.
        page.init();
        assertEquals("\"\"", sent("InitSuccess"));
    }

    @Test
    public void anOutdatedAppIsRefusedAtInitWhenTheVersionIsChecked() throws Exception {
        AppConfig.getInstance().addConfigValue("checkVersion", "1");
        // A minimum version that no versionCode can exceed marks the app as outdated.
        server.calvifen.minVersionCode = Integer.MAX_VALUE;
        game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        Host.await(() -> server.calvifen.requests.contains("sdk/init"));
        // Sleeping and then draining the main looper gives a late page load its chance, so the
        // empty call list shows the page never loaded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Page.calls.isEmpty());
    }

    @Test
    public void loginAsksForPermissionsThenLogsTheChannelUserIn() throws Exception {
        launch();
        loginThroughPermissions();
        JSONObject user = sentJson("LoginSuccess");
        // The server maps channel uid example-1001 to its own uid; the page gets that value as uid
        // and the channel's as channel_uid.
        assertEquals(server.calvifen.users.get("example-1001"), user.getString("uid"));
        assertEquals("example-1001", user.getString("channel_uid"));
        assertEquals(user.getString("uid"), game.getSharedPreferences("calvifen_user_cache", Context.MODE_PRIVATE)
                .getString("userId", null));
        Host.await(() -> server.calvifen.devices.size() == 1);
    }

    @Test
    public void permissionsAreAskedAgainOnlyAfterTwoDays() {
        launch();
        loginThroughPermissions();
        Page.calls.clear();
        page.login();
        // A second login soon after the first starts no permission request.
        assertEquals(null, shadowOf(game).peekNextStartedActivityForResult());
        Host.await(() -> sent("LoginSuccess") != null);

        SharedPreferences asked = game.getPreferences(Context.MODE_PRIVATE);
        // Moving the saved permissionTime back two days makes the next login treat the last ask as
        // old enough to ask again.
        asked.edit().putLong("permissionTime", asked.getLong("permissionTime", 0) - Duration.ofDays(2).toMillis()).commit();
        Page.calls.clear();
        page.login();
        // Login still succeeds even with both permissions denied.
        Host.answerPermissions(game, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        Host.await(() -> sent("LoginSuccess") != null);
    }

    @Test
    public void theLoginButtonHidesAndLogsIn() {
        launch();
        // After addLoginListener the login image is visible; a click sets it INVISIBLE and starts
        // the login.
        game.addLoginListener();
        View button = game.findViewById(R.id.loginImage);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        Host.await(() -> sent("LoginSuccess") != null);
    }

    @Test
    public void payPlacesTheServerOrderAndTheChannelAnswersUnpaid() throws Exception {
        launch();
        loginThroughPermissions();
        page.pay(ORDER, ROLE);
        // The example channel answers the order as unpaid, so the page gets PayFailed.
        Host.await(() -> sent("PayFailed") != null);
        String orderId = server.calvifen.orders.keySet().iterator().next();
        // PayFailed echoes the game's cpOrderID and names the server order id in its message.
        assertEquals("{\"cpOrderID\":\"cp-9\",\"message\":\"订单 " + orderId + " 未支付\"}", sentJson("PayFailed").toString());
        assertEquals("600", server.calvifen.orders.get(orderId).get("amount"));
        assertEquals("s1", server.calvifen.orders.get(orderId).get("serverID"));
        assertEquals("0", server.calvifen.orders.get(orderId).get("paystatus"));
    }

    @Test
    public void aBadAmountIsRefusedByTheServerAndAMissingCountLosesNoOtherKey() throws Exception {
        launch();
        loginThroughPermissions();
        // The server refuses a text amount: the page gets the 订单参数错误 message and no order is
        // stored.
        page.pay("{\"cpOrderID\":\"cp-10\",\"count\":1,\"amount\":\"六百\"}", ROLE);
        Host.await(() -> sent("PayFailed") != null);
        assertEquals("订单参数错误", sentJson("PayFailed").getString("message"));
        assertTrue(server.calvifen.orders.isEmpty());

        // Leaving out count still places the order, and the other keys, such as amount and sign,
        // arrive unchanged.
        page.pay(ORDER.replace("\"count\":1,", ""), ROLE);
        Host.await(() -> server.calvifen.orders.size() == 1);
        Map<String, String> order = server.calvifen.orders.values().iterator().next();
        assertEquals("600", order.get("amount"));
        assertEquals("s1", order.get("sign"));
    }

    @Test
    public void theRoleIsReportedForTheUser() throws Exception {
        launch();
        loginThroughPermissions();
        page.setRoleInfo(ROLE);
        Host.await(() -> server.calvifen.roles.size() == 1);
        // The role report carries the uid the page received at login, and roleLevel is stored as
        // the text 12.
        assertEquals(sentJson("LoginSuccess").getString("uid"), server.calvifen.roles.get(0).get("uid"));
        assertEquals("12", server.calvifen.roles.get(0).get("roleLevel"));
    }

    @Test
    public void realNameVerificationAnswersWhatTheChannelReports() throws Exception {
        launch();
        // No login is needed; the page gets realName true as the example channel reports it.
        page.verifyRealName();
        Host.await(() -> sent("VerifyRealNameSuccess") != null);
        assertTrue(sentJson("VerifyRealNameSuccess").getBoolean("realName"));
    }

    @Test
    public void logoutSignsOutOfTheChannelAndTheSdk() throws Exception {
        launch();
        loginThroughPermissions();
        page.logout();
        // Runs the main-thread work queued by logout before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ChannelAdapter.getInstance().adapterUser().getChannelUser(game).getToken());
        // With the SDK user cleared, a role reported afterwards no longer carries the login uid.
        assertNull(User.getInstance().getUserInfo());
        page.setRoleInfo(ROLE);
        Host.await(() -> server.calvifen.roles.size() == 1);
        assertEquals("", server.calvifen.roles.get(0).get("uid"));
    }

    @Test
    public void aChannelsOwnExitTellsThePageAndEndsTheGame() {
        launch();
        // Installs a manager that throws on checkExit so the game's process exit cannot end the
        // test JVM; checkPermission accepts everything, so only exit is blocked.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the game ends its process: kept alive for the test");
            }
        });
        try {
            CalviFenNotifier.getInstance().getExitNotifier().onSuccess();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores the earlier manager even when the exit path throws.
            System.setSecurityManager(none);
        }
        assertEquals("\"\"", sent("Exit"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitAndTheBackKeyAskBeforeClosing() {
        launch();
        // onKeyDown returns false for the back key and shows a confirm dialog; its negative button
        // leaves the game running.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());
        // page.exit asks with the message 是否退出游戏?, and the positive button finishes the activity
        // once the main looper runs.
        page.exit();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void debugInfoDescribesTheApp() throws Exception {
        // Gives the package one fixed signature so debugInfo has a certificate to fingerprint.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("30820122")};
        launch();
        page.debugInfo();
        JSONObject info = sentJson("onDebugMessage");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("PackageName"));
        assertEquals(game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName, info.getString("VersionName"));
        // The SHA1 must be 20 uppercase hex pairs joined by 19 colons.
        assertTrue(info.getString("SHA1"), info.getString("SHA1").matches("([0-9A-F]{2}:){19}[0-9A-F]{2}"));
    }

    @Test
    public void withoutAChannelAdapterLoginAndPayDoNothing() throws Exception {
        // With no channelName the example UserAdapter is not used: login and pay send nothing to
        // the page and no user/login request is made, though pay still places a server order.
        AppConfig.getInstance().config.remove("channelName");
        launch();
        assertFalse(ChannelAdapter.getInstance().adapterUser() instanceof com.fenvoria.sdkadapter.example.UserAdapter);
        page.login();
        Host.answerPermissions(game, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        page.pay(ORDER, ROLE);
        Host.await(() -> server.calvifen.orders.size() == 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, sent("LoginSuccess"));
        assertEquals(null, sent("PayFailed"));
        assertFalse(server.calvifen.requests.contains("user/login"));
    }

    @Test
    public void aRefusedLoginIsToldToThePageAndAClosedGameOnlyToasts() throws Exception {
        // A refusal text makes the server turn the login down; the page gets LoginFailed with the
        // generic 登录失败 message, not that text.
        server.calvifen.refusal = "该设备已被禁止登录";
        launch();
        loginThroughPermissions("LoginFailed");
        assertEquals("登录失败", sentJson("LoginFailed").getString("message"));

        // With the game closed, login only shows closedMessage as a toast: no LoginFailed reaches
        // the page, and the user/login count stays unchanged.
        server.calvifen.closed = true;
        Page.calls.clear();
        launch();
        int logins = logins();
        page.login();
        Host.await(() -> server.calvifen.closedMessage.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, sent("LoginFailed"));
        assertEquals(logins, logins());
    }
}
