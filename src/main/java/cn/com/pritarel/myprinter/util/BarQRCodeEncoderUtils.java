/*
 * Both public methods get a module matrix from encode and paint it black on a white bitmap through
 * drawMatrix. createBarCode first sizes the caption text, then leaves a band of that height above
 * or below the bars.
 */
package cn.com.pritarel.myprinter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws barcodes and 2D codes with zxing. Modules are scaled by a whole number and centred, so the
 * code stays readable at any size. Content the format cannot carry throws IllegalArgumentException.
 */
public class BarQRCodeEncoderUtils {

    // 条码文字位置
    public enum BarCodeStyle {
        top, no, bottom
    }

    /**
     * @param format  null means CODE_128
     * @param margin  quiet zone in modules
     */
    public static Bitmap createBarCode(String content, BarcodeFormat format, int width, int height,
                                       int textSize, int margin, BarCodeStyle style) throws WriterException {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(content);
        // Example: textSize 30 with content measuring 600 px in a 400 px bitmap gives 30 * 400 /
        // 600 = 20.
        if (textWidth > width) {
            textPaint.setTextSize(textSize * width / textWidth);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // With the no style, textHeight is 0, so the bars get the full height.
        int textHeight = style == BarCodeStyle.no ? 0 : (int) Math.ceil(metrics.descent - metrics.ascent);

        // Width and height 0 ask zxing for the smallest matrix, one cell per module including the
        // margin, and drawMatrix does the scaling.
        BitMatrix matrix = encode(content, format == null ? BarcodeFormat.CODE_128 : format, margin);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int barTop = style == BarCodeStyle.top ? textHeight : 0;
        // The bars get the height minus the text band, at least 1 px, and the top style moves them
        // down by that band.
        drawMatrix(canvas, matrix, 0, barTop, width, Math.max(1, height - textHeight), false);
        if (style == BarCodeStyle.top) {
            // A baseline at -ascent puts the top of the text at y = 0; the bottom style puts the
            // baseline at height - descent so the text ends at the bottom edge.
            canvas.drawText(content, width / 2f, -metrics.ascent, textPaint);
        } else if (style == BarCodeStyle.bottom) {
            canvas.drawText(content, width / 2f, height - metrics.descent, textPaint);
        }
        return bitmap;
    }

    /**
     * @param format null means QR_CODE
     */
    public static Bitmap createQrCode(String content, BarcodeFormat format, int size) throws WriterException {
        // QR codes get a quiet zone of one module.
        BitMatrix matrix = encode(content, format == null ? BarcodeFormat.QR_CODE : format, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawMatrix(canvas, matrix, 0, 0, size, size, true);
        return bitmap;
    }

    private static BitMatrix encode(String content, BarcodeFormat format, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, margin);
        return new MultiFormatWriter().encode(content, format, 0, 0, hints);
    }

    // 1D codes stretch over the whole height; 2D codes keep square modules
    private static void drawMatrix(Canvas canvas, BitMatrix matrix, int left, int top, int width, int height, boolean square) {
        // Example: a 95-module barcode in a 400 px width scales by 4 to 380 px and starts at x =
        // 10. A matrix wider than the bitmap keeps scale 1, and the overflow falls outside the
        // bitmap.
        int scaleX = Math.max(1, width / matrix.getWidth());
        // For 1D codes only row 0 is read, and that one row is stretched over the full height.
        int scaleY = square ? Math.max(1, height / matrix.getHeight()) : height;
        if (square) {
            // The smaller of the two scales keeps 2D modules square and the whole code inside the
            // bitmap.
            scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        int rows = square ? matrix.getHeight() : 1;
        int offsetX = left + (width - matrix.getWidth() * scaleX) / 2;
        // 2D codes are centred vertically as well; 1D bars start at the top of their area.
        int offsetY = top + (square ? (height - rows * scaleY) / 2 : 0);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    canvas.drawRect(offsetX + x * scaleX, offsetY + y * scaleY,
                            offsetX + (x + 1) * scaleX, offsetY + (y + 1) * scaleY, paint);
                }
            }
        }
    }
}
