/*
 * Clears and measures Glide's image cache. clearAllCache empties Glide's memory cache on the
 * calling thread. On a ThreadUtils worker, it then asks Glide to clear its disk cache and deletes
 * the image_manager_disk_cache folder under the external cache directory. getCacheSize walks the
 * folder of the same name under the internal cache directory, sums the file lengths and formats
 * the byte count as a short string with a unit. One instance is created on first use and reused
 * after that.
 */
package cn.com.pritarel.myprinter.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import cn.com.pritarel.myprinter.util.ThreadUtils;

import java.io.File;
import java.math.BigDecimal;

public class DiskCacheManager {
    private static DiskCacheManager instance;

    public static DiskCacheManager getInstance() {
        if (instance == null) {
            instance = new DiskCacheManager();
        }
        return instance;
    }

    public void clearAllCache(Context context) {
        // The worker lambda captures the application context, so the caller's context, such as an
        // activity, is not held while the disk work runs.
        Context applicationContext = context.getApplicationContext();
        // Glide clears memory only on the main thread and its disk cache only off it, so this is
        // called on the main thread and the disk part runs on a worker.
        clearMemoryCache(applicationContext);
        ThreadUtils.execute(() -> {
            clearDiskCache(applicationContext);
            deletePath(applicationContext.getExternalCacheDir() + "/image_manager_disk_cache", true);
        });
    }

    public void clearMemoryCache(Context context) {
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    public void clearDiskCache(Context context) {
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    public String getCacheSize(Context context) {
        String absolutePath = context.getApplicationContext().getCacheDir() + "/image_manager_disk_cache";
        try {
            // A missing folder never reaches this catch, because getDirSize swallows the failure
            // and returns 0, so the result is "0.0B".
            return formatSize(getDirSize(new File(absolutePath)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 递归删除目录内容；deleteSelf为true时同时删除文件本身或已清空的目录
    private void deletePath(String path, boolean deleteSelf) {
        // An empty path is ignored. Every child is deleted with deleteSelf true, so the whole
        // subtree goes; deleteSelf only decides whether the top path itself is removed.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    // If listFiles returns null the loop throws, the catch logs it and that path
                    // is left as it is.
                    for (File child : file.listFiles()) {
                        deletePath(child.getAbsolutePath(), true);
                    }
                }
                if (!deleteSelf) {
                    return;
                }
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums the lengths of files at every depth, and directories themselves add nothing. An
     * exception partway through returns the sum so far.
     */
    private long getDirSize(File file) {
        long size = 0;
        try {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    size += getDirSize(child);
                } else {
                    size += child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the next unit would drop below 1, then rounds to two decimals half up
     * (mode 4). For example, 1536 bytes is 1.5 KB and gives "1.50KB". 512 bytes stays in bytes as
     * "512.0B", because size is a double.
     */
    private static String formatSize(double size) {
        double kiloBytes = size / 1024.0d;
        if (kiloBytes < 1.0d) {
            return size + "B";
        }
        double megaBytes = kiloBytes / 1024.0d;
        if (megaBytes < 1.0d) {
            // Going through Double.toString makes BigDecimal start from the shortest decimal form,
            // such as 1.5, rather than the exact binary value of the double.
            return new BigDecimal(Double.toString(kiloBytes)).setScale(2, 4).toPlainString() + "KB";
        }
        double gigaBytes = megaBytes / 1024.0d;
        if (gigaBytes < 1.0d) {
            return new BigDecimal(Double.toString(megaBytes)).setScale(2, 4).toPlainString() + "MB";
        }
        double teraBytes = gigaBytes / 1024.0d;
        if (teraBytes < 1.0d) {
            return new BigDecimal(Double.toString(gigaBytes)).setScale(2, 4).toPlainString() + "GB";
        }
        // Here the double is passed in directly, so its exact binary value is what gets rounded;
        // values of 1024 TB or more are still shown in TB.
        return new BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "TB";
    }
}
