package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android Utils (not usable beside org.openpnp:opencv): copies the pixels of
 * a Bitmap into an RGBA Mat, and of an 8-bit gray, RGB or RGBA Mat into a Bitmap of the same size.
 */
public class Utils {

    /**
     * Copies a Bitmap into the Mat as RGBA bytes, four channels of 8 bits.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) Color.red(pixels[i]);
            rgba[i * 4 + 1] = (byte) Color.green(pixels[i]);
            rgba[i * 4 + 2] = (byte) Color.blue(pixels[i]);
            rgba[i * 4 + 3] = (byte) Color.alpha(pixels[i]);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        matToBitmap(mat, bitmap, false);
    }

    /** The Mat's colours are taken as not premultiplied (Bitmap.setPixels premultiplies them), either way. */
    public static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        if (CvType.depth(mat.type()) != CvType.CV_8U || channels == 2 || channels > 4
                || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("Mat must be 8-bit with 1, 3 or 4 channels and the size of the Bitmap");
        }
        byte[] bytes = new byte[width * height * channels];
        mat.get(0, 0, bytes);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = i * channels;
            int r = bytes[p] & 0xFF;
            int g = channels == 1 ? r : bytes[p + 1] & 0xFF;
            int b = channels == 1 ? r : bytes[p + 2] & 0xFF;
            int a = channels == 4 ? bytes[p + 3] & 0xFF : 0xFF;
            pixels[i] = a << 24 | r << 16 | g << 8 | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
