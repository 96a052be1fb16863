/*
 * isEmpty treats null as empty; isDigitsOnly defers to Android's own TextUtils check.
 */
package com.obnotec.comaxinviocesscanning.utils;

/**
 * Text checks used across the app.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isDigitsOnly(CharSequence text) {
        return android.text.TextUtils.isDigitsOnly(text);
    }
}
