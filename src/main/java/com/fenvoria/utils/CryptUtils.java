/*
 * Hashing helpers. The public md5(String) returns uppercase hex of the string's bytes, while the
 * private md5(byte[]) returns lowercase hex. signature feeds the app's first signing certificate
 * to the lowercase variant.
 */
package com.fenvoria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密方式集合类
 *
 */
public class CryptUtils {

    public static String aesDecrypt (String v, String key) {
        // 未启用解密，返回空字符串
        return "";
    }

    public static String md5(String src){
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try{
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            byte[] btInput = src.getBytes();
            // 获得MD5摘要算法的MessageDigest对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble. For example, 0xAB (-85) becomes 0xFFFFFFAB, then >>> 4 and & 0xf
                // give 0xA, so 'A' is written, and the next line writes 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }catch(Exception e){
            e.printStackTrace();
            // Any failure yields "" instead of a hash.
            return "";
        }
    }

    /**
     * 对str进行MD5摘要，返回32位小写十六进制字符串
     */
    private static String md5(byte[] str){
        StringBuffer buf = new StringBuffer();
        try {
            // 获取 MessageDigest 对象，参数为 MD5 字符串，表示这是一个 MD5 算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 重置摘要以供再次使用
            md.reset();
            // 使用指定的字节数组更新摘要信息
            md.update(str);
            // 获得摘要并逐字节转换为两位十六进制
            byte[] b = md.digest();
            for (int i = 0; i < b.length; i++) {
                // A single-digit result such as "a" for 0x0A gets a leading "0", giving "0a", so
                // each byte adds exactly two characters. If MD5 is unavailable, the buffer stays
                // empty and "" is returned.
                String hex = Integer.toHexString(b[i] & 0XFF);
                if (hex.length() == 1) {
                    buf.append("0");
                    buf.append(Integer.toHexString(b[i] & 0XFF));
                } else {
                    buf.append(Integer.toHexString(b[i] & 0XFF));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    public static String signature (Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        String gamePackageName = ctx.getPackageName();
        // 签名信息
        Signature[] signatures;
        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo packageInfo = packageManager.getPackageInfo(gamePackageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
            // Hashes only the first signature entry. Returns "" when the package lookup fails.
            return CryptUtils.md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
