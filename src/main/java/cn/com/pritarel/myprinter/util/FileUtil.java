package cn.com.pritarel.myprinter.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Copying, splitting, deleting and sizing files.
 */
public class FileUtil {

    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The files of an assets folder (e.g. "font") copied into dir; stops at the first failure.
     */
    public static void copyAssetsTo(Context context, String assetDir, String dir) {
        try {
            new File(dir).mkdirs();
            for (String name : context.getAssets().list(assetDir)) {
                copy(context.getAssets().open(assetDir + "/" + name), new File(dir, name));
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Copies the content behind uri to name in the app's external dirType folder; null on failure.
     */
    public static File copyToFile(Uri uri, String dirType, String name, Context context) {
        File file = new File(context.getExternalFilesDir(dirType), name);
        try {
            copy(context.getContentResolver().openInputStream(uri), file);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * The file in packets of size bytes for an OTA upgrade; the last packet is padded with zeros.
     * An unreadable file gives no packets.
     */
    public static byte[][] splitFile(File file, int size) {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            return new byte[0][];
        }
        byte[][] packets = new byte[(data.length + size - 1) / size][size];
        for (int i = 0; i < packets.length; i++) {
            System.arraycopy(data, i * size, packets[i], 0, Math.min(size, data.length - i * size));
        }
        return packets;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The picture folder of the app (camera shots, saved and shared pictures), created if missing.
     */
    public static String getImageDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPrinter");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * E.g. 512 gives "512BT", 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "BT";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.2f%s", value, units[unit]);
    }

    public static String getFileSize(File file) {
        return formatFileSize(file.length());
    }

    public static boolean isSupportedFile(String path) {
        return path != null && path.toLowerCase(Locale.ENGLISH).matches(".*\\.(jpg|jpeg|png|bmp|gif|webp)");
    }

    public static Uri toImageSource(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
