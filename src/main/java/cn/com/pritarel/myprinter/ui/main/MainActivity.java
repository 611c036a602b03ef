/*
 * The main screen and the hub for the app's Bluetooth printer connection, which is held in one
 * static BtPrintManager field. Its bottom-tab fragments depend on the printer type: 9510 gets
 * label settings and about, and any other type gets device, material and about. Other screens
 * drive it through EventBus: plain String events check, disconnect, finish or exit, and String[]
 * events carry connect or scan requests by MAC, print sizes, OTA file paths and printer error
 * flags. byte[][] events carry page data, which is printed on a worker thread. On start it
 * restores the printer type and shows the current tab, then after a delay either opens the connect
 * screen for the stored MAC or asks for a print check. It also loads the PEM certificate into
 * CertificateConstants and keeps the screen awake while resumed.
 */
package cn.com.pritarel.myprinter.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import api.ApiService;

import codec.StringCodec;

import databinding.ActivityMainBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.QueryAppCertificateBean;
import cn.com.pritarel.myprinter.bean.QueryPrinterVersionBean;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;
import cn.com.pritarel.myprinter.commons.network.ActivityObserver;
import cn.com.pritarel.myprinter.commons.network.CertificateConstants;
import cn.com.pritarel.myprinter.commons.network.DataResponse;
import cn.com.pritarel.myprinter.commons.network.RetrofitClient;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.BtPrintManager;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.about.AboutFragment;
import cn.com.pritarel.myprinter.ui.main.about.PrinterOtaActivity;
import cn.com.pritarel.myprinter.ui.main.device.MainDeviceFragment;
import cn.com.pritarel.myprinter.ui.main.device.activity.CreativeDrawingActivity;
import cn.com.pritarel.myprinter.ui.main.label9510.Label9510SettingsFragment;
import cn.com.pritarel.myprinter.ui.main.material.MaterialFragment;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.CacheUtil;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.DateUtil;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.RxSchedulers;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;
import cn.com.pritarel.myprinter.widget.dialog.PrintState;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.OpenCVLoader;

