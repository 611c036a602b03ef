/*
 * Checks BtPrintManager's printer protocol from start to finish. Each test registers a
 * ThermalPrinter under Host.MAC, sets up MainActivity, connects, and then posts the same EventBus
 * events the screens post. Results are read in two ways: from the events Host.events() records,
 * and from the printer's received list of payloads in arrival order. Time limits, such as the
 * print check's, are measured with Host.pump and Host.until.
 */
package cn.com.pritarel.myprinter.ui.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TextView;

import appserver.AppServer;
import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.about.PrinterOtaActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import printer.ThermalPrinter;

/**
 * The printer rules of BtPrintManager, driven through MainActivity's events as the screens post
 * them, against the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BtPrintManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can change the printer after start, as with silent, and can read the
     * payloads it received.
     */
    private ThermalPrinter printer;
    private Host.Events events;

    /**
     * The printer is registered before MainActivity is set up, and connect is called last, so the
     * connection always finds the printer in place; ble is true only in the tests that use BLE.
     */
    private void start(ThermalPrinter printer, boolean ble) throws Exception {
        this.printer = printer;
        Host.phone();
        Host.printer(printer, Host.MAC, ble);
        Robolectric.buildActivity(MainActivity.class).setup();
        events = Host.events();
        Host.connect(Host.MAC);
    }

    @Test
    public void statusGivesTheWidthAndNoPaperEndsTheJob() throws Exception {
        // This printer has 576 dots and reports no paper. Its status reply still sets printWidth
        // to 576, for which getDotBytes gives 12, and the missing paper ends the job with both
        // finish events.
        ThermalPrinter noPaper = new ThermalPrinter(576);
        noPaper.paperOut = true;
        start(noPaper, false);
        assertEquals(576, PrinterSettings.printWidth);
        assertEquals(12, PrinterSettings.getDotBytes());
        assertTrue(events.contains("[BLE_CLOSED_FINISH]"));
        assertTrue(events.contains("PRINT_DATA_FINISH_NOW"));
    }

    @Test
    public void printCheckPassesAndASilentPrinterFailsAfterFiveSeconds() throws Exception {
        start(new ThermalPrinter(384), false);
        EventBus.getDefault().post("VSON_BLE_DO_PRINT_CHECK");
        // A printer that answers passes the check within 1000 ms.
        Host.until(() -> events.contains("[VSON_BLE_DO_PRINT_CHECK_OK]"), 1000);

        // With the printer silent, no NG has arrived by 4500 ms, but one arrives within the next
        // 1000 ms, so the limit lies at about five seconds. The failed check also leaves
        // BtPrintManager disconnected.
        printer.silent = true;
        EventBus.getDefault().post("VSON_BLE_DO_PRINT_CHECK");
        Host.pump(4500);
        assertFalse(events.contains("[VSON_BLE_DO_PRINT_CHECK_NG]"));
        Host.until(() -> events.contains("[VSON_BLE_DO_PRINT_CHECK_NG]"), 1000);
        assertFalse(BtPrintManager.getInstance().isConnected());
    }

    @Test
    public void blePrintJobSendsTheHeaderThenEveryRow() throws Exception {
        start(new ThermalPrinter(384), true);
        // The picture is 384 wide, the width this printer reports, and 30 high, so the header's
        // second byte, 30, matches its height.
        Bitmap picture = Bitmap.createBitmap(384, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        picture.setPixel(5, 5, Color.BLACK);
        byte[][] data = BitmapUtils.toPrintData(false, picture, 0, false);
        // The print command is posted before the data it prints.
        EventBus.getDefault().post(new String[]{"DO_FINAL_PRINT", "1", "1", "0"});
        EventBus.getDefault().post(data);
        Host.until(() -> events.contains("PRINT_DATA_FINISH"), 10000);

        List<byte[]> sent = new ArrayList<>();
        for (byte[] payload : printer.received) {
            // Only payloads that start with 0x02 (the header) or 0x03 (the rows) are kept; any
            // other payload the printer received between them is dropped.
            if (payload[0] == 0x02 || payload[0] == 0x03) sent.add(payload);
        }
        assertArrayEquals(new byte[]{0x02, 30, 0, 0, 0, 0, 1, 27}, sent.get(0));
        // Every row must arrive unchanged and in order after the header.
        assertArrayEquals(data, sent.subList(1, sent.size()).toArray(new byte[0][]));
    }

    /**
     * A printer that asks for a firmware check is offered the server's newer firmware; the
     * update screen downloads it and pushes it over BLE: 0x80 with the version, the pages, 82 82.
     */
    @Test
    public void newerFirmwareIsOfferedDownloadedAndPushedOverBle() throws Exception {
        AppServer server = Host.server();
        byte[] firmware = new byte[1000];
        // The bytes run from 1 to 250 and are never zero, so zero padding after the firmware can
        // never match its bytes.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i % 250 + 1);
        // Version 0x40 comes back as the second byte of the 0x80 header.
        server.addFirmware("9506", 0x40, "Faster printing", firmware);
        ThermalPrinter checking = new ThermalPrinter(384);
        checking.firmwareCheck = true;
        start(checking, true);
        // Both checks are needed, because the latest dialog may be another one without the confirm
        // button.
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_confirm) != null, 3000);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster printing", ((TextView) offer.findViewById(R.id.tv_dialog_message_message)).getText().toString());
        offer.findViewById(R.id.tv_dialog_message_confirm).performClick();

        // The confirm click starts PrinterOtaActivity. Its intent is taken from Host.started() and
        // then built by hand, and get() fails the test if no such intent was started.
        Intent update = Host.started().stream().filter(i -> i.getComponent().getClassName().equals(PrinterOtaActivity.class.getName())).findFirst().get();
        Robolectric.buildActivity(PrinterOtaActivity.class, update).setup();
        Host.until(() -> events.contains("[PRINT_OTA_PROGRESS_UPDATE, 100]"), 10000);
        // Gives the progress dialog time to show the success text after the 100 event.
        Host.pump(200);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_pt_ota_success), ((TextView) progress.findViewById(R.id.tv_pop_ota_update_msg)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_pop_ota_update)).getProgress());

        List<byte[]> received = new ArrayList<>(printer.received);
        int start = 0;
        while (received.get(start)[0] != (byte) 0x80) start++;
        // After 0x80 and the version comes 0x000003e8, which is 1000, the firmware's length as a
        // big-endian int, followed by 3 pages.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x40, 0, 0, 0x03, (byte) 0xe8, 0, 0, 0, 3}, received.get(start));
        ByteArrayOutputStream pages = new ByteArrayOutputStream();
        // The payloads between the header and the closing 82 82 are the pages. They are joined and
        // then cut to 1000 bytes by copyOf, so any bytes after the firmware in the last page are
        // not compared.
        for (byte[] page : received.subList(start + 1, received.size() - 1)) pages.write(page);
        assertArrayEquals(firmware, Arrays.copyOf(pages.toByteArray(), firmware.length));
        assertArrayEquals(new byte[]{(byte) 0x82, (byte) 0x82}, received.get(received.size() - 1));
        server.stop();
    }
}
