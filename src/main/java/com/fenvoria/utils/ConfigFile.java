package com.fenvoria.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * appid/渠道号等配置文件读取
 */
public class ConfigFile {

    /**
     * Each value is stored as the file gives it (string, number, boolean or array), so an array
     * such as sdkApiServer can be read back as one.
     */
    private static void addToAppConfig(Context ctx, String fileName) {

        String content = getContent(ctx, fileName);
        if (content.equals("")) {
            return;
        }

        // 非JSON明文时先解密
        if (!content.trim().startsWith("{")) {
            content = CryptUtils.aesDecrypt(content, ParamsUtils.getAesKey());
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                Object value = jsonObject.get(key);
                AppConfig.getInstance().addConfigValue(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getClassName() {
        return ConfigFile.class.getName();
    }

    /**
     * 获取assets文件夹下的配置文件内容
     * @param ctx  Context
     * @param fileName String 文件名
     * @return String
     */
    private static String getContent(Context ctx, String fileName) {

        String result = "";
        InputStream is;
        try
        {
            is = ctx.getAssets().open(fileName);
            // Reads the asset in one call sized by available(), and decodes it as UTF-8. On an
            // IOException the result stays "" and the stream is not closed.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            result = new String(buffer, "utf-8");
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void load(Context ctx) {
        addToAppConfig(ctx, "channel.json");
    }
}
