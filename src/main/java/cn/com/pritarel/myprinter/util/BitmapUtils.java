package cn.com.pritarel.myprinter.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of views, Base64 strings of pictures for the database, and plain bitmap operations;
 * and images on their way to the printer: scaling to the head width, black and white conversion
 * with the colour filters, the print rows, and saving and loading pictures.
 */
public class BitmapUtils {

    /**
     * Draws the view on white. A view that was never laid out (a detached template) is first
     * measured at the screen width.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A handwritten character shrunk to an inline glyph: widthScale and heightScale of its size.
     */
    public static Bitmap createHandWritingBitmap(float widthScale, float heightScale, Bitmap writing) {
        return Bitmap.createScaledBitmap(writing, Math.round(writing.getWidth() * widthScale), Math.round(writing.getHeight() * heightScale), true);
    }

    /**
     * Writes a PNG (JPEG for ".jpg"), creating the folder; false if it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(path.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static String encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Label pictures in black and white; clarity is the brightness level under which a dot is black.
     */
    public static Bitmap adjustClarity(Bitmap bitmap, int clarity) {
        return BitmapUtils.filterBitmap(bitmap, clarity, false, false, false, false);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A mutable ARGB_8888 copy drawn over white, so transparent parts print as paper.
     */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copy);
        prepareCanvas(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return copy;
    }

    public static void prepareCanvas(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    /**
     * Keeps the aspect ratio; a bitmap already at the width is returned as is.
     */
    public static Bitmap scaleToWidth(int width, Bitmap bitmap) {
        if (bitmap.getWidth() == width) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }

    /**
     * Scales to the print width, then turns the picture black and white at the given level (0-255).
     */
    public static Bitmap toPrintBitmap(int width, Bitmap bitmap, int level, boolean dither) {
        return filterBitmap(scaleToWidth(width, bitmap), level, dither, false, false, false);
    }

    public static Bitmap rotateAndScale(int width, Bitmap bitmap, int level) {
        return toPrintBitmap(width, bitmap, level, false);
    }

    public static Bitmap toPreviewBitmap(Bitmap bitmap) {
        return filterBitmap(bitmap, 128, true, false, false, false);
    }

    /**
     * Black and white copy: a dot is black when its brightness is under level. Red, blue or any
     * coloured ink is first turned to paper when its flag is set, and dither spreads the rounding error
     * to the neighbours (Floyd-Steinberg) instead of cutting hard at level.
     */
    public static Bitmap filterBitmap(Bitmap bitmap, int level, boolean dither, boolean red, boolean blue, boolean all) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] grey = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = Color.alpha(p);
            // over white paper
            int r = (Color.red(p) * a + 255 * (255 - a)) / 255;
            int g = (Color.green(p) * a + 255 * (255 - a)) / 255;
            int b = (Color.blue(p) * a + 255 * (255 - a)) / 255;
            boolean ink = all && Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 50
                    || red && r - Math.max(g, b) > 50
                    || blue && b - Math.max(r, g) > 30;
            grey[i] = ink ? 255 : (r * 299 + g * 587 + b * 114) / 1000;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int value = grey[i] < level ? 0 : 255;
                if (dither) {
                    int error = grey[i] - value;
                    if (x + 1 < w) grey[i + 1] += error * 7 / 16;
                    if (y + 1 < h) {
                        if (x > 0) grey[i + w - 1] += error * 3 / 16;
                        grey[i + w] += error * 5 / 16;
                        if (x + 1 < w) grey[i + w + 1] += error / 16;
                    }
                }
                pixels[i] = value == 0 ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * One entry per dot row as BtPrintManager sends it: 0x03, the row index low byte first, the row
     * count (1), then width/8 bytes with the leftmost dot in the high bit and 1 for black. feedRows
     * blank rows follow the picture; rotate turns the picture 180 degrees.
     */
    public static byte[][] toPrintData(boolean dither, Bitmap bitmap, int feedRows, boolean rotate) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        filterBitmap(bitmap, 128, dither, false, false, false).getPixels(pixels, 0, w, 0, 0, w, h);
        byte[][] rows = new byte[h + feedRows][4 + (w + 7) / 8];
        for (int y = 0; y < rows.length; y++) {
            byte[] row = rows[y];
            row[0] = 0x03;
            row[1] = (byte) y;
            row[2] = (byte) (y >> 8);
            row[3] = 1;
            for (int x = 0; y < h && x < w; x++) {
                int p = rotate ? pixels[(h - 1 - y) * w + w - 1 - x] : pixels[y * w + x];
                if (p == Color.BLACK) {
                    row[4 + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return rows;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Decodes at the smallest power-of-two step that stays at least width wide; null if unreadable.
     */
    public static Bitmap decodeScaled(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return decodeScaled(path, context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * The picture at the given width, as a Base64 PNG for decodeBitmap.
     */
    public static String resizeImage(String path, int width) {
        return encodeBitmap(scaleToWidth(width, decodeScaled(path, width)), Bitmap.CompressFormat.PNG, 100);
    }

    public static String newImagePath() {
        return FileUtil.getImageDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".png";
    }

    /**
     * Writes the picture to path (JPEG for ".jpg", PNG otherwise) and lets the gallery see it;
     * returns the path, or null if it could not be written.
     */
    public static String saveBitmap(Context context, String path, Bitmap bitmap) {
        if (!saveBitmap(bitmap, path)) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return path;
    }

    /**
     * Saves under name in the image folder; the same name overwrites the earlier file.
     */
    public static String saveBitmap(Context context, String name, boolean png, Bitmap bitmap) {
        return saveBitmap(context, FileUtil.getImageDir() + File.separator + name + (png ? ".png" : ".jpg"), bitmap);
    }

    public static void saveImageToGallery(Context context, String name, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
    }

    public static void deleteImageFile(Context context, String path) {
        new File(path).delete();
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Opens target as a shared picture: ACTION_SEND, "image/*" and the path as EXTRA_STREAM.
     */
    public static void startActivityWithPath(Context context, Class<?> target, String path) {
        Intent intent = new Intent(context, target);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        context.startActivity(intent);
    }
}
