/*
 * Tests the checks a login passes before the game goes on. The real-name dialog validates its
 * input and is verified by the server; the anti-addiction dialog decides by the user's allowed
 * flag and hour range. loginAndGetDialog inits the SDK on a new Activity, logs the user in, waits
 * for success and returns the latest dialog, which is the gate's dialog when a gate applies.
 * Whether floatView gets set shows whether the gate let the player through.
 */
package com.syvador.game.slsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

/** The compliance gates that a login passes before the game may go on: real name and anti-addiction. */
@RunWith(RobolectricTestRunner.class)
public class SLCommonUtilsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.slConfig();
        // Cleared so that the null and non-null checks reflect only this test's logins.
        SLGameSDK.instance.floatView = null;
    }

    private Dialog loginAndGetDialog(SlApi.User user) {
        Host.slInit(Robolectric.buildActivity(Activity.class).setup().get());
        Host.Results login = new Host.Results();
        Host.slLogin(server, user, login);
        Host.await(() -> login.ok.size() == 1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void realNameIsAskedForWhenRequiredAndChecked() {
        server.sl.constRealName = true;
        SlApi.User user = server.sl.addUser("frank", "pw");
        Dialog dialog = loginAndGetDialog(user);
        EditText name = dialog.findViewById(R.id.real_name_realname);
        EditText idcard = dialog.findViewById(R.id.real_name_code);
        // An empty name is refused with a toast, which is checked right after the tap with no
        // wait.
        Host.tap(dialog.findViewById(R.id.real_name_done));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        // A 5-character id goes to the server and is refused: the failure toast shows and the ball
        // stays absent.
        idcard.setText("12345");
        Host.tap(dialog.findViewById(R.id.real_name_done));
        Host.await(() -> "实名失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SLGameSDK.instance.floatView);

        // The done button is disabled while a request is running, so the retry waits until it is
        // enabled again.
        Host.await(() -> dialog.findViewById(R.id.real_name_done).isEnabled());
        // An 18-character id passes. The ball appears, the server marks the user real, and the
        // local current user agrees.
        idcard.setText("11010119900101123X");
        Host.tap(dialog.findViewById(R.id.real_name_done));
        Host.await(() -> SLGameSDK.instance.floatView != null);
        assertTrue(user.real);
        assertTrue(SLSDKConfig.getInstance().getCurrentUser().getIs_real());
    }

    @Test
    public void antiAddictionBlocksAMinorOutsideTheAllowedHours() {
        // preventMystery on the server turns on the anti-addiction check. allowEnterGame false
        // blocks the login with the time-period message.
        server.sl.preventMystery = true;
        SlApi.User user = server.sl.addUser("gina", "pw");
        user.allowEnterGame = false;
        Dialog dialog = loginAndGetDialog(user);
        assertEquals("当前时间段禁止未成年人进入游戏", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertNull(SLGameSDK.instance.floatView);
        Host.tap(dialog.findViewById(R.id.dialog_done));
        // Confirming the block dialog clears the access token, which ends the session.
        Host.await(() -> SLSDKConfig.getInstance().getAccToken().isEmpty());

        user.allowEnterGame = true;
        // "25-26" contains no hour of the day, so this login is blocked even though allowEnterGame
        // is true.
        user.timeQuantum = "25-26";
        assertEquals("当前时间段禁止未成年人进入游戏", ((TextView) loginAndGetDialog(user).findViewById(R.id.dialog_content)).getText().toString());
        assertNull(SLGameSDK.instance.floatView);

        // "0-23" spans the day's hours, so the login passes and the ball is shown.
        user.timeQuantum = "0-23";
        loginAndGetDialog(user);
        assertNotNull(SLGameSDK.instance.floatView);
    }

    @Test
    public void aBindTimeOverAnHourAgoIsNotTakenForNow() {
        // the gate takes a bind time within five minutes for now: 65 minutes are 65, not 5
        long bound = System.currentTimeMillis();
        // 65 * 60 * 1000 = 3,900,000 ms after the start, which must come back as the whole 65
        // minutes.
        assertEquals(65, SLTimeUtil.dateTimeDifferenceMinuteWithStartTime(bound, bound + 65 * 60 * 1000L));
    }
}
