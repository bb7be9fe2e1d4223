package com.raldeto.maiysdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MLAutoLoginActivityTest {
    @Test
    public void inLandscapeTheArrowMovesThePanelToTheOtherSide() {
        SPUtils.setSharedStringData(RuntimeEnvironment.getApplication(), MaiySDKManager.KEY_USERNAME, "olga");
        BaseConstants.setPosition(false);
        MLAutoLoginActivity screen = Robolectric.buildActivity(MLAutoLoginActivity.class).setup().get();
        assertEquals("olga", screen.tv_uesr_name.getText().toString());
        screen.img_switch.performClick();
        assertTrue(BaseConstants.getPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseConstants.animDuration));
        RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) screen.ll.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, panel.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(ResourceUtil.getId(screen, "ll"),
                ((RelativeLayout.LayoutParams) screen.img_switch.getLayoutParams()).getRules()[RelativeLayout.LEFT_OF]);
    }
}
