package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import android.graphics.Bitmap;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders PDF pages to bitmaps for printing and keeps them, by document key and page, until the
 * cache is cleared.
 */
public class PdfPageRenderer {

    private static final PdfPageRenderer INSTANCE = new PdfPageRenderer();

    private final Map<String, Bitmap> cache = new HashMap<>();

    public static PdfPageRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * The page drawn at width x height; a page already kept under the same key comes from the
     * cache.
     */
    public synchronized Bitmap renderPage(PdfiumCore pdfiumCore, PdfDocument document, String key,
                                          int page, int width, int height) {
        Bitmap bitmap = cache.get(key + "#" + page);
        if (bitmap == null) {
            pdfiumCore.openPage(document, page);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(document, bitmap, page, 0, 0, width, height);
            cache.put(key + "#" + page, bitmap);
        }
        return bitmap;
    }

    public void preloadPages(PdfiumCore pdfiumCore, PdfDocument document, String key, int pageCount,
                             int width, int height) {
        for (int page = 0; page < pageCount; page++) {
            renderPage(pdfiumCore, document, key, page, width, height);
        }
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
