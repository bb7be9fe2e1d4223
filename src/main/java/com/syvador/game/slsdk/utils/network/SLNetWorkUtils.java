/*
 * Checks whether the device has network access in two independent ways. checkNetWork runs a shell
 * ping through ping(). checkNetworkAvailable asks ConnectivityManager for the active network's
 * capabilities. The ping path reports success only when the ping process exits with status 0; the
 * capability path accepts cellular or Wi-Fi transport and rejects everything else.
 */
package com.syvador.game.slsdk.utils.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.syvador.game.slsdk.utils.SLCommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 网络工具类, 检测网络是否可用
 */
public class SLNetWorkUtils {

    // 通过 ping 来检测网络状态
    public static boolean checkNetWork(Activity activity){
        // The activity argument is not used; the result depends only on the ping process.
        boolean result = ping();
        return result;
    }

    public static boolean checkNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the capabilities come back null, which is handled as unavailable.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            SLCommonUtils.log("网络不可用");
            return false;
        }

        if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            SLCommonUtils.log("当前使用移动网络");
            return true;
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            SLCommonUtils.log("当前使用WIFI网络");
            return true;
        }

        // Any other transport, such as Ethernet, counts as unavailable.
        return false;
    }

    /**
     * ping网址判断
     *
     * @return ping 成功返回 true
     */
    public static final boolean ping() {
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            // -c 3 sends three packets and -w 5 caps the whole run at five seconds, so waitFor
            // below blocks for about that long at most.
            p = Runtime.getRuntime().exec("ping -c 3 -w 5 " + ip);// ping网址3次

            // 读取ping的内容，可不加。
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content;
            // The output is drained before waitFor so the process cannot stall on a full pipe; the
            // collected text itself is not used.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            // ping的状态
            int status = p.waitFor();
            // ping exits 0 when replies came back; a non-zero status, an exec failure or an
            // interrupt all fall through to false.
            if (status == 0) {
                return true;
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            // Ends the process and closes its streams, the reader's among them.
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }
}
