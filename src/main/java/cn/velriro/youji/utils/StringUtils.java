/*
 * String checks that accept null.
 */
package cn.velriro.youji.utils;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Mainland mobile number: 11 digits, starting with 13 to 19.
     */
    public static boolean isPhone(String str) {
        // Pattern.matches needs the whole string to match, so spaces or extra characters fail.
        return str != null && Pattern.matches("1[3-9]\\d{9}", str);
    }
}
