/*
 * Renders a two-page PDF with Pdfium through the app's singleton PdfPageRenderer, under
 * Robolectric's native graphics. The PDF is built from lines by TxtPdfConverter.write. The test
 * checks bitmap size, that dark pixels were drawn, and by object identity that pages are cached
 * and reused. Because the renderer is shared, clear() empties its cache after each test so no
 * bitmap carries over.
 */
package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPageRendererTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clear() {
        PdfPageRenderer.getInstance().clearCache();
    }

    /**
     * Samples every second pixel in each direction and treats a red channel below 128 as ink, so a
     * blank white page returns false.
     */
    private static boolean hasInk(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pagesRenderAtThePrintWidthAndComeBackFromTheCacheByTheirKey() throws Exception {
        File pdf = folder.newFile("two.pdf");
        TxtPdfConverter.write(Arrays.asList("Page one", "Page two"), pdf.getPath(), 30);
        PdfiumCore core = new PdfiumCore(RuntimeEnvironment.getApplication());
        PdfDocument document = core.newDocument(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));
        PdfPageRenderer renderer = PdfPageRenderer.getInstance();

        // Preloading two pages at 576x815 fills the cache before the renderPage calls that follow.
        renderer.preloadPages(core, document, pdf.getPath(), 2, 576, 815);
        Bitmap first = renderer.renderPage(core, document, pdf.getPath(), 0, 576, 815);
        Bitmap second = renderer.renderPage(core, document, pdf.getPath(), 1, 576, 815);

        assertEquals(576, first.getWidth());
        assertEquals(815, first.getHeight());
        assertTrue(hasInk(first));
        assertNotSame(first, second);
        // Asking again for the same path, page and size returns the very same bitmap from the
        // cache.
        assertSame(first, renderer.renderPage(core, document, pdf.getPath(), 0, 576, 815));
        renderer.clearCache();
        // After clearCache the page is rendered again, giving a new object.
        assertNotSame(first, renderer.renderPage(core, document, pdf.getPath(), 0, 576, 815));
        core.closeDocument(document);
    }
}
