/*
 * Encrypts and decrypts local data with AES, using a key built from the ASCII bytes of the key
 * constant. The constructor prepares one encrypt Cipher and one decrypt Cipher, and every later
 * call reuses them. The base64 methods wrap the byte methods, converting text through UTF-8 and
 * Base64 with NO_WRAP. Failures are printed and reported as a null result rather than thrown.
 */
package com.syvador.game.slsdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SLLocalDataProtection {
    private SecretKeySpec skeySpec;
    /**
     * These stateful Cipher objects are shared by all calls on an instance, so concurrent calls
     * have to be serialized by the caller.
     */
    private Cipher encrypt;
    private Cipher decrypt;
    private final String key = "REPLACE_WITH_KEY";

    public SLLocalDataProtection(){
        init();
    }

    private void init()
    {
        try {
            byte[] key_bytes = (key).getBytes("ASCII");
            skeySpec = new SecretKeySpec(key_bytes, "AES");
            encrypt = Cipher.getInstance("AES");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
            decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
        } catch (Exception e) {
            // If setup fails, the ciphers stay null, so every later encrypt or decrypt throws
            // inside its own try and returns null.
            e.printStackTrace();
        }
    }

    public byte[] decrypt(byte[] data, int start_index, int len)
    {
        byte[] result = null;
        // Null data or a len that is not positive returns null without using the cipher.
        // start_index and len must lie inside data.
        if(data != null && len > 0)
        {
            try {
                result = decrypt.doFinal(data, start_index, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public String decrypt_base64(String data) {
        if(data == null)
            return null;
        String result = null;
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            byte[] decode_bytes = decrypt(bytes, 0, bytes.length);
            // A failed decryption and an empty one both yield null, so an encrypted empty string
            // cannot be told apart from an error.
            if(decode_bytes != null && decode_bytes.length > 0)
                result = new String(decode_bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public byte[] encrypt(byte[] data)
    {
        byte[] result = null;
        // An empty array returns null, so encrypt_base64 of an empty string also returns null.
        if(data != null && data.length > 0)
        {
            try {
                result = encrypt.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public String encrypt_base64(String data) {
        if(data == null)
            return null;

        String result = null;
        try {
            byte[] encrypted = encrypt(data.getBytes("utf-8"));
            if(encrypted != null && encrypted.length > 0)
                result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
