/*
 * Checks the request layer against the local server. A wrong password and a request signed with
 * the wrong app key both reach the failure callback carrying the server's message text. A correct
 * login reaches success with a userid. A separate test checks that callbacks from SLHttpApiRequst
 * run on the main looper's thread.
 */
package com.syvador.game.slsdk.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.syvador.game.slsdk.callback.SLResponseCallback;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SLHttpManagerTest {
    @Test
    public void serverRefusalsReachTheFailureCallbackWithTheirMessage() throws Exception {
        StandInServer server = Host.server();
        Host.slConfig();
        Host.slInit(Robolectric.buildActivity(Activity.class).setup().get());
        // The account is created with password "right", so the first login below fails on the
        // password and not on a missing user.
        server.sl.addUser("hank", "right");

        Host.Results login = new Host.Results();
        SLHttpManager.instance.loginWithUsername(false, "hank", "wrong", login);
        Host.await(() -> login.failed.size() == 1);
        assertEquals("账号或密码错误", login.failed.get(0).getString("message"));

        // a request signed with another app key is refused
        server.sl.appKey = "another-key";
        SLHttpManager.instance.loginWithUsername(false, "hank", "right", login);
        // failed keeps earlier answers, so this refusal lands at index 1.
        Host.await(() -> login.failed.size() == 2);
        assertEquals("签名错误", login.failed.get(1).getString("message"));
        // The key is set back so the third login is signed as the server expects and succeeds.
        server.sl.appKey = "djsd-sl-app-key";

        SLHttpManager.instance.loginWithUsername(false, "hank", "right", login);
        Host.await(() -> login.ok.size() == 1);
        assertTrue(login.ok.get(0).has("userid"));
    }

    @Test
    public void answersOfTheRequestLayerComeOnTheMainThread() throws Exception {
        Host.server();
        Host.slConfig();
        Host.slInit(Robolectric.buildActivity(Activity.class).setup().get());
        List<Thread> answeredOn = new ArrayList<>();
        // The success callback records the thread it ran on. failure records null, so a failed
        // call still ends the wait but then fails the equality check.
        SLHttpApiRequst.instance.infoConfig(new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {
                answeredOn.add(Thread.currentThread());
            }

            @Override
            public void failure(JSONObject data) {
                answeredOn.add(null);
            }
        });
        Host.await(() -> !answeredOn.isEmpty());
        // Compared with the main looper's thread, not the test thread.
        assertEquals(Looper.getMainLooper().getThread(), answeredOn.get(0));
    }
}
