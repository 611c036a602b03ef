package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class PreviewPageActivityTest {

    /** Answers the print check as the printer connection does. */
    public static class Printer {
        String answer;

        @Subscribe
        public void onEvent(String request) {
            if ("VSON_BLE_DO_PRINT_CHECK".equals(request)) {
                EventBus.getDefault().post(new String[]{answer});
            }
        }
    }

    private final Printer printer = new Printer();
    private PreviewPageActivity page;

    @Before
    public void open() throws Exception {
        // The bus is static: screens of earlier tests would answer the print check too.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(printer);
        PrinterSettings.resetLabel();
        PrinterSettings.model = null;
        PrinterSettings.previewBitmap = null;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.png");
        BitmapUtils.saveBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), picture.getPath());
        page = Robolectric.buildActivity(PreviewPageActivity.class, new Intent()
                .putExtra("print_preview_title", "Sticky note")
                .putExtra("print_preview_pic_path", picture.getPath())).setup().get();
    }

    private String print(String answer) {
        printer.answer = answer;
        page.binding.btnPrint.performClick();
        TestViews.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rotatedPictureGoesToThePrintSettingsOnceThePrinterIsReady() {
        assertEquals("Sticky note", page.binding.tvTitle.getText().toString());
        page.binding.btnRotate.performClick();

        assertEquals(PrinterPrintSetActivity.class.getName(), print("VSON_BLE_DO_PRINT_CHECK_OK"));
        assertEquals(20, PrinterSettings.previewBitmap.getWidth());
        assertEquals(40, PrinterSettings.previewBitmap.getHeight());
    }

    @Test
    public void withoutAReadyPrinterThePictureGoesToTheConnection() {
        assertEquals(ConnectPrinterActivity.class.getName(), print("VSON_BLE_DO_PRINT_CHECK_NG"));
        assertEquals(40, PrinterSettings.previewBitmap.getWidth());
    }

    @Test
    public void gapPaperChecksTheConnectionBeforeThePrintSettings() {
        PrinterSettings.labelPaperType = Constant.LabelPaperType.gap;
        PrinterSettings.model = "9509";
        PrinterSettings.modelAlt = "9509";
        assertEquals(PrinterPrintSetActivity.class.getName(), print("VSON_BLE_DO_PRINT_CHECK_OK"));
        assertEquals(40, PrinterSettings.previewBitmap.getWidth());

        // Another printer model is connected: the picture waits for the connect screen.
        PrinterSettings.previewBitmap = null;
        PrinterSettings.modelAlt = "9512";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ConnectPrinterActivity.class.getName(), print("VSON_BLE_DO_PRINT_CHECK_OK"));
        assertNull(PrinterSettings.previewBitmap);
    }
}
