package cn.com.pritarel.myprinter.ui.printer.treasurebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;

/** The text-art jobs: type on a page, preview for print, save as a picture; the big-text limit. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxActivityTest {

    private String[] saved;

    @Subscribe
    public void onEvent(String[] event) {
        saved = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The preview is drawn on a worker thread, then started from the main thread. */
    private static Intent awaitStarted(TreasureBoxActivity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    private static void openTab(TreasureBoxActivity activity, String title) {
        View view = find(activity.getWindow().getDecorView(), title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typedPageGoesToPreviewAndIsSavedAsPicture() throws Exception {
        TreasureBoxActivity activity = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        EventBus.getDefault().register(this);
        openTab(activity, "Plain text");
        EditText editor = activity.findViewById(R.id.et_plain_text);
        editor.setText("Hello printer");

        activity.findViewById(R.id.iv_text_edit_print).performClick();
        Intent preview = awaitStarted(activity);
        assertEquals(PreviewPageActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("print_preview_pic_path")).length() > 0);
        assertNotNull(PrinterSettings.previewBitmap);

        activity.findViewById(R.id.iv_text_edit_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PIC_main.add", saved[0]);
        assertEquals(editor.getWidth(), BitmapFactory.decodeFile(saved[1]).getWidth());
    }

    @Test
    public void bigTextKeepsThirtyCharactersAndCarriesTextToTheNextPage() {
        TreasureBoxActivity activity = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        openTab(activity, "Big text");
        EditText input = activity.findViewById(R.id.et_horizontal_content);
        input.setText("0123456789012345678901234567890123");
        assertEquals("012345678901234567890123456789", input.getText().toString());
        assertEquals("30/30", ((TextView) activity.findViewById(R.id.tv_horizontal_input_number)).getText().toString());

        openTab(activity, "Plain text");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("012345678901234567890123456789",
                ((EditText) activity.findViewById(R.id.et_plain_text)).getText().toString());
    }
}
