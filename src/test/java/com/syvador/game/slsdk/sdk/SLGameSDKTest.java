/*
 * Covers SLGameSDK's entry points against the local server: sdkInit with its policy dialog, token
 * login with one, several or no child accounts, role reports, payOrder's checks and logout. Each
 * test shares one Host.Results, whose ok and failed lists collect callback payloads in arrival
 * order. Assertions therefore index those lists by how many answers came before. setUp clears
 * floatView on the shared SLGameSDK.instance so that one test's ball does not carry into the next.
 */
package com.syvador.game.slsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.Activity.SLAccountActivity;
import com.syvador.game.slsdk.Activity.SLLoginActivity;
import com.syvador.game.slsdk.Activity.SLPayActivity;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SLGameSDKTest {
    private StandInServer server;
    private Activity game;
    private final Host.Results record = new Host.Results();
    /**
     * Aliases for record's lists, so assertions read like ok.get(1) rather than record.ok.get(1).
     */
    private final List<JSONObject> ok = record.ok;
    private final List<JSONObject> failed = record.failed;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.slConfig();
        SLGameSDK.instance.floatView = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        Host.slInit(game);
    }

    private void loginWithSavedToken(SlApi.User user) {
        Host.slLogin(server, user, record);
    }

    @Test
    public void sdkInitAsksForThePolicyThenReadsTheServerConfig() throws Exception {
        server.sl.constRealName = true;
        // sdkInit shows the policy dialog first. Only after the done tap does it reach the server,
        // report ok and read constRealName into the config.
        SLGameSDK.instance.sdkInit(game, record);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        Host.tap(policy.findViewById(R.id.dialog_done));
        Host.await(() -> ok.size() == 1 && SLSDKConfig.getInstance().getConstRealName());
        // Agreeing stores "agree" under FIRST_AGREE_USER_POLICY in preferences of the same name.
        assertEquals("agree", game.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE)
                .getString("FIRST_AGREE_USER_POLICY", ""));
        assertTrue(server.sl.requests.contains("apiv3/app/report/event/start"));
        assertTrue(SLSDKConfig.getInstance().getIsFloat());
    }

    @Test
    public void loginWithSavedTokenEntersTheOnlyChild() throws Exception {
        init();
        SlApi.User user = server.sl.addUser("alice", "pw1");
        loginWithSavedToken(user);
        Host.await(() -> ok.size() == 1);
        JSONObject data = ok.get(0).getJSONObject("data");
        // With one child, login enters it directly: the returned data carries the child's id and
        // name, and a token the server issued for children.
        assertEquals(user.children.get(0).userid, data.getString("userid"));
        assertEquals(user.children.get(0).username, data.getString("username"));
        assertTrue(server.sl.childTokens.containsKey(data.getString("access_token")));
    }

    @Test
    public void loginWithSeveralChildrenOrNoneOpensAScreen() throws Exception {
        init();
        SlApi.User user = server.sl.addUser("bob", "pw2");
        server.sl.addChild(user, "second");
        loginWithSavedToken(user);
        Host.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Two children make login open the account picker, and no success is reported.
        assertEquals(SLAccountActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        user.children.clear();
        loginWithSavedToken(user);
        Host.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        // With no children, the login screen opens instead; ok stays empty because neither login
        // reported success.
        assertEquals(SLLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ok.isEmpty());
    }

    @Test
    public void roleReportReachesTheServer() {
        init();
        SlApi.User user = server.sl.addUser("carol", "pw3");
        loginWithSavedToken(user);
        Host.await(() -> ok.size() == 1);
        SLRoleData role = new SLRoleData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setServerid("5");
        // The role event reaches the server with the event name, the role id and the child's
        // userid. The role level is also kept in SLSDKConfig.
        SLGameSDK.instance.updateRoleData("enter", role, record);
        Host.await(() -> ok.size() == 2);
        assertEquals("enter", server.sl.events.get(0).get("event"));
        assertEquals("r1", server.sl.events.get(0).get("roleid"));
        assertEquals(user.children.get(0).userid, server.sl.events.get(0).get("userid"));
        assertEquals("12", SLSDKConfig.getInstance().getRoleLevel());
    }

    @Test
    public void payOrderPassesItsGatesThenOpensThePayPage() throws Exception {
        init();
        SLOrder order = new SLOrder();
        order.setOrderid("cp-9");
        order.setAmount("600");
        order.setProductname("60 gems");
        SLGameSDK.instance.payOrder(order); // no pay callback yet: the refusal has no one to tell
        SLGameSDK.instance.payCallback(record);
        SLGameSDK.instance.payOrder(order);
        // Once a pay callback is set, the not-logged-in refusal arrives as failed index 0.
        assertEquals("用户未登录", failed.get(0).getString("message"));

        SlApi.User user = server.sl.addUser("dave", "pw4");
        server.sl.addChild(user, "second");
        loginWithSavedToken(user);
        // Two children send login to the picker; consuming that intent leaves no child chosen, so
        // payOrder refuses with the second message.
        Host.await(() -> shadowOf(game).getNextStartedActivity() != null);
        SLGameSDK.instance.payOrder(order);
        assertEquals("小号未登录", failed.get(1).getString("message"));

        server.sl.constRealName = true;
        SLSDKConfig.getInstance().setConstRealName(true);
        // Real name is now required on both sides. With one child left, login enters it, but the
        // unverified user is refused at failed index 2.
        user.children.remove(1);
        loginWithSavedToken(user);
        Host.await(() -> ok.size() == 1);
        SLGameSDK.instance.payOrder(order);
        assertEquals("尚未实名认证", failed.get(2).getString("message"));

        user.real = true;
        // Marking the user real takes a logout and a new login to reach the SDK. After that,
        // payOrder passes every check and the server places the order.
        SLGameSDK.instance.loginOut();
        loginWithSavedToken(user);
        Host.await(() -> ok.size() == 2);
        SLGameSDK.instance.payOrder(order);
        Host.await(() -> ok.size() == 3);
        assertEquals("获取支付地址成功", ok.get(2).getString("message"));
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(SLPayActivity.class.getName(), pay.getComponent().getClassName());
        SlApi.Order placed = server.sl.orders.values().iterator().next();
        // The pay page receives a payUrl made of the server address and the placed order's
        // order_sn.
        assertEquals(server.sl.url() + "/pay/page?order_sn=" + placed.orderSn, pay.getStringExtra("payUrl"));
        assertEquals("600", placed.fields.get("amount"));
        assertEquals(user.children.get(0).userid, placed.userid);
    }

    @Test
    public void logoutClearsTheTokenAndClosesTheFloatBall() {
        init();
        // The logout callback is registered before login so that loginOut reports into record as
        // ok index 1.
        SLGameSDK.instance.loginOutCallback(record);
        loginWithSavedToken(server.sl.addUser("erin", "pw5"));
        Host.await(() -> ok.size() == 1 && SLGameSDK.instance.floatView != null);
        SLGameSDK.instance.loginOut();
        Host.await(() -> ok.size() == 2);
        assertEquals("sdk退出成功", ok.get(1).optString("message"));
        assertEquals("", SLSDKConfig.getInstance().getAccToken());
        assertNull(SLGameSDK.instance.floatView);
        // Besides the token and the ball, logout empties the stored child account.
        assertFalse(SLSDKConfig.getInstance().getChildAccount().length() > 0);
    }
}
