/*
 * Drives the cashier page that payOrder opens, against the local server, with a user already
 * logged in. setUp starts a fresh process, inits the SDK on a plain Activity and waits for the
 * login to succeed. payPage then places an order and builds SLPayActivity from the intent payOrder
 * started. Tests push URLs through the page's WebViewClient with open to check three things: a
 * pay-app scheme starts that app, a missing app gets an install prompt, and coming back from the
 * app finishes the page and has the order status checked.
 */
package com.syvador.game.slsdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLJSHannderObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

/** The SL cashier page that payOrder opens. */
@RunWith(RobolectricTestRunner.class)
public class SLPayActivityTest {
    /**
     * Keeps the orders, the request log and the server URL that the assertions read.
     */
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.slInit(game);
        SlApi.User user = server.sl.addUser("erik", "pw");
        Host.Results login = new Host.Results();
        Host.slLogin(server, user, login);
        // Login must finish here because payOrder refuses a user who is not logged in, and payPage
        // relies on the order going through.
        Host.await(() -> login.ok.size() == 1);
    }

    /** The cashier of a new order, created as the system would from payOrder's start. */
    private ActivityController<SLPayActivity> payPage() {
        SLOrder order = new SLOrder();
        // The id comes from the number of orders the server holds, so payPage gives a new id on
        // each call in one test: cp-0 first, then cp-1 once that order is placed.
        order.setOrderid("cp-" + server.sl.orders.size());
        order.setAmount("100");
        order.setProductname("gold");
        SLGameSDK.instance.payOrder(order);
        // payOrder opens the page only after the server answers, so the test waits for the started
        // intent. Peeking leaves the intent queued; getNextStartedActivity then takes it, so the
        // activity is built with the same extras.
        Host.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SLPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * Feeds a URL to the page's client as if the page navigated to it. The result is true when the
     * client takes over the load and false when the WebView may load it itself.
     */
    private static boolean open(SLPayActivity page, String url) {
        WebView web = page.findViewById(R.id.pay_order_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void weChatPaysAndTheOrderIsCheckedOnReturn() {
        SLSDKConfig.getInstance().setGDT(true);
        ActivityController<SLPayActivity> controller = payPage();
        SLPayActivity page = controller.get();
        SlApi.Order order = server.sl.orders.values().iterator().next();
        // The page first loads a cashier URL made of the server address and the order_sn the
        // server assigned to the placed order.
        assertEquals(server.sl.url() + "/pay/page?order_sn=" + order.orderSn,
                shadowOf((WebView) page.findViewById(R.id.pay_order_webView)).getLastLoadedUrl());
        assertTrue(open(page, "weixin://wap/pay?prepayid=wx1"));
        // Handing over the weixin URL starts an intent whose data is that URL unchanged.
        Intent weChat = shadowOf(page).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=wx1", weChat.getDataString());
        // Pausing through to resuming acts out leaving for the pay app and coming back. On return
        // the page finishes and asks the server for apiv3/app/order/status.
        controller.pause().stop().restart().start().resume();
        assertTrue(page.isFinishing());
        Host.await(() -> server.sl.requests.contains("apiv3/app/order/status"));
        assertEquals("0", order.paystatus);
    }

    @Test
    public void withoutThePayAppsTheyAreOfferedForInstallAndThePageCanClose() {
        // With checkActivities on, Robolectric starts only intents that an installed activity
        // resolves. No pay app is installed, so the scheme URLs find no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SLPayActivity page = payPage().get();
        assertTrue(!open(page, "weixin://wap/pay?prepayid=wx2"));
        // The WeChat case reports through a platform AlertDialog, so its message is read from the
        // shadow.
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未检测到微信客户端，请安装后重试。", shadowOf(install).getMessage().toString());

        SLPayActivity second = payPage().get();
        assertTrue(!open(second, "alipays://platformapi/startapp?appId=1"));
        // The Alipay case uses the SDK's own Dialog layout, so its message and buttons are found
        // by their view ids instead.
        Dialog alipay = ShadowDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。",
                ((TextView) alipay.findViewById(R.id.mg_dialog_Message)).getText().toString());
        // The negative button of this prompt closes the cashier as well as the dialog.
        alipay.findViewById(R.id.mg_dialog_NegativeButton).performClick();
        assertTrue(second.isFinishing());

        // A third order gets its own page. Calling closePayW on the "jsObject" interface, as page
        // script would, finishes it.
        SLPayActivity third = payPage().get();
        ((SLJSHannderObject) shadowOf((WebView) third.findViewById(R.id.pay_order_webView))
                .getJavascriptInterface("jsObject")).closePayW();
        assertTrue(third.isFinishing());
    }
}
