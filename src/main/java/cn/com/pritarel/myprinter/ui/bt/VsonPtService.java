/*
 * Runs the Bluetooth printer session in a started service driven by EventBus messages. String
 * events scan, check, finish printing or disconnect. String-array events connect by address, start
 * an OTA update, record Bluetooth state and set the row length and copy count. byte[][] events
 * send print data on a ThreadUtils worker. The PrinterManager is held in a static field, so it
 * outlives any one service instance and is shared between them. Most teardown paths release it and
 * set it to null, and ensurePrinter recreates it lazily. The service registers with EventBus only
 * in onStartCommand, so events are not handled until it has been started.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.dialog.PrintState;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VsonPtService extends Service {
    /**
     * Notification channel id, used only on Android O and later.
     */
    public static final String CHANNEL_ID = "service_chatroom";
    /**
     * Static and shared: null means no session, and every path that drops a session calls release
     * before nulling.
     */
    private static PrinterManager printer;
    /**
     * Main-looper handler, so delayed connects and the scan timeout run on the same thread as the
     * MAIN subscribers.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last requested device address. It starts empty and DO_DISCONNECT_DEVICE sets it to null;
     * TextUtils.isEmpty treats both values alike.
     */
    private String deviceAddress = "";
    /**
     * Copies and length are set by DO_FINAL_PRINT and read when the next print data arrives, so
     * that event must come first.
     */
    private int copies = 1;
    /**
     * Used for the "2" length code and as the initial length. For example, 39 becomes 34 in
     * line-print mode.
     */
    private int baseLength = 39;
    private int length = baseLength;
    /**
     * Set true by BT_STATE_ON and false when a state check on an already-connected device begins.
     * onScanTimeout reads it to decide whether the check got an answer.
     */
    private boolean btOn = false;
    /**
     * True means connect directly to deviceAddress instead of scanning; passed to the printer
     * through setMacMode.
     */
    private boolean macScanning = false;

    private void ensurePrinter() {
        if (printer == null) printer = PrinterManager.getInstance();
    }

    private void releasePrinter() {
        if (printer != null) {
            printer.release();
            printer = null;
        }
    }

    /**
     * Runs on a worker thread with values captured on the main thread, so later changes to copies,
     * length or printer do not alter a job already queued.
     */
    private void sendPrintData(PrinterManager target, int copyCount, int rowLength, byte[][] datas) {
        target.print(copyCount, rowLength, datas);
    }

    /**
     * Posted 2 s after checkState. If no BT_STATE_ON arrived in the meantime, the session is
     * dropped and listeners are told that scanning found nothing.
     */
    private void onScanTimeout() {
        if (!btOn) {
            if (printer != null) {
                printer.release();
                printer = null;
            }
            macScanning = false;
            EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_SCAN_FINISH_NONE"});
        }
    }

    /**
     * ota[1] is the firmware file path and ota[2] must parse as a decimal integer. The file is cut
     * into PrintCache.otaPacketSize chunks, and the printer is given the file size and chunk count
     * first. The chunks are sent only if onResult accepts; a refusal posts DO_PT_OTA_REFUSE and
     * onFinished reports progress 100.
     */
    private void startOtaUpdate(String[] ota) {
        File file = new File(ota[1]);
        byte[][] byteData = FileUtil.splitFile(file, PrintCache.otaPacketSize);
        printer.startOta(
                Integer.parseInt(ota[2]),
                file.length(),
                byteData.length,
                new PrinterManager.OtaCallback() {

                    @Override
                    public void onFinished() {
                        EventBus.getDefault().post(new String[]{"PRINT_OTA_PROGRESS_UPDATE", String.valueOf(100)});
                    }

                    @Override
                    public void onResult(boolean isOtaPrint) {

                        if (isOtaPrint) {
                            printer.sendOtaData(byteData);
                        }else{
                            EventBus.getDefault().post(new String[]{"DO_PT_OTA_REFUSE"});
                        }
                    }

                }
        );
    }

    private void stopForegroundNotification() {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    /** 创建通知 */
    private void startForegroundNotification() {
        // Three branches by SDK level: O and later need a channel, LOLLIPOP_MR1 up to O uses
        // NotificationCompat, and older levels use the platform builder. The channel is silent,
        // with no sound, zero vibration and minimum importance, so the brief foreground notice
        // does not alert the user.
        Notification notification;
        //8.0特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //定义通知渠道
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setDescription("no sound");
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            //创建通知
            notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.mipmap.icon)
                    .build();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                //定义通知，可以下拉出现
                notification = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.icon)
                        .build();
            } else {
                notification = new Notification.Builder(getApplicationContext())
                        .setAutoCancel(false)
                        .setSmallIcon(R.mipmap.icon)
                        .setWhen(System.currentTimeMillis())
                        .build();
            }
        }
        // Notification id 1 is reused on each start. The service leaves the foreground 2.5 s
        // later, so the notice is only transient.
        startForeground(1, notification);
        handler.postDelayed(() -> stopForegroundNotification(), 2500);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a bare Binder with no methods; bound clients get a connection only, and all
        // control goes through EventBus.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // Clears pending delayed connects, foreground stops and scan timeouts so none run after
        // destruction. The static printer is not released here and survives the service.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (AppContext.getInstance() != null && printer != null) {
            AppContext.getInstance().checkBluetooth();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run many times, and registering an already-registered subscriber with
        // EventBus throws, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startForegroundNotification();
        // The system will not recreate the service after killing it; it waits for the next
        // explicit start.
        return START_NOT_STICKY;
    }

    private void startScan() {
        ensurePrinter();
        printer.setMacMode(macScanning);
        printer.startScan();
    }

    /**
     * 订阅主线程事件, 做相应处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        switch (msg) {
            // Always discards any existing session first for a fresh PrinterManager. It then
            // connects straight to the stored address when in MAC mode, and otherwise scans.
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_START_SCAN"://       开始扫描
                if (printer != null) {
                    printer.release();
                    printer = null;
                }
                ensurePrinter();
                printer.setMacMode(macScanning);
                if (macScanning) {
                    printer.connect(false, deviceAddress);
                } else {
                    startScan();
                }
                break;
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_NO_RECEIVE":
                if (printer != null) printer.release();
                printer = null;
                break;
            // Frees the cached print data and asks for garbage collection after the printer is
            // told printing is done.
            case "com.wuwei.lecollection.MainActivity.DO_FINISH_PRINT_PIC":
                if (printer != null) printer.finishPrint();
                PrintCache.printData = null;
                System.gc();
                break;
            // When connected, PrintState.lastTime is reset to 0 before the check. When not
            // connected, Bluetooth is checked and CHECK_NG is posted as a String[], which reaches
            // the array handler below and matches none of its cases.
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_DO_PRINT_CHECK"://       查询可用性
                if (printer != null && printer.isConnected()) {
                    PrintState.lastTime = 0;
                    printer.checkPrinter();
                } else {
                    AppContext.getInstance().checkBluetooth();
                    EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_DO_PRINT_CHECK_NG"});
                }
                break;
            // The warning dialog appears only when the printer is still connected and the current
            // activity is a BaseActivity. The session is released either way.
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN": //        断开连接
                if (printer != null) {
                    if (printer.isConnected()) {
                        if (ActivityManager.getInstance() != null) {
                            Activity activity = ActivityManager.getInstance().getCurrentActivity();
                            if (activity != null && activity instanceof BaseActivity) {
                                ((BaseActivity)activity).getPrintHelper().showToastDialog(activity.getString(R.string.bt_draw_disconn_device_hint), ToastDialog.Type.WARN);
                            }
                        }
                    }
                    printer.release();
                    printer = null;
                }
                break;
            case "com.wuwei.lecollection.MainActivity.DO_DISCONNECT_DEVICE":
                // Forgetting the address makes the next START_SCAN_MAC take the connect path
                // instead of the already-connected state check.
                deviceAddress = null;
                if (printer != null) {
                    if (printer.isConnected()) printer.disconnect();
                    printer.release();
                    printer = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 订阅主线程事件, 做相应处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(byte[][] datas) {
        // Delivered on the main thread. The send itself runs on a ThreadUtils worker.
        if (datas == null) return;
        // Print data that arrives without a session is dropped, and CHECK_NG is posted instead.
        if (printer == null) {
            EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_DO_PRINT_CHECK_NG"});
            return;
        }
        // Snapshot of the session and settings at arrival, handed to the worker.
        final PrinterManager p = printer;
        final int c = copies;
        final int l = length;
        ThreadUtils.execute(() -> sendPrintData(p, c, l, datas));
    }

    /**
     * 订阅主线程事件, 做相应处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] msg) {
        // msg[0] selects the action, so every posted array must have at least one element.
        switch (msg[0]) {
            case "DO_PT_OTA_UPDATE_PATH":
                // Needs tag, path and a numeric third element. Short arrays and empty paths are
                // ignored without reply, and a missing session answers CHECK_NG. The file work
                // runs on a worker.
                if (msg.length < 3 || TextUtils.isEmpty(msg[1])) return;
                if (printer == null) {
                    EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_DO_PRINT_CHECK_NG"});
                    return;
                }
                ThreadUtils.execute(() -> startOtaUpdate(msg));
                break;
            case "Constant.BT_STATE_ON":
                // Setting btOn makes a pending onScanTimeout do nothing, and clearing macScanning
                // makes the next START_SCAN scan instead of connecting directly.
                btOn = true;
                macScanning = false;
                break;
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_START_SCAN_MAC":
                // msg[1] is the target address. If it equals the stored address and that printer
                // is connected, only a state check runs, with a 2 s timeout that BT_STATE_ON must
                // beat. Otherwise the address is stored and a connect follows. An empty msg[1]
                // reconnects to the stored address and leaves macScanning unchanged.
                if (msg.length != 2) return;
                if (!TextUtils.isEmpty(msg[1])) {
                    macScanning = true;
                    if (!TextUtils.isEmpty(deviceAddress) && deviceAddress.equals(msg[1])) {
                        if (printer != null && printer.isConnected()) {
                            btOn = false;
                            printer.checkState();
                            handler.postDelayed(() -> onScanTimeout(), 2000);
                            return;
                        }
                    }
                    deviceAddress = msg[1];
                }
                ensurePrinter();
                // An open connection is closed first, and the reconnect waits 500 ms. The delayed
                // task calls ensurePrinter again because another event may have nulled the printer
                // in between.
                if (printer.isConnected()) {
                    printer.disconnect();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ensurePrinter();
                            printer.setMacMode(macScanning);
                            printer.connect(false, deviceAddress);
                        }
                    }, 500);
                } else {
                    printer.setMacMode(macScanning);
                    printer.connect(false, deviceAddress);
                }
                break;
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.VSON_BLE_START_CONN_MAC":
                // The old session is released before the length check, so even a malformed message
                // drops the connection. An empty msg[1] reconnects to the stored address in the
                // current mode.
                if (printer != null) {
                    printer.release();
                    printer = null;
                }
                if (msg.length != 2) return;
                ensurePrinter();
                if (!TextUtils.isEmpty(msg[1])) {
                    deviceAddress = msg[1];
                }
                printer.setMacMode(macScanning);
                printer.connect(false, deviceAddress);
                break;
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN": //        断开连接
                // Unlike the plain-string BT_DIS_CONN, this one acts only when connected and when
                // msg[1] matches the stored address.
                if (printer != null && printer.isConnected() && msg.length == 2 && !TextUtils.isEmpty(deviceAddress) && deviceAddress.equals(msg[1])) {
                    if (ActivityManager.getInstance() != null) {
                        Activity activity = ActivityManager.getInstance().getCurrentActivity();
                        if (activity != null && activity instanceof BaseActivity) {
                            ((BaseActivity)activity).getPrintHelper().showToastDialog(activity.getString(R.string.bt_draw_disconn_device_hint), ToastDialog.Type.WARN);
                        }
                    }
                    if (printer != null) {
                        printer.release();
                        printer = null;
                    }
                }
                break;
            case "cn.com.pritarel.myprinter.activity.Printer.erroredit.PrinterFtEditActivity.DO_FINAL_PRINT":
                // msg[1] is a length code, msg[2] is the copy count, and an optional msg[3] of "0"
                // means line print, which subtracts 5. Example: ["…","1","2","0"] gives length
                // 32-5=27 and copies 2. Any other code is used as the literal length with no
                // offset, so "48" gives 48. The array needs at least three elements, and both
                // numbers must parse as integers or parseInt throws.
                boolean isLinePrint = msg.length == 4 && "0".equals(msg[3]);
                int offset = isLinePrint ? 5 : 0;

                switch (msg[1]) {
                    case "0":
                        length = 24 - offset;
                        break;
                    case "1":
                        length = 32 - offset;
                        break;
                    case "2":
                        length = baseLength - offset;
                        break;
                    default:
                        length = Integer.parseInt(msg[1]);
                        break;
                }
                copies = Integer.parseInt(msg[2]);
                break;
            default:
                break;
        }
    }
}
