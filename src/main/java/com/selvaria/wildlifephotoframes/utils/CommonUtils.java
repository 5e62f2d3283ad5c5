/*
 * Measures text length by counting ASCII characters as half width.
 */
package com.selvaria.wildlifephotoframes.utils;

public class CommonUtils {
    private static String TAG = "CommonUtils";
    private static final int KEY_PREVENT_TS = -20000;
    private static long lastClickTime = 0;
    private static int lastClickViewId;


    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            // Codes 1 to 126 count 0.5 and every other char counts 1, then the total is rounded;
            // for example, "abc" gives 1.5, which rounds to 2.
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }
}
