/*
 * Tests four ways ConnectPrinterActivity reaches a printer: by a scan and a tap, after asking the
 * user to turn Bluetooth on, directly from a saved printer, and from a printer's QR code read by
 * ScanActivity. Before each test, setUp registers one non-BLE ThermalPrinter at Host.MAC and sets
 * up MainActivity, so every connection goes through the same holder the app uses. Success is
 * judged from BtPrintManager.isConnected and from the screen finishing by itself.
 */
package cn.com.pritarel.myprinter.ui.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;

import printer.ThermalPrinter;

/**
 * Connecting a printer and its QR code, with MainActivity holding the link as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectPrinterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.phone();
        Host.printer(new ThermalPrinter(384), Host.MAC, false);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void scanListsPrinterAfterScanPeriodAndTapConnects() {
        ConnectPrinterActivity activity = Robolectric.buildActivity(ConnectPrinterActivity.class).setup().get();
        // There is no results popup 1000 ms before the scan period ends. After 1500 ms more, past
        // its end, the popup is up, so the list appears only once the scan is over.
        Host.idle(Constant.SCAN_PERIOD - 1000);
        assertNull(shadowOf(app).getLatestPopupWindow());
        Host.pump(1500);

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.pop_scan_bt_result_recyview);
        // A RecyclerView creates its child views only when laid out; without measure and layout,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView item = list.getChildAt(0).findViewById(R.id.tv_scan_into);
        // The row shows the printer's name followed by its address without colons.
        assertEquals(Host.NAME + Host.MAC.replace(":", ""), item.getText().toString());

        list.getChildAt(0).performClick();
        // After the tap, the link comes up, the hint switches to success, and the screen then
        // closes by itself within 2500 ms.
        Host.until(() -> BtPrintManager.getInstance().isConnected(), 5000);
        Host.pump(500);
        assertEquals(app.getString(R.string.connect_printer_success_hint), activity.binding.tvHint.getText().toString());
        Host.until(activity::isFinishing, 2500);
    }

    @Test
    public void bluetoothOffIsTurnedOnAtTheUsersWordAndTheScanStarts() {
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With Bluetooth off, the screen asks through ACTION_REQUEST_ENABLE and stays open while
        // it waits.
        bluetooth.setEnabled(false);
        ConnectPrinterActivity activity = Robolectric.buildActivity(ConnectPrinterActivity.class).setup().get();
        Host.idle(200);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertFalse(activity.isFinishing());

        // Bluetooth is switched on before the result comes back, as RESULT_OK implies. The screen
        // then starts scanning instead of finishing.
        bluetooth.setEnabled(true);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.connect_bt_sanning), activity.binding.tvHint.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedPrinterConnectsAtOnceAndPendingPictureGoesToPrintSettings() {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A pending preview picture decides where the screen goes after connecting: to
        // PrinterPrintSetActivity, with the same picture left in PrinterSettings.
        PrinterSettings.previewBitmap = picture;
        // A saved entry is "9506@" plus the address, inside a JSON array. With one printer saved,
        // the screen connects at once and finishes without a scan.
        AppSettings.savePrinterList(app, "[\"9506@" + Host.MAC + "\"]", true);
        ConnectPrinterActivity activity = Robolectric.buildActivity(ConnectPrinterActivity.class).setup().get();

        Host.until(activity::isFinishing, 3000);
        assertTrue(BtPrintManager.getInstance().isConnected());
        assertEquals(PrinterPrintSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picture, PrinterSettings.previewBitmap);
    }

    @Test
    public void printerQrCodeConnectsByItsAddress() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Gives the scan screen 600 ms before a frame is fed to it.
        Host.pump(600);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code carries the address in lower case and without colons; the scan screen must turn
        // it back into the form of Host.MAC.
        BitMatrix code = new QRCodeWriter().encode("https://printer.example/c?x=" + Host.MAC.replace(":", "").toLowerCase(),
                BarcodeFormat.QR_CODE, size.height, size.height);
        // This is a YUV 4:2:0 frame: width × height luma bytes, then half as many chroma bytes, so
        // a 640 × 480 preview needs 460800 bytes. A value of 128 is neutral chroma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only luma is written: QR modules are black and everything else is white. The
                // code is height × height, so columns beyond its width stay white.
                frame[y * size.width + x] = (byte) (x < code.getWidth() && code.get(x, y) ? 0 : 255);
            }
        }
        scan.binding.scanView.onPreviewFrame(frame, camera);

        // ScanActivity hands the address on to ConnectPrinterActivity as conn_mac and closes
        // itself.
        Intent connect = shadowOf(scan).getNextStartedActivity();
        assertEquals(Host.MAC, connect.getStringExtra("conn_mac"));
        assertTrue(scan.isFinishing());
        ConnectPrinterActivity activity = Robolectric.buildActivity(ConnectPrinterActivity.class, connect).setup().get();
        Host.until(() -> BtPrintManager.getInstance().isConnected(), 5000);
        Host.until(activity::isFinishing, 3000);
    }
}
