/*
 * A Robolectric test with native graphics for the doodle screen. A page is posted to the error
 * edit screen, the doodle screen is opened from it, and a stroke is drawn, undone, cleared and
 * drawn again. The test then checks that the ink returns to the edit screen and reaches the print
 * preview. inkOf counts black dots in the canvas's final snapshot. setUp makes the print check
 * answer true, so the edit screen's print button reaches the settings screen.
 */
package cn.com.pritarel.myprinter.ui.printer.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterFtErrorEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CtbgTuYaActivityTest {

    @Before
    public void setUp() {
        Host.answerPrintCheck(true);
    }

    private static int inkOf(CtbgTuYaActivity doodle) {
        // Counts ink in the combined final snapshot rather than one layer, so undo and clear show
        // up as zero.
        return Host.blackDots(doodle.binding.drawCanvas.getFinalCanvasSnapshot());
    }

    @Test
    public void doodleIsDrawnUndoneClearedAndHandedBackForPrint() throws Exception {
        Bitmap page = Bitmap.createBitmap(576, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        // The page arrives as a Bitmap posted on the default EventBus, not in the intent.
        // idle(300) gives it time to land.
        PrinterFtErrorEditActivity edit = Host.start(PrinterFtErrorEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterFtErrorEditActivity.class).putExtra("PT_CROP_EDIT_ADD", true));
        EventBus.getDefault().post(page);
        Host.idle(300);

        edit.findViewById(R.id.printer_error_edit_rgs_f1).performClick();
        CtbgTuYaActivity doodle = Host.next(edit, CtbgTuYaActivity.class);
        Host.idle(60);
        View canvas = doodle.binding.drawCanvas;
        float middle = canvas.getHeight() / 2f;
        // The canvas takes the page's 576-dot width.
        assertEquals(576, doodle.binding.drawCanvas.getCanvasWith());
        assertEquals(0, inkOf(doodle));
        // Each stroke goes across the vertical middle of the canvas.
        Host.stroke(canvas, middle);
        assertTrue(inkOf(doodle) > 0);
        doodle.findViewById(R.id.print_tuya_undo_image).performClick();
        assertEquals(0, inkOf(doodle));
        Host.stroke(canvas, middle);
        // A long press on the eraser asks whether to clear everything. Confirming the dialog
        // leaves no ink.
        doodle.binding.eraserImage.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals(0, inkOf(doodle));

        Host.stroke(canvas, middle);
        // The ink of the final stroke is kept to compare with the print preview.
        int ink = inkOf(doodle);
        doodle.findViewById(R.id.print_tuya_ok_bt_img).performClick();
        Host.idle(60);
        assertTrue(doodle.isFinishing());
        // Back returns to the edit screen the doodle screen was opened from.
        Host.back();
        // the check the picture's arrival started holds further checks for its 3 s
        Host.idle(3000);
        edit.getTitleBar().getRightView().performClick();
        Host.started(edit, PrinterPrintSetActivity.class);
        // The preview keeps the 576 width and has at least as much black as the doodle.
        assertEquals(576, PrinterSettings.previewBitmap.getWidth());
        assertTrue(Host.blackDots(PrinterSettings.previewBitmap) >= ink);
    }
}