public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * Printer-error dialog opened by PT_STATE_ERROR_EVENT. It is cleared by PT_STATE_NORMAL_EVENT,
     * by its own dismiss listener, or before a new one is shown, so this screen keeps at most one
     * open.
     */
    private CommonDialog loadingDialog;
    /**
     * 保存当前打印机的类型。
     * 9510为标签打印机，其他都是普通打印机
     */
    private int ptType = -1;
    /**
     * 唤醒锁,用来保持屏幕一直处于唤醒状态
     */
    private PowerManager.WakeLock wakeLock;
    private MainDeviceFragment deviceFragment;
    private Label9510SettingsFragment label9510Fragment;
    private MaterialFragment materialFragment;
    private AboutFragment aboutFragment;
    /**
     * Tab list built by initFragments, with two entries for type 9510 and three otherwise.
     * currentTab is an index into this array, not into the radio buttons.
     */
    private BaseFragment[] fragments;
    /**
     * Index into fragments. With type 9510, fragment 1 is reached through radio button 2.
     */
    private int currentTab = 0;
    /**
     * Static so that OtaPrintCallback can reach it through getPrinterConnection. Null means no
     * connection. Several events release it and set it to null, and ensureConnection fetches the
     * BtPrintManager instance again when it is next needed.
     */
    private static BtPrintManager printerConnection;
    /**
     * 退出应用按钮按下次数
     */
    private int exitPressCount = 0;
    /**
     * Set once the firmware check has run after Bluetooth reports on. BT_STATE_OFF resets it, so
     * the next on-event checks again.
     */
    private boolean autoConnectDone = false;
    /**
     * MAC of the last connect or scan request, compared with new requests to spot a repeat request
     * for the same device. DISCONNECT_DEVICE_EVENT sets it to null, which TextUtils.isEmpty treats
     * as empty.
     */
    private String connectMac = "";

    /**
     * Some of these are posted as a plain String and others as element 0 of a String[]. The two
     * onEventMainThread overloads dispatch on that difference; for example, DO_PRINT_CHECK_EVENT
     * arrives as a String, while DO_PRINT_CHECK_NG_EVENT is posted as a String[].
     */
    public static final String DO_PRINT_CHECK_OK_EVENT = "VSON_BLE_DO_PRINT_CHECK_OK";
    public static final String DO_PRINT_CHECK_NG_EVENT = "VSON_BLE_DO_PRINT_CHECK_NG";
    public static final String DO_PRINT_CHECK_EVENT = "VSON_BLE_DO_PRINT_CHECK";
    public static final String START_SCAN_EVENT = "VSON_BLE_START_SCAN";
    public static final String START_SCAN_MAC_EVENT = "VSON_BLE_START_SCAN_MAC";
    public static final String START_CONN_MAC_EVENT = "VSON_BLE_START_CONN_MAC";
    public static final String SCAN_FINISH_NONE_EVENT = "VSON_BLE_SCAN_FINISH_NONE";
    public static final String NO_RECEIVE_EVENT = "VSON_BLE_NO_RECEIVE";
    public static final String DISCONNECT_DEVICE_EVENT = "DO_DISCONNECT_DEVICE";
    public static final String FINISH_PRINT_PIC_EVENT = "DO_FINISH_PRINT_PIC";
    public static final String DO_FINAL_PRINT_EVENT = "DO_FINAL_PRINT";
    public static final String PRINT_FINISH_EXIT_EVENT = "DO_PRINT_FINISH_EXIT";
    public static final String PT_STATE_NORMAL_EVENT = "PT_STATE_NORMAL";
    public static final String PT_STATE_ERROR_EVENT = "PT_STATE_ERROR";

    /**
     * The only request code handled here. A RESULT_OK result with this code may switch the printer
     * type, and every other result goes to deviceFragment.
     */
    public static final int REQUEST_CREATIVE_DRAWING = 9;
    /**
     * Written by DO_FINAL_PRINT_EVENT and read by printData when pages arrive. printLength starts
     * at the 39 of maxPaperLength.
     */
    private int printCount = 1, maxPaperLength = 39, printLength = maxPaperLength;

    /**
     * BT_STATE_ON sets this to true. A repeat request for the connected MAC clears it before
     * sendIdle, and the 2-second timeout then releases the connection unless a BT_STATE_ON event
     * has set it again first.
     */
    private boolean btEnabled = false;

    public int getTitleResId() {
        return 0;
    }

    /**
     * 供 OTA 回调取得当前打印机连接
     */
    static BtPrintManager getPrinterConnection() {
        // Can return null after any release. The OTA callback calls it only once the print check
        // has answered.
        return printerConnection;
    }

    /**
     * Every caller dereferences printerConnection straight after this, so it must leave the field
     * non-null.
     */
    private void ensureConnection() {
        if (printerConnection == null) {
            printerConnection = BtPrintManager.getInstance();
        }
    }

    /**
     * Existing fragment instances are reused, so switching type and back keeps them, and the about
     * fragment is shared by both lists. For example, ptType 9510 gives [label, about], and ptType
     * 1 gives [device, material, about].
     */
    private void initFragments() {
        if (this.ptType == 9510) {
            if (this.label9510Fragment == null) {
                this.label9510Fragment = new Label9510SettingsFragment();
            }
            if (this.aboutFragment == null) {
                this.aboutFragment = new AboutFragment();
            }
            this.fragments = new BaseFragment[]{this.label9510Fragment, this.aboutFragment};
        } else {
            if (this.deviceFragment == null) {
                this.deviceFragment = new MainDeviceFragment();
            }
            if (this.materialFragment == null) {
                this.materialFragment = new MaterialFragment();
            }
            if (this.aboutFragment == null) {
                this.aboutFragment = new AboutFragment();
            }
            this.fragments = new BaseFragment[]{this.deviceFragment, this.materialFragment, this.aboutFragment};
        }
    }

    @Override
    public void initData() {
        loadCertificate();
        // Maps a button to a fragment index: main_device gives 0, main_right gives 2 (or 1 for
        // type 9510, whose list has only two entries), and any other button gives 1. For type 9510
        // the status bar is light on every tab but the first.
        binding.bottomBar.tabGroup.setOnCheckedChangeListener((group, id) -> {
            int newTab = 1;
            switch (id) {
                case R.id.main_device:
                    newTab = 0;
                    break;
                case R.id.main_right:
                    newTab = 2;
                    if (ptType == 9510) {
                        newTab = 1;
                    }
                    break;
            }

            if (9510 == ptType) {
                boolean bLightMode = newTab != 0;
                setLightStatusBar(bLightMode);
            }
            switchTab(newTab);
        });

        // The font assets are copied only on the first run of the app.
        if (CommonUtils.isFirstRun(activityContext)) {
            //复制字库文件
            FileUtil.copyAssetsTo(activityContext, "font", Constant.FONT_DIR_PATH);
        }
    }

    @Override
    public ActivityMainBinding inflateBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A start without the extra (the restart after a language change) takes the stored type.
        // On re-creation the type comes from the key written in onSaveInstanceState, so
        // savedInstanceState must be non-null there.
        if (firstCreate) {
            this.ptType = intent.getIntExtra("user_pt_type", AppSettings.getUserPrinterType(activityContext)[1]);
        } else {
            this.ptType = savedInstanceState.getInt("user_pt_type", -1);
        }
        // BaseActivity removed any restored fragment, so the fragment at currentTab is added and
        // its radio button checked. With 9510, fragment 1 (about) sits on button 2, because button
        // 1 is hidden.
        initFragments();
        // commitNowAllowingStateLoss attaches the fragment synchronously before its button is
        // checked. Checking fires the tab listener, and since the mapped index equals currentTab,
        // switchTab only re-checks the button.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[currentTab]).show(fragments[currentTab]).commitNowAllowingStateLoss();
        ViewGroup group = binding.bottomBar.tabGroup;
        int i = currentTab;
        if (i == 1) {
            i = this.ptType == 9510 ? 2 : 1;
        }
        ((RadioButton) group.getChildAt(i)).setChecked(true);
        // Hides or shows button 1 for the current ptType, sets the status bar and sets
        // PrinterSettings.enabled.
        updateBottomTab();

        //启动自动检查打印机
        getMessageHandler().postDelayed(() -> {
            // This runs 3000 ms after a first creation and 500 ms after a re-creation.
            if (9510 == ptType) {
                if (currentTab == 0) {
                    setLightStatusBar(false);
                }
            }
            // A first creation with a stored MAC opens ConnectPrinterActivity limited to that MAC.
            // A re-creation instead posts DO_PRINT_CHECK_EVENT, which onEventMainThread(String)
            // answers with a check or an NG event.
            if (firstCreate) {
                //连接默认MAC
                String connMacs = AppSettings.getLastMac(activity);
                if (!TextUtils.isEmpty(connMacs)) {
                    Intent mIntent = new Intent(activityContext, ConnectPrinterActivity.class);
                    mIntent.putExtra("conn_mac", connMacs);
                    mIntent.putExtra("conn_mac_only", true);
                    activityContext.startActivity(mIntent);
                } else {
                    autoConnectDone = false;
                }
            } else {
                //直接检查打印机准备情况
                printChecked = false;
                EventBus.getDefault().post(DO_PRINT_CHECK_EVENT);
            }
        }, firstCreate ? 3000L : 500L);

        //9510 首页设置状态栏样式
        if (9510 == this.ptType && currentTab == 0) {
            getMessageHandler().postDelayed(() -> setLightStatusBar(false), 500L);
        }

        handleSendIntent(intent);
    }

    /**
     * Called from the 405 handler in checkPrinterVersion. The result is stamped with today's date
     * (yyyy-MM-dd), cached under appCertificate/jsonObject, where loadCertificate reads it back,
     * and then reloaded at once. bindUntilEvent drops the result if the activity is destroyed
     * first.
     */
    protected void checkAppCertificate() {
        RetrofitClient.createRetryService(ApiService.class).queryAppCertificate().compose(RxSchedulers.ioToMain()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ActivityObserver<DataResponse<QueryAppCertificateBean>>(this, false) {
            @Override
            public void onResult(DataResponse<QueryAppCertificateBean> data) {
                if (data.getRetCode() == 0 && data.getRetCode() == 0) {
                    data.getResult().setLastUpdateTime(DateUtil.format("yyyy-MM-dd"));
                    CacheUtil.save(MainActivity.this, "appCertificate", "jsonObject", data.getResult());
                    loadCertificate();
                    Logger.error("更新证书成功！");
                }
            }
        });
    }

    /**
     * Only ACTION_SEND is forwarded. The same intent, with its extras, is retargeted to
     * CreativeDrawingActivity, and setFlags replaces its flags with REORDER_TO_FRONT so an
     * existing instance is brought forward. Called from initParams and onNewIntent.
     */
    public void handleSendIntent(Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && Intent.ACTION_SEND.equals(intent.getAction())) {
            intent.setClass(activity, CreativeDrawingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }


    /**
     * 底部按钮栏切换
     */
    public void switchTab(int tab) {
        // A request for the current tab skips the transaction and only re-checks the button.
        if (tab != this.currentTab) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            try {
                // Hide and show do not move a fragment's lifecycle, so onPause, onStart and
                // onResume are called directly to tell the fragments they left or returned. A
                // fragment not yet added gets its callbacks from the add.
                if (this.fragments[currentTab].isAdded()) {
                    fragments[currentTab].onPause();
                    ft.hide(fragments[currentTab]);
                }
                if (this.fragments[tab].isAdded()) {
                    fragments[tab].onStart();
                    fragments[tab].onResume();
                } else {
                    ft.add(R.id.fragment_container, this.fragments[tab]);
                }
                ft.show(fragments[tab]);
                ft.commitNowAllowingStateLoss();
                // Updated only after the commit succeeds. On an exception, currentTab keeps the
                // old index and the error is logged.
                this.currentTab = tab;
            } catch (Exception e) {
                logError(e.toString());
            }
        } else {
            ((RadioButton) binding.bottomBar.tabGroup.getChildAt(currentTab)).setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Everything except a successful creative-drawing result is forwarded to deviceFragment
        // when it exists.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CREATIVE_DRAWING) {
            if (null != deviceFragment) {
                deviceFragment.handleActivityResult(requestCode, resultCode, data);
            }
        } else if (data != null) {
            // A missing extra counts as type 1. When the type changes, the fragment lists are
            // rebuilt and the first fragment replaces the container; for example, type 9510 with
            // no extra switches to the device, material and about tabs.
            int newPtType = data.getIntExtra("DO_SWITCH_PT_TYPE", 1);
            if (this.ptType != newPtType) {
                this.ptType = newPtType;
                initFragments();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.fragments[0]).commitAllowingStateLoss();
                updateBottomTab();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] params) {
        hideSoftKeyboard();
        // params[0] selects the action, and params[1] onward are its arguments.
        switch (params[0]) {
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN":
                // Acts only when connected, when exactly a MAC is given and when it equals
                // connectMac. It warns on the top activity if that is a BaseActivity, then
                // releases the connection.
                if (printerConnection != null && printerConnection.isConnected() && params.length == 2
                        && !TextUtils.isEmpty(connectMac) && connectMac.equals(params[1])) {
                    if (ActivityManager.getInstance().getCurrentActivity() != null) {
                        Context topContext = ActivityManager.getInstance().getCurrentActivity();
                        if (topContext != null && (topContext instanceof BaseActivity)) {
                            BaseActivity toBaseAc = (BaseActivity) topContext;
                            toBaseAc.getPrintHelper().showToastDialog(topContext.getString(R.string.bt_draw_disconn_device_hint), ToastDialog.Type.WARN);
                        }
                    }
                    if (printerConnection != null) {
                        printerConnection.release();
                        printerConnection = null;
                    }
                }
                break;
            case "Constant.BT_STATE_ON":
                btEnabled = true;
                // The firmware query runs at most once per Bluetooth-on cycle, and only when
                // PrinterSettings.skipCheck is set. It passes model, printWidth as point,
                // mediaType as media and baseWidth as version, all as strings.
                if (!autoConnectDone) {
                    //检查打印机固件版本
                    if (PrinterSettings.skipCheck) {
                        autoConnectDone = true;
                        String modelType = PrinterSettings.model;
                        String pointType = String.valueOf(PrinterSettings.printWidth);
                        String mediaType = String.valueOf(PrinterSettings.mediaType);
                        String versionCode = String.valueOf(PrinterSettings.baseWidth);
                        checkPrinterVersion(modelType, pointType, mediaType, versionCode);
                    }
                }
                break;
            case "Constant.BT_STATE_OFF":
                autoConnectDone = false;
                break;
            case "DO_PT_OTA_UPDATE_PATH":
                //存在文件地址
                if (params.length >= 2 && !TextUtils.isEmpty(params[1])) {
                    // params[1] is the file path, and sendOtaFile parses params[2] as an int. With
                    // no connection, the sender gets an NG event instead. The file is split and
                    // sent off the main thread.
                    if (printerConnection == null) {
                        EventBus.getDefault().post(new String[]{DO_PRINT_CHECK_NG_EVENT});
                    } else {
                        ThreadUtils.execute(() -> sendOtaFile(params));
                    }
                }
                break;
            case START_CONN_MAC_EVENT:
                // Anything other than exactly one MAC argument is ignored.
                if (params.length != 2) {
                    break;
                }
                if (!TextUtils.isEmpty(params[1])) {
                    // A repeat request for the MAC already connected sends idle and waits 2
                    // seconds for BT_STATE_ON. onConnStartTimeout releases the connection if the
                    // event does not come.
                    if (!TextUtils.isEmpty(connectMac) && connectMac.equals(params[1])) {
                        if (printerConnection != null) {
                            if (printerConnection.isConnected()) {
                                btEnabled = false;
                                printerConnection.sendIdle();
                                MainActivity activity = this;
                                getMessageHandler().postDelayed(() -> activity.onConnStartTimeout(), 2000L);
                                return;
                            }
                        }
                    }
                    connectMac = params[1];
                }
                // An empty MAC keeps the previous connectMac. An open connection is dropped first,
                // and connectDevice retries 500 ms later so the disconnect can finish.
                ensureConnection();
                if (printerConnection.isConnected()) {
                    printerConnection.disconnectByUser();
                    MainActivity activity = this;
                    getMessageHandler().postDelayed(() -> activity.connectDevice(), 500L);
                } else {
                    printerConnection.connect(false, connectMac);
                }
                break;
            case START_SCAN_MAC_EVENT:
                // Same flow as START_CONN_MAC_EVENT, except that the direct call passes true as
                // connect's first argument and the delayed path runs through scanDevice and
                // onScanTimeout.
                if (params.length != 2) {
                    break;
                }
                if (!TextUtils.isEmpty(params[1])) {
                    if (!TextUtils.isEmpty(connectMac) && connectMac.equals(params[1])) {
                        if (printerConnection != null) {
                            if (printerConnection.isConnected()) {
                                btEnabled = false;
                                printerConnection.sendIdle();
                                MainActivity activity = this;
                                getMessageHandler().postDelayed(() -> activity.onScanTimeout(), 2000L);
                                return;
                            }
                        }
                    }
                    connectMac = params[1];
                }
                ensureConnection();
                if (printerConnection.isConnected()) {
                    printerConnection.disconnectByUser();
                    MainActivity activity = this;
                    getMessageHandler().postDelayed(() -> activity.scanDevice(), 500L);
                } else {
                    printerConnection.connect(true, connectMac);
                }
                break;
            case DO_FINAL_PRINT_EVENT:
                // A fourth argument of "0" takes 5 off the preset sizes.
                int trimOffset = 0;
                if (params.length == 4 && "0".equals(params[3])) {
                    trimOffset = 5;
                }
                // Size codes 0, 1 and 2 pick 24, 32 or maxPaperLength, less the trim. Any other
                // value is parsed as a length with no trim, so non-numeric text throws
                // NumberFormatException. For example, ["DO_FINAL_PRINT","1","3","0"] gives
                // printLength 27 and printCount 3.
                switch (params[1]) {
                    case "0":
                        printLength = 24 - trimOffset;
                        break;
                    case "1":
                        printLength = 32 - trimOffset;
                        break;
                    case "2":
                        printLength = maxPaperLength - trimOffset;
                        break;
                    default:
                        printLength = Integer.parseInt(params[1]);
                        break;
                }
                // Only stored here; the next byte[][] event prints with these values.
                printCount = Integer.parseInt(params[2]);
                break;
            case PT_STATE_NORMAL_EVENT:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                break;
            case PT_STATE_ERROR_EVENT: {
                Activity activity = ActivityManager.getInstance().getCurrentActivity();
                // The error dialog goes only on a focused BaseActivity that is not the connect or
                // print-settings screen, and only when more than 6000 ms have passed since
                // PrintState.lastTime. A print check resets that time to 0, so the first error
                // after a check always passes.
                if (!activity.hasWindowFocus() || !(activity instanceof BaseActivity)
                        || activity.getClass() == ConnectPrinterActivity.class
                        || activity.getClass() == PrinterPrintSetActivity.class
                        || System.currentTimeMillis() - PrintState.lastTime <= 6000L) {
                    break;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // params[1] to params[4] are parsed as hex, and a flag is set only when the value
                // is exactly 1. For example, "01" gives true, and "0A" gives 10, so false.
                loadingDialog = new PrintState.PrintStateBuilder((BaseActivity) activity)
                        .setErrorOne(Integer.parseInt(params[1], 16) == 1)
                        .setErrorTwo(Integer.parseInt(params[2], 16) == 1)
                        .setErrorThree(Integer.parseInt(params[3], 16) == 1)
                        .setErrorFour(Integer.parseInt(params[4], 16) == 1)
                        .setListener(new PrintState.PrintStateListener() {
                            @Override
                            public void onDismiss(Dialog dialog) {
                                // Clears the flag shared through PrintState together with this
                                // screen's reference, so the next error can open a new dialog.
                                PrintState.dialogShowing = false;
                                loadingDialog = null;
                            }
                        }).show();
                break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows the hint and arms a 3-second window. A second press inside it
        // exits. Returning true for back skips the default handling on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPressCount == 0) {
                showToast(getString(R.string.main_at_exit_app_hint));
                exitPressCount += 1;
                getMessageHandler().postDelayed(new Runnable() {
                    public void run() {
                        exitPressCount = 0;
                    }
                }, 3000L);
            } else if (exitPressCount == 1) {
                //发送广播，告知下位机不要再发送信息
                EventBus.getDefault().post(NO_RECEIVE_EVENT);

                // NO_RECEIVE_EVENT, posted just above, releases the connection in
                // onEventMainThread(String). The process is then ended with System.exit.
                onBackPressed();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        handleSendIntent(newIntent);
    }

    private void printData(byte[][] data) {
        // Runs on a worker thread with the count and length from the last DO_FINAL_PRINT_EVENT.
        // Before any such event they are 1 and 39.
        printerConnection.setSendData(printCount, printLength, data);
    }

    private void sendOtaFile(String[] params) {
        // The file is split into pages of PrinterSettings.printWidth bytes. params[2], the file
        // size and the page count go to the pre-check, and OtaPrintCallback sends the pages once
        // the printer accepts.
        File file = new File(params[1]);
        byte[][] pages = FileUtil.splitFile(file, PrinterSettings.printWidth);
        printerConnection.startPrintCheck(Integer.parseInt(params[2]), file.length(), pages.length, new OtaPrintCallback(this, pages));
    }

    private void updateBottomTab() {
        // For type 9510 the material button is hidden, the status bar is dark and
        // PrinterSettings.enabled is false; every other type reverses all three.
        if (9510 == this.ptType) {
            binding.bottomBar.bottomText.setText(getString(R.string.main_my_device_bottom1));
            binding.bottomBar.tabGroup.getChildAt(1).setVisibility(View.GONE);
            setLightStatusBar(false);
            PrinterSettings.enabled = false;
        } else {
            binding.bottomBar.bottomText.setText(getString(R.string.main_my_device_bottom));
            binding.bottomBar.tabGroup.getChildAt(1).setVisibility(View.VISIBLE);
            setLightStatusBar(true);
            PrinterSettings.enabled = true;
        }
    }

    /**
     * 查询打印机的固件版本，如果需要更新则弹出更新确认提醒
     */
    private void checkPrinterVersion(final String model, final String point, final String media, final String version) {
        // The device id is sent with the printer fields. An update is offered only when the server
        // versionCode is greater than PrinterSettings.density.
        RetrofitClient.createService(ApiService.class).queryPrinterVersion(CommonUtils.getDeviceId(activityContext), model, point, media, version).compose(RxSchedulers.ioToMain()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ActivityObserver<DataResponse<QueryPrinterVersionBean>>(activity, false, "...") {
            @Override
            public void onResult(DataResponse<QueryPrinterVersionBean> data) {
                if (data.getRetCode() == 0 && data.getResult() != null) {
                    QueryPrinterVersionBean remive = data.getResult();
                    if (remive.getVersionCode() > PrinterSettings.density) {
                        String url = remive.getUrl();
                        String binVersion = String.valueOf(remive.getVersionCode());
                        // Joins WP, model, media, version, point, device id and V plus the
                        // versionCode in hex, separated by underscores, and ends with .bin. For
                        // example, versionCode 26 ends the name with _V1a.bin.
                        String saveFileName = "WP".concat(model).concat("_").concat(media).concat("_").concat(version).concat("_").concat(point).concat("_").concat(CommonUtils.getDeviceId(activityContext)).concat("_").concat("V").concat(Integer.toHexString(remive.getVersionCode())).concat(".bin");
                        // A description made only of digits falls back to the stock update
                        // message.
                        String describe = TextUtils.isDigitsOnly(remive.getDescribe()) ? getString(R.string.pt_ota_update_msg) : remive.getDescribe();
                        new MessageDialog.MessageDialogBuilder(activity).setTitle(getString(R.string.pt_ota_update_title)).setMessage(describe).setConfirmText(getString(R.string.pt_ota_update_ok)).setCancelText(getString(R.string.pt_ota_update_cancel)).setDismissOnClick(true).setListener(new MessageDialog.MessageDialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Hands the download URL, file name, new version, model name and
                                // last device address to PrinterOtaActivity, which carries out the
                                // download and upload.
                                Intent intent = new Intent(activityContext, PrinterOtaActivity.class);
                                intent.putExtra("downloadUrl", url);
                                intent.putExtra("saveFileName", saveFileName);
                                intent.putExtra("newBinVersion", binVersion);
                                intent.putExtra("name", PrinterSettings.model);
                                intent.putExtra("address", PrinterSettings.lastDevice);
                                activityContext.startActivity(intent);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onNetworkError(int code, String msg) {
                super.onNetworkError(code, msg);
                // A 405 response triggers a certificate refresh through checkAppCertificate.
                if (code == 405) {
                    checkAppCertificate();
                }
            }
        });
    }

    /**
     * 重新扫描打印机
     */
    private void resetPrinter() {
        // Scans on the current connection object, which is created first if it is null.
        ensureConnection();
        printerConnection.scanForPrinters();
    }

    private void onScanTimeout() {
        // Runs 2 seconds after a repeat scan request. If no BT_STATE_ON event has set btEnabled
        // again, the connection is released and SCAN_FINISH_NONE_EVENT reports that no device was
        // found.
        if (!btEnabled) {
            if (printerConnection != null) {
                printerConnection.release();
                printerConnection = null;
            }
            EventBus.getDefault().post(new String[]{SCAN_FINISH_NONE_EVENT});
        }
    }

    private void onConnStartTimeout() {
        // The same check as onScanTimeout, for a repeat connect request.
        if (!btEnabled) {
            if (printerConnection != null) {
                printerConnection.release();
                printerConnection = null;
            }
            EventBus.getDefault().post(new String[]{SCAN_FINISH_NONE_EVENT});
        }
    }

    /**
     * Delayed reconnect after disconnectByUser. It reads connectMac when it runs, not when it was
     * posted.
     */
    private void connectDevice() {
        ensureConnection();
        printerConnection.connect(false, connectMac);
    }

    /**
     * Delayed path of START_SCAN_MAC_EVENT. It makes the same connect(false, connectMac) call as
     * connectDevice.
     */
    private void scanDevice() {
        ensureConnection();
        printerConnection.connect(false, connectMac);
    }

    /**
     * Delivered on the main thread, and the printing is moved to a worker thread. Null data is
     * ignored, and with no connection the sender gets an NG event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(final byte[][] data) {
        if (data == null) {
            return;
        }
        if (printerConnection == null) {
            EventBus.getDefault().post(new String[]{DO_PRINT_CHECK_NG_EVENT});
            return;
        }
        ThreadUtils.execute(() -> printData(data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String succeed) {
        // Plain String events. The MAC-carrying and parameter-carrying forms go to the String[]
        // overload.
        switch (succeed) {
            case "cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN":
                // Without a MAC argument, the warning shows only while connected, but any existing
                // connection object is released.
                if (printerConnection != null) {
                    if (printerConnection.isConnected()) {
                        if (ActivityManager.getInstance().getCurrentActivity() != null) {
                            Context topContext = ActivityManager.getInstance().getCurrentActivity();
                            if (topContext != null && (topContext instanceof BaseActivity)) {
                                BaseActivity toBaseAc = (BaseActivity) topContext;
                                toBaseAc.getPrintHelper().showToastDialog(topContext.getString(R.string.bt_draw_disconn_device_hint), ToastDialog.Type.WARN);
                            }
                        }
                    }
                    printerConnection.release();
                    printerConnection = null;
                }
                break;
            // Tells the printer to stop sending, then finishes and ends the process.
            case PRINT_FINISH_EXIT_EVENT:
                EventBus.getDefault().post(NO_RECEIVE_EVENT);
                finish();
                System.exit(0);
                break;
            case DISCONNECT_DEVICE_EVENT:
                // Forgetting the MAC keeps the next request for the same device from being treated
                // as a repeat.
                connectMac = null;
                if (printerConnection != null) {
                    if (printerConnection.isConnected()) {
                        printerConnection.disconnectByUser();
                    }
                    printerConnection.release();
                    printerConnection = null;
                }
                break;
            case DO_PRINT_CHECK_EVENT:
                // Resetting lastTime opens the 6000 ms gate in the error handler. With no live
                // connection, the answer is an NG event.
                if (printerConnection != null && printerConnection.isConnected()) {
                    PrintState.lastTime = 0;
                    printerConnection.checkBeforePrint();
                } else {
                    EventBus.getDefault().post(new String[]{DO_PRINT_CHECK_NG_EVENT});
                }
                break;
            case NO_RECEIVE_EVENT:
                // The field is set to null whether or not a connection existed.
                if (printerConnection != null) {
                    printerConnection.release();
                }
                printerConnection = null;
                break;
            case START_SCAN_EVENT:
                // Each scan starts from a new connection object.
                if (printerConnection != null) {
                    printerConnection.release();
                    printerConnection = null;
                }
                ensureConnection();
                resetPrinter();
                break;
            case FINISH_PRINT_PIC_EVENT:
                //打印完后就做释放，不然图片显示不全
                if (printerConnection != null) {
                    printerConnection.finishPrint();
                }
                // The preview bitmap reference is dropped, and a collection is requested right
                // after the printer is told the print has finished.
                PrinterSettings.previewBitmap = null;
                System.gc();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing and clearing wakeLock lets onResume create a new one. Exceptions from the
        // release or from clearing popups are only logged.
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            clearPopups();
        } catch (Exception e) {
            logError(e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // OpenCV is loaded on a worker thread, and its failure is only logged.
                    OpenCVLoader.initDebug(true);
                    //保持屏幕唤醒
                    if (null == wakeLock) {
                        getMessageHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The wake lock is created on the main thread through the message
                                // handler, while the null check runs on the worker thread.
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, simpleName);
                                // With reference counting off, one release in onPause frees it
                                // however often it was acquired. The 10-minute timeout ends it
                                // even if onPause never runs.
                                wakeLock.setReferenceCounted(false);
                                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                            }
                        });
                    }
                } catch (Exception e) {
                    logError("OpenCVLoader--->" + e.toString());
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in initParams on re-creation.
        outState.putInt("user_pt_type", this.ptType);
        super.onSaveInstanceState(outState);
    }

    /**
     * 加载证书
     * 如果本地没缓存，就用内置的证书
     */
    public void loadCertificate() {
        // Whether BASE_URL contains "26082" selects the slot, either certificateBody/certDate or
        // secondaryCertificateBody/certDateBackup. The cached certificate is used only if its
        // validTime is non-empty. Otherwise the built-in value is decoded in place.
        try {
            // The slot is chosen again on each call, so a reload after checkAppCertificate writes
            // the same pair of fields. Any exception is swallowed, leaving the constants as they
            // were.
            QueryAppCertificateBean remites = (QueryAppCertificateBean) CacheUtil.load(AppContext.getInstance(), "appCertificate", "jsonObject");
            boolean isNewCertificate = Constant.BASE_URL.contains("26082");
            if ((remites == null) || TextUtils.isEmpty(remites.getValidTime())) {
                if (isNewCertificate) {
                    CertificateConstants.certificateBody = StringCodec.decode(CertificateConstants.certificateBody);
                } else {
                    CertificateConstants.secondaryCertificateBody = StringCodec.decode(CertificateConstants.secondaryCertificateBody);
                }
            } else {
                if (isNewCertificate) {
                    CertificateConstants.certDate = remites.getValidTime();
                    CertificateConstants.certificateBody = StringCodec.decode(remites.getText());
                } else {
                    CertificateConstants.certDateBackup = remites.getValidTime();
                    CertificateConstants.secondaryCertificateBody = StringCodec.decode(remites.getText());
                }
            }

            //拼接证书前缀
            if (isNewCertificate && !CertificateConstants.certificateBody.contains("-----BEGIN CERTIFICATE-----\n")) {
                CertificateConstants.certificateBody = "-----BEGIN CERTIFICATE-----\n"
                        .concat(CertificateConstants.certificateBody)
                        .concat("\n-----END CERTIFICATE-----");
            }

            // The marker check stops a second call from wrapping an already wrapped body again.
            // Only the selected slot is ever wrapped.
            if (!isNewCertificate && !CertificateConstants.secondaryCertificateBody
                    .contains("-----BEGIN CERTIFICATE-----\n")) {
                CertificateConstants.secondaryCertificateBody = "-----BEGIN CERTIFICATE-----\n"
                        .concat(CertificateConstants.secondaryCertificateBody)
                        .concat("\n-----END CERTIFICATE-----");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
