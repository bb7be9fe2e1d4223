/*
 * Joins array elements with a separator via TextUtils.join, e.g. {"a","b"} with "," gives "a,b".
 */
package com.wellavan.tools;

import android.text.TextUtils;

public class StringUtil {
    public static String join(String[] arr, String sep) {
        return TextUtils.join(sep, arr);
    }
}
