package com.zenrotor.huounion.huochannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.game.sdk.js.SdkJsInterface;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.ResourceUtil2;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.wk_sdk.SLWKSDK;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.HuoApi;
import standin.Page;
import standin.SlApi;
import standin.StandInServer;

/** The huochannel channel as the app drives it: SLWKSDK, HuoUnion, huochannel, the Huo SDK and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class ChannelSDKTest {
    private StandInServer server;
    private Activity game;
    private final Host.Results login = new Host.Results();
    private final Host.Results logout = new Host.Results();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(HuoUnionSDK.CHANNEL_KEY, "huochannel");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        game.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        Host.Results init = new Host.Results();
        SLWKSDK.instance.sdkInit(game, init);
        Host.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Host.answerPermissions(game, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        Host.await(() -> init.ok.size() == 1);
        assertTrue(server.huo.requests.contains("sdk/init"));
        SLWKSDK.instance.setLoginCallback(login);
        SLWKSDK.instance.loginOutCallback(logout);
    }

    private View view(Activity screen, String id) {
        return screen.findViewById(ResourceUtil2.getIdByName(screen, "R.id." + id));
    }

    private HuoLoginActivity typeAndLogin(String username, String password) {
        SLWKSDK.instance.login();
        HuoLoginActivity screen = Host.opened(game, HuoLoginActivity.class);
        ((EditText) view(screen, "huo_sdk_et_account")).setText(username);
        ((EditText) view(screen, "huo_sdk_et_password")).setText(password);
        Host.tap(view(screen, "huo_sdk_btn_login"));
        return screen;
    }

    /** The player picks the row of this sub-account on the account-selection page. */
    private void choose(HuoLoginActivity screen, HuoApi.SubAccount sub) {
        ListView list = (ListView) view(screen, "huo_sdk_lv_account_list");
        Host.await(() -> list.isShown() && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) row).getText().toString().startsWith(sub.nickname + "_")) {
                Host.tap(row);
                return;
            }
        }
        throw new AssertionError("no row for " + sub.nickname);
    }

    private SlApi.User loginAs(HuoApi.User user, HuoApi.SubAccount sub) throws Exception {
        HuoLoginActivity screen = typeAndLogin(user.username, user.password);
        choose(screen, sub);
        Host.await(() -> login.ok.size() == 1);
        assertTrue(screen.isFinishing());
        SlApi.User slUser = server.sl.users.get("wk_" + sub.mgMemId);
        assertEquals(slUser.children.get(0).userid, login.ok.get(0).getJSONObject("data").getString("userid"));
        return slUser;
    }

    private HuoApi.User userWithPhone(String name) {
        HuoApi.User user = server.huo.addUser(name, "pw-" + name);
        user.phone = "13500135000";
        return user;
    }

    @Test
    public void loginChoosesASubAccountAndAddsOne() throws Exception {
        HuoApi.User user = userWithPhone("hank");
        HuoApi.SubAccount second = server.huo.addSub(user, "小号2");
        HuoLoginActivity screen = typeAndLogin(user.username, user.password);
        Host.await(() -> view(screen, "huo_sdk_lv_account_list").isShown());
        Host.tap(view(screen, "huo_sdk_tv_add"));
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText("小号3");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) view(screen, "huo_sdk_lv_account_list");
        Host.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("小号3", user.subs.get(2).nickname);

        choose(screen, second);
        Host.await(() -> login.ok.size() == 1);
        assertTrue(server.sl.users.containsKey("wk_" + second.mgMemId));
    }

    @Test
    public void wrongPasswordIsToldAndTheFormStays() {
        userWithPhone("ivan");
        HuoLoginActivity screen = typeAndLogin("ivan", "nope");
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(screen, "huo_sdk_ll_login_form").isShown());
        screen.onBackPressed();
        Host.await(() -> login.failed.size() == 1);
    }

    @Test
    public void aPlayerWithoutAPhoneBindsOne() throws Exception {
        HuoApi.User user = server.huo.addUser("jane", "pw");
        HuoLoginActivity screen = typeAndLogin("jane", "pw");
        Host.await(() -> view(screen, "huo_sdk_btn_mSendCode").isShown());
        ((EditText) view(screen, "huo_sdk_et_mLoginAccount")).setText("1350013");
        Host.tap(view(screen, "huo_sdk_btn_mSendCode"));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(screen, "huo_sdk_et_mLoginAccount")).setText("13500135001");
        Host.tap(view(screen, "huo_sdk_btn_mSendCode"));
        Button send = (Button) view(screen, "huo_sdk_btn_mSendCode");
        Host.await(() -> "60".equals(send.getText().toString()));
        ((EditText) view(screen, "huo_sdk_et_mLoginSmsCode")).setText(server.huo.smsCodes.get("13500135001"));
        Host.tap(view(screen, "huo_sdk_btn_mLoginSubmit"));
        Host.await(() -> view(screen, "huo_sdk_lv_account_list").isShown());
        assertEquals("13500135001", user.phone);
        choose(screen, user.subs.get(0));
        Host.await(() -> login.ok.size() == 1);
    }

    @Test
    public void theRealNamePageReportsThroughItsBridge() throws Exception {
        server.huo.requireRealName = true;
        HuoApi.User user = userWithPhone("kate");
        HuoLoginActivity screen = typeAndLogin("kate", user.password);
        WebView page = (WebView) view(screen, "huo_sdk_web_auth");
        Host.await(() -> page.isShown());
        assertTrue(Page.calls.contains(server.huo.url() + "/web/auth"));
        ((SdkJsInterface) shadowOf(page).getJavascriptInterface(""))
                .authResult("{\"isAuthentication\":true,\"realname\":\"张三\",\"idNumber\":\"11010119900101123X\"}");
        choose(screen, user.subs.get(0));
        Host.await(() -> login.ok.size() == 1);
    }

    @Test
    public void logoutSwitchAccountAndAForcedOffline() throws Exception {
        HuoApi.User user = userWithPhone("liam");
        loginAs(user, user.subs.get(0));
        SLWKSDK.instance.loginOut();
        Host.await(() -> logout.ok.size() == 1);
        assertEquals("", SLSDKConfig.getInstance().getChildAccount());

        login.ok.clear();
        loginAs(user, user.subs.get(0));
        SLWKSDK.instance.switchAccount();
        Host.await(() -> logout.ok.size() == 2);

        login.ok.clear();
        loginAs(user, user.subs.get(0));
        server.huo.kickOut(user);
        com.game.sdk.floating.FloatWindow.getInstance(game).refreshMsgCount();
        Host.await(() -> logout.ok.size() == 3);
        Host.opened(game, HuoLoginActivity.class);
    }

    @Test
    public void payIsAnsweredUnpaidAndTheRoleReachesBothServers() throws Exception {
        HuoApi.User user = userWithPhone("mona");
        loginAs(user, user.subs.get(0));
        SLRoleData role = new SLRoleData();
        role.setRoleId("r9");
        role.setRoleName("mage");
        role.setRoleLevel("30");
        role.setVipLevel("2");
        role.setServerid("7");
        role.setServerName("s7");
        role.setEventName("roleup");
        SLWKSDK.instance.submitRoleEvent(role);
        Host.await(() -> server.sl.events.size() == 1 && server.huo.roles.size() == 1);
        assertEquals("3", server.huo.roles.get(0).get("role_type"));
        assertEquals("30", server.huo.roles.get(0).get("role_level"));

        Host.Results pay = new Host.Results();
        SLWKSDK.instance.setPayCallback(pay);
        SLOrder order = new SLOrder();
        order.orderid = "cp-h1";
        order.amount = "1200";
        order.productname = "gems";
        order.productdesc = "120 gems";
        SLWKSDK.instance.payOrder(order);
        Host.await(() -> pay.failed.size() == 1);
        assertEquals("玩咖sdk支付失败", pay.failed.get(0).optString("message"));
        java.util.Map<String, String> placed = server.huo.orders.values().iterator().next();
        assertEquals("12.0", placed.get("product_price"));
        assertEquals("120 gems", placed.get("product_desc"));
        assertEquals("0", placed.get("paystatus"));
    }
}
