/*
 * Loads a 60-line text file, converted to PDF, into a VsonPdfView laid out at 576x800, and records
 * its render and page-change callbacks in order. The tests check that the render callback, with
 * page count and size, comes before the first page change; that jumps are clamped to the page
 * range; and that both recycle and a failed load leave the view recycled.
 */
package cn.com.pritarel.myprinter.widget;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;

import cn.com.pritarel.myprinter.ui.scanpic.documentutil.TxtPdfConverter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VsonPdfViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Callback strings in arrival order, so tests can check both order and the last event.
     */
    private final List<String> events = new ArrayList<>();
    private VsonPdfView view;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        StringBuilder lines = new StringBuilder();
        // At text size 30 these 60 lines fill three pages, as the assertions below expect.
        for (int i = 0; i < 60; i++) {
            lines.append("line ").append(i).append('\n');
        }
        File txt = folder.newFile("doc.txt");
        Files.write(txt.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        pdf = new File(folder.getRoot(), "doc.pdf");
        TxtPdfConverter.convert(txt.getPath(), pdf.getPath(), 30);
        // The view is measured and laid out before anything is loaded, giving it a size as a real
        // layout would.
        view = new VsonPdfView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(576, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 576, 800);
    }

    private void load() {
        view.fromFile(pdf)
                .onPageChange((page, pageCount) -> events.add("page " + page + "/" + pageCount))
                .onRender((pages, width, height) -> events.add("render " + pages + " " + (int) width + "x" + (int) height))
                .load();
        // Runs the posted work so both callbacks have fired before any assertion.
        idle();
    }

    @Test
    public void loadReportsPagesAndSizeThenTheFirstPage() {
        load();

        assertFalse(view.isRecycled());
        // Width and height arrive as floats and are cast to int here, which is why the expected
        // string holds whole numbers.
        assertEquals("render 3 595x841", events.get(0));
        assertEquals("page 0/3", events.get(1));
        assertEquals(0, view.getCurrentPage());
    }

    @Test
    public void jumpsStopAtTheFirstAndLastPage() {
        load();

        // Asking for page -1 stays on page 0, and asking for page 7 of 3 lands on the last page,
        // 2, which still fires a page-change event.
        view.jumpTo(view.getCurrentPage() - 1, true);
        assertEquals(0, view.getCurrentPage());
        view.jumpTo(7, false);
        assertEquals(2, view.getCurrentPage());
        assertEquals("page 2/3", events.get(events.size() - 1));
    }

    @Test
    public void aFileThatIsNoPdfIsReportedAndRecycleClosesTheDocument() throws Exception {
        load();
        view.recycle();
        assertTrue(view.isRecycled());

        File broken = folder.newFile("broken.pdf");
        // Loading a file that is not a PDF throws IllegalStateException straight away. fail() only
        // runs if nothing was thrown, and the view stays recycled.
        try {
            view.fromFile(broken).load();
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(view.isRecycled());
        }
    }
}
