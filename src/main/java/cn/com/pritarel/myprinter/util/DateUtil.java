/*
 * Formats a time as text with a SimpleDateFormat pattern in the default locale. The overloads take
 * now, epoch milliseconds or a Date, and all end in the Date form.
 */
package cn.com.pritarel.myprinter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The current time in pattern, e.g. "yyyy-MM-dd".
     */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static String format(Date date, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
