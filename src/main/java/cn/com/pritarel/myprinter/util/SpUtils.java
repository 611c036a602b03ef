/*
 * Reads and writes string settings in the private "MyPrinter" SharedPreferences file.
 */
package cn.com.pritarel.myprinter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings ("language", "FEED_INFO", ...).
 */
public class SpUtils {

    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences("MyPrinter", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        // Each call makes a new wrapper, but all of them use the same preferences file.
        return new SpUtils(context);
    }

    /**
     * "" when nothing is stored.
     */
    public String getString(String key) {
        // Callers test for an unset key with TextUtils.isEmpty.
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
