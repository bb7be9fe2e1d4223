package com.game.sdk.log.printer;

import android.util.Log;

/**
 * Helpers that draw the top or bottom border and detect blank lines.
 */
public class TagFilter {
    public static void printBorder(String tag, boolean top) {
        Log.d(tag, top ? "╔═══════════════════════════════════════════════════════════════════════════════════════"
                : "╚═══════════════════════════════════════════════════════════════════════════════════════");
    }

    public static boolean isBlankLine(String line) {
        // Null, "" and "   " all count as blank.
        return line == null || line.trim().isEmpty();
    }
}
