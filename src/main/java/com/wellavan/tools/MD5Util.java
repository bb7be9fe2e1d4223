/*
 * Computes MD5 digests as lowercase hex. getMD5 reads a stream with its own MessageDigest, while
 * md5 hashes a string using a shared static digest and StringBuilder. Because of that shared
 * state, md5 calls from different threads must not overlap.
 */
package com.wellavan.tools;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util
{
    private static final String TAG = "MD5Util";
    /**
     * Created once in the static block; if MD5 were unavailable it would stay null and md5 would
     * throw NullPointerException.
     */
    private static MessageDigest sMd5MessageDigest = null;
    private static StringBuilder sStringBuilder = new StringBuilder();

    static
    {
        try
        {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e)
        {}
    }

    private MD5Util()
    {
    }

    /**
     * Closes the stream; on error returns the empty string.
     */
    public static String getMD5(InputStream fis)
    {
        BigInteger bigInt = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            // An empty stream still produces a digest, the MD5 of zero bytes.
            while ((length = fis.read(buffer)) != -1)
            {
                md.update(buffer, 0, length);
            }
            fis.close();
            byte[] data = md.digest();
            // Signum 1 makes the 16 digest bytes a non-negative number, so no minus sign can
            // appear in the hex.
            bigInt = new BigInteger(1, data);
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                fis.close();
            } catch (IOException ignored)
            {}
        }
        if (bigInt != null)
        {
            // Zero-padded to 32 hex digits, like md5(String).
            return String.format("%032x", bigInt);
        }
        return "";
    }

    public static String md5(String s)
    {
        sMd5MessageDigest.reset();
        // getBytes uses the platform's default charset to turn the string into bytes.
        sMd5MessageDigest.update(s.getBytes());
        byte[] digest = sMd5MessageDigest.digest();

        sStringBuilder.setLength(0);
        for (int i = 0; i < digest.length; ++i)
        {
            // Masking with 0xFF gives 0 to 255. Values below 0x10 get a leading '0', so the byte
            // 0x0a becomes "0a" and every result is 32 characters long.
            int b = digest[i] & 0xFF;
            if (b < 0x10)
            {
                sStringBuilder.append('0');
            }
            sStringBuilder.append(Integer.toHexString(b));
        }
        return sStringBuilder.toString();
    }

}
