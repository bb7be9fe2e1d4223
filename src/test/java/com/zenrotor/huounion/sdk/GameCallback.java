/*
 * Records each union SDK callback as a short line in `results`, in arrival order, so tests can
 * compare the whole list at once; the latest login token is also kept. init writes the channel
 * into the application's meta-data under HuoUnionSDK.CHANNEL_KEY before it builds the activity and
 * initialises HuoUnionHelper, so that initialisation sees that channel.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The game's side of the union SDK, as SLWKService implements it: each result written down as text. */
public class GameCallback implements IHuoUnionSDKCallback {
    /**
     * Lines look like "init -1", "login m1 t1" or "exit 0"; only the code or message is recorded,
     * never both.
     */
    public final List<String> results = new ArrayList<>();
    public UserToken token;

    /** The union SDK initialised on a new game activity with the given channel (null: none named). */
    public static Activity init(GameCallback callback, String channel) {
        Bundle metaData = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        // A null channel is stored as a null entry; the helper tests show that initialisation then
        // reports "init -1".
        metaData.putString(HuoUnionSDK.CHANNEL_KEY, channel);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HuoUnionHelper.getInstance().init(game, callback, false);
        return game;
    }

    @Override
    public void onInitResult(int code, String msg) {
        results.add("init " + code);
    }

    @Override
    public void onLoginFail(int code, String msg) {
        results.add("loginFail " + msg);
    }

    @Override
    public void onLoginSuccess(UserToken userToken) {
        // The whole token is kept so tests can read fields beyond the two written into the result
        // line.
        token = userToken;
        results.add("login " + userToken.cp_mem_id + " " + userToken.cp_user_token);
    }

    @Override
    public void onPayFail(int code, String msg) {
        results.add("payFail " + msg);
    }

    @Override
    public void onPaySuccess() {
        results.add("paid");
    }

    @Override
    public void onLogoutFinished(int type) {
        results.add("logout " + type);
    }

    @Override
    public void submitRoleEventResult(int code, String msg) {
        results.add("role " + code);
    }

    @Override
    public void onExitGameResult(int type) {
        results.add("exit " + type);
    }
}
