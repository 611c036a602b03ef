/*
 * Tests of the print button on the preview page, which takes a 40 by 20 picture and a title
 * through intent extras. Host.answerPrintCheck decides the printer check's answer before each
 * press. The print helper reports which activity, if any, was started next. The handed-over
 * picture is read back from the static PrinterSettings.previewBitmap, and the gap-paper test also
 * sets the static labelPaperType, model and modelAlt, which later tests share.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class PreviewPageActivityTest {

    private PreviewPageActivity page;

    @Before
    public void open() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.png");
        // The picture is 40 wide and 20 high so that a rotation shows as a swap of width and
        // height.
        BitmapUtils.saveBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), picture.getPath());
        page = Robolectric.buildActivity(PreviewPageActivity.class, new Intent()
                .putExtra("print_preview_title", "Sticky note")
                .putExtra("print_preview_pic_path", picture.getPath())).setup().get();
    }

    private String print(boolean ready) {
        Host.answerPrintCheck(ready);
        page.binding.btnPrint.performClick();
        Host.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Returns null when the press started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rotatedPictureGoesToThePrintSettingsOnceThePrinterIsReady() {
        assertEquals("Sticky note", page.binding.tvTitle.getText().toString());
        page.binding.btnRotate.performClick();

        assertEquals(PrinterPrintSetActivity.class.getName(), print(true));
        // After one rotate, the 40 by 20 picture reaches the printer settings as 20 by 40.
        assertEquals(20, PrinterSettings.previewBitmap.getWidth());
        assertEquals(40, PrinterSettings.previewBitmap.getHeight());
    }

    @Test
    public void withoutAReadyPrinterThePictureGoesToTheConnection() {
        assertEquals(ConnectPrinterActivity.class.getName(), print(false));
        // Even when the printer is not ready, the unrotated 40-wide picture is stored before the
        // connect screen opens.
        assertEquals(40, PrinterSettings.previewBitmap.getWidth());
    }

    @Test
    public void gapPaperChecksTheConnectionBeforeThePrintSettings() {
        PrinterSettings.labelPaperType = Constant.LabelPaperType.gap;
        // With gap paper and both model fields equal, the press goes on to the print settings.
        PrinterSettings.model = "9509";
        PrinterSettings.modelAlt = "9509";
        assertEquals(PrinterPrintSetActivity.class.getName(), print(true));
        assertEquals(40, PrinterSettings.previewBitmap.getWidth());

        // Another printer model is connected: the picture waits for the connect screen.
        PrinterSettings.previewBitmap = null;
        // The two model fields now differ, and the connect screen is started without storing the
        // picture, which stays null.
        PrinterSettings.modelAlt = "9512";
        Host.idle(3000);
        assertEquals(ConnectPrinterActivity.class.getName(), print(true));
        assertNull(PrinterSettings.previewBitmap);
    }
}
