/*
 * Loads images into ImageViews. Network images are downloaded and decoded on a new thread, then
 * set on the main thread. GIF resources are decoded as animated drawables where the platform
 * allows it.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片加载
 */
public class ImageLoaderUtils {

    /**
     * 在后台线程下载网络图片（不加圆角）后显示
     */
    public static void displayCornersno(Context context, final ImageView view, final String url) {
        // A null or empty URL leaves the view unchanged.
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be touched on the main thread, so the bitmap is posted to a
                // main-looper Handler. Undecodable data gives a null bitmap, which clears the
                // view.
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // URL and network errors are only printed, and the view keeps its previous image.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 显示 GIF 资源，Android 9 起播放动画
     */
    public static void displaygif(Context context, ImageView view, int resId) {
        // ImageDecoder exists from API 28. After a successful decode the method returns; otherwise
        // it falls through to setImageResource, which shows a still image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.getResources(), resId));
                view.setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setImageResource(resId);
    }
}
