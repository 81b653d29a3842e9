/*
 * Formats a millisecond timestamp with the given pattern in the default locale, creating a new
 * SimpleDateFormat per call so no formatter is shared between threads.
 */
package com.mx.melrizo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getDateStr(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
