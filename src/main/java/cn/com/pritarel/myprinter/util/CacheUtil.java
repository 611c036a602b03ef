/*
 * Stores Java-serialized objects as files in the app's cache folder, one file per name and key,
 * and reads them back. Write and read failures are swallowed; load reports them as null.
 */
package cn.com.pritarel.myprinter.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept in the cache folder under a name and a key.
 */
public class CacheUtil {

    public static void save(Context context, String name, String key, Object value) {
        // The file name is name + "_" + key, so ("a_b", "c") and ("a", "b_c") both map to "a_b_c".
        // A value that is not Serializable throws an IOException, which is ignored here.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, name, key)))) {
            out.writeObject(value);
        } catch (IOException ignored) {
        }
    }

    /**
     * null when nothing readable is stored.
     */
    public static Object load(Context context, String name, String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, name, key)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A missing file, a truncated stream and an unknown class all end here.
            return null;
        }
    }

    private static File file(Context context, String name, String key) {
        return new File(context.getCacheDir(), name + "_" + key);
    }
}
