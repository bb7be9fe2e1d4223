/*
 * Receives a JSON result through success or failure, depending on how the request ended.
 */
package com.syvador.game.slsdk.callback;

import org.json.JSONObject;

/**
 * 接口与SDK结果回调：失败时的对象带 "message"
 */
public interface SLResponseCallback {
    void success(JSONObject data);

    void failure(JSONObject data);
}
