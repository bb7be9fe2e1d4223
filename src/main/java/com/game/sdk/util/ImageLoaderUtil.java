/*
 * Shows a placeholder in an ImageView, downloads the image on a new thread, caches the decoded
 * bitmap by URL and sets it on the main thread. loadImage does not read the cache, and
 * getCachedBitmap gives callers access to it.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片：内存缓存，后台下载，下载完成前显示占位图
 */
public class ImageLoaderUtil {
    /**
     * With the default sizeOf, LruCache counts entries, so it holds at most 32 bitmaps.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static Bitmap getCachedBitmap(String url) {
        return cache.get(url);
    }

    /**
     * @param placeholder "R.drawable.x"
     */
    public static void loadImage(Context context, final String url, final ImageView view, String placeholder) {
        // The placeholder must have the R.type.name form that getIdByName splits.
        view.setImageResource(ResourceUtil.getIdByName(context, placeholder));
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A null bitmap means the data could not be decoded, so the placeholder stays.
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    // Views may only be touched on the main thread, hence the post to the main
                    // looper.
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
