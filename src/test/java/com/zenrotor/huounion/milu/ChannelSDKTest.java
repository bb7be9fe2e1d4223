/*
 * Drives the milu channel end to end under Robolectric: each test starts from a new game activity
 * with SLWKSDK initialised and its login and logout results collected. The tests then act only
 * through public SDK calls and the SDK's own screens, and check what the game was told and what
 * reached the records in `server.sl` and `server.maiy`. Callbacks arrive asynchronously, so each
 * check on results follows a Host.await on the expected count. firstLogin is shared by later tests
 * so they start signed in.
 */
package com.zenrotor.huounion.milu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.raldeto.maiysdk.ui.activity.MLAutoLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLMainActivity;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.wk_sdk.SLWKSDK;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Host;
import standin.MaiyApi;
import standin.SlApi;
import standin.StandInServer;

/** The milu channel as the app drives it: SLWKSDK, HuoUnion, milu, the Maiy SDK and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    /**
     * Built again in every setUp; its `sl` and `maiy` sides keep the users, orders, role events
     * and roles the SDK sent.
     */
    private StandInServer server;
    private Activity game;
    /**
     * Results accumulate for the whole test, so a second login or logout in one test is awaited as
     * a count of 2, not 1.
     */
    private final Host.Results login = new Host.Results();
    private final Host.Results logout = new Host.Results();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.slConfig();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // SLWKSDK is initialised against this activity, and the login screens are later looked up
        // as opened from it.
        Host.wkInit(game);
        SLWKSDK.instance.setLoginCallback(login);
        SLWKSDK.instance.loginOutCallback(logout);
    }

    /**
     * Views are found by resource name through ResourceUtil, then Host.tap clicks the login
     * button.
     */
    private void typeAndLogin(MLLoginActivity screen, String username, String password) {
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_username"))).setText(username);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_password"))).setText(password);
        Host.tap(screen.findViewById(ResourceUtil.getId(screen, "bt_login")));
    }

    /**
     * Returns the SL user stored under "wk_" plus the Maiy user's altUsername, so an altUsername
     * of "x" is looked up as "wk_x". The game must receive the userid of that user's first child
     * account.
     */
    private SlApi.User firstLogin(MaiyApi.User user) throws Exception {
        SLWKSDK.instance.login();
        MLLoginActivity screen = Host.opened(game, MLLoginActivity.class);
        typeAndLogin(screen, user.username, user.password);
        Host.await(() -> login.ok.size() == 1);
        // A successful login must close the login screen.
        assertTrue(screen.isFinishing());
        SlApi.User slUser = server.sl.users.get("wk_" + user.altUsername);
        assertEquals(slUser.children.get(0).userid, login.ok.get(0).getJSONObject("data").getString("userid"));
        return slUser;
    }

    @Test
    public void channelInitReachedTheMaiyServer() {
        assertTrue(com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher.isSDKInitialized());
        // The general data loads asynchronously, so the test waits for a non-empty logo before
        // comparing it with the server URL plus "/logo.png".
        Host.await(() -> !com.raldeto.maiysdk.net.DataUtil.getGeneral(game).getLogo().isEmpty());
        assertEquals(server.maiy.url() + "/logo.png", com.raldeto.maiysdk.net.DataUtil.getGeneral(game).getLogo());
        assertEquals(1, com.raldeto.maiysdk.net.DataUtil.getAgentFlag(game));
    }

    @Test
    public void firstLoginThroughTheLoginScreen() throws Exception {
        firstLogin(server.maiy.addUser("mary", "pw1"));
        // The child account kept in SLSDKConfig must be the same userid handed to the game.
        assertEquals(SLSDKConfig.getInstance().getChildAccount(), login.ok.get(0).getJSONObject("data").getString("userid"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreenOpen() {
        server.maiy.addUser("nick", "right");
        SLWKSDK.instance.login();
        MLLoginActivity screen = Host.opened(game, MLLoginActivity.class);
        typeAndLogin(screen, "nick", "wrong");
        // Waits for the exact error toast. At that point the screen must still be open and neither
        // login callback may have fired.
        Host.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing() && login.ok.isEmpty() && login.failed.isEmpty());
        // Only leaving the screen with back produces the single login failure, carrying this exact
        // message.
        screen.onBackPressed();
        Host.await(() -> login.failed.size() == 1);
        assertEquals("玩咖 sdk登录失败", login.failed.get(0).optString("message"));
    }

    @Test
    public void autoLoginWithTheSavedUserThenLogoutAndSwitch() throws Exception {
        MaiyApi.User user = server.maiy.addUser("olga", "pw2");
        firstLogin(user);
        SLWKSDK.instance.loginOut();
        Host.await(() -> logout.ok.size() == 1);
        // Logging out must leave the access token as the empty string.
        assertEquals("", SLSDKConfig.getInstance().getAccToken());

        SLWKSDK.instance.login();
        MLAutoLoginActivity auto = Host.opened(game, MLAutoLoginActivity.class);
        // The auto-login screen moves on after a delay; idling the main looper for 3 seconds runs
        // that step so MLMainActivity opens from it and the second login arrives.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.opened(auto, MLMainActivity.class);
        Host.await(() -> login.ok.size() == 2);

        // Switching account is reported as the second logout and clears the child account.
        SLWKSDK.instance.switchAccount();
        Host.await(() -> logout.ok.size() == 2);
        assertEquals("", SLSDKConfig.getInstance().getChildAccount());
    }

    @Test
    public void noNetworkFailsTheLogin() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline: login fails and no activity is
        // started.
        shadowOf(cm).setActiveNetworkInfo(null);
        SLWKSDK.instance.login();
        Host.await(() -> login.failed.size() == 1);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payIsAnsweredUnpaidAndRolesReachBothServers() throws Exception {
        firstLogin(server.maiy.addUser("pete", "pw3"));
        SLRoleData role = new SLRoleData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("7");
        role.setVipLevel("1");
        role.setServerid("5");
        role.setServerName("s5");
        role.setEventName("enter");
        SLWKSDK.instance.submitRoleEvent(role);
        // One "enter" event must reach both sides: one SL event and one Maiy role with the level
        // and server name given here.
        Host.await(() -> server.sl.events.size() == 1 && server.maiy.roles.size() == 1);
        assertEquals("7", server.maiy.roles.get(0).get("roleLevel"));
        assertEquals("s5", server.maiy.roles.get(0).get("serverName"));

        Host.Results pay = new Host.Results();
        SLWKSDK.instance.setPayCallback(pay);
        SLOrder order = new SLOrder();
        order.orderid = "cp-7";
        // The amount is in hundredths: "600" must reach the Maiy order as price "6.0".
        order.amount = "600";
        order.productname = "gems";
        order.productdesc = "60 gems";
        order.serverid = "5";
        SLWKSDK.instance.payOrder(order);
        // The order is still placed on both servers even though the game is told the payment
        // failed.
        Host.await(() -> pay.failed.size() == 1);
        assertEquals("玩咖sdk支付失败", pay.failed.get(0).optString("message"));
        // Only one order exists, so the first value is it; its orderSn is the key of the matching
        // Maiy order.
        SlApi.Order placed = server.sl.orders.values().iterator().next();
        assertEquals("1022", placed.fields.get("paytype"));
        assertEquals("6.0", server.maiy.orders.get(placed.orderSn).get("price"));
        assertEquals("r1", server.maiy.orders.get(placed.orderSn).get("roleId"));
        assertEquals("60 gems", server.maiy.orders.get(placed.orderSn).get("productDesc"));
    }
}
