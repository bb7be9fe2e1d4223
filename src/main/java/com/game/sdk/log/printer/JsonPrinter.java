/*
 * Pretty-prints a JSON string with 4-space indents and writes it to debug log lines framed by
 * border lines.
 */
package com.game.sdk.log.printer;

import android.util.Log;

import com.game.sdk.log.SdkLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 格式化输出 JSON，上下加边框
 */
public class JsonPrinter {
    public static void printJson(String tag, String json, String header) {
        String text;
        try {
            String trimmed = json.trim();
            // Only a leading "[" selects array parsing. Invalid JSON, or a null string, whose trim
            // throws, falls back to the raw text, and a null prints as "null".
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(4) : new JSONObject(trimmed).toString(4);
        } catch (Exception e) {
            text = json;
        }
        TagFilter.printBorder(tag, true);
        for (String line : (header + SdkLogger.LINE_SEPARATOR + text).split(SdkLogger.LINE_SEPARATOR)) {
            // Empty and whitespace-only lines are skipped, and every other line gets a left
            // border.
            if (!TagFilter.isBlankLine(line)) {
                Log.d(tag, "║ " + line);
            }
        }
        TagFilter.printBorder(tag, false);
    }
}
