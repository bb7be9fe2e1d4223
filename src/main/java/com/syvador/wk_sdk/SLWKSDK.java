/*
 * Singleton subclass of SLGameSDK whose operations each forward to the static methods of
 * SLWKService. It also holds the login and pay callbacks that SLWKService reads back when
 * asynchronous results arrive, so setLoginCallback and setPayCallback must be called before login
 * or payOrder for outcomes to reach the game. Initialization runs in two stages: the base sdkInit
 * first, then the channel SDK once that succeeds.
 */
package com.syvador.wk_sdk;

import android.app.Activity;
import android.content.Intent;

import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.sdk.SLGameSDK;

import org.json.JSONObject;

public class SLWKSDK extends SLGameSDK {

    /**
     * SLWKService reads callbacks only from this shared object.
     */
    public static SLWKSDK instance = new SLWKSDK();

    /**
     * loginWithWK skips delivery while this is null.
     */
    private SLResponseCallback loginCallback;
    private SLResponseCallback payCallback;

    public SLResponseCallback getLoginCallback() {
        return loginCallback;
    }

    public SLResponseCallback getPayCallback() {
        return payCallback;
    }

    public void hideFloatButton() {
        SLWKService.hideFloatButton();
    }

    @Override
    public void login() {
        SLWKService.login();
    }

    @Override
    public void loginOut() {
        SLWKService.loginOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SLWKService.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        SLWKService.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the permissions result first, then the channel SDK gets the same
        // arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SLWKService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        SLWKService.onRestart();
    }

    @Override
    public void payOrder(SLOrder order) {
        SLWKService.payOrder(order);
    }

    @Override
    public void sdkInit(final Activity context, final SLResponseCallback callback) {
        // The caller's callback receives a base failure directly; on base success it is handed to
        // SLWKService.initData, which reports the channel init result.
        super.sdkInit(context, new SLResponseCallback() {
            @Override
            public void failure(JSONObject object) {
                callback.failure(object);
            }

            @Override
            public void success(JSONObject object) {
                // 初始化玩咖 SDK
                SLWKService.initData(callback);

            }
        });
    }

    public void setLoginCallback(SLResponseCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setPayCallback(SLResponseCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void showFloatButton() {
        SLWKService.showFloatButton();
    }

    public void submitRoleEvent(SLRoleData roleData) {
        SLWKService.submitRoleEvent(roleData);
    }

    public void switchAccount() {
        SLWKService.switchAccount();
    }

    public void wkExitGame() {
        SLWKService.wkExitGame();
    }
}
