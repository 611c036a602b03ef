package log;

import android.util.Log;

/**
 * The app's one logger: messages go to android.util.Log under the tag "MyPrinter". Errors are always
 * logged; plain messages only while debug output is on.
 */
public final class Logger {

    private static final String TAG = "MyPrinter";
    private static boolean debug = true;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (debug) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
