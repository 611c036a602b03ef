/*
 * Tests the document detail screens for PDF, Word, text and PowerPoint files built in a temporary
 * folder with PDFBox and POI. Each file is opened as the document list would open it; then the
 * test counts pages, picks print options, and taps print. The outcome is checked through the
 * started screen, the number of recorded print-check events, and the 576-pixel-wide strip left in
 * PrinterSettings.previewBitmap, judged by its height and by where dark pixels fall. The print
 * check's answer is set through Host before each test. The page renderer's shared cache is cleared
 * after each one.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.DocumentLoadTask;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.PdfPageRenderer;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

import com.contrarywind.view.WheelView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFileDetailTest {

    /** Height of a 300 x 100 point page at the print width of 576 dots, and of an A4 page. */
    private static final int BAR_PAGE = 192;
    private static final int A4_PAGE = 814;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Events are recorded from construction, so every print check a test causes is counted.
     */
    private final Host.Events events = Host.events();

    @Before
    public void setUp() {
        // Each test starts with a printer that passes the check; the Word test switches it off
        // before printing.
        Host.answerPrintCheck(true);
    }

    @After
    public void tearDown() {
        // The renderer is a single shared instance, so its cache is emptied to keep one test's
        // pages out of the next.
        PdfPageRenderer.getInstance().clearCache();
    }

    private int checks() {
        // Counting this event separates a print that ran the check once from one that never
        // reached it.
        return Collections.frequency(events.list, "VSON_BLE_DO_PRINT_CHECK");
    }

    /** The screen as the document list opens it, once the pages are shown. */
    private static <T extends Activity> T open(Class<T> screen, File file, String mimeType, int pdfView) {
        // The document is built the way the document list builds it, from the file's path, name,
        // length and MIME type.
        VsonDocument document = DocumentLoadTask.createDocument(file.getPath(), 0L, 0L, file.getName(), file.length(), mimeType);
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(ScanFilePdfDetailActivity.EXTRA_FILE_BEAN, document)).setup().get();
        VsonPdfView view = activity.findViewById(pdfView);
        // Waiting until the view is no longer recycled means the document is loaded; the 100 ms
        // pump lets its pages be drawn.
        Host.until(() -> !view.isRecycled());
        Host.pump(100);
        return activity;
    }

    private static int pagesShown(Activity activity, int pdfView) {
        // The adapter holds one item per page shown.
        return ((VsonPdfView) activity.findViewById(pdfView)).getAdapter().getItemCount();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Buttons take one click in 300 ms.
        Host.pump(350);
    }

    /** Taps print and follows the print check to the next screen; gives the strip handed to it. */
    private Bitmap print(Activity activity, int printButton, Class<?> next) {
        activity.findViewById(printButton).performClick();
        // The strip is put together before the next screen starts, so the test waits for that
        // start.
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, checks());
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Every print strip is scaled to the 576-dot print width.
        assertEquals(576, PrinterSettings.previewBitmap.getWidth());
        return PrinterSettings.previewBitmap;
    }

    /** Three 300 x 100 point pages, page n with a black bar in the n-th third. */
    private File barsPdf() throws Exception {
        File pdf = folder.newFile("bars.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int page = 0; page < 3; page++) {
                PDPage pdPage = new PDPage(new PDRectangle(300, 100));
                document.addPage(pdPage);
                try (PDPageContentStream stream = new PDPageContentStream(document, pdPage)) {
                    // The bar is 50 points square at x = page * 100 + 25, so its centre falls at
                    // 50, 150 or 250, the middle of the page's own third.
                    stream.addRect(page * 100 + 25, 25, 50, 50);
                    stream.fill();
                }
            }
            document.save(pdf);
        }
        return pdf;
    }

    /** The bar pages in the strip, top to bottom. */
    private static List<Integer> barPages(Bitmap strip) {
        List<Integer> pages = new ArrayList<>();
        // Each 192-pixel band is one page, and a third of 576 is also 192, so page p is sampled at
        // x = p * 192 + 96; for example, a band showing page 1 is dark at x = 288.
        for (int band = 0; band < strip.getHeight() / BAR_PAGE; band++) {
            for (int page = 0; page < 3; page++) {
                if (Color.red(strip.getPixel(page * BAR_PAGE + BAR_PAGE / 2, band * BAR_PAGE + BAR_PAGE / 2)) < 128) {
                    pages.add(page);
                }
            }
        }
        // Each band must match exactly one page, so a blank band or one with two dark samples
        // makes the heights disagree.
        assertEquals(pages.size() * BAR_PAGE, strip.getHeight());
        return pages;
    }

    private static boolean inkIn(Bitmap strip, int top, int bottom) {
        // Every second pixel is sampled in both directions, and the first red value under 128
        // counts as ink.
        for (int y = top; y < bottom; y += 2) {
            for (int x = 0; x < strip.getWidth(); x += 2) {
                if (Color.red(strip.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap on the wheel so many items below its middle, which picks that item. */
    private static void turn(WheelView wheel, int items) {
        // The wheel is treated as showing five items, so one item is a fifth of its height; with a
        // height of 500 and items 1, the tap lands at 250 + 100 = 350.
        float y = wheel.getHeight() / 2f + items * wheel.getHeight() / 5f;
        // A down and an up at the same point act as a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void pdfPagesOfAPickedRangeAreStitchedAtThePrintWidthAndHandedToPrinting() throws Exception {
        ScanFilePdfDetailActivity activity = open(ScanFilePdfDetailActivity.class, barsPdf(), "application/pdf", R.id.pdfView_pdf_detail);
        assertEquals(3, pagesShown(activity, R.id.pdfView_pdf_detail));
        assertEquals("Page 1/3", activity.binding.cbScanFileDetailPdfDetail.getText().toString());

        // The first tab opens the settings panel, and its third setting opens the range picker
        // dialog.
        click(activity, R.id.rb1_scan_file_detail_pdf_detail);
        assertEquals(View.VISIBLE, activity.binding.llScanFileDetailSettingPdfDetail.getVisibility());
        click(activity, R.id.rb_scan_file_detail_setting3_pdf_detail);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = Host.all(picker.getWindow().getDecorView(), WheelView.class);
        // Only the visible wheels are kept; index 1 then moves the range's end and index 0 its
        // start, as the labels below show.
        wheels.removeIf(wheel -> wheel.getVisibility() != View.VISIBLE);
        turn(wheels.get(1), 1);
        assertEquals("1~3", activity.binding.tvScanFileDetailSetting3PdfDetail.getText().toString());
        turn(wheels.get(0), 1);
        assertEquals("2~3", activity.binding.tvScanFileDetailSetting3PdfDetail.getText().toString());
        picker.findViewById(R.id.btnSubmit).performClick();

        Bitmap strip = print(activity, R.id.rb2_scan_file_detail_pdf_detail, PrinterPrintSetActivity.class);
        // The range 2~3 prints pages 2 and 3, which show as bar indices 1 and 2.
        assertEquals(List.of(1, 2), barPages(strip));
    }

    @Test
    public void pagesTickedOutOfOrderAreStitchedInPageOrder() throws Exception {
        ScanFilePdfDetailActivity activity = open(ScanFilePdfDetailActivity.class, barsPdf(), "application/pdf", R.id.pdfView_pdf_detail);

        // Two moves right reach page 3, which is ticked before the view goes back to page 2 and
        // ticks that one too.
        click(activity, R.id.iv_scan_file_detail_right_pdf_detail);
        click(activity, R.id.iv_scan_file_detail_right_pdf_detail);
        activity.binding.cbScanFileDetailPdfDetail.performClick();
        click(activity, R.id.iv_scan_file_detail_left_pdf_detail);
        assertEquals("Page 2/3", activity.binding.cbScanFileDetailPdfDetail.getText().toString());
        activity.binding.cbScanFileDetailPdfDetail.performClick();

        // Even though page 3 was ticked before page 2, the strip runs in page order and also holds
        // page 1.
        assertEquals(List.of(0, 1, 2), barPages(print(activity, R.id.rb2_scan_file_detail_pdf_detail, PrinterPrintSetActivity.class)));
    }

    @Test
    public void wordDocumentPrintsAllItsPagesAndGoesToConnectingWhenNoPrinterAnswers() throws Exception {
        File docx = folder.newFile("letter.docx");
        try (XWPFDocument document = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
            // Thirty paragraphs run onto a second page, as the count of 2 confirms.
            for (int i = 0; i < 30; i++) {
                document.createParagraph().createRun().setText("Paragraph " + i);
            }
            document.write(out);
        }
        ScanFileWordDetailActivity activity = open(ScanFileWordDetailActivity.class, docx,
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.id.pdfView_word_detail);
        assertEquals(2, pagesShown(activity, R.id.pdfView_word_detail));

        click(activity, R.id.rb1_scan_file_detail_word_detail);
        click(activity, R.id.rb_scan_file_detail_setting1_word_detail);
        // With the check failing, the print still counts one check but goes to the connect screen,
        // and the strip is still handed over.
        Host.answerPrintCheck(false);
        Bitmap strip = print(activity, R.id.rb3_scan_file_detail_word_detail, ConnectPrinterActivity.class);

        assertEquals(2 * A4_PAGE, strip.getHeight());
        // Ink near the top of the second A4 band shows that the paragraphs carry onto page 2.
        assertTrue(inkIn(strip, A4_PAGE, A4_PAGE + 100));
    }

    @Test
    public void textFileInALargerFontPrintsTheCurrentPage() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            lines.append("line ").append(i).append('\n');
        }
        File txt = folder.newFile("notes.txt");
        Files.write(txt.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        ScanFileTxtDetailActivity activity = open(ScanFileTxtDetailActivity.class, txt, "text/plain", R.id.pdfView_txt_detail);
        assertEquals(2, pagesShown(activity, R.id.pdfView_txt_detail));

        click(activity, R.id.rb2_scan_file_detail_txt_detail);
        click(activity, R.id.bt_scan_file_detail_font_large_txt_detail);
        // The larger font paginates the text again after a delay, growing it from two pages to
        // three.
        Host.until(() -> pagesShown(activity, R.id.pdfView_txt_detail) == 3);
        assertEquals(3, pagesShown(activity, R.id.pdfView_txt_detail));
        // Two moves right reach page 3, then the second setting prints only the page in view.
        click(activity, R.id.iv_scan_file_detail_right_txt_detail);
        click(activity, R.id.iv_scan_file_detail_right_txt_detail);
        click(activity, R.id.rb1_scan_file_detail_txt_detail);
        click(activity, R.id.rb_scan_file_detail_setting2_txt_detail);
        Bitmap strip = print(activity, R.id.rb3_scan_file_detail_txt_detail, PrinterPrintSetActivity.class);

        // The last page holds the last 4 of 40 lines at 18 lines a page.
        assertEquals(A4_PAGE, strip.getHeight());
        // Ink near the top and none in the lower half fit four short lines.
        assertTrue(inkIn(strip, 0, 100));
        assertTrue(!inkIn(strip, A4_PAGE / 2, A4_PAGE));
    }

    @Test
    public void presentationPrintsOnlyWithAPageTicked() throws Exception {
        File pptx = folder.newFile("talk.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); OutputStream out = new FileOutputStream(pptx)) {
            show.createSlide().createTextBox().setText("First slide");
            show.createSlide().createTextBox().setText("Second slide");
            show.write(out);
        }
        ScanFilePptDetailActivity activity = open(ScanFilePptDetailActivity.class, pptx,
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", R.id.pdfView_ppt_detail);
        assertEquals(2, pagesShown(activity, R.id.pdfView_ppt_detail));

        // Unticking the current page leaves nothing to print, so print makes no check and starts
        // no screen.
        activity.binding.cbPrintCurrent.performClick();
        click(activity, R.id.rb3_scan_file_detail_ppt_detail);
        assertEquals(0, checks());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Ticking slide 1 again, then also ticking slide 2, makes the print cover both, two A4
        // bands high.
        activity.binding.cbPrintCurrent.performClick();
        click(activity, R.id.iv_scan_file_detail_right_ppt_detail);
        activity.binding.cbPrintCurrent.performClick();
        assertEquals(2 * A4_PAGE, print(activity, R.id.rb3_scan_file_detail_ppt_detail, PrinterPrintSetActivity.class).getHeight());
    }
}
