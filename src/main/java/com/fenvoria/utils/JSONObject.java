/*
 * Subclass of org.json's JSONObject whose put swallows JSONException. On failure it writes a debug
 * log line and leaves the key unset, and it always returns this, so calls can be chained.
 */
package com.fenvoria.utils;

import org.json.JSONException;

/**
 * org.json 的 JSONObject，put 不抛受检异常（失败时忽略该键）
 */
public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            CalviFenLog.d("JSONObject", name + ": " + e.getMessage());
        }
        return this;
    }

    @Override
    public JSONObject put(String name, int value) {
        // Boxes the int and goes through the Object overload, so it gets the same exception
        // handling.
        return put(name, (Object) value);
    }
}
