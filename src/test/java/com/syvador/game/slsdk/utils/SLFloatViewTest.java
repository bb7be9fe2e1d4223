/*
 * Checks that with red packets on, the float ball shown after login carries the bitmap with the
 * expected pixel. It also checks that loginOut takes the ball off the game's window.
 */
package com.syvador.game.slsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.syvador.game.slsdk.custom.MovableFloatingActionButton;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SLFloatViewTest {
    @Test
    public void theRedPacketBallShowsAfterLoginAndGoesWithLogout() throws Exception {
        StandInServer server = Host.server();
        Host.freshProcess();
        SLSDKConfig.getInstance().setRedPacket(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.slInit(game);
        Host.slLogin(server, server.sl.addUser("gus", "pw"), new Host.Results());
        Host.await(() -> SLGameSDK.instance.floatView != null);
        MovableFloatingActionButton ball = Host.windowView(game, MovableFloatingActionButton.class);
        // The ball's drawable must be a BitmapDrawable or the cast fails. The pixel at (48, 48) is
        // compared with a fixed ARGB value.
        assertEquals(0xFFE53935, ((BitmapDrawable) ball.getDrawable()).getBitmap().getPixel(48, 48));

        SLGameSDK.instance.loginOut();
        // Robolectric's window manager shadow lists the views added to the window; after loginOut
        // none may be the ball.
        ShadowWindowManagerImpl window = Shadow.extract(game.getWindowManager());
        assertTrue(window.getViews().stream().noneMatch(v -> v instanceof MovableFloatingActionButton));
    }
}
