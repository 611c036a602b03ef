/*
 * Network checks: whether an active connection exists and whether a server answers a HEAD request.
 */
package cn.com.pritarel.myprinter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * Whether the server of url answers within 3 s. Blocks, so not for the main thread.
     */
    public static boolean isReachable(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("HEAD");
                // Any status counts as reachable, even 404 or 500. Only a missing answer within
                // the timeouts, or another I/O failure, gives false.
                connection.getResponseCode();
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo() is null when there is no active network.
        return info != null && info.isConnected();
    }
}
