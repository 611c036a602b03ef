package cn.com.pritarel.myprinter.ui.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.bt.StartPrintAnimActivity;
import cn.com.pritarel.myprinter.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import printer.ThermalPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrinterPrintSetActivityTest {

    /**
     * Two copies at the darkest density, on a printer with a 576-dot head: one page header whose
     * total counts both copies and carries the density, then every row twice, each row a packet
     * of the reported width; the progress screen follows the job.
     */
    @Test
    public void copiesAndDensityReachThePrinterInItsPacketSize() throws Exception {
        Host.phone();
        // The head is 576 dots wide, so each row carries 576 / 8 = 72 bytes of dots.
        ThermalPrinter printer = new ThermalPrinter(576);
        Host.printer(printer, Host.MAC, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.connect(Host.MAC);
        // Events are recorded from this point on. The test later waits for PRINT_DATA_FINISH among
        // them.
        Host.Events events = Host.events();
        // A white 100×20 picture with one black dot. It is narrower than the 576-dot head, which
        // lowers the density sent, as checked below.
        Bitmap picture = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        picture.setPixel(10, 10, Color.BLACK);
        PrinterSettings.previewBitmap = picture;

        PrinterPrintSetActivity settings = Robolectric.buildActivity(PrinterPrintSetActivity.class).setup().get();
        // This tap raises the copy count to the two copies the rows later show.
        settings.findViewById(R.id.printer_show_print_set_add_img).performClick();
        // Progress 2 picks the darkest of the three densities, which header byte 7 reflects.
        settings.binding.offsetSeekBar.setProgress(2);
        settings.findViewById(R.id.printer_show_set_print_bt).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The preview screen is built by the test from the intent that settings started.
        PrinterShowPrintPicActivity print = Robolectric.buildActivity(PrinterShowPrintPicActivity.class, next).setup().get();
        Host.until(() -> print.binding.previewImage.getDrawable() != null, 5000);
        print.findViewById(R.id.print_print_bt).performClick();

        // the progress screen the job opens shows its stages, then closes
        Host.until(() -> Host.started().stream().anyMatch(i -> i.getComponent().getClassName().equals(StartPrintAnimActivity.class.getName())), 5000);
        // Paused, the Choreographer stops running frame callbacks by itself while the progress
        // screen's stages are read.
        ShadowChoreographer.setPaused(true);
        StartPrintAnimActivity progress = Robolectric.buildActivity(StartPrintAnimActivity.class).setup().get();
        TextView stage = progress.binding.statusText;
        assertEquals(settings.getString(R.string.print_send_data_prepare), stage.getText().toString());
        Host.until(() -> progress.binding.transferLayout.getVisibility() == View.VISIBLE, 1000);
        assertEquals(settings.getString(R.string.print_send_data_start), stage.getText().toString());
        // Sending all rows may take up to 20 s. Only after PRINT_DATA_FINISH does the stage read
        // "ok".
        Host.until(() -> events.contains("PRINT_DATA_FINISH"), 20000);
        assertEquals(settings.getString(R.string.print_send_data_ok), stage.getText().toString());
        Host.until(progress::isFinishing, 2500);

        List<byte[]> headers = new ArrayList<>();
        List<byte[]> rows = new ArrayList<>();
        // The first byte of each payload tells its type.
        for (byte[] payload : printer.received) {
            if (payload[0] == 0x02) headers.add(payload);
            if (payload[0] == 0x03) rows.add(payload);
        }
        assertEquals(1, headers.size());
        byte[] header = headers.get(0);
        // the darkest of three (39), less 5 for a picture narrower than the head
        assertEquals(34, header[7]);
        // Header bytes 1 and 2 hold the total row count, low byte first. For example, 50 rows
        // gives bytes 50 and 0.
        assertEquals(rows.size(), (header[1] & 0xff) | (header[2] & 0xff) << 8);
        // The first half of the rows is copy one and the second half is copy two.
        int half = rows.size() / 2;
        assertTrue(half > 20);
        for (int i = 0; i < rows.size(); i++) {
            byte[] row = rows.get(i);
            // Every row is 4 + 72 = 76 bytes. Bytes 1 and 2 hold an index that counts on across
            // both copies. From byte 3 on, row i must equal row i − half.
            assertEquals(4 + 576 / 8, row.length);
            assertEquals(i, (row[1] & 0xff) | (row[2] & 0xff) << 8);
            if (i >= half) {
                assertArrayEquals(Arrays.copyOfRange(rows.get(i - half), 3, row.length), Arrays.copyOfRange(row, 3, row.length));
            }
        }
    }

    @Test
    public void typedCopiesAboveTheLimitPrintTheLimit() throws Exception {
        Host.phone();
        // A 384-dot printer is enough here, since no rows are checked.
        Host.printer(new ThermalPrinter(384), Host.MAC, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.connect(Host.MAC);
        PrinterSettings.previewBitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        PrinterPrintSetActivity settings = Robolectric.buildActivity(PrinterPrintSetActivity.class).setup().get();
        // 99 is typed straight into the field, bypassing the add button.
        settings.binding.printNumEdit.setText("99");
        settings.findViewById(R.id.printer_show_set_print_bt).performClick();
        // The stored copy count is capped at 10.
        assertEquals(10, PrinterSettings.copies);
    }
}
