/*
 * Checks that SLWKSDK.sdkInit ends in a failure callback when the app's channel metadata, under
 * HuoUnionSDK.CHANNEL_KEY, names a channel that cannot start. The test stores the agreed
 * user-policy preference, runs init on a plain activity, waits for one result, and checks that it
 * is on the failure list and carries the expected message.
 */
package com.syvador.wk_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SLWKSDKTest {
    @Test
    public void aChannelThatCannotStartFailsTheInit() throws Exception {
        Host.server();
        Host.slConfig();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(HuoUnionSDK.CHANNEL_KEY, "nochannel");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        Host.Results init = new Host.Results();
        SLWKSDK.instance.sdkInit(game, init);
        // The sum counts results of both kinds, so the wait also ends on a success. The asserts
        // after it can then tell which kind arrived.
        Host.await(() -> init.ok.size() + init.failed.size() == 1);
        assertTrue(init.ok.isEmpty());
        assertEquals("玩咖 sdk初始化失败", init.failed.get(0).getString("message"));
    }
}
