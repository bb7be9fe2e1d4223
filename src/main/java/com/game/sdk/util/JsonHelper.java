/*
 * Shares one Gson instance with every caller rather than building a new one each time.
 */
package com.game.sdk.util;

import com.google.gson.Gson;

public class JsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
