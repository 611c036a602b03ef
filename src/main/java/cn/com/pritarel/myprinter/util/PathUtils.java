package cn.com.pritarel.myprinter.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.pritarel.myprinter.ui.AppContext;

/**
 * File paths behind Uris.
 */
public class PathUtils {

    /**
     * The file of a file Uri, the media store's path of a content Uri, else the Uri's path (whose last
     * segment is still the name).
     */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = AppContext.getInstance().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // providers without a _data column
            }
        }
        return uri.getPath();
    }

    /**
     * A "file:" or "content:" Uri string becomes its path; a plain path is returned as is.
     */
    public static String getFilePath(String path) {
        if (path != null && (path.startsWith("file:") || path.startsWith("content:"))) {
            return getPath(Uri.parse(path));
        }
        return path;
    }

    public static String getPathFromData(Intent data) {
        return data == null ? null : getPath(data.getData());
    }
}
