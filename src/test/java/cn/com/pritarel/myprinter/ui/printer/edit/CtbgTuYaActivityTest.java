package cn.com.pritarel.myprinter.ui.printer.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterFtErrorEditActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private static int inkOf(CtbgTuYaActivity doodle) {
        return Screens.blackDots(doodle.binding.drawCanvas.getFinalCanvasSnapshot());
    }

    @Test
    public void doodleIsDrawnUndoneClearedAndHandedBackForPrint() throws Exception {
        Bitmap page = Bitmap.createBitmap(576, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        PrinterFtErrorEditActivity edit = screens.start(PrinterFtErrorEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterFtErrorEditActivity.class).putExtra("PT_CROP_EDIT_ADD", true));
        EventBus.getDefault().post(page);
        Screens.idle(300);

        edit.findViewById(R.id.printer_error_edit_rgs_f1).performClick();
        CtbgTuYaActivity doodle = screens.next(edit, CtbgTuYaActivity.class);
        Screens.idle(60);
        assertEquals(576, doodle.binding.drawCanvas.getCanvasWith());
        assertEquals(0, inkOf(doodle));
        Screens.stroke(doodle.binding.drawCanvas);
        assertTrue(inkOf(doodle) > 0);
        doodle.findViewById(R.id.print_tuya_undo_image).performClick();
        assertEquals(0, inkOf(doodle));
        Screens.stroke(doodle.binding.drawCanvas);
        doodle.binding.eraserImage.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals(0, inkOf(doodle));

        Screens.stroke(doodle.binding.drawCanvas);
        int ink = inkOf(doodle);
        doodle.findViewById(R.id.print_tuya_ok_bt_img).performClick();
        Screens.idle(60);
        assertTrue(doodle.isFinishing());
        screens.back();
        // the check the picture's arrival started holds further checks for its 3 s
        Screens.idle(3000);
        edit.getTitleBar().getRightView().performClick();
        Screens.started(edit, PrinterPrintSetActivity.class);
        assertEquals(576, PrinterSettings.previewBitmap.getWidth());
        assertTrue(Screens.blackDots(PrinterSettings.previewBitmap) >= ink);
    }
}
