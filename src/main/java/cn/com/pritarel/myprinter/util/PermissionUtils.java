/*
 * Maps request codes to the permissions they need and checks them against the application context.
 * Callers pass the same code to getPermissions and hasPermissions. openAppSettings leads to the
 * system page where permissions that were refused can be granted.
 */
package cn.com.pritarel.myprinter.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.ui.AppContext;

/**
 * Runtime permissions by request code: 123 camera, 124 storage, 125 location (with the Bluetooth
 * scan and connect permissions from Android 12 on).
 */
public class PermissionUtils {

    public static String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case 123:
                return new String[]{Manifest.permission.CAMERA};
            case 124:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 125:
                // From Android 12 (API 31), Bluetooth scanning and connecting are runtime
                // permissions of their own, so they are asked for along with location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                }
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            default:
                // An unknown code needs nothing, so hasPermissions(code) returns true for it.
                return new String[0];
        }
    }

    public static boolean hasPermissions(int requestCode) {
        return hasPermissions(getPermissions(requestCode));
    }

    public static boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(AppContext.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void openAppSettings(Activity activity) {
        // The "package" URI selects this app's own details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public interface PermissionCallback {
        void onGranted(int requestCode);
    }
}
