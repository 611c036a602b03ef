/*
 * Runs the Bluetooth printer search-and-connect screen and reacts to results that come back
 * through EventBus. initParams reads the mode flags from the intent on first creation, or from
 * saved state after recreation, and then schedules checkPermissionAndScan. That chain checks the
 * permission, then that Bluetooth is on (asking the system if not), then on API 29+ that location
 * services are on. It then lets startConnect post either a connect-to-MAC request or a scan
 * request. Replies arrive as events: a List<String> opens a device-picker popup, and String[]
 * events switch the hint text and the device, result and retry layouts. A Bluetooth-on event
 * either opens print settings or shows success and closes. popupWindow and finishOnDismiss are
 * shared by the popup handlers, onPause and onBackPressed.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.PermissionUtils;
import cn.com.pritarel.myprinter.widget.dialog.PermissionTipsDialog;

import app.binding.ConnectPrinterBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectPrinterActivity extends BaseActivity<ConnectPrinterBinding> {
    /**
     * Tags carried as the first element of String[] EventBus messages and matched in
     * onEventMainThread(String[]).
     */
    public static final String EVENT_BLE_START_CONNECT = "BLE_START_CONNECT";
    public static final String EVENT_BLE_CLOSED_FINISH = "BLE_CLOSED_FINISH";
    public static final String EVENT_BOUND_BLUE_ING = "BOUND_BLUE_ING";
    public static final String EVENT_BOUND_BLUE_TIMEOUT = "BOUND_BLUE_TIMEOUT";
    public static final String EVENT_BOUND_BLUE_FAIL = "BOUND_BLUE_FAIL";
    /**
     * Copy of PrinterSettings.previewBitmap taken in initView and written back just before
     * PrinterPrintSetActivity is opened.
     */
    private Bitmap previewBitmap;
    /**
     * Device names from the latest List<String> event, handed to the popup's adapter.
     */
    private List<String> deviceNames;
    /**
     * When true, startConnect connects to the MAC in the conn_mac extra instead of scanning; it
     * also forces connectBtOnly.
     */
    private boolean connectDirectly = false;
    /**
     * When true, a successful connection shows the success hint and closes, instead of going on to
     * print settings.
     */
    private boolean connectBtOnly = false;
    private PopupWindow popupWindow;
    /**
     * Whether dismissing the popup also finishes the activity. popSelectDialog resets it to true,
     * and the popup's own buttons clear it before they dismiss.
     */
    private boolean finishOnDismiss = true;
    private String btName;

    @Override
    public void initParams(Bundle extras) {
        // On first creation the flags come from the intent. For example, conn_mac_only=true makes
        // connectBtOnly true whatever do_conn_mac_only says. After recreation they come from the
        // keys written in onSaveInstanceState.
        if (firstCreate) {
            if (getIntent() != null) {
                connectDirectly = getIntent().getBooleanExtra("conn_mac_only", false);
                btName = getIntent().getStringExtra("btName");
                if (connectDirectly) {
                    connectBtOnly = true;
                } else {
                    connectBtOnly = getIntent().getBooleanExtra("do_conn_mac_only", false);
                }
            }
        } else {
            connectDirectly = extras.getBoolean("doStartConnectDirectly", false);
            connectBtOnly = extras.getBoolean("doConnBtOnly", false);
            btName = extras.getString("btName");
        }
        if (!TextUtils.isEmpty(btName)) {
            setDeviceIcon(btName);
        }
        // The permission check and scan start 100 ms after initParams.
        getMessageHandler().postDelayed(this::onDelayedStart, 100L);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // Back arrow and retry view; retry runs the whole permission, Bluetooth and location chain
        // again.
        clicksOfId(R.id.connect_printer_img_back).subscribe(this::onBackClick);
        clicksOfView(binding.retryView).subscribe(v -> checkPermissionAndScan());
    }

    @Override
    public void initView() {
        // The shared bitmap is copied here so it can be restored for the print settings screen.
        previewBitmap = PrinterSettings.previewBitmap;
        setFinishOnTouchOutside(false);
    }


    /**
     * Any name, empty or not, ends with device_icon_printer.
     */
    private void setDeviceIcon(String btName) {
        if (TextUtils.isEmpty(btName)) {
            binding.ivDevice.setImageResource(R.mipmap.device_icon_printer);
            return;
        }
        binding.ivDevice.setImageResource(R.mipmap.device_icon_printer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(String[] msg) {
        // Connected. Popups on whichever activity is in front are cleared first.
        if ("Constant.BT_STATE_ON".equals(msg[0])) {
            if (ActivityManager.getInstance().getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity) ActivityManager.getInstance().getCurrentActivity()).clearPopups();
            }
            // With gap label paper on a head that is not wide, the link is checked once more
            // through checkBleConnection, and only when receiveReady is set. Success restores the
            // bitmap and opens print settings, and failure just closes. The method returns either
            // way, so the general path below is skipped.
            if (PrinterSettings.labelPaperType == Constant.LabelPaperType.gap && !PrinterSettings.wideHead) {
                ((AnimationDrawable) binding.ivScanning.getBackground()).stop();
                clearPopups();
                if (receiveReady) {
                    checkBleConnection(true, new Runnable() {
                        @Override
                        public void run() {
                            PrinterSettings.previewBitmap = previewBitmap;
                            startActivityOf(PrinterPrintSetActivity.class);
                            clearPopups();
                            finish();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                return;
            }
            // With a preview to print and not in Bluetooth-only mode, the user goes straight to
            // print settings. Otherwise the success layout is shown and the activity closes after
            // 2 seconds.
            if (!connectBtOnly && previewBitmap != null) {
                PrinterSettings.previewBitmap = previewBitmap;
                startActivityOf(PrinterPrintSetActivity.class);
                clearPopups();
                finish();
            } else {
                try {
                    binding.resultLayout.setVisibility(View.VISIBLE);
                    binding.deviceLayout.setVisibility(View.VISIBLE);
                    binding.retryView.setVisibility(View.GONE);
                    binding.tvHint.setText(getString(R.string.connect_printer_success_hint));
                    ((AnimationDrawable) binding.ivScanning.getBackground()).stop();

                    getMessageHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearPopups();
                            finish();
                        }
                    }, 2000L);
                } catch (Exception e) {
                    logError("---" + e.toString());
                }
            }
        } else {
            // The scan found nothing, so the retry view and the no-device hint are shown.
            if ("VSON_BLE_SCAN_FINISH_NONE".equals(msg[0])) {
                binding.resultLayout.setVisibility(View.VISIBLE);
                binding.retryView.setVisibility(View.VISIBLE);
                binding.deviceLayout.setVisibility(View.INVISIBLE);
                binding.tvHint.setText(getString(R.string.connect_printer_no_device_hint));
            } else if (EVENT_BLE_START_CONNECT.equals(msg[0])) {
                binding.tvHint.setText(getString(R.string.connect_printer_hint));
                // A second element, when present and not empty, is the device name used to pick
                // the icon.
                if (msg.length == 2) {
                    if (!TextUtils.isEmpty(msg[1]))
                    {
                        setDeviceIcon(msg[1]);
                    }
                }
                binding.deviceLayout.setVisibility(View.VISIBLE);
                binding.resultLayout.setVisibility(View.INVISIBLE);
                binding.retryView.setVisibility(View.INVISIBLE);
            } else if (EVENT_BOUND_BLUE_ING.equals(msg[0])) {
                if (msg.length == 2) {
                    if (!TextUtils.isEmpty(msg[1]))
                    {
                        setDeviceIcon(msg[1]);
                    }
                }
                binding.deviceLayout.setVisibility(View.VISIBLE);
                binding.resultLayout.setVisibility(View.INVISIBLE);
                binding.retryView.setVisibility(View.INVISIBLE);
                binding.tvHint.setText(getString(R.string.connect_printer_pair_bt_hint));
            } else if (EVENT_BOUND_BLUE_TIMEOUT.equals(msg[0])) {
                binding.resultLayout.setVisibility(View.VISIBLE);
                binding.retryView.setVisibility(View.VISIBLE);
                binding.deviceLayout.setVisibility(View.INVISIBLE);
                binding.tvHint.setText(getString(R.string.connect_printer_pair_bt_timeout_hint));
            } else if (EVENT_BOUND_BLUE_FAIL.equals(msg[0])) {
                binding.resultLayout.setVisibility(View.VISIBLE);
                binding.retryView.setVisibility(View.VISIBLE);
                binding.deviceLayout.setVisibility(View.INVISIBLE);
                binding.tvHint.setText(getString(R.string.connect_printer_pair_bt_error_hint));
            } else if (EVENT_BLE_CLOSED_FINISH.equals(msg[0])) {
                ((AnimationDrawable) binding.ivScanning.getBackground()).stop();
                clearPopups();
                // This event is also posted when the user declines to enable Bluetooth.
                getPrintHelper().release();
                finish();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in initParams when the activity is recreated.
        outState.putBoolean("doStartConnectDirectly", connectDirectly);
        outState.putBoolean("doConnBtOnly", connectBtOnly);
        outState.putString("btName", btName);
        super.onSaveInstanceState(outState);
    }

    private void onBackClick(Object o) throws Exception {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the device popup is open, it is also dismissed and its reference cleared before the
        // activity finishes.
        super.onBackPressed();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while the device popup is open closes both the popup and the
        // activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            finish();
        }
    }

    private void onDelayedStart() {
        checkPermissionAndScan();
    }

    /**
     * 调用蓝牙前，检查蓝牙是否打开，是否授予定位权限
     */
    public void checkPermissionAndScan() {
        // If PermissionUtils reports the needed permissions, the Bluetooth and location checks
        // follow. Otherwise a dialog explains why the permissions are needed.
        boolean permission = PermissionUtils.hasPermissions(125);
        if (permission) {
            ensureBluetoothReady();
            return;
        }
        showPermissionDialog(false);
    }

    private void ensureBluetoothReady() {
        // When Bluetooth is off, the system is asked to enable it under
        // REQUEST_CODE_ENABLE_BLUETOOTH, matched in onActivityResult.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            //请求打开蓝牙
            final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, Constant.REQUEST_CODE_ENABLE_BLUETOOTH);
            return;
        }
        //蓝牙已打开了，判断定位是否开启
        boolean needCheckGps = Build.VERSION.SDK_INT >= 29;
        if (!needCheckGps
                ||
                CommonUtils.isLocationEnabled(activityContext)) {
            startConnect();
            return;
        }
        showPermissionDialog(true);
    }

    //显示权限说明弹窗
    private void showPermissionDialog(final boolean isGpsOff) {
        // isGpsOff decides what confirm does: open system location settings, with the result read
        // in onActivityResult, or request the runtime permission. Cancel closes the activity. The
        // link text and the page opened by the link pick the same locale-based page.
        new PermissionTipsDialog.PermissionTipsDialogBuilder(activity)
                .setTitle(getString(R.string.agentweb_tips))
                .setMessage(getString(R.string.ble_scan_need_permission))
                .setLinkDescText(
                        CommonUtils.isChinese(getApplicationContext())
                                ?
                                "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)"
                                :
                                "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)"
                ).setLinkText(getString(R.string.know_detail_click_link))
                .setIcon(R.mipmap.ic_ble_scan_api)
                .setConfirmText(getString(R.string.dialog_confirm))
                .setCancelText(getString(R.string.string_cancel))
                .setListener(new PermissionTipsDialog.PermissionTipsListener() {
                    @Override
                    public void onLinkClick() {
                        Intent intent = new Intent(activityContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",
                                CommonUtils.isChinese(getApplicationContext())
                                        ? "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)"
                                        : "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)"
                        );
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (isGpsOff) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, Constant.REQUEST_CODE_LOCATION_SETTINGS);
                        } else {
                            // Once the permission is granted, the chain goes on with the Bluetooth
                            // check and the dialog closes.
                            requestLocationPermission(true, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted(int code) {
                                    ensureBluetoothReady();
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).show();
    }

    private void startConnect() {
        // Direct mode sends the MAC from the intent; otherwise a scan request goes out. Either way
        // the scanning animation starts.
        if (connectDirectly) {
            String mac = getIntent().getStringExtra("conn_mac");
            EventBus.getDefault().post(new String[]{"VSON_BLE_START_CONN_MAC", mac});
            binding.tvHint.setText(getString(R.string.connect_bt_sanning));
        } else {
            binding.tvHint.setText(getString(R.string.connect_bt_sanning));
            EventBus.getDefault().post("VSON_BLE_START_SCAN");
        }

        ((AnimationDrawable) binding.ivScanning.getBackground()).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<String> nameList) {
        // Accepts an empty list or one whose first item is a String. If building the popup throws
        // after popupWindow was set, the popup is dismissed and the activity closes.
        if (isListEmpty(nameList) || nameList.get(0) instanceof String) {
            deviceNames = nameList;
            try {
                popSelectDialog(binding.resultLayout);
            } catch (Exception ex) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user accepts enabling Bluetooth, the whole chain runs again. If the user refuses,
        // EVENT_BLE_CLOSED_FINISH is posted, and this activity handles it by releasing and
        // closing. For the location screen the actual location state is checked again, since that
        // screen's result code is not used.
        switch (requestCode) {
            case Constant.REQUEST_CODE_ENABLE_BLUETOOTH:
                if (resultCode == RESULT_OK) {
                    checkPermissionAndScan();
                } else {
                    EventBus.getDefault().post(new String[]{EVENT_BLE_CLOSED_FINISH});
                }
                break;
            case Constant.REQUEST_CODE_LOCATION_SETTINGS:
                if (CommonUtils.isLocationEnabled(this)) {
                    checkPermissionAndScan();
                } else {
                    ConfirmDialog.show(this,
                            getString(R.string.connect_bt_refuse_gps_hint));
                }
                break;
        }
    }

    public void popSelectDialog(View at) {
        // Inflated with the activity that ActivityManager reports as current. The popup wraps its
        // content and is focusable.
        View parent = LayoutInflater.from(ActivityManager.getInstance().getCurrentActivity()).inflate(R.layout.pop_scan_bt_result, null);
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(parent);
        RecyclerView pop_scan_bt_result_recyview = parent.findViewById(R.id.pop_scan_bt_result_recyview);
        Button pop_scan_bt_result_rescan = parent.findViewById(R.id.pop_scan_bt_result_rescan);
        TextView tvTitle = parent.findViewById(R.id.pop_scan_bt_result_title);
        ImageView ivDismiss = parent.findViewById(R.id.pop_scan_bt_result_dismiss);
        tvTitle.setText(getString(R.string.connect_pt_select_title));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        pop_scan_bt_result_recyview.setLayoutManager(linearLayoutManager);
        BtDeviceAdapter btDeviceAdapter = new BtDeviceAdapter(activity, deviceNames);
        pop_scan_bt_result_recyview.setAdapter(btDeviceAdapter);

        // Reset for every new popup, so a dismissal not caused by one of its buttons closes the
        // activity.
        finishOnDismiss = true;

        btDeviceAdapter.setListener(new BtDeviceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String name, String mac, int position) {
                // Choosing a device keeps the activity open, closes the popup and asks to connect
                // to that MAC.
                finishOnDismiss = false;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                binding.tvHint.setText(getString(R.string.connect_printer_hint));
                EventBus.getDefault().post(new String[]{"VSON_BLE_START_CONN_MAC", mac});
            }
        });

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses the popup and then finishes the activity explicitly.
                finishOnDismiss = false;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                clearPopups();
                finish();
            }
        });

        pop_scan_bt_result_rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescan keeps the activity open and sends a new scan request.
                finishOnDismiss = false;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                EventBus.getDefault().post("VSON_BLE_START_SCAN");
            }
        });

        // The window is dimmed to 0.6 while the popup is open. onDismiss sets it back to 1 unless
        // the activity is finishing.
        setWindowAlpha(activity, 0.6f);//设置屏幕透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                setWindowAlpha(activity, 1f);//恢复屏幕透明度
                if (finishOnDismiss) {
                    finish();
                }
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Because outside touches are off, each intercepted touch is passed to the content
                // view. The method returns true, since the popup was built focusable, so the event
                // is consumed here.
                if (!popupWindow.isOutsideTouchable()) {
                    View contentView = popupWindow.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                return popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
            }
        });

        // Centered in the window that holds the given anchor view.
        popupWindow.showAtLocation(at, Gravity.CENTER, 0, 0);
    }

    public int getTitleResId() {
        return 0;
    }

    @Override
    public ConnectPrinterBinding inflateBinding() {
        return ConnectPrinterBinding.inflate(getLayoutInflater());
    }
}
