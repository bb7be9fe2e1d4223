/*
 * Drives the huochannel channel through SLWKSDK, HuoUnionSDK and the Huo SDK screens, against the
 * SL and Huo APIs of StandInServer. setUp sets the channel metadata, stores the policy agreement,
 * runs sdkInit, grants one permission and denies the other, then registers the shared login and
 * logout Results. The helpers log in through HuoLoginActivity, pick a sub-account row, and search
 * the windows the SDK added to the game's WindowManager. The tests then reach the float button,
 * its menu, the message centre and scrolling notices.
 */
package com.zenrotor.huounion.huochannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.MessageListResultBean;
import com.game.sdk.js.SdkJsInterface;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.ui.MessageActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.view.HuoFloatMenuView;
import com.game.sdk.view.xlistview.XListView;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Host;
import standin.HuoApi;
import standin.Page;
import standin.SlApi;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The huochannel channel as the app drives it: SLWKSDK, HuoUnion, huochannel, the Huo SDK and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class ChannelSDKTest {
    private StandInServer server;
    private Activity game;
    /**
     * Collects login callbacks for the whole test. Tests that log in again clear ok first, so a
     * size of 1 always means the newest login.
     */
    private final Host.Results login = new Host.Results();
    /**
     * This list is never cleared, so its ok size rises with each logout, account switch or
     * kick-out.
     */
    private final Host.Results logout = new Host.Results();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
        // The channel metadata is set before sdkInit, which reads it to choose huochannel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(HuoUnionSDK.CHANNEL_KEY, "huochannel");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        game.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        Host.Results init = new Host.Results();
        SLWKSDK.instance.sdkInit(game, init);
        // sdkInit's permission request is answered with one grant and one denial, and init must
        // still succeed.
        Host.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Host.answerPermissions(game, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        Host.await(() -> init.ok.size() == 1);
        assertTrue(server.huo.requests.contains("sdk/init"));
        // This checks the first log line under the gamesdk tag, so it depends on the order of logs
        // during init.
        assertEquals("empty toutiao implement!", ShadowLog.getLogsForTag("gamesdk").get(0).msg);
        SLWKSDK.instance.setLoginCallback(login);
        SLWKSDK.instance.loginOutCallback(logout);
    }

    private View view(Activity screen, String id) {
        // ResourceUtil.getIdByName takes the "R.id." prefix followed by the view name.
        return screen.findViewById(ResourceUtil.getIdByName(screen, "R.id." + id));
    }

    /**
     * The screen is returned right after the tap, and the caller waits for whatever the login
     * leads to.
     */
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
        // Waits until the account list is shown and filled before scanning its rows.
        Host.await(() -> list.isShown() && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is a TextView whose text starts with the sub-account's nickname and "_".
            // The first matching row is tapped.
            if (((android.widget.TextView) row).getText().toString().startsWith(sub.nickname + "_")) {
                Host.tap(row);
                return;
            }
        }
        // No matching row fails the test.
        throw new AssertionError("no row for " + sub.nickname);
    }

    private SlApi.User loginAs(HuoApi.User user, HuoApi.SubAccount sub) throws Exception {
        HuoLoginActivity screen = typeAndLogin(user.username, user.password);
        choose(screen, sub);
        Host.await(() -> login.ok.size() == 1);
        assertTrue(screen.isFinishing());
        // The SL user for a Huo sub-account is keyed by "wk_" plus its mgMemId. Its first child's
        // userid must be the one in the login callback's data.
        SlApi.User slUser = server.sl.users.get("wk_" + sub.mgMemId);
        assertEquals(slUser.children.get(0).userid, login.ok.get(0).getJSONObject("data").getString("userid"));
        return slUser;
    }

    private HuoApi.User userWithPhone(String name) {
        HuoApi.User user = server.huo.addUser(name, "pw-" + name);
        // With a phone set, the login goes straight to the account list.
        // aPlayerWithoutAPhoneBindsOne covers the phone-binding step that a user without one must
        // pass.
        user.phone = "13500135000";
        return user;
    }

    @Test
    public void loginChoosesASubAccountAndAddsOne() throws Exception {
        HuoApi.User user = userWithPhone("hank");
        HuoApi.SubAccount second = server.huo.addSub(user, "小号2");
        HuoLoginActivity screen = typeAndLogin(user.username, user.password);
        Host.await(() -> view(screen, "huo_sdk_lv_account_list").isShown());
        // Tapping add opens an AlertDialog whose view is the EditText for the nickname. The user
        // starts with one sub-account, addSub makes two, and confirming the dialog makes three
        // rows.
        Host.tap(view(screen, "huo_sdk_tv_add"));
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText("小号3");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) view(screen, "huo_sdk_lv_account_list");
        Host.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("小号3", user.subs.get(2).nickname);

        choose(screen, second);
        Host.await(() -> login.ok.size() == 1);
        // Choosing the second sub-account creates the SL user for that sub-account's mgMemId.
        assertTrue(server.sl.users.containsKey("wk_" + second.mgMemId));
    }

    @Test
    public void wrongPasswordIsToldAndTheFormStays() {
        userWithPhone("ivan");
        HuoLoginActivity screen = typeAndLogin("ivan", "nope");
        // A wrong password shows this toast and leaves the form on screen.
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(screen, "huo_sdk_ll_login_form").isShown());
        // Only leaving the screen with back turns the failed attempt into a failed login callback.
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
        // Binding stores the number on the Huo user before the account list appears.
        assertEquals("13500135001", user.phone);
        choose(screen, user.subs.get(0));
        Host.await(() -> login.ok.size() == 1);
    }

    @Test
    public void theRealNamePageReportsThroughItsBridge() throws Exception {
        // With requireRealName set, the login shows the huo_sdk_web_auth page, loaded from the
        // server's /web/auth.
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
        // loginOut clears the stored SL child account to "".
        assertEquals("", SLSDKConfig.getInstance().getChildAccount());

        // login.ok is cleared so that loginAs can wait for a size of 1 again. logout keeps
        // counting: 1 after loginOut, 2 after switchAccount, 3 after the kick-out.
        login.ok.clear();
        loginAs(user, user.subs.get(0));
        SLWKSDK.instance.switchAccount();
        Host.await(() -> logout.ok.size() == 2);

        login.ok.clear();
        loginAs(user, user.subs.get(0));
        // After the server kicks the user out, refreshMsgCount makes the client ask the server at
        // once. The test then expects a third logout and the login screen again.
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
        // A roleup event reaches the Huo server as role_type "3", with the level passed on as
        // given.
        assertEquals("3", server.huo.roles.get(0).get("role_type"));
        assertEquals("30", server.huo.roles.get(0).get("role_level"));

        Host.Results pay = new Host.Results();
        SLWKSDK.instance.setPayCallback(pay);
        SLOrder order = new SLOrder();
        order.orderid = "cp-h1";
        // An amount of 1200 becomes product_price "12.0" on the Huo order: 1200 / 100 = 12.0.
        order.amount = "1200";
        order.productname = "gems";
        order.productdesc = "120 gems";
        SLWKSDK.instance.payOrder(order);
        Host.await(() -> pay.failed.size() == 1);
        assertEquals("玩咖sdk支付失败", pay.failed.get(0).optString("message"));
        // Only one order was placed, so the first value is that order.
        java.util.Map<String, String> placed = server.huo.orders.values().iterator().next();
        assertEquals("12.0", placed.get("product_price"));
        assertEquals("120 gems", placed.get("product_desc"));
        // The pay callback reports failure, and the Huo order stays at paystatus "0".
        assertEquals("0", placed.get("paystatus"));
    }

    /** The view with this id in the windows that the SDK added to the game's window (float button, notices). */
    private View inWindow(String id) {
        // ShadowWindowManagerImpl lists the root views added through the window manager. The first
        // root that contains the id wins, and null means no attached window holds that view.
        ShadowWindowManagerImpl window = Shadow.extract(game.getWindowManager());
        int resId = ResourceUtil.getIdByName(game, "R.id." + id);
        for (Object root : window.getViews()) {
            View found = ((View) root).findViewById(resId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int requests(String path) {
        // Counting holds the lock on server.huo, so it does not interleave with other code that
        // synchronizes on the same object.
        synchronized (server.huo) {
            return Collections.frequency(server.huo.requests, path);
        }
    }

    private HuoFloatMenuView openMenu() {
        // Tapping the logo shows the menu view, which must be VISIBLE.
        Host.tap(inWindow("huo_sdk_iv_float"));
        HuoFloatMenuView menu = (HuoFloatMenuView) inWindow("huo_sdk_ll_float_bg");
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu;
    }

    private void dragToTheHideZone() {
        View logo = inWindow("huo_sdk_iv_float");
        // The drop point is the bottom centre, 20 px above the bottom edge. On a 1080×1920 screen,
        // for example, that is (540, 1900).
        int x = DimensionUtil.getScreenWidth(game) / 2;
        int y = DimensionUtil.getScreenHeight(game) - 20;
        // Down, move and up share down time 0 with event times 0, 10 and 20, so they form one
        // gesture. Idling the looper then runs what the release posted.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 220, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(XListView list) {
        // A down at y 10 and an up at y 400, with no move in between, is the pull the tests use to
        // reload the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void theFloatButtonBadgesUnreadMessagesAndItsMenuOpensPages() throws Exception {
        HuoApi.User user = userWithPhone("olga");
        server.huo.addMessage(user, "活动", "周末双倍");
        loginAs(user, user.subs.get(0));
        TextView badge = (TextView) inWindow("huo_sdk_msg_red");
        // The badge's tag carries the unread count. Its visibility is checked once the tag reads
        // "1".
        Host.await(() -> "1".equals(badge.getTag()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        HuoFloatMenuView menu = openMenu();
        // Menu child 1 is the message entry and shows the unread count. Child 0 opens
        // FloatWebActivity on the gift page.
        assertEquals("消息(1)", ((TextView) menu.getChildAt(1)).getText().toString());
        Host.tap(menu.getChildAt(0));
        FloatWebActivity page = Host.opened(game, FloatWebActivity.class);
        assertEquals("礼包", ((TextView) view(page, "huo_sdk_tv_title")).getText().toString());
        assertTrue(Page.calls.contains(server.huo.url() + "/web/gift"));
    }

    @Test
    public void theButtonDraggedIntoTheHideZoneAsksAndStaysHiddenAfterYes() throws Exception {
        HuoApi.User user = userWithPhone("pete");
        loginAs(user, user.subs.get(0));
        dragToTheHideZone();
        // Dropping the logo in the hide zone removes it and shows a confirm and cancel prompt.
        // Cancel brings the logo back; confirm removes the prompt and keeps the logo away.
        assertNull(inWindow("huo_sdk_iv_float"));
        Host.tap(inWindow("huo_sdk_btn_cancel"));
        assertNotNull(inWindow("huo_sdk_iv_float"));
        dragToTheHideZone();
        Host.tap(inWindow("huo_sdk_btn_confirm"));
        assertNull(inWindow("huo_sdk_btn_confirm"));
        assertNull(inWindow("huo_sdk_iv_float"));

        SLWKSDK.instance.loginOut();
        Host.await(() -> logout.ok.size() == 1);
        login.ok.clear();
        loginAs(user, user.subs.get(0));
        // The choice to hide survives a logout and a new login, so the logo stays absent.
        assertNull(inWindow("huo_sdk_iv_float"));
    }

    @Test
    public void theMessageCentrePagesOpensAMessageAndRefreshesTheBadge() throws Exception {
        HuoApi.User user = userWithPhone("quin");
        for (int i = 1; i <= 12; i++) {
            server.huo.addMessage(user, "消息" + i, "内容" + i);
        }
        loginAs(user, user.subs.get(0));
        HuoFloatMenuView menu = openMenu();
        // The last menu child opens the message centre.
        Host.tap(menu.getChildAt(menu.getChildCount() - 1));
        MessageActivity centre = Host.opened(game, MessageActivity.class);
        XListView list = (XListView) view(centre, "huo_sdk_xlv_message");
        // Adapter row 0 is not a message, so message rows start at 1. Twelve messages give 1 + 10
        // rows for the first page. After one message is removed and the list pulled, row 1 holds
        // the second message, and scrolling to row 10 loads the rest: 11 messages in 1 + 11 rows.
        Host.await(() -> list.getAdapter().getCount() == 1 + 10);
        user.messages.remove(0);
        pull(list);
        Host.await(() -> "消息2".equals(((MessageListResultBean.HuoMessage) list.getAdapter().getItem(1)).getTitle()));
        list.setSelection(10);
        Host.await(() -> list.getAdapter().getCount() == 1 + 11);

        // Row 3 is the third remaining message. Opening it starts the detail page for a result,
        // with its title and content joined, and marks the message readed "2".
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, list.getAdapter().getItemId(3));
        Intent detail = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(server.huo.url() + "/msg/detail", detail.getStringExtra("url"));
        assertEquals("消息4内容4", detail.getStringExtra("title"));
        assertEquals("2", ((MessageListResultBean.HuoMessage) list.getAdapter().getItem(3)).getReaded());
        // A RESULT_OK from the detail page makes the centre request msg/count again, so the count
        // must rise above this snapshot.
        int counts = requests("msg/count");
        shadowOf(centre).receiveResult(detail, Activity.RESULT_OK, null);
        Host.await(() -> requests("msg/count") > counts);
    }

    @Test
    public void unreadMessagesScrollByAsNoticesAndATapOpensOne() throws Exception {
        HuoApi.User user = userWithPhone("sara");
        server.huo.addMessage(user, "维护", "今晚维护");
        // Only unread messages become notices. The one marked readed "2" is skipped, so two
        // notices scroll by, in order.
        server.huo.addMessage(user, "旧闻", "已读过").readed = "2";
        server.huo.addMessage(user, "活动", "周末双倍");
        loginAs(user, user.subs.get(0));
        List<String> seen = new ArrayList<>();
        // Each poll records a notice text the first time it appears, so seen ends up holding the
        // notices in the order they were shown.
        Host.await(() -> {
            TextView notice = (TextView) inWindow("tv_content");
            if (notice != null && !seen.contains(notice.getText().toString())) {
                seen.add(notice.getText().toString());
            }
            return seen.contains("活动:  周末双倍");
        });
        assertEquals(Arrays.asList("维护:  今晚维护", "活动:  周末双倍"), seen);
        Host.tap(inWindow("tv_content"));
        FloatWebActivity page = Host.opened(game, FloatWebActivity.class);
        assertEquals("活动周末双倍", ((TextView) view(page, "huo_sdk_tv_title")).getText().toString());
        // Opening a notice removes its window, and the window is still gone after the next
        // msg/list request.
        assertNull(inWindow("tv_content"));

        int lists = requests("msg/list");
        Host.await(() -> requests("msg/list") > lists);
        assertNull(inWindow("tv_content"));
    }

    @Test
    public void aFailingOrEmptyMessageServiceIsBorneQuietly() throws Exception {
        HuoApi.User user = userWithPhone("tina");
        server.huo.addMessage(user, "活动", "周末双倍");
        // isShowFloat false keeps the float button away, so the centre is opened directly with
        // MessageActivity.start.
        SdkConstant.isShowFloat = false;
        loginAs(user, user.subs.get(0));
        MessageActivity.start(game);
        MessageActivity centre = Host.opened(game, MessageActivity.class);
        XListView list = (XListView) view(centre, "huo_sdk_xlv_message");
        // One message plus the extra row gives 2 rows.
        Host.await(() -> list.getAdapter().getCount() == 2);

        // With messagesDown set, the read report still causes exactly one msg/count request. A
        // pull then shows the toast and leaves the 2 rows as they were.
        server.huo.messagesDown = true;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(centre).getNextStartedActivityForResult().intent;
        shadowOf(centre).receiveResult(detail, Activity.RESULT_OK, null);
        Host.await(() -> requests("msg/count") == 1);
        pull(list);
        Host.await(() -> "消息服务暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());

        server.huo.messagesDown = false;
        // With the service back and no messages, a pull leaves only the extra row.
        user.messages.clear();
        pull(list);
        Host.await(() -> list.getAdapter().getCount() == 1);
    }
}
