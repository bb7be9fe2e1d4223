/*
 * Checks HuoUnionHelper and HuoUnionUserFetcher with no channel named. setUp initialises with a
 * null channel and idles the main looper, so every test starts with "init -1" at index 0. Results
 * for the game are delivered through the main looper, so the list grows only after an idle, and
 * the lines a test triggers start at index 1.
 */
package com.zenrotor.huounion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HuoUnionHelperTest {
    private final GameCallback game = new GameCallback();

    @Before
    public void setUp() {
        GameCallback.init(game, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initWithNoChannelReportsFailure() {
        assertEquals(Arrays.asList("init -1"), game.results);
    }

    @Test
    public void channelUserBecomesTheGamesTokenAfterTheCallerReturns() {
        // accountSuccess returns before the game hears of it: until the looper is idled, only the
        // init line is there.
        HuoUnionUserFetcher.accountSuccess(new Mem("m1", "t1"));
        assertEquals(1, game.results.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login m1 t1", game.results.get(1));

        // A Mem filled through its sdk setters: sdkMemId becomes cp_mem_id and sdkExt becomes
        // cp_user_token, as the expected line shows.
        Mem fromSdk = new Mem();
        fromSdk.setSdkMemId("alt-user");
        fromSdk.setSdkExt("{\"sign\":\"s\"}");
        HuoUnionUserFetcher.accountSuccess(fromSdk);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login alt-user {\"sign\":\"s\"}", game.results.get(2));
        assertEquals("alt-user", HuoUnionSDK.getInstance().getUserToken().cp_mem_id);
    }

    @Test
    public void logoutClearsTheTokenButAFailureKeepsIt() {
        HuoUnionUserFetcher.accountSuccess(new Mem("m2", "t2"));
        // A logout result of -1 keeps the token. A result of 0 clears it at once, before any idle.
        HuoUnionUserFetcher.onLogoutFinished(-1);
        assertEquals("m2", HuoUnionSDK.getInstance().getUserToken().cp_mem_id);
        HuoUnionUserFetcher.onLogoutFinished(0);
        assertNull(HuoUnionSDK.getInstance().getUserToken());
        shadowOf(Looper.getMainLooper()).idle();
        // Only membership is checked, not the order of the two logout lines.
        assertTrue(game.results.containsAll(Arrays.asList("logout -1", "logout 0")));
    }

    @Test
    public void payWithoutAChannelPayFails() {
        Order order = new Order();
        order.setCpOrderId("cp-1");
        HuoUnionHelper.getInstance().pay(order);
        shadowOf(Looper.getMainLooper()).idle();
        // With no channel, pay fails with this exact message.
        assertEquals("payFail 渠道不支持支付", game.results.get(1));
    }

    @Test
    public void exitLeavesTheDialogToTheGameAndTheDefaultOneAnswers() {
        // With no channel, exitGame answers -1, leaving the exit dialog to the game.
        HuoUnionHelper.getInstance().exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit -1", game.results.get(1));

        HuoUnionHelper.getInstance().showDefaultExitUI();
        // The first default dialog is cancelled, giving "exit 0"; the second is confirmed, giving
        // "exit 1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HuoUnionHelper.getInstance().showDefaultExitUI();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("init -1", "exit -1", "exit 0", "exit 1"), game.results);
    }
}
