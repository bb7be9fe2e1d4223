/*
 * State is static. Init chooses the cache directory, and SetURL sets the prefix that
 * CreateResponse matches. CreateResponse builds a 200 response from bytes read through FileUtil; a
 * null return tells the caller to load the request normally.
 */
package com.wellavan.tools;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLConnection;

/**
 * 资源拦截: a request under the resource URL (SetURL) is answered from the copy in assets when the
 * app has one; every other request goes to the network.
 */
public class WebUtil {
    private static String resUrl;
    private static File cacheDir;

    public static void Init(Context context) {
        File dir = context.getExternalFilesDir("game_cache");
        // getExternalFilesDir can return null when shared storage is unavailable, so the internal
        // files directory is the fallback.
        cacheDir = dir != null ? dir : new File(context.getFilesDir(), "game_cache");
    }

    public static void SetURL(String url) {
        resUrl = url;
    }

    /**
     * 清除游戏缓存目录
     */
    public static void CleanCache() {
        // Before Init, cacheDir is null and nothing is deleted.
        if (cacheDir != null && cacheDir.exists()) {
            FileUtil.deleteDirectory(cacheDir.getPath());
        }
    }

    /**
     * @return the local copy of url, or null when there is none
     */
    public static WebResourceResponse CreateResponse(String url) {
        // With no prefix set, every request returns null and goes to the network.
        if (resUrl == null || resUrl.isEmpty() || !url.startsWith(resUrl)) {
            return null;
        }
        String name = url.substring(resUrl.length());
        int q = name.indexOf('?');
        if (q > -1) {
            name = name.substring(0, q);
        }
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        // An empty name means the URL was the prefix itself, or the prefix plus only "/" or a
        // query.
        if (name.isEmpty() || !FileUtil.HasFile(name)) {
            return null;
        }
        byte[] data = FileUtil.ReadFile(name);
        if (data == null) {
            return null;
        }
        String type = FileUtil.getFileType(name);
        // guessContentTypeFromName reads only the extension, so a placeholder "f" is put in front
        // of the type, e.g. ".png" becomes "f.png".
        String mime = type == null ? null : URLConnection.guessContentTypeFromName("f" + type);
        if (mime == null) {
            mime = ".js".equals(type) ? "application/javascript" : "application/octet-stream";
        }
        FileTypeInfo info = new FileTypeInfo();
        info.setMimeType(mime);
        // UTF-8 is set only for text, JavaScript and JSON types; other types leave info.Encoding
        // as FileTypeInfo has it.
        if (mime.startsWith("text/") || mime.endsWith("javascript") || mime.endsWith("json")) {
            info.Encoding = "UTF-8";
        }
        Logger.e("WebUtil", "local copy:" + name);
        return new WebResourceResponse(info.getMimeType(), info.Encoding, 200, "OK", info.Headers,
                new ByteArrayInputStream(data));
    }
}
