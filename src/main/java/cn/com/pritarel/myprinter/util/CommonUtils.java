/*
 * Small app-wide helpers: language checks built on the "language" setting in SpUtils, a first-run
 * flag kept in the same settings, the font list, printer-name matching and device or package
 * facts.
 */
package cn.com.pritarel.myprinter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.location.LocationManagerCompat;

import cn.com.pritarel.myprinter.bean.TypefaceLibBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommonUtils {

    /**
     * The chosen language ("language" setting), else the system's, as a language tag.
     */
    public static String getLanguage(Context context) {
        // SpUtils returns "" for an unset key, so no choice or an empty one falls back to the
        // system language.
        String language = SpUtils.getInstance(context).getString("language");
        return TextUtils.isEmpty(language) ? getSystemLanguage(context) : language;
    }

    public static String getSystemLanguage(Context context) {
        // Reads the system-wide configuration, not the context's, so a language applied to the app
        // does not change it. The context argument is not used.
        return Resources.getSystem().getConfiguration().locale.toLanguageTag();
    }

    public static boolean isChinese(Context context) {
        // Both "zh-CN" and "zh-HK" count as Chinese.
        return getLanguage(context).startsWith("zh");
    }

    public static boolean isPortuguese(Context context) {
        return getLanguage(context).startsWith("pt");
    }

    public static boolean isJapanese(Context context) {
        return getLanguage(context).startsWith("ja");
    }

    /**
     * True only the first time it is asked after installing.
     */
    public static boolean isFirstRun(Context context) {
        SpUtils settings = SpUtils.getInstance(context);
        // Any non-empty stored value means a call has already run. The write below makes every
        // later call return false.
        boolean first = TextUtils.isEmpty(settings.getString("first_run"));
        settings.put("first_run", "0");
        return first;
    }

    /**
     * The system font (type 0) and every font file under assets/font (type 1).
     */
    public static List<TypefaceLibBean> getTypefaceList(Context context) {
        List<TypefaceLibBean> list = new ArrayList<>();
        // The system entry always comes first, so the list is never empty even when the asset
        // listing fails.
        list.add(new TypefaceLibBean("default", 0));
        try {
            for (String font : context.getAssets().list("font")) {
                list.add(new TypefaceLibBean(font, 1));
            }
        } catch (IOException ignored) {
        }
        return list;
    }

    /**
     * Printer names are the model, "#", then a suffix, e.g. "9512#A" followed by the MAC address.
     */
    public static boolean isPrinterName(String name) {
        // matches() must cover the whole name: "9512#A" passes, while "951#A" and "95123#A" fail.
        return name.matches("\\d{4}#.+");
    }

    public static boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for "unknown version".
            return "";
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
