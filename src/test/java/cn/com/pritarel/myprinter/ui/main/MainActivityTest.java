/*
 * Tests for the main screen, started with printer-type extras as the splash or the type choice
 * would. shownTab finds the single visible fragment in the container, which is how the tabs are
 * checked for each printer type and after a type change returned as an activity result. Other
 * tests cover reconnecting the last printer on start and routing a shared picture to creative
 * drawing. They also cover the firmware offer against an AppServer and the certificate refresh
 * after a failed version check against a MockWebServer. Constant.BASE_URL, the server and the
 * certificate constants are static or shared, so tearDown and a finally block put them back.
 */
package cn.com.pritarel.myprinter.ui.main;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import appserver.AppServer;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.QueryAppCertificateBean;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.network.CertificateConstants;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.SetPrinterTypeActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.about.AboutFragment;
import cn.com.pritarel.myprinter.ui.main.about.PrinterOtaActivity;
import cn.com.pritarel.myprinter.ui.main.device.MainDeviceFragment;
import cn.com.pritarel.myprinter.ui.main.device.activity.CreativeDrawingActivity;
import cn.com.pritarel.myprinter.ui.main.label9510.Label9510SettingsFragment;
import cn.com.pritarel.myprinter.ui.main.material.MaterialFragment;
import cn.com.pritarel.myprinter.util.CacheUtil;
import cn.com.pritarel.myprinter.util.DateUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Keeps the base URL at construction so that tearDown can restore it after a test points it at
     * a local server.
     */
    private final String home = Constant.BASE_URL;
    private AppServer server;

    @After
    public void tearDown() {
        // Only the firmware tests create a server.
        if (server != null) {
            server.stop();
        }
        Constant.BASE_URL = home;
    }

    /** MainActivity as the splash or the type choice starts it. */
    private MainActivity startMain(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Constant.USER_PT_TYPE_KEY, type).putExtra(Constant.USER_PT_JUMP_MAIN_KEY, true);
        return start(MainActivity.class, intent);
    }

    /**
     * Returns the class of the one visible fragment in the container, or null if none is visible.
     * The assertion fails if two are visible.
     */
    private static Class<?> shownTab(MainActivity main) {
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container && !fragment.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void tabsFollowThePrinterType() {
        // Type 1 shows the device tab and the material button. Type 9510 shows the label settings
        // instead and hides material.
        MainActivity normal = startMain(1);
        assertEquals(MainDeviceFragment.class, shownTab(normal));
        assertEquals(View.VISIBLE, normal.findViewById(R.id.main_material).getVisibility());
        normal.findViewById(R.id.main_material).performClick();
        assertEquals(MaterialFragment.class, shownTab(normal));
        normal.findViewById(R.id.main_right).performClick();
        assertEquals(AboutFragment.class, shownTab(normal));
        normal.findViewById(R.id.main_device).performClick();
        assertEquals(MainDeviceFragment.class, shownTab(normal));

        MainActivity label = startMain(9510);
        assertEquals(Label9510SettingsFragment.class, shownTab(label));
        assertEquals(View.GONE, label.findViewById(R.id.main_material).getVisibility());
        label.findViewById(R.id.main_right).performClick();
        assertEquals(AboutFragment.class, shownTab(label));
        label.findViewById(R.id.main_device).performClick();
        assertEquals(Label9510SettingsFragment.class, shownTab(label));
    }

    @Test
    public void typeChosenFromTheDeviceTabComesBackAndSwitchesTheTabs() {
        MainActivity main = startMain(1);
        main.findViewById(R.id.tv_main_device_pt_type).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(SetPrinterTypeActivity.class.getName(), request.getComponent().getClassName());

        // Starts the choice screen with the very request intent. Choosing label stores 9510 as
        // element 1 of the user printer type and finishes with RESULT_OK without opening anything.
        SetPrinterTypeActivity choice = start(SetPrinterTypeActivity.class, request);
        choice.findViewById(R.id.rl_set_printer_type_label).performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(9510, AppSettings.getUserPrinterType(main)[1]);
        assertNull(shadowOf(choice).getNextStartedActivity());

        // Hands the choice screen's result back to main by hand, as if it had returned from that
        // request.
        shadowOf(main).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        idle();
        assertEquals(Label9510SettingsFragment.class, shownTab(main));
        assertEquals(View.GONE, main.findViewById(R.id.main_material).getVisibility());
    }

    @Test
    public void startReconnectsTheLastPrinter() {
        AppSettings.saveLastAddress(RuntimeEnvironment.getApplication(), "DC:0D:30:00:12:34");
        MainActivity main = startMain(1);
        // After 3000 ms main opens the connect screen for the saved address, with conn_mac_only
        // set.
        idle(3000);

        Intent connect = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectPrinterActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("DC:0D:30:00:12:34", connect.getStringExtra("conn_mac"));
        assertTrue(connect.getBooleanExtra("conn_mac_only", false));
    }

    @Test
    public void sharedPictureGoesToCreativeDrawing() {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
        share.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = start(MainActivity.class, share);

        // A shared image goes to creative drawing with the same stream Uri.
        Intent drawing = shadowOf(main).getNextStartedActivity();
        assertEquals(CreativeDrawingActivity.class.getName(), drawing.getComponent().getClassName());
        assertEquals(picture, drawing.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The printer reports its model and firmware (density) and that it may be checked; the app asks the server. */
    private Dialog connectPrinterAndAwaitOffer(MainActivity main) throws InterruptedException {
        // Points the app at the local server and fills the printer statics: model 9512 and density
        // 0x1a, which is the current firmware. A Bluetooth-on event then starts the version check.
        Constant.BASE_URL = server.url();
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b");
        PrinterSettings.model = "9512";
        PrinterSettings.density = 0x1a;
        PrinterSettings.lastDevice = "DC:0D:30:00:12:34";
        PrinterSettings.skipCheck = true;
        EventBus.getDefault().post(new String[]{"Constant.BT_STATE_ON"});
        Dialog latest = ShadowDialog.getLatestDialog();
        // Polls up to 100 times, sleeping 10 ms and idling each round, until a new dialog appears.
        // If the latest dialog is still the old one, null is returned.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == latest; i++) {
            Thread.sleep(10);
            idle();
        }
        return ShadowDialog.getLatestDialog() == latest ? null : ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerFirmwareIsOfferedAndLeadsToTheUpdateScreen() throws Exception {
        server = new AppServer(0);
        // 0x1b is newer than the printer's 0x1a. The offer's extras show it as "27", its decimal
        // value, and as V1b in the file name.
        server.addFirmware("9512", 0x1b, "Faster printing", new byte[64]);
        MainActivity main = startMain(1);

        Dialog offer = connectPrinterAndAwaitOffer(main);
        assertNotNull(offer);
        assertEquals("Faster printing", ((TextView) offer.findViewById(R.id.tv_dialog_message_message)).getText().toString());
        offer.findViewById(R.id.tv_dialog_message_confirm).performClick();

        Intent ota = shadowOf(main).getNextStartedActivity();
        assertEquals(PrinterOtaActivity.class.getName(), ota.getComponent().getClassName());
        assertEquals(server.url() + "firmware/WP9512_V1b.bin", ota.getStringExtra("downloadUrl"));
        assertEquals("27", ota.getStringExtra("newBinVersion"));
        assertEquals("9512", ota.getStringExtra("name"));
        assertEquals("DC:0D:30:00:12:34", ota.getStringExtra("address"));
    }

    @Test
    public void firmwareOfTheSameVersionIsNotOffered() throws Exception {
        server = new AppServer(0);
        // Firmware 0x1a equals the printer's own value, so no dialog appears.
        server.addFirmware("9512", 0x1a, "Same", new byte[64]);
        MainActivity main = startMain(1);

        assertNull(connectPrinterAndAwaitOffer(main));
    }

    @Test
    public void certificateFailureOfTheVersionCheckRefreshesTheCertificate() throws Exception {
        // The certificate constants are static and this test overwrites them, so they are saved
        // here and restored in finally.
        String body = CertificateConstants.secondaryCertificateBody;
        String date = CertificateConstants.certDateBackup;
        MockWebServer web = new MockWebServer();
        // Answers in queue order: a 404 to the first version check, retCode 405 "certificate" to
        // the second, and then a new certificate to the refresh request.
        web.enqueue(new MockResponse().setResponseCode(404));
        web.enqueue(new MockResponse().setBody("{\"retCode\":405,\"result\":\"certificate\"}"));
        web.enqueue(new MockResponse().setBody("{\"retCode\":0,\"result\":{\"text\":\"MIIBnew\",\"validTime\":\"2031-06-30\"}}"));
        web.start();
        try {
            MainActivity main = startMain(1);
            Constant.BASE_URL = web.url("/").toString();
            Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b");
            PrinterSettings.model = "9512";
            PrinterSettings.skipCheck = true;
            EventBus.getDefault().post(new String[]{"Constant.BT_STATE_ON"});
            // The 404 must lead to exactly one request. Bluetooth off and then on starts a second
            // check.
            awaitRequests(web, 1);
            EventBus.getDefault().post(new String[]{"Constant.BT_STATE_OFF"});
            EventBus.getDefault().post(new String[]{"Constant.BT_STATE_ON"});
            awaitRequests(web, 3);

            assertEquals("/api/printer/version", web.takeRequest().getRequestUrl().encodedPath());
            assertEquals("/api/printer/version", web.takeRequest().getRequestUrl().encodedPath());
            assertEquals("/api/app/certificate", web.takeRequest().getPath());
            // The refresh is asynchronous. The body comes back wrapped in PEM markers, and the
            // cached bean is dated today in yyyy-MM-dd form.
            until(() -> "2031-06-30".equals(CertificateConstants.certDateBackup), 1000);
            assertEquals("2031-06-30", CertificateConstants.certDateBackup);
            assertEquals("-----BEGIN CERTIFICATE-----\nMIIBnew\n-----END CERTIFICATE-----", CertificateConstants.secondaryCertificateBody);
            QueryAppCertificateBean cached = (QueryAppCertificateBean) CacheUtil.load(main, "appCertificate", "jsonObject");
            assertEquals(DateUtil.format("yyyy-MM-dd"), cached.getLastUpdateTime());
        } finally {
            web.shutdown();
            CertificateConstants.secondaryCertificateBody = body;
            CertificateConstants.certDateBackup = date;
        }
    }

    /** Lets the main looper run until the server has seen that many requests (a 404 must not add one). */
    private static void awaitRequests(MockWebServer web, int count) throws InterruptedException {
        // After the count is reached, a short sleep and an idle give any extra request time to
        // arrive, so the exact-count assertion catches surplus calls.
        until(() -> web.getRequestCount() >= count, 1000);
        Thread.sleep(200);
        idle();
        assertEquals(count, web.getRequestCount());
    }
}
