/*
 * Robolectric tests run with native graphics against the creative drawing screen, which places
 * stickers as children of the binding's sticker container. Tools are radio buttons clicked through
 * Host.click. Text stickers are edited in a dialog opened by a double tap, and album pictures come
 * back as ClipData. The template and material screens are started by hand from their own intents
 * so that an item can be picked. Saving posts a "PIC_main.add" event with the written file, and
 * printing puts the canvas into PrinterSettings.previewBitmap before starting either the print
 * settings or the connect screen.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.picture;
import static cn.com.pritarel.myprinter.Host.started;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.widget.printeredit.CtImageView;
import cn.com.pritarel.myprinter.widget.printeredit.CtTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreativeDrawingActivityTest {

    private CreativeDrawingActivity drawing;
    /**
     * The tests count this container's children and read its layout params and its background.
     */
    private FrameLayout stickers;

    @Before
    public void setUp() throws Exception {
        drawing = Host.start(CreativeDrawingActivity.class, new Intent());
        stickers = drawing.binding.stickerContainer;
    }

    private void click(int id) {
        Host.click(drawing, id);
    }

    /**
     * Sends a down event and then an up event at the view's centre, both stamped with the given
     * time, so that one call is one tap.
     */
    private static void tap(View view, long time) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            // Each event comes from MotionEvent.obtain and is recycled once it has been
            // dispatched.
            event.recycle();
        }
    }

    @Test
    public void aTextStickerTakesTheTypedTextAndTheChosenStyle() {
        click(R.id.rb_creative_drawing_functions6);
        // The sticker is added after a short delay, so 100 ms of idle time passes before child 0
        // is read.
        idle(100);
        CtTextView text = (CtTextView) stickers.getChildAt(0);

        // Two taps 100 ms apart in uptime; the sticker answers them by opening the text input
        // dialog read below.
        long now = SystemClock.uptimeMillis();
        tap(text, now);
        tap(text, now + 100);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_sticker_txt_input);
        input.setText("Hello");
        // Bold is checked on the sticker's inner TextView, child 0, after the text is typed into
        // the dialog.
        drawing.binding.cbBold.setChecked(true);

        assertEquals("Hello", text.getText().toString());
        assertTrue(((TextView) text.getChildAt(0)).getTypeface().isBold());
    }

    @Test
    public void picturesFromTheAlbumBecomeStickers() throws Exception {
        File first = picture("one.png");
        File second = picture("two.png");
        click(R.id.rb_creative_drawing_functions3);
        // The album is requested with code 6002 and with multiple selection allowed.
        ShadowActivity.IntentForResult album = shadowOf(drawing).getNextStartedActivityForResult();
        assertEquals(6002, album.requestCode);
        assertTrue(album.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent result = new Intent();
        // Both pictures are returned as ClipData: a raw URI item with an empty label, plus a
        // second item added to it.
        result.setClipData(ClipData.newRawUri("", Uri.fromFile(first)));
        result.getClipData().addItem(new ClipData.Item(Uri.fromFile(second)));
        shadowOf(drawing).receiveResult(album.intent, Activity.RESULT_OK, result);
        // Stickers are added asynchronously, and the second child must be an image sticker.
        until(() -> stickers.getChildCount() == 2);
        assertTrue(stickers.getChildAt(1) instanceof CtImageView);
        // the loader ends after a short pause behind the last picture
        Thread.sleep(300);
        idle();
    }

    @Test
    public void aBackgroundTemplateSetsTheMarginsTheDecorationsAndTheBackground() {
        click(R.id.rb_creative_drawing_functions2);
        started(drawing, CtbgActivity.class);

        CtbgActivity templates = Host.start(CtbgActivity.class, new Intent());
        // Picking template index 2 finishes the template screen. The drawing then gets a 40 dp top
        // margin on the container, and later a background and two decoration images, which load
        // asynchronously.
        Host.click(Host.item(templates.binding.recyclerView, 2));
        assertTrue(templates.isFinishing());

        assertEquals(DensityUtils.dp2px(drawing, 40), ((RelativeLayout.LayoutParams) stickers.getLayoutParams()).topMargin);
        until(() -> stickers.getBackground() != null && drawing.binding.ivDecorFirst.getDrawable() != null
                && drawing.binding.ivDecorSecond.getDrawable() != null);
    }

    @Test
    public void aMaterialPictureBecomesASticker() {
        click(R.id.rb_creative_drawing_functions4);
        started(drawing, CtMaterialActivity.class);

        CtMaterialActivity materials = Host.start(CtMaterialActivity.class, new Intent());
        // Picking material index 0 finishes the material screen and adds exactly one image
        // sticker.
        Host.click(Host.item(materials.binding.rcvMaterialPics, 0));
        assertTrue(materials.isFinishing());
        until(() -> stickers.getChildCount() == 1);
        assertTrue(stickers.getChildAt(0) instanceof CtImageView);
    }

    @Test
    public void savingWritesTheCanvasToMyWorks() {
        Host.Events events = Host.events();
        // A text sticker is added first, so the canvas has content before it is saved.
        click(R.id.rb_creative_drawing_functions6);
        click(R.id.iv_creative_drawing_save);

        assertEquals("PIC_main.add", events.last(String[].class)[0]);
        // The event's second element is the saved file's path; a length above zero shows that the
        // file was written.
        assertTrue(new File(events.last(String[].class)[1]).length() > 0);
    }

    @Test
    public void printingHandsTheCanvasToThePrintSettingsOrTheConnectScreen() throws Exception {
        // The printer check is answered as passed, so the preview must have the canvas's width and
        // a white top-left pixel.
        Host.answerPrintCheck(true);
        click(R.id.iv_creative_drawing_print);
        started(drawing, PrinterPrintSetActivity.class);
        assertEquals(drawing.binding.canvasLayout.getWidth(), PrinterSettings.previewBitmap.getWidth());
        assertEquals(Color.WHITE, PrinterSettings.previewBitmap.getPixel(0, 0));

        // Idle time passes before the second tap. The preview is cleared so that the next check
        // shows it is set again even when the printer check fails and the connect screen opens.
        idle(1000);
        PrinterSettings.previewBitmap = null;
        Host.answerPrintCheck(false);
        click(R.id.iv_creative_drawing_print);
        started(drawing, ConnectPrinterActivity.class);
        assertNotNull(PrinterSettings.previewBitmap);
    }
}
