/*
 * Saves images into the device's MediaStore image collection. saveNetImageToAlbum downloads a URL
 * on a new thread, decodes it, then posts the write to the main looper. saveToAlbum instead draws
 * the activity's window into a bitmap and writes it on the caller's thread. Both require
 * WRITE_EXTERNAL_STORAGE to be granted and return silently otherwise. saveImage29 performs the
 * actual insert and JPEG write, then reports the outcome with a toast.
 */
package com.syvador.game.slsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syvador.game.slsdk.sdk.SLGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SLPhotoManager {
    /**
     * PNG is lossless, so the quality value of 100 is ignored. Closing a ByteArrayOutputStream
     * does not discard its bytes, so toByteArray still works afterwards.
     */
    private static byte[] getBitmapByte(Bitmap bitmap){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            SLCommonUtils.log("截图位图转byte失败:"+e.toString());
        }
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes, so a 2500-byte
     * stream is read as 1024, 1024 and 452. The caller keeps ownership of the stream and must
     * close it.
     */
    public static byte[] getBytes(InputStream is) throws IOException {

        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024]; // 用数据装
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }
        outstream.close();
        // 关闭流一定要记得。
        return outstream.toByteArray();
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bitmap
     */
    private static void saveImage29(Context context, Bitmap bitmap) {
        ContentValues details = new ContentValues();

        // Inserts a new row with no column values and gets back a content Uri to write the image
        // into.
        Uri pictureUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, details);

        // 插入失败时没有可写入的地址
        if (pictureUri != null) {
            try {
                OutputStream pictureOutputStream = context.getContentResolver().openOutputStream(pictureUri, "rw");
                // Writes a JPEG at quality 90. compress returns false when encoding fails, and
                // that case is reported as a failed save.
                boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, pictureOutputStream);
                pictureOutputStream.close();
                if (saved) {
                    SLCommonUtils.log("保存成功");
                    SLToast.showToast("截图保存成功");
                } else {
                    SLCommonUtils.log("保存失败");
                    SLToast.showToast("截图保存失败");
                }
            } catch (IOException e) {
                SLCommonUtils.log("截图保存相册失败:"+e.toString());
                SLToast.showToast("截图保存失败");
            }
        }
    }

    public static void saveNetImageToAlbum(final String url){
        if(url==null){
            return;
        }
        // The check uses the SDK-wide context, so no activity is needed. Without the grant nothing
        // is downloaded and no message is shown.
        int permission = ContextCompat.checkSelfPermission(SLGameSDK.context ,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission!= PackageManager.PERMISSION_GRANTED){
            return;
        }

        // The download runs on a new thread because Android does not allow network I/O on the main
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the network stream even when reading or decoding
                // fails.
                try (InputStream inputStream = new URL(url).openStream()) {
                    final byte[] bytes = getBytes(inputStream);//获得到数组
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // 不是图片时无法保存
                    if (bitmap == null) {
                        SLToast.showToast("截图保存失败");
                        return;
                    }
                    // Only the save is posted to the main looper, while the download and decode
                    // stay on this thread.
                    new Handler( Looper.getMainLooper() ).post(new Runnable() {
                        @Override
                        public void run() {
                            saveImage29(SLGameSDK.context,bitmap);
                        }
                    });
                }catch (Exception e)
                {
                    // Bad URLs and network errors are only logged, and no toast is shown for them.
                    SLCommonUtils.log("crash:"+e.toString());
                }
            }
        });
        thread.start();
    }

    public static void saveToAlbum(Activity activity){
        if(activity==null){
            return;
        }

        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission!=PackageManager.PERMISSION_GRANTED ){
            return;
        }

        final Bitmap bitmap = screenshotView(activity);
        // Unlike the network path, the capture and the write both run on the caller's thread.
        saveImage29(activity,bitmap);
    }

    /**
     * The decor view must already be laid out, because a zero width or height makes createBitmap
     * throw.
     */
    private static Bitmap screenshotView(Activity activity){
        View view = activity.getWindow().getDecorView();
        // 构建出bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // 构建出画布对象
        Canvas canvas = new Canvas(bitmap);
        // 将view视图绘制到bitmap中
        view.draw(canvas);
        return bitmap;
    }


}
