/*
 * Runs LoginSuccessTask directly under the "web" channel. It checks that the task finishes the
 * page, saves the user as Gson JSON in UserDbManager.PREFS under the member id, and tells the game
 * of the login.
 */
package com.zenrotor.huounion.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.GameCallback;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.user.local.UserDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSuccessTaskTest {
    @Test
    public void webLoginSavesTheUserAndTellsTheGame() {
        GameCallback game = new GameCallback();
        Activity page = GameCallback.init(game, "web");
        new LoginSuccessTask(new RKCommonJsForLlq(page), "m9", "tok9", "neo", "pw9").run();
        assertTrue(page.isFinishing());
        // The saved entry is keyed by the member id "m9", and its platform field records the
        // channel "web".
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences(UserDbManager.PREFS, Context.MODE_PRIVATE)
                .getString("m9", null);
        UserDb user = new Gson().fromJson(saved, UserDb.class);
        assertEquals("neo", user.username);
        assertEquals("pw9", user.password);
        assertEquals("web", user.platform);
        // The login line is the first result here; this test never idles the main looper.
        assertEquals("login m9 tok9", game.results.get(0));
    }
}
