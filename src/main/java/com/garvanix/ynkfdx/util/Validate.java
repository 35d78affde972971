/*
 * Three static string checks built on one test, isNull, which noNull negates and isNullTodefault
 * uses to pick a fallback; for example "  " counts as empty.
 */
package com.garvanix.ynkfdx.util;

/**
 * 字符串校验
 */
public class Validate {

    /**
     * 为空：null、空串或只有空白
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean noNull(String str) {
        return !isNull(str);
    }

    /**
     * 为空时返回默认值
     */
    public static String isNullTodefault(String str, String defaultValue) {
        return isNull(str) ? defaultValue : str;
    }
}
