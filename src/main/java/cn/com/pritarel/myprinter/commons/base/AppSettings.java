package cn.com.pritarel.myprinter.commons.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import cn.com.pritarel.myprinter.bean.PrintElement;

/**
 * The app's stored choices and records, in the "app_settings" preferences.
 */
public final class AppSettings {

    private static final String PREFS_NAME = "app_settings";
    private static final String KEY_TERMS_AGREED = "terms_agreed";
    private static final String KEY_PT_TYPE_SET = "pt_type_set";
    private static final String KEY_PT_TYPE = "pt_type";
    private static final String KEY_PRINTER_LIST = "printer_list";
    private static final String KEY_DEVICE_LIST = "device_list";
    private static final String KEY_LAST_ADDRESS = "last_address";
    private static final String KEY_REMEMBER_HEIGHT = "remember_height";
    private static final String KEY_DEFAULT_HEIGHT = "default_height";
    private static final String KEY_ONE_CAMERA_MODE = "one_camera_mode";
    private static final String KEY_SAF_MODE = "saf_mode";
    private static final String KEY_DRAW_RECORD = "draw_record_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the user agreed to the terms of use and the privacy policy.
     */
    public static boolean isTermsAgreed(Context context) {
        return prefs(context).getBoolean(KEY_TERMS_AGREED, false);
    }

    public static void setTermsAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(KEY_TERMS_AGREED, agreed).apply();
    }

    /**
     * {1 once a printer type was chosen else 0, the type (1 or 9510) or -1 before any choice}.
     */
    public static int[] getUserPrinterType(Context context) {
        SharedPreferences prefs = prefs(context);
        return new int[]{prefs.getInt(KEY_PT_TYPE_SET, 0), prefs.getInt(KEY_PT_TYPE, -1)};
    }

    /**
     * firstRun true stores the type but still asks for a choice at the next start.
     */
    public static void setPrinterType(Context context, boolean firstRun, int type) {
        prefs(context).edit().putInt(KEY_PT_TYPE_SET, firstRun ? 0 : 1).putInt(KEY_PT_TYPE, type).apply();
    }

    /**
     * The bound printers (printer true) or other devices as "name@address" entries; a new list the
     * caller may change and save back.
     */
    public static List<String> getPrinterList(Context context, boolean printer) {
        String json = prefs(context).getString(printer ? KEY_PRINTER_LIST : KEY_DEVICE_LIST, "");
        return TextUtils.isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, String.class);
    }

    public static void savePrinterList(Context context, String json, boolean printer) {
        prefs(context).edit().putString(printer ? KEY_PRINTER_LIST : KEY_DEVICE_LIST, json).apply();
    }

    /**
     * The address of the printer last connected, for the automatic connection at start.
     */
    public static void saveLastAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_LAST_ADDRESS, address).apply();
    }

    public static String getLastMac(Context context) {
        return prefs(context).getString(KEY_LAST_ADDRESS, "");
    }

    /**
     * {1f when the height is remembered else 0f, the height in cm}.
     */
    public static float[] getDefaultHeight(Context context) {
        SharedPreferences prefs = prefs(context);
        return new float[]{prefs.getBoolean(KEY_REMEMBER_HEIGHT, false) ? 1f : 0f, prefs.getFloat(KEY_DEFAULT_HEIGHT, 0f)};
    }

    public static void saveDefaultHeight(Context context, boolean remember, float height) {
        prefs(context).edit().putBoolean(KEY_REMEMBER_HEIGHT, remember).putFloat(KEY_DEFAULT_HEIGHT, height).apply();
    }

    /**
     * Whether the camera function uses the app's own camera page (the default) rather than the
     * image picker.
     */
    public static boolean isOneCameraMode(Context context) {
        return prefs(context).getBoolean(KEY_ONE_CAMERA_MODE, true);
    }

    public static void setOneCameraMode(Context context, boolean oneCameraMode) {
        prefs(context).edit().putBoolean(KEY_ONE_CAMERA_MODE, oneCameraMode).apply();
    }

    /**
     * Whether the document list is read through the system file picker.
     */
    public static boolean isUseSafMode(Context context) {
        return prefs(context).getBoolean(KEY_SAF_MODE, false);
    }

    public static void setUseSafMode(Context context, boolean useSafMode) {
        prefs(context).edit().putBoolean(KEY_SAF_MODE, useSafMode).apply();
    }

    /**
     * Fields as the drawing screens fill their records: type holds the canvas width, width the
     * canvas height, content the strokes as JSON, fontName the picture path and fontSize the flags.
     */
    private static String drawElement(String uuid, int width, int height, String json, String path, int flags) {
        PrintElement element = new PrintElement();
        element.setUuid(uuid);
        element.setType(width);
        element.setWidth(height);
        element.setContent(json);
        element.setFontName(path);
        element.setFontSize(flags);
        return JSON.toJSONString(element);
    }

    private static PrintElement readElement(Context context, String key) {
        String json = prefs(context).getString(key, "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, PrintElement.class);
    }

    /**
     * The auto-saved strokes of an open drawing under cacheKey. Empty strokes mean there is nothing
     * to recover.
     */
    public static void saveDrawCache(Context context, String cacheKey, String uuid, int width, int height, String json, String path, int flags) {
        prefs(context).edit().putString(cacheKey, drawElement(uuid, width, height, json, path, flags)).apply();
    }

    /**
     * The picture path of a cached drawing that still holds strokes, else "".
     */
    public static String getDrawCacheName(Context context, String cacheKey) {
        PrintElement element = readElement(context, cacheKey);
        return element == null || TextUtils.isEmpty(element.getContent()) ? "" : element.getFontName();
    }

    /**
     * The cached drawing of that picture path, or null.
     */
    public static PrintElement getDrawCacheData(Context context, String cacheKey, String path) {
        PrintElement element = readElement(context, cacheKey);
        return element != null && TextUtils.equals(element.getFontName(), path) ? element : null;
    }

    /**
     * A saved drawing too large for its database row, stored under its picture path.
     */
    public static void saveDrawRecord(Context context, String uuid, int width, int height, String json, String path, int fontSize) {
        prefs(context).edit().putString(KEY_DRAW_RECORD + path, drawElement(uuid, width, height, json, path, fontSize)).apply();
    }

    /**
     * The drawing saveDrawRecord stored under that picture path, or null.
     */
    public static PrintElement getDrawRecord(Context context, String path) {
        return readElement(context, KEY_DRAW_RECORD + path);
    }
}
