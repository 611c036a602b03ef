/*
 * Drives a Bluetooth printer through one shared object: it scans with the LE scanner, connects
 * over classic or BLE depending on the remote device's reported type, builds numbered data rows
 * from image rows, streams them, and reacts to the printer's replies. Replies reach handlePacket
 * as arrays of two-digit hex strings, and the first element picks the reply kind. Status replies
 * go to handleStatusPacket. Flow replies set waiting, paused, printing and sentIndex and schedule
 * continuePrint, which passes at most one row to sendNextPacket per call. A usual job runs
 * connect, then setSendData, whose status query and idle byte bring a status reply; with a job
 * loaded, a pageState of 0 sends the page header, and later replies move sending forward. Timers
 * are Runnables on a main-looper Handler, scanning clears every pending one, and results leave
 * through EventBus posts and PrintCallback.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.ToastUtils;
import cn.com.pritarel.myprinter.util.PermissionUtils;
import cn.com.pritarel.myprinter.widget.dialog.PrintState;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

/**
 * Lazily created singleton that holds every piece of connection, scan and job state, so all
 * callers and printer replies share one set of flags.
 */
public class BtPrintManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile BtPrintManager instance = null;
    private List<ScanFilter> scanFilters;
    private ScanSettings.Builder scanSettingsBuilder;
    private ScanFilter.Builder filterBuilder;
    /**
     * connectPrinter keeps at most one of classicPrinter and blePrinter non-null, and classicMode
     * picks which one writeBytes uses.
     */
    private VsonPtClassic classicPrinter;
    private VsonPtBLE blePrinter;
    private PrintCallback callback;
    private BluetoothAdapter adapter;
    /**
     * Page state byte from the last status reply. At 0, handleStatusPacket finishes a job or sends
     * a page header; any other value keeps it polling.
     */
    private int pageState;
    /**
     * Rows ready to send, built by setSendData or passed to startPrinting; null means no job is
     * loaded.
     */
    private byte[][] sendData;
    /**
     * The four fault flags come from status bytes 6 to 9, and sendIdle and resetRunnable clear
     * them.
     */
    private boolean hasNoPaper;
    private boolean hasLowBattery;
    private boolean hasJamError;
    private boolean hasStateError;
    private String macAddress;
    private boolean printing;
    private boolean pollingFlag;
    /**
     * When true, continuePrint and sendNextPacket send nothing. The a4, a7 and 81 replies and a
     * zero count in a5 set it; retryRunnable and a8 clear it.
     */
    private boolean waiting;
    /**
     * Bits per packet, 384 until a status reply reports a positive value; setSendData divides by
     * it to get width.
     */
    private int packetSize = 384;
    /**
     * Set by startPrinting for a raw transfer. While set, paper and battery faults do not block
     * sending, and the end of the rows writes 0x82 0x82 instead of scheduling finishRunnable.
     */
    private boolean transferring = false;
    /**
     * Sent in the page header: the sum of per-row counts from setSendData, or the row count in
     * startPrinting.
     */
    private int totalPackets = 0;
    /**
     * Progress counter, where sentIndex / width is the next row to send; the a5, a4 and 81 replies
     * overwrite it with the printer's own position.
     */
    private int sentIndex = 0;
    private int pageIndex = 0;
    private int printFlag = 0;
    /**
     * Copies still to print on 9520 label paper; handleStatusPacket decrements it after each
     * finished copy.
     */
    private int times = 0;
    /**
     * Step that sentIndex advances per row sent, so row index = sentIndex / width.
     */
    private int width = 4;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;
    private List<String> foundDevices;
    private List<String> knownAddresses;
    private BroadcastReceiver bluetoothReceiver = null;
    private boolean connected = false;
    private boolean classicMode = true;
    /**
     * What codes for the handler: msgState carries arg1 to onPrintStatus, and msgDisconnect calls
     * onPrintStop.
     */
    private final int msgState = 17;
    private final int msgDisconnect = 18;
    private Runnable finishRunnable;
    private Runnable keepAliveRunnable;
    private Runnable retryRunnable;
    /**
     * Every timer Runnable here runs on the main thread. startScan2 and stopScan2 call
     * removeCallbacksAndMessages(null), which also cancels pending print and retry tasks.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgState:
                    if (callback != null) {
                        callback.onPrintStatus(msg.arg1 == 1);
                    }
                    break;
                case msgDisconnect:
                    if (callback != null) {
                        callback.onPrintStop();
                    }
                    break;
            }
        }
    };
    /**
     * Posted 3 s after a connected device drops. It asks for a rescan by MAC only if
     * deviceConnPending is still true, and connect clears that flag.
     */
    private Runnable scanTimeoutRunnable = this::startScanByMac;
    /**
     * Set by an 80 reply so that timeoutRunnable, if it still runs, reports no failure.
     */
    private boolean aborted;
    private Runnable checkTimeoutRunnable;
    private Runnable resetRunnable;
    private boolean paused;
    /**
     * Passed to blePrinter.configure; setSendData sets it to the row length plus 30.
     */
    private int bleTimeout = 240;
    private boolean checkOk;
    private String scanMac;
    /**
     * When true, scan results only lead to a connection with macAddress itself.
     */
    private boolean directConnect;
    private boolean scanning = false;
    private Runnable timeoutRunnable;
    private static boolean deviceConnPending;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls off the lock, and the
     * second check inside stops two threads from each creating an instance.
     */
    public static BtPrintManager getInstance() {
        if (instance == null) {
            synchronized (BtPrintManager.class) {
                if (instance == null) {
                    instance = new BtPrintManager();
                }
            }
        }
        return instance;
    }

    /**
     * All Runnables are built once here and read the fields when they run, not when they are
     * posted.
     */
    private BtPrintManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        finishRunnable = () -> {
            // 只在非等待状态，且数据不为null的时候，更新状态
            if (!waiting && sendData != null) {
                // All rows are sent when the next row index reaches the row count. For example,
                // width 1, 10 rows and sentIndex 10 give 10 >= 10, so the job is marked paused and
                // 0x01 goes out; the next status reply with pageState 0 then closes the job.
                if (sentIndex / width >= sendData.length) {
                    printing = false;
                    paused = true;
                    sendIdle();
                    return;
                }
                printing = true;
                continuePrint();
            }
        };
        // 保活心跳
        keepAliveRunnable = () -> {
            // Keeps the printer answering while a finished job waits for pageState 0;
            // handleStatusPacket reschedules this after each nonzero reply.
            if (paused && isConnected() && !waiting) {
                sendIdle();
            }
        };
        // 重试机制
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only if still waiting. Clearing waiting and calling continuePrint resends
                // the row at the sentIndex the printer last reported.
                if (!waiting) {
                    return;
                }
                waiting = false;
                continuePrint();
            }
        };
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Posted 3 s after startPrintCheck; an 80 reply sets aborted and removes it, so
                // false is reported only when no answer came.
                if (!aborted && callback != null) {
                    callback.onPrintStatus(false);
                }
            }
        };
        checkTimeoutRunnable = this::onCheckTimeout;
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs 3 s after an error event. It clears all four flags locally and, if
                // notifications are on, tells listeners the state is normal again.
                hasStateError = false;
                hasJamError = false;
                hasNoPaper = false;
                hasLowBattery = false;
                if (PrintState.notifyEnabled) {
                    EventBus.getDefault().post(new String[]{"PT_STATE_NORMAL"});
                }
            }
        };
    }

    /**
     * Posted by checkBeforePrint; if no ac reply has set checkOk by then, the link is dropped and
     * the check is reported as failed.
     */
    private void onCheckTimeout() {
        if (!checkOk) {
            disconnectByUser();
            EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_NG"});
        }
    }

    /**
     * BLE only. When the link is not configured yet, it configures first and sends the status
     * query and the idle byte at 300 and 600 ms; otherwise it sends the query now and the idle
     * byte after 300 ms.
     */
    private void resetPrinter() {
        if (!blePrinter.isConfigured()) {
            blePrinter.configure(bleTimeout);
            handler.postDelayed(this::sendStatusQuery, 300);
            handler.postDelayed(this::sendIdle, 600);
        } else {
            sendStatusQuery();
            handler.postDelayed(this::sendIdle, 300);
        }
    }

    /**
     * Only hands the task to startScan2, and does nothing for a null task; the 500 ms retry in
     * startScan2 uses it.
     */
    private void stopThenScan(Runnable task) {
        if (task != null) {
            startScan2(task);
        }
    }

    /**
     * Scan-end task for scanForPrinters. It ignores the call if scanning already stopped;
     * otherwise it stops the scanner and posts the collected "name@address" list, or the none
     * event when the list is empty.
     */
    private void onScanFinish() {
        if (!scanning) {
            return;
        }
        stopScan2();
        if (foundDevices.size() > 0) {
            EventBus.getDefault().post(foundDevices);
        } else {
            EventBus.getDefault().post(new String[]{"VSON_BLE_SCAN_FINISH_NONE"});
        }
    }

    private void startScan2(Runnable task) {
        // Without the permission or with Bluetooth off, no scan starts and checkBluetoothEnabled
        // has already posted or requested what is needed.
        if (checkBluetoothEnabled(ActivityManager.getInstance().getCurrentActivity())) {

            // A second call while a scan runs is ignored, so a running scan is never restarted.
            if (!scanning) {
                if (adapter != null && adapter.isEnabled()) {
                    try {
                        scanning = false;
                        if (foundDevices == null) {
                            foundDevices = new ArrayList<>();
                            knownAddresses = new ArrayList<>();
                        } else {
                            foundDevices.clear();
                            knownAddresses.clear();
                        }
                        List<String> list = AppSettings.getPrinterList(AppContext.getInstance(), true);
                        for (int i = 0; i < list.size(); i++) {
                            // Saved records have the form "name@address", as saveRecord builds
                            // them, so index 1 is the address. A record without '@' throws, and
                            // the catch below ends the start.
                            knownAddresses.add(list.get(i).split("@")[1]);
                        }
                        // Any current link is dropped before scanning, and connected is forced
                        // false even when it was not set.
                        if (connected) disconnectByUser();
                        connected = false;
                        System.gc();
                        // Clears every pending handler task, including print timers and
                        // scanTimeoutRunnable, so no old timer runs during the scan.
                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        if (scanCallback == null) {
                            scanCallback = new ScanCallback() {
                                @Override
                                public void onScanResult(int callbackType, final ScanResult result) {
                                    handleScanResult(result.getDevice());
                                }
                            };
                        }
                        if (adapter.getBluetoothLeScanner() != null) {
                            scanning = true;
                            adapter.getBluetoothLeScanner().startScan(getScanFilters(), getScanSettings(), scanCallback);
                            if (task != null) {
                                // The task ends the scan after SCAN_PERIOD ms: onScanFinish for a
                                // list scan, or onScanTimeout for a connect scan.
                                handler.postDelayed(task, Constant.SCAN_PERIOD);
                            }
                        } else {
                            // No LE scanner yet, so the adapter is fetched again and the whole
                            // start is retried in 500 ms.
                            adapter = BluetoothAdapter.getDefaultAdapter();
                            handler.postDelayed(() -> stopThenScan(task), 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    adapter = BluetoothAdapter.getDefaultAdapter();
                }
            }
        }
    }

    /**
     * In classic mode the result is true as soon as the bytes go to sendData; in BLE mode it is
     * the result of blePrinter.write. Both modes return false when no printer object exists.
     */
    private boolean writeBytes(byte[] bytes) {
        if (this.classicMode) {
            if (this.classicPrinter != null) {
                this.classicPrinter.sendData(bytes);
                return true;
            } else {
                return false;
            }
        } else {
            if (this.blePrinter == null)
                return false;
            else {
                return blePrinter.write(bytes);
            }
        }
    }

    private boolean writeBytesChecked(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        return writeBytes(bytes);
    }

    /**
     * One filter with no criteria, built once, so the scanner reports every device;
     * handleScanResult does the filtering by name.
     */
    private List<ScanFilter> getScanFilters() {
        if (this.scanFilters == null) {
            this.scanFilters = new ArrayList<>();
            this.filterBuilder = new ScanFilter.Builder();
            this.scanFilters.add(this.filterBuilder.build());
        }
        return this.scanFilters;
    }

    /**
     * Low latency, aggressive matching and every match reported, so the same device can arrive
     * many times; addFoundDevice drops duplicates.
     */
    private ScanSettings getScanSettings() {
        if (this.scanSettingsBuilder == null) {
            this.scanSettingsBuilder = new ScanSettings.Builder();
            this.scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            this.scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            this.scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        return this.scanSettingsBuilder.build();
    }

    /**
     * Two uppercase hex digits per byte, with 0xFF & keeping negative bytes from sign-extending.
     * For example, {0x0A, (byte) 0xFF} gives "0AFF".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            builder.append(hex.toUpperCase());
        }
        return builder.toString();
    }

    private void stopScan2() {
        // Removes every pending handler task, not only scan timers.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (adapter != null && adapter.isEnabled()) {
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                if (scanCallback != null) adapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
            // scanning is reset only when the adapter is on, so with Bluetooth off the flag keeps
            // its value.
            scanning = false;
        }
    }

    /**
     * Permission code 125 is checked first; without it BLE_CLOSED_FINISH is posted. If Bluetooth
     * is off, enabling it is requested with REQUEST_CODE_ENABLE_BLUETOOTH, whose answer the
     * current screen handles.
     */
    private boolean checkBluetoothEnabled(Activity activity) {
        if (!PermissionUtils.hasPermissions(125)) {
            EventBus.getDefault().post(new String[]{"BLE_CLOSED_FINISH"});
            return false;
        }
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        if (!this.adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Returns false even though the request was started, so the caller does not scan now
            // and a scan has to be started again later.
            activity.startActivityForResult(enableBtIntent, Constant.REQUEST_CODE_ENABLE_BLUETOOTH);
            return false;
        }
        return true;
    }

    /**
     * Validates macAddress, then picks the transport by device type: any type other than
     * DEVICE_TYPE_LE, including dual and unknown, goes the classic way. The other transport's
     * object is closed and set to null.
     */
    protected void connectPrinter() {
        int type;
        if (TextUtils.isEmpty(this.macAddress)) {
            // These exceptions are not caught here, so connect(false, ...) with a bad address
            // throws to its caller.
            throw (new IllegalArgumentException("mac address is null or empty!"));
        }
        if (!BluetoothAdapter.checkBluetoothAddress(this.macAddress)) {
            throw (new IllegalArgumentException("mac address is not correct! make sure it's upper case!"));
        }
        if (this.adapter == null)
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = this.adapter.getRemoteDevice(this.macAddress);
        type = device.getType();
        if (type != BluetoothDevice.DEVICE_TYPE_LE) {
            this.classicMode = true;
            try {
                if (this.blePrinter != null) {
                    blePrinter.disconnect();
                }
                this.blePrinter = null;
                // The receiver is registered once and kept across connections until release
                // unregisters it.
                if (this.bluetoothReceiver == null) {
                    this.bluetoothReceiver = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            BluetoothDevice bluetoothDevice = intent
                                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            if (action == null) {
                                return;
                            }
                            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                                // A drop is acted on only for the current address while connected;
                                // disconnectBle then ends any job and resets state.
                                if (BtPrintManager.this.isConnected() && !TextUtils.isEmpty(macAddress) && macAddress.equals(bluetoothDevice.getAddress())) {
                                    disconnectBle();
                                }
                            } else if (action
                                    .equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                                // Bonding hints are shown only while no link is up yet.
                                if (BtPrintManager.this.connected) {
                                    return;
                                }
                                if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                                    Logger.error("正在配对......");
                                    handler.post(() -> ToastUtils.show(AppContext.getInstance(),
                                            AppContext.getInstance().getString(R.string.connect_printer_pair_bt_hint)));
                                }
                            }
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                    intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    AppContext.getInstance().registerReceiver(BtPrintManager.this.bluetoothReceiver, intentFilter);
                }
                this.classicPrinter = VsonPtClassic.getInstance(instance, this.macAddress);
            } catch (Exception e) {
                Logger.info("connect--->" + e.toString());
            }
        } else {
            this.classicMode = false;
            if (this.classicPrinter != null) {
                classicPrinter.disconnect(true);
            }
            this.classicPrinter = null;
            this.blePrinter = VsonPtBLE.getInstance(instance, this.macAddress);
        }
    }

    /**
     * Becomes true only when a 01 status reply reaches handlePacket, not when connect or
     * connectPrinter returns.
     */
    public boolean isConnected() {
        return connected;
    }

    private void dismissDialog() {
        // Clears popups only when the current screen is a BaseActivity.
        if (ActivityManager.getInstance() != null && ActivityManager.getInstance().getCurrentActivity() != null && ActivityManager.getInstance().getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityManager.getInstance().getCurrentActivity()).clearPopups();
        }
    }

    /**
     * Status layout: fields 1-2 are paper width and 3-4 the packet size, each little-endian; 5 is
     * page state; 6 to 9 are the fault flags; 10-11 (media, density) and 12 (skipCheck) are
     * optional. For example, data[3]="80" and data[4]="01" join to "0180", which is 384.
     */
    private void handleStatusPacket(String[] data) {
        int paperWidth = Integer.parseInt(data[2].concat(data[1]), 16); //单张纸宽
        int reportedPacketSize = Integer.parseInt(data[4].concat(data[3]), 16); //打印纸宽
        // A zero size is ignored, which keeps packetSize from ever being 0 through this path.
        if (reportedPacketSize > 0) {
            this.packetSize = reportedPacketSize;
        }
        this.pageState = Integer.parseInt(data[5], 16);
        this.hasStateError = Integer.parseInt(data[6], 16) == 1;
        this.hasJamError = Integer.parseInt(data[7], 16) == 1;
        this.hasLowBattery = Integer.parseInt(data[8], 16) == 1;
        this.hasNoPaper = Integer.parseInt(data[9], 16) == 1;
        // 同步全局参考值
        PrinterSettings.printWidth = this.packetSize;
        PrinterSettings.baseWidth = paperWidth;
        PrinterSettings.autoConnect = classicMode;
        PrinterSettings.lastDevice = macAddress;
        // 解析介质类型、浓度（可选）
        if (data.length >= 12) {
            int m = Integer.parseInt(data[10], 16);
            int d = Integer.parseInt(data[11], 16);
            // Media type and density are applied and stored only in classic mode.
            if (classicMode) {
                classicPrinter.applyPrintSettings(m, d);
                PrinterSettings.mediaType = m;
                PrinterSettings.density = d;
            }
        }
        // 解析 skipCheck
        if (data.length >= 13) {
            PrinterSettings.skipCheck = Integer.parseInt(data[12], 16) == 1;
        }
        // 成功通信后关闭弹窗
        dismissDialog();
        //打印机各种故障
        if (hasStateError) {
            // While a job is not finishing, a state error is reported and the reset timer is
            // replaced, so repeated errors push the reset 3 s further each time.
            if (PrintState.notifyEnabled && !paused) {
                EventBus.getDefault().post(new String[]{"PT_STATE_ERROR", data[6], data[7], data[8], data[9]});
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 3000);
            }
        }
        // Outside a raw transfer, jam, low battery or no paper ends the job for listeners. If no
        // job is finishing, waiting is set so nothing more is sent, and page-state handling is
        // skipped.
        if (!transferring && (hasJamError || hasLowBattery || hasNoPaper)) {
            EventBus.getDefault().post(new String[]{"BLE_CLOSED_FINISH"});
            EventBus.getDefault().post("PRINT_DATA_FINISH_NOW");
            if (PrintState.notifyEnabled) {
                EventBus.getDefault().post(new String[]{"PT_STATE_ERROR", data[6], data[7], data[8], data[9]});
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 3000);
            }
            if (!paused) {
                waiting = true;
                paused = false;
                return;
            }
        }
        if (PrintState.notifyEnabled && !hasJamError && !hasLowBattery && !hasNoPaper && !hasStateError) {
            EventBus.getDefault().post(new String[]{"PT_STATE_NORMAL"});
        }
        // 检查打印状态
        if (pageState == 0) {
            // 上一份打印完成
            if (paused) {
                if (PrinterSettings.isModel9520() && PrinterSettings.labelPaperType != Constant.LabelPaperType.continuous) {
                    // Repeats the copy on 9520 label paper. With times 3, the first end leaves 2
                    // and restarts, the second leaves 1 and restarts, and the third leaves 0 and
                    // finishes, giving three copies.
                    if (--times > 0) {
                        paused = false;
                        sentIndex = 0;
                        pageIndex = 0;
                        Logger.info("继续打印图片-->" + times);
                        handler.post(this::resendPageHeader);
                        return;
                    }
                }
                // 所有图像打印完毕！
                paused = false;
                sendData = null;
                sentIndex = 0;
                times = 0;
                printing = false;
                PrinterSettings.pending = false;
                pageIndex = 0;
                Logger.info("所有图片打印完毕------>");
                EventBus.getDefault().post("PRINT_DATA_FINISH");
                System.gc();
            } else if (sendData != null) {
                if (sentIndex == 0) {
                    if (ActivityManager.getInstance().getCurrentActivity() != null && !ActivityManager.getInstance().getTopActivityName().equals("StartPrintAnimActivity")) {
                        handler.post(() -> ActivityManager.getInstance().getCurrentActivity().startActivity(new Intent(ActivityManager.getInstance().getCurrentActivity(), StartPrintAnimActivity.class)));
                    } else {
                        EventBus.getDefault().post("PRINT_DATA_PREPARE");
                    }
                }
                handler.post(this::sendPageHeaderRetry);
            }
        } else {
            // With no job the status query is repeated. For a finishing job the keep-alive runs
            // after 100 ms on a 9520 or 1000 ms otherwise, until a reply brings pageState 0.
            if (sendData == null) {
                sendStatusQuery();
            } else if (paused) {
                handler.removeCallbacks(keepAliveRunnable);
                handler.postDelayed(keepAliveRunnable,
                        PrinterSettings.isModel9520() ? 100 : 1000);
            }
        }
    }

    /**
     * Accepts only names containing '#'. A 6-character name gets the 12 address hex digits
     * appended, so a valid name is 18 characters.
     */
    private void handleScanResult(BluetoothDevice device) {
        // Results can still arrive after addFoundDevice has set scanning false; they stop the
        // scanner here.
        if (!scanning) {
            stopScan2();
            return;
        }
        if (device != null) {
            String name = device.getName();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(device.getAddress()) && name.contains("#")) {
                if (name.length() == 6) {
                    name = name.concat(device.getAddress().replaceAll(":", ""));
                }
                // With a known alternate model, the name must contain it (or 9512 when it is
                // 9516). Otherwise names with 9510 are dropped only when PrinterSettings.enabled
                // is set.
                if (name.length() == 18 &&
                        (PrinterSettings.ready && !TextUtils.isEmpty(PrinterSettings.modelAlt) ?
                                (name.contains(PrinterSettings.modelAlt) ||
                                        ("9516".equals(PrinterSettings.modelAlt) && name.contains("9512"))) :
                                (!PrinterSettings.enabled || !name.contains("9510")))) {
                    if (this.directConnect) {
                        if (device.getAddress().equals(this.macAddress)) {
                            Logger.info("发现目标蓝牙，开始连接：" + name + "----" + device.getAddress());
                            if (adapter != null && adapter.getBluetoothLeScanner() != null && scanCallback != null) {
                                adapter.getBluetoothLeScanner().stopScan(scanCallback);
                            }
                            scanning = false;
                            // connected is forced false so that connect does not call
                            // disconnectByUser before connecting.
                            connected = false;
                            connect(false, this.macAddress);
                        }
                    } else if (this.knownAddresses != null && scanning && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(device.getAddress()) && CommonUtils.isPrinterName(name)) {
                        String deviceName = name;
                        handler.post(() -> addFoundDevice(device, deviceName));
                    }
                }
            }
        }
    }

    /**
     * Closes both transports and resets all job state. A link that was up also schedules the 3 s
     * rescan by MAC (when an address is known) and resets PrinterSettings. BT_STATE_OFF is posted
     * in every case.
     */
    protected void disconnect() {
        if (this.classicPrinter != null) this.classicPrinter.disconnect(true);
        if (this.blePrinter != null) this.blePrinter.disconnect();
        if (this.connected) {
            if (!TextUtils.isEmpty(macAddress)) {
                scanMac = macAddress;
                deviceConnPending = true;
                handler.postDelayed(this.scanTimeoutRunnable, 3000);
            }
            EventBus.getDefault().post("cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN");
            //每次连接断开时将PrinterSettings重置默认值
            PrinterSettings.resetConnection();
        }
        this.connected = false;
        this.paused = false;
        this.waiting = false;
        this.transferring = false;
        this.aborted = false;
        this.printing = false;
        this.sentIndex = 0;
        this.sendData = null;
        EventBus.getDefault().post(new String[]{"Constant.BT_STATE_OFF"});
    }

    /**
     * Starts a raw transfer. data needs at least one row with at least 6 bytes. width is 1 and
     * totalPackets equals the row count in both branches.
     */
    public void startPrinting(byte[][] data) {
        if (data[0][5] == data[data.length - 1][5]) {
            this.width = 1;
            this.totalPackets = data.length;
        } else {
            this.width = 1;
            this.totalPackets = data.length;
        }
        this.sendData = data;
        this.waiting = false;
        this.transferring = true;
        if (isConnected()) {
            resetPrintState();
        } else {
            // Not connected: disconnect sets sendData back to null, so the data just given is
            // dropped.
            disconnect();
        }
    }

    /**
     * List scan: results collect in foundDevices and onScanFinish reports them after SCAN_PERIOD.
     */
    public void scanForPrinters() {
        if (this.scanning) {
            return;
        }
        startScan2(this::onScanFinish);
    }

    public void finishPrint() {
        // FINISH is posted only when a job was printing; the job state is cleared either way.
        if (this.printing) {
            EventBus.getDefault().post("PRINT_DATA_FINISH");
        }
        this.sendData = null;
        this.sentIndex = 0;
        this.printing = false;
        this.pageIndex = 0;
        System.gc();
    }

    /**
     * macAddress is cleared first so that disconnect schedules no rescan. Dropping instance makes
     * the next getInstance build a fresh manager.
     */
    public void release() {
        macAddress = null;
        disconnect();
        if (instance != null && AppContext.getInstance() != null) {
            if (this.bluetoothReceiver != null) {
                AppContext.getInstance().unregisterReceiver(this.bluetoothReceiver);
                this.bluetoothReceiver = null;
            }
        }
        this.classicPrinter = null;
        this.blePrinter = null;
        instance = null;
    }

    public void startPrintCheck(int model, long marginInfo, long size, PrintCallback printListener) {
        // Ignored while printing. The request is 0x80, the model's low byte, then marginInfo and
        // size as four big-endian bytes each; for example, marginInfo 0x01020304 gives "01020304",
        // which becomes 01 02 03 04.
        if (this.printing) {
            return;
        }
        this.aborted = false;
        this.callback = printListener;
        String m = String.format("%08x", marginInfo);
        String s = String.format("%08x", size);
        byte[] request = new byte[]{(byte) 0x80,
                (byte) (model & 0xff),
                (byte) (Integer.parseInt(m.substring(0, 2), 16) & 0xff),
                (byte) (Integer.parseInt(m.substring(2, 4), 16) & 0xff),
                (byte) (Integer.parseInt(m.substring(4, 6), 16) & 0xff),
                (byte) (Integer.parseInt(m.substring(6, 8), 16) & 0xff),
                (byte) (Integer.parseInt(s.substring(0, 2), 16) & 0xff),
                (byte) (Integer.parseInt(s.substring(2, 4), 16) & 0xff),
                (byte) (Integer.parseInt(s.substring(4, 6), 16) & 0xff),
                (byte) (Integer.parseInt(s.substring(6, 8), 16) & 0xff)};
        this.writeBytes(request);
        this.handler.removeCallbacks(this.timeoutRunnable);
        // Any earlier timeout is replaced; an 80 reply within 3 s cancels this one.
        this.handler.postDelayed(this.timeoutRunnable, 3000);
    }

    //连接断开时上报本地打印
    public void disconnectBle() {
        try {
            // FINISH_NOW is posted before disconnect because disconnect sets sendData to null.
            if (sendData != null) {
                EventBus.getDefault().post("PRINT_DATA_FINISH_NOW");
            }
            disconnect();
        } catch (Exception e) {
            Logger.info("disConnectBle---->");
        }
        System.gc();
    }

    public void disconnectByUser() {
        Logger.log("disConnectBlueByUser---->");
        try {
            disconnect();
        } catch (Exception e) {
            Logger.info("disConnectBlueFromUser---->");
        }
    }

    /**
     * Appends "prefix@address" only when that exact record is missing, then saves the whole list.
     * A record with another prefix for the same address stays alongside the new one.
     */
    protected void saveRecord(String prefix, String address) {
        dismissDialog();
        List<String> list = AppSettings.getPrinterList(AppContext.getInstance(), true);
        String record = prefix.concat("@").concat(address);
        if (!TextUtils.isEmpty(record) && !list.contains(record)) {
            list.add(record);
        }
        AppSettings.savePrinterList(AppContext.getInstance(), JSON.toJSONString(list), true);
    }

    void handlePacket(String[] data) {
        if (data == null) return;
        // Status reply, which needs at least 10 fields for the flags up to index 9. The first one
        // after a drop, or while the model is unknown, updates saved records and the last address
        // and mutes state notifications for 2 s.
        if ("01".equals(data[0]) && data.length > 9) {
            boolean forceSave =
                    !paused &&
                    !hasJamError &&
                    !hasLowBattery &&
                    !hasNoPaper &&
                    !hasStateError;
            if (forceSave) {
                handler.postDelayed(() ->
                        EventBus.getDefault().post(new String[]{"Constant.BT_STATE_ON"}), 200);
            }
            if (!this.connected || TextUtils.isEmpty(PrinterSettings.model)) {
                this.updatePrinterRecord();
                AppSettings.saveLastAddress(AppContext.getInstance(), this.macAddress);
                PrintState.notifyEnabled = false;
                this.handler.postDelayed(() -> PrintState.notifyEnabled = true, 2000);
            }
            // connected is set before parsing, so handleStatusPacket and later calls see a live
            // link.
            this.connected = true;
            this.handleStatusPacket(data);
            return;
        }
        if (data.length == 2 && "07".equals(data[0])) {
            if ("01".equals(data[1])) {
                instance.saveRecord(AppContext
                        .getInstance().getString(R.string.ble_default_printer_name), this.macAddress);
            }
            return;
        }
        // Count and position reply. Fields 1-2 are the count to send and 3-4 the position, each
        // little-endian, and 5 is the page. While waiting, only the positions are taken.
        if ("a5".equals(data[0]) && data.length > 5) {
            int totalToSend = Integer.parseInt(data[2].concat(data[1]), 16);
            this.sentIndex = Integer.parseInt(data[4].concat(data[3]), 16);
            this.pageIndex = Integer.parseInt(data[5], 16);
            if (waiting) {
                return;
            }
            if (totalToSend > 100 && PrinterSettings.mediaType != 1) {
                if (this.classicPrinter != null) {
                    classicPrinter.applyModelDefaults();
                }
            }
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(keepAliveRunnable);
            // A positive count starts sending after 100 ms, or at once when the last thing sent
            // was a polling header. A zero count holds sending and retries in 500 ms, and the
            // retry is scheduled only on the change into waiting.
            if (totalToSend > 0 && !paused) {
                this.waiting = false;
                handler.postDelayed(() -> onPrintStart(), pollingFlag ? 0 : 100);
            } else if (totalToSend == 0) {
                if (!this.waiting) {
                    handler.removeCallbacks(retryRunnable);
                    handler.postDelayed(retryRunnable, 500);
                }
                this.waiting = true;
            }
            printing = true;
            paused = false;
            return;
        }
        // Hold reply with the printer's position. The first one sets waiting and schedules
        // retryRunnable, which resends from that position after 50 ms for the special model or 100
        // ms otherwise.
        if ("a4".equals(data[0]) && data.length > 3) {
            this.sentIndex = Integer.parseInt(data[2].concat(data[1]), 16);
            this.pageIndex = Integer.parseInt(data[3], 16);
            paused = false;
            printing = true;
            if (this.waiting) {
                return;
            }
            this.waiting = true;
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(keepAliveRunnable);
            handler.postDelayed(retryRunnable,
                    this.classicPrinter != null && classicPrinter.getSpecialModel() ? 50 : 100);
            return;
        }
        // Sets waiting without scheduling a retry; an a8 reply, or a retry already pending,
        // resumes sending.
        if ("a7".equals(data[0])) {
            if (!this.waiting) {
                this.waiting = true;
            }
            return;
        }
        if ("a8".equals(data[0])) {
            // Resumes only a held job, clearing all hold flags and sending the next row.
            if (this.waiting) {
                this.paused = false;
                this.printing = true;
                this.waiting = false;
                this.continuePrint();
            }
            return;
        }
        if ("04".equals(data[0]) && data.length > 1) {
            if ("00".equals(data[1])) {
                // 数据传输错误
                if (waiting && sentIndex != 0) {
                    Logger.info("数据传输错误------>");
                    EventBus.getDefault().post("PRINT_DATA_FINISH");
                    // 恢复参数
                    sendData = null;
                    sentIndex = 0;
                    printing = false;
                    pageIndex = 0;
                    PrinterSettings.pending = false;
                    System.gc();
                }
                pageState = 0;
                sentIndex = 0;
            }
            return;
        }
        // Answer to the 0xac written by checkBeforePrint: it cancels the failure timer and reports
        // success.
        if ("ac".equals(data[0])) {
            this.checkOk = true;
            handler.removeCallbacks(checkTimeoutRunnable);
            PrinterSettings.printWidth = packetSize;
            PrinterSettings.autoConnect = classicMode;
            EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_OK"});
            return;
        }
        // Check result, used only while a callback is set. For example, "01" gives arg1 1, so
        // onPrintStatus(true) and waiting false; "00" holds sending. The answer goes to the
        // callback on the main thread.
        if ("80".equals(data[0]) && data.length > 1 && this.callback != null) {
            this.aborted = true;
            handler.removeCallbacks(timeoutRunnable);
            Message msg = Message.obtain();
            msg.what = msgState;
            msg.arg1 = Integer.parseInt(data[1], 16);
            this.waiting = msg.arg1 == 0;
            if (!this.waiting && this.classicPrinter != null) {
                classicPrinter.setDelayEnabled(true);
            }
            this.handler.sendMessage(msg);
            return;
        }
        if ("81".equals(data[0]) && data.length > 4) {
            // Four-byte little-endian position. For example, ["81","10","00","00","00"] joins to
            // "00000010", which is 16, and both sentIndex and pageIndex take it. The retry posted
            // at once then resends from there.
            this.sentIndex = pageIndex = Integer.parseInt(data[4].concat(data[3]).concat(data[2]).concat(data[1]), 16);
            paused = false;
            waiting = true;
            printing = true;
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(keepAliveRunnable);
            handler.post(this.retryRunnable);
            return;
        }
        // Same two bytes that continuePrint writes when a raw transfer has no rows left. The
        // transfer state is cleared and onPrintStop is called on the main thread.
        if ("82".equals(data[0]) && data.length == 2 &&
                "82".equals(data[1])) {
            aborted = false;
            transferring = false;
            paused = false;
            sentIndex = 0;
            printing = false;
            sendData = null;
            pageIndex = 0;
            if (classicPrinter != null) {
                classicPrinter.setDelayEnabled(false);
            }
            Message msg = Message.obtain();
            msg.what = msgDisconnect;
            handler.sendMessage(msg);
        }
    }

    void retryPrint() {
        continuePrint();
    }

    /**
     * Central send step. It sends the next row if one remains and nothing holds sending; otherwise
     * it ends the pass. It never loops, so each later row waits for a reply or timer to call it
     * again.
     */
    protected void continuePrint() {
        if (paused) {
            return;
        }
        paused = false;

        // For example, with width 1, 10 rows and sentIndex 9, 9 < 10 and row 9 is sent; at
        // sentIndex 10 the end branch runs.
        boolean hasMoreData = sendData != null && sentIndex / this.width < sendData.length;

        if (sendData != null && hasMoreData) {
            if (!this.waiting) {
                sendNextPacket();
            }
        } else if (!this.waiting && sendData != null &&
                !hasMoreData) {
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(keepAliveRunnable);
            // A print job ends through finishRunnable after 50 ms on a 9520 or 2000 ms otherwise;
            // a raw transfer ends by writing 0x82 0x82.
            if (!transferring) {
                handler.postDelayed(finishRunnable,
                        PrinterSettings.isModel9520() ? 50 : 2000);
            } else {
                byte[] bytes = new byte[]{(byte) 0x82, (byte) 0x82};
                writeBytes(bytes);
            }
        }
    }

    /**
     * While printing, the check passes at once. Otherwise 0xac is written and an ac reply must
     * arrive within 5000 ms in classic mode or 350 ms over BLE, or onCheckTimeout drops the link.
     */
    public void checkBeforePrint() {
        this.checkOk = false;
        PrintState.notifyEnabled = true;
        PrintState.lastTime = 0;
        handler.removeCallbacks(checkTimeoutRunnable);
        if (this.printing) {
            this.checkOk = true;
            EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_OK"});
        } else {
            this.writeBytes(new byte[]{(byte) 0xac});
            handler.postDelayed(this.checkTimeoutRunnable, this.classicMode ? 5000 : 350);
        }
    }

    private void addFoundDevice(BluetoothDevice device, String name) {
        if (!scanning) {
            return;
        }
        // A device whose address is already saved stops collection and asks for a connection. The
        // scanner itself keeps running until handleScanResult sees scanning false.
        if (knownAddresses.contains(device.getAddress())) {
            Logger.info("开始连接蓝牙:" + device.getAddress());
            scanning = false;
            EventBus.getDefault().post(new String[]{"VSON_BLE_START_CONN_MAC", device.getAddress()});
            return;
        }

        String entry = name + "@" + device.getAddress();
        // The scanner reports every match, so the same entry can arrive repeatedly; it is stored
        // once.
        if (!foundDevices.contains(entry)) {
            foundDevices.add(entry);
        }
    }

    /**
     * Scan-end task for connect(true, ...): it clears popups every time, but reports none found
     * only if the scan was still running, meaning the target never appeared.
     */
    private void onScanTimeout() {
        if (ActivityManager.getInstance().getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityManager.getInstance().getCurrentActivity()).clearPopups();
        }
        if (!scanning) {
            return;
        }
        stopScan2();
        EventBus.getDefault().post(new String[]{"VSON_BLE_SCAN_FINISH_NONE"});
    }

    private void sendNextPacket() {
        if (sendData == null) {
            return;
        }
        // A jam or waiting always blocks; no paper and low battery block only outside a raw
        // transfer.
        if ((this.transferring || !hasNoPaper && !hasLowBattery) && !hasJamError && !this.waiting) {
            this.printing = true;
            if (this.classicMode) {
                // Last row of a classic transfer: trailing zero bytes are cut. For example,
                // {1,2,0,0} scans down from index 3 to the nonzero byte at index 1, so {1,2} is
                // written.
                if (this.transferring && sentIndex == sendData.length - 1) {
                    byte[] source = sendData[sentIndex / this.width];
                    int lastValidIndex = source.length;
                    for (int t = source.length - 1; t > 0; t--) {
                        if (source[t] != 0) {
                            lastValidIndex = t;
                            break;
                        }
                    }
                    byte[] copy = Arrays.copyOf(source, lastValidIndex + 1);
                    writeBytes(copy);
                    this.sentIndex = sentIndex + this.width;
                    return;
                } else {
                    // Special model: at sentIndex 0, 30, 60 and so on, one call sends a header
                    // instead of a row and sets pollingFlag, and the next call sends the row and
                    // clears it. The a5 delay is 0 while pollingFlag is set.
                    if (classicPrinter != null && classicPrinter.getSpecialModel() && !pollingFlag && sentIndex % 30 == 0) {
                        pollingFlag = true;
                        sendPrintHeader(totalPackets, sentIndex, pageIndex, printFlag);
                        return;
                    } else {
                        pollingFlag = false;
                    }
                    writeBytes(sendData[sentIndex / this.width]);
                    this.sentIndex = sentIndex + this.width;
                    return;
                }
            }
            // BLE: each row goes through the handler, after 2000 ms when sentIndex is a multiple
            // of 500 (including the first row) and at once otherwise.
            long time = sentIndex % 500 == 0 ? 2000 : 0;
            handler.postDelayed(() -> sendPacketAndAdvance(), time);
        }
    }

    public boolean isTransferring() {
        return transferring;
    }

    boolean isPrinting() {
        return printing;
    }

    /**
     * Aligns saved records and PrinterSettings.model with the connected device. The model is the
     * remote name's part before '#', and a 6-character name first gets the address digits
     * appended, as in handleScanResult.
     */
    private void updatePrinterRecord() {
        if (TextUtils.isEmpty(this.macAddress)) return;
        List<String> list = AppSettings.getPrinterList(AppContext.getInstance(), true);
        String savedName = null;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(this.macAddress) && list.get(i).contains(this.macAddress)) {
                savedName = list.get(i).split("@")[0];
                break;
            }
        }
        String btName = this.adapter.getRemoteDevice(this.macAddress).getName();
        if (btName != null && btName.length() == 6) {
            btName = btName.concat(this.adapter.getRemoteDevice(this.macAddress).getAddress().replaceAll(":", ""));
        }
        if (!TextUtils.isEmpty(btName) && btName.contains("#")) {
            PrinterSettings.model = btName.split("#")[0];
        }
        // With no saved record, one is added under the model from the name, or under "9503" when
        // the name has no '#'.
        if (TextUtils.isEmpty(savedName)) {
            if (!TextUtils.isEmpty(btName) && btName.contains("#")) {
                this.saveRecord(btName.split("#")[0], this.macAddress);
            } else {
                this.saveRecord("9503", this.macAddress);
            }
        } else {
            // With a saved record, its name fills in a missing model, and a different known model
            // adds a new record for this address.
            if (TextUtils.isEmpty(PrinterSettings.model)) {
                PrinterSettings.model = savedName;
            }
            if (!TextUtils.isEmpty(PrinterSettings.model) && !savedName.equals(PrinterSettings.model)) {
                this.saveRecord(PrinterSettings.model, this.macAddress);
            }
        }
    }

    /**
     * Unless a job is finishing, the progress watch and first send start after 100 ms, with old
     * finish and keep-alive timers cancelled first.
     */
    private void resetPrintState() {
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(keepAliveRunnable);
        if (!paused) {
            this.waiting = false;
            handler.postDelayed(() -> startProgressWatch(), 100);
        }
    }

    void reconnect(boolean bl) {
        this.connect(bl, this.macAddress);
    }

    /**
     * Drops any current link. With Bluetooth off or no adapter, it posts BLE_CLOSED_FINISH and
     * stops. withScan scans first and connects from handleScanResult when the address appears;
     * otherwise connectPrinter runs now and may throw for a bad address.
     */
    public void connect(boolean withScan, String address) {
        if (!TextUtils.isEmpty(this.macAddress) && connected) {
            disconnectByUser();
        }
        if (adapter == null || !adapter.isEnabled()) {
            EventBus.getDefault().post(new String[]{"BLE_CLOSED_FINISH"});
            return;
        }
        this.directConnect = withScan;
        this.macAddress = address;
        // Cleared so that a pending scanTimeoutRunnable from an earlier drop does nothing.
        deviceConnPending = false;
        if (withScan) {
            this.startScan2(this::onScanTimeout);
        } else {
            connectPrinter();
        }
    }

    private void sendPrintHeader(int totalPackets, int sentIndex, int pageIndex, int printFlag) {
        // Gap label paper with a label sends a longer header with flag 2; anything else sends 8
        // bytes with flag 1.
        boolean singlePage = PrinterSettings.hasLabel &&
                PrinterSettings.labelPaperType == Constant.LabelPaperType.gap;
        int flag = singlePage ? 2 : 1;
        // 字段转换
        String totalHex = String.format("%04x", totalPackets);
        String sentHex = String.format("%04x", sentIndex);
        String pageHex = String.format("%02x", pageIndex);
        String flagHex = String.format("%02x", flag);
        String printFlagHex = String.format("%02x", printFlag);
        String marginHex = String.format("%02x", PrinterSettings.marginDots);
        // Label size is sent in tenths; for example, 4.0 becomes 40, which is 0x28.
        String labelHex = String.format("%02x", (int) (PrinterSettings.labelSize * 10));
        byte[] printInfo;
        if (singlePage) {
            if ("9510".equals(PrinterSettings.model)) {
                printInfo = new byte[11];
            } else {
                printInfo = new byte[10];
            }
            printInfo[8] = (byte) (Integer.parseInt(marginHex, 16) & 0xff);  // margin
            printInfo[9] = (byte) (Integer.parseInt(labelHex, 16) & 0xff);     // label size
            if ("9510".equals(PrinterSettings.model)) {
                // The 9510 copies byte stays 0 when PrinterSettings.dirty is set.
                if (!PrinterSettings.dirty) {
                    printInfo[10] = (byte) (PrinterSettings.copies & 0xff);
                }
            }
        } else {
            printInfo = new byte[8];
        }

        printInfo[0] = (byte) 0x02;
        printInfo[1] = (byte) (Integer.parseInt(totalHex.substring(2, 4), 16) & 0xff);
        printInfo[2] = (byte) (Integer.parseInt(totalHex.substring(0, 2), 16) & 0xff);
        printInfo[3] = (byte) (Integer.parseInt(sentHex.substring(2, 4), 16) & 0xff);
        printInfo[4] = (byte) (Integer.parseInt(sentHex.substring(0, 2), 16) & 0xff);
        printInfo[5] = (byte) (Integer.parseInt(pageHex, 16) & 0xff);
        printInfo[6] = (byte) (Integer.parseInt(flagHex, 16) & 0xff);
        printInfo[7] = (byte) (Integer.parseInt(printFlagHex, 16) & 0xff);
        writeBytes(printInfo);
    }

    public void sendIdle() {
        // Local fault flags are cleared before sending 0x01, so only the next status reply can set
        // them again.
        hasJamError = false;
        hasLowBattery = false;
        hasNoPaper = false;
        hasStateError = false;
        writeBytes(new byte[]{(byte) 0x01});
    }

    private void sendStatusQuery() {
        writeBytes(new byte[]{(byte) 0x04});
    }

    /**
     * Builds sendData from image rows, repeating the input for copies and adding blank rows where
     * needed, then starts the printer exchange. Input rows of exactly 4 bytes carry no payload,
     * and the call returns before any of the exchange starts.
     */
    public void setSendData(int times, int printFlag, byte[][] data) {
        // 数据转换
        if (data != null) {
            int lineBytes = PrinterSettings.getDotBytes();
            int bytesPerRow = data[0].length;
            if (bytesPerRow == 4) {
                return;
            }
            if (PrinterSettings.dirty || ("9510".equals(PrinterSettings.model) &&
                    PrinterSettings.labelPaperType == Constant.LabelPaperType.gap)) {
                // Dirty settings and 9510 gap paper always build a single copy.
                times = 1;
            }
            // Rows per packet step. For example, 52-byte rows give 48 * 8 = 384 bits, and 384 /
            // 384 = 1; 100-byte rows give 768 / 384 = 2. The result is never below 1.
            this.width = packetSize > 0 ? Math.max(1, (bytesPerRow - 4) * 8 / packetSize) : 1;
            this.bleTimeout = bytesPerRow + 30;
            // 设置走纸距离
            int feedRows = 0;
            if (times > 1 && PrinterSettings.labelPaperType != Constant.LabelPaperType.continuous && !PrinterSettings.skipCheck) {
                feedRows = (int) (lineBytes * PrinterSettings.labelSize);
                feedRows += PrinterSettings.getPaperOffset();
            }
            // On 9520 label paper the copies are kept in the times field and the rows are built
            // once; handleStatusPacket repeats the page.
            if (PrinterSettings.isModel9520() && PrinterSettings.labelPaperType != Constant.LabelPaperType.continuous) {
                this.times = times;
                times = 1;
            }
            int moreCopies = 0;
            if (PrinterSettings.labelPaperType == Constant.LabelPaperType.continuous && PrinterSettings.isModel9520()) {
                moreCopies = lineBytes * 10;
            }
            // For example, 50 input rows with times 1, no feed and lineBytes 8 on continuous 9520
            // paper give 50 + 80 = 130 rows, and the last 80 are blank.
            int totalRows = data.length * times - feedRows / width + moreCopies;
            sendData = new byte[totalRows][bytesPerRow];
            int packetIndex = 0;
            // Each output row starts with 0x03, then the running packet offset low byte first,
            // then a count byte. The last moreCopies rows are blank, with a count of 1 and
            // a zero payload. When moreCopies is 0, no row is blank.
            for (int i = 0; i < sendData.length; i++) {
                // 末尾追加的空白行
                boolean white = i >= sendData.length - moreCopies;
                for (int j = 0; j < bytesPerRow; j++) {
                    if (j == 0) {
                        String offsetHex = String.format("%04x", packetIndex);
                        byte b1 = (byte) (Integer.parseInt(offsetHex.substring(2, 4), 16) & 0xff);
                        byte b2 = (byte) (Integer.parseInt(offsetHex.substring(0, 2), 16) & 0xff);
                        sendData[i][0] = (byte) 0x03;
                        sendData[i][1] = b1;
                        sendData[i][2] = b2;
                        // Running offset: each row gets the total before it. Counts 2 then 3 give
                        // offsets 0 and 2 and a total of 5, which becomes totalPackets.
                        packetIndex += (white ? 1 : data[i % data.length][3]);
                        if (white) {
                            sendData[i][3] = (byte) 1;
                            j = 4;
                        } else {
                            j = 3;
                        }
                    }
                    // Bytes from index 3 on are copied from input row i % data.length, so copies
                    // repeat the input rows in order.
                    sendData[i][j] = white ? (byte) 0 : data[i % data.length][j];
                }
            }
            totalPackets = packetIndex;
        }
        this.printFlag = printFlag;
        waiting = false;
        if (isConnected()) {
            // Classic links get a status query and the idle byte 300 ms later; BLE links are
            // configured first and resetPrinter runs after 200 ms. Without a link, a scan is
            // requested instead.
            if (classicMode) {
                sendStatusQuery();
                handler.postDelayed(this::sendIdle, 300);
            } else {
                blePrinter.configure(bleTimeout);
                handler.postDelayed(this::resetPrinter, 200);
            }
        } else {
            EventBus.getDefault().post("VSON_BLE_START_SCAN");
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * onPrintStop runs on an 82 82 reply. onPrintStatus gets the 80 reply result, or false from
     * the startPrintCheck timeout.
     */
    public interface PrintCallback {
        void onPrintStop();

        void onPrintStatus(boolean status);
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    private void startScanByMac() {
        if (deviceConnPending) {
            EventBus.getDefault().post(new String[]{"VSON_BLE_START_SCAN_MAC", scanMac});
        }
    }

    private void startProgressWatch() {
        // Only at the start of a transfer: posts the first percentage and starts the worker that
        // reports progress.
        if (this.sentIndex == 0) {
            // 打印
            EventBus.getDefault().post(new String[]{"PRINT_OTA_PROGRESS_UPDATE", String.valueOf(sentIndex * 100 / sendData.length)});
            ThreadUtils.execute(this::reportOtaProgress);
        }
        this.continuePrint();
    }

    /**
     * Runs on a worker thread and posts progress every 50 ms until the transfer ends or all rows
     * are sent; the end itself posts 100. sendData is read once per pass, after the wait, because
     * other code may set it to null meanwhile.
     */
    private void reportOtaProgress() {
        while (true) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
            byte[][] data = sendData;
            if (!this.transferring || data == null || sentIndex / width >= data.length) {
                return;
            }
            // The percentage uses sentIndex, which matches the row index with width 1 as
            // startPrinting sets it. For example, 25 of 200 rows gives 12.
            EventBus.getDefault().post(new String[]{"PRINT_OTA_PROGRESS_UPDATE", String.valueOf(sentIndex * 100 / data.length)});
        }
    }

    private void sendPacketAndAdvance() {
        // sendData is read once because it may be set to null between posting and running.
        byte[][] data = sendData;
        if (data == null || width <= 0) {
            return;
        }
        int index = sentIndex / width;
        if (index < 0 || index >= data.length) {
            return;
        }
        // sentIndex advances only for a successful BLE write; classic rows advance in
        // sendNextPacket.
        if (writeBytesChecked(data[index]) && !classicMode)
            sentIndex = sentIndex + width;
    }

    private void sendPageHeaderRetry() {
        // Raw transfers never send a page header.
        if (!transferring) {
            sendPrintHeader(totalPackets, sentIndex, pageIndex, printFlag);
        }
    }

    private void onPrintStart() {
        // The transferring notice goes out once, for the first row.
        if (sentIndex == 0) {
            handler.post(this::notifyTransferring);
        }
        continuePrint();
    }

    private void resendPageHeader() {
        if (!transferring) {
            sendPrintHeader(totalPackets, sentIndex, pageIndex, printFlag);
        }
    }

    private void notifyTransferring() {
        dismissDialog();
        EventBus.getDefault().post("PRINT_DATA_TRANSING");
    }
}
