/*
 * Appends one log line to a file and creates its parent directories first.
 */
package com.game.sdk.log.printer;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志追加写入文件
 */
public class FileLogWriter {
    public static void write(String tag, File file, String message, String header, String text) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is ignored; if it fails, opening the writer throws, and that is
            // caught below.
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            // With header "H", a null message and text "t", the line is "Ht". With message "m", it
            // is "Hm t".
            writer.write(header + (message == null ? "" : message + " ") + text + "\n");
        } catch (IOException e) {
            // Write errors are logged, not thrown, so the caller continues.
            Log.e(tag, "write log failed: " + e.getMessage());
        }
    }
}
