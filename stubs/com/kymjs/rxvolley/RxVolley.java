// Stand-in for RxVolley (com.kymjs.rxvolley), an HTTP client published only to JCenter, which is gone:
// a form POST over HttpURLConnection on a worker thread, its answer handed back on the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RxVolley {
    public static void post(final String url, final HttpParams params, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onPreStart();
        new Thread(() -> {
            int status = -1;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getUrlParams().toString().getBytes("UTF-8"));
                }
                status = connection.getResponseCode();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) != -1; ) {
                        bytes.write(buf, 0, n);
                    }
                }
                body = bytes.toString("UTF-8");
            } catch (Exception e) {
                body = String.valueOf(e.getMessage());
            }
            final int code = status;
            final String answer = body;
            main.post(() -> {
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailure(code, answer);
                }
                callback.onFinish();
            });
        }).start();
    }
}
