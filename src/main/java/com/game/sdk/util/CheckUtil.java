/*
 * Validates phone numbers: null fails, otherwise the whole string must be 1 followed by ten
 * digits, e.g. 12345678901 passes.
 */
package com.game.sdk.util;

public class CheckUtil {
    /**
     * 11 位手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }
}
