/*
 * Tests the text-art screen. A typed plain-text page is printed to the preview and saved as a
 * picture, and the big-text input is capped at thirty characters. Tabs are opened by their title
 * text. The print path is awaited, because the preview is produced off the main thread. The save
 * result is read from the events that Host records.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;

/** The text-art jobs: type on a page, preview for print, save as a picture; the big-text limit. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxActivityTest {

    /**
     * The title text may sit on a label with no listener, so the search climbs parents to the
     * first view that handles clicks.
     */
    private static void openTab(TreasureBoxActivity activity, String title) {
        View view = Host.find(activity.getWindow().getDecorView(), title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Host.click(view);
    }

    @Test
    public void typedPageGoesToPreviewAndIsSavedAsPicture() throws Exception {
        TreasureBoxActivity activity = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        // The recorder starts before any action, so the save event later in the test is captured.
        Host.Events events = Host.events();
        openTab(activity, "Plain text");
        EditText editor = activity.findViewById(R.id.et_plain_text);
        editor.setText("Hello printer");

        activity.findViewById(R.id.iv_text_edit_print).performClick();
        // the preview is drawn on a worker thread, then started from the main thread
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewPageActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("print_preview_pic_path")).length() > 0);
        // The printed picture is also left in PrinterSettings.previewBitmap for the print screens
        // that follow.
        assertNotNull(PrinterSettings.previewBitmap);

        activity.findViewById(R.id.iv_text_edit_save).performClick();
        Host.idle();
        // The save posts a String[] event that holds the action name and the written file's path,
        // read here as its last such event.
        String[] saved = events.last(String[].class);
        assertEquals("PIC_main.add", saved[0]);
        // The saved picture is exactly as wide as the editor it was drawn from.
        assertEquals(editor.getWidth(), BitmapFactory.decodeFile(saved[1]).getWidth());
    }

    @Test
    public void bigTextKeepsThirtyCharactersAndCarriesTextToTheNextPage() {
        TreasureBoxActivity activity = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        openTab(activity, "Big text");
        EditText input = activity.findViewById(R.id.et_horizontal_content);
        // 34 digits are typed, only the first 30 are kept, and the counter reads 30/30.
        input.setText("0123456789012345678901234567890123");
        assertEquals("012345678901234567890123456789", input.getText().toString());
        assertEquals("30/30", ((TextView) activity.findViewById(R.id.tv_horizontal_input_number)).getText().toString());

        openTab(activity, "Plain text");
        // 300 ms is allowed for the switch to carry the big text into the plain-text editor before
        // it is read.
        Host.idle(300);
        assertEquals("012345678901234567890123456789",
                ((EditText) activity.findViewById(R.id.et_plain_text)).getText().toString());
    }
}
