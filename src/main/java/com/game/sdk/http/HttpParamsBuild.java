/*
 * Converts a request object's JSON into form parameters and adds the session token when a user is
 * logged in. A new random authkey is made for each instance.
 */
package com.game.sdk.http;

import com.game.sdk.db.UserSession;
import com.kymjs.rxvolley.client.HttpParams;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * 请求参数：请求对象的各字段，加上会话令牌（已登录时）
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();
    /**
     * This key is never derived from the request.
     */
    private final String authkey = UUID.randomUUID().toString();

    public HttpParamsBuild(String json) {
        try {
            JSONObject fields = new JSONObject(json);
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are stringified. {"page":1} gives page=1, and a nested object becomes its
                // JSON text. Only top-level keys are copied.
                httpParams.put(key, String.valueOf(fields.get(key)));
            }
        } catch (Exception e) {
            // Input that is not a JSON object fails at once, so no request is built.
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
        // Added after the fields, so the token reflects the session state at construction time,
        // not at send time.
        if (UserSession.isLoggedIn()) {
            httpParams.put("token", UserSession.getToken());
        }
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public String getAuthkey() {
        return authkey;
    }
}
