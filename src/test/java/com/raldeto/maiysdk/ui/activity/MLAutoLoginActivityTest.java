/*
 * Exercises MLAutoLoginActivity, the screen shown when a saved username exists. The first test
 * runs in landscape, through the class-wide land qualifier: the switch arrow flips the stored
 * panel side and, after the animation, moves the layout. The second test drives a full login,
 * logout, auto-login and account-switch sequence through SLWKSDK. It then checks that the game's
 * login callback fires exactly once more, carrying bob's user id.
 */
package com.raldeto.maiysdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.syvador.wk_sdk.SLWKSDK;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.Host;
import standin.MaiyApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MLAutoLoginActivityTest {
    @Test
    public void inLandscapeTheArrowMovesThePanelToTheOtherSide() {
        // The saved username is what the screen shows when it starts.
        SPUtils.setSharedStringData(RuntimeEnvironment.getApplication(), MaiySDKManager.KEY_USERNAME, "olga");
        // The panel starts on the left, so one tap must move it to the right.
        BaseConstants.setPosition(false);
        MLAutoLoginActivity screen = Robolectric.buildActivity(MLAutoLoginActivity.class).setup().get();
        assertEquals("olga", screen.tv_uesr_name.getText().toString());
        screen.img_switch.performClick();
        assertTrue(BaseConstants.getPosition());
        // The layout params change only once the animation ends, so the main looper is advanced by
        // its full duration before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseConstants.animDuration));
        RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) screen.ll.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, panel.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // After the move, the arrow is laid out to the left of the view with id "ll".
        assertEquals(ResourceUtil.getId(screen, "ll"),
                ((RelativeLayout.LayoutParams) screen.img_switch.getLayoutParams()).getRules()[RelativeLayout.LEFT_OF]);
    }

    /** On the milu channel, after alice's login: a new login shows this screen, the player switches to bob. */
    @Test
    public void switchingAccountGivesTheGameOnlyTheNewLogin() throws Exception {
        StandInServer server = Host.server();
        Host.slConfig();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.wkInit(game);
        Host.Results login = new Host.Results();
        Host.Results logout = new Host.Results();
        SLWKSDK.instance.setLoginCallback(login);
        SLWKSDK.instance.loginOutCallback(logout);
        SLWKSDK.instance.login();
        // alice's login goes through the full login screen, because nothing is saved yet.
        logIn(Host.opened(game, MLLoginActivity.class), server.maiy.addUser("alice", "pw1"));
        Host.await(() -> login.ok.size() == 1);
        SLWKSDK.instance.loginOut();
        Host.await(() -> logout.ok.size() == 1);

        SLWKSDK.instance.login();
        // The second login() must open the auto-login screen rather than the login form.
        MLAutoLoginActivity auto = Host.opened(game, MLAutoLoginActivity.class);
        Host.tap(auto.bt_switch_account);
        MLLoginActivity screen = Host.opened(auto, MLLoginActivity.class);
        // Four seconds of idle time give any delayed start from the auto-login screen a chance to
        // fire; none may happen while the player is on the login form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(auto).peekNextStartedActivity());
        MaiyApi.User bob = server.maiy.addUser("bob", "pw2");
        logIn(screen, bob);
        Host.await(() -> login.ok.size() == 2);
        // Idling again lets a late extra callback show up in the count check that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, login.ok.size());
        // The game receives the userid of the first child of the server record keyed "wk_" plus
        // bob.altUsername, not bob's login name.
        assertEquals(server.sl.users.get("wk_" + bob.altUsername).children.get(0).userid,
                login.ok.get(1).getJSONObject("data").getString("userid"));
    }

    /**
     * Fills the login form, looking views up by resource name, and taps login; the given screen
     * must already be open.
     */
    private static void logIn(MLLoginActivity screen, MaiyApi.User user) {
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_username"))).setText(user.username);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "et_password"))).setText(user.password);
        Host.tap(screen.findViewById(ResourceUtil.getId(screen, "bt_login")));
    }
}
