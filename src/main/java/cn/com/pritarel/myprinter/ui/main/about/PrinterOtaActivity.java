/*
 * Drives a printer firmware update. When a downloadUrl is present, it fetches or reuses a firmware
 * file under Constant.OTA_DIR_PATH and opens the update popup. When only a Bluetooth address is
 * present, it opens ConnectPrinterActivity after 500 ms. EventBus string-array events then steer
 * the screen: a successful print check with skipCheck set starts a server version query whose
 * newer result is downloaded, progress events fill the popup, and reaching 100 marks success and
 * posts a disconnect one second later. filePath and newVersion link the download path to the popup
 * event, and OtaDownloadListener reaches back through the static accessors.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import api.ApiService;

import binding.PrinterOtaBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.QueryPrinterVersionBean;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;
import cn.com.pritarel.myprinter.commons.download.FileDownloader;
import cn.com.pritarel.myprinter.commons.network.ActivityObserver;
import cn.com.pritarel.myprinter.commons.network.DataResponse;
import cn.com.pritarel.myprinter.commons.network.RetrofitClient;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.RxSchedulers;
import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;

public class PrinterOtaActivity extends BaseActivity<PrinterOtaBinding> {

    /**
     * btName, btAddress and downloadUrl come from the intent on first creation and from the saved
     * bundle afterwards.
     */
    private String btName;
    private String btAddress;
    private String downloadUrl;
    /**
     * Set only after the target path passes isInsideDir; it is the path sent in the update event
     * and the one deleted on a download error.
     */
    private String filePath;
    /**
     * Decimal version string, taken from the newBinVersion extra or from the server's version
     * code.
     */
    private String newVersion;

    /**
     * Set when progress reaches 100, so a later Bluetooth-off event is not shown as a failure;
     * each off event clears it again.
     */
    private boolean updateDone = false;

    /**
     * Built once, on first use in setOtaPopupVisibleState. The four view fields below stay null
     * until then, which is why the progress and refusal handlers check them.
     */
    private CommonDialog otaDialog;
    private ImageView titleIcon;
    private TextView messageText;
    private ProgressBar progressBar;
    private CardView doneCard;

    // Accessors used by OtaDownloadListener
    static String getFilePath(PrinterOtaActivity otaActivity) {
        return otaActivity.filePath;
    }

    static void setOtaPopupVisible(PrinterOtaActivity otaActivity, boolean visible) {
        otaActivity.setOtaPopupVisibleState(visible);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public PrinterOtaBinding inflateBinding() {
        return PrinterOtaBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.retryView.setOnClickListener(this::onRetryClick);
        binding.checkView.setOnClickListener(this::onCheckClick);
        binding.confirmView.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                btName = intent.getStringExtra("name");
                btAddress = intent.getStringExtra("address");
                downloadUrl = intent.getStringExtra("downloadUrl");
            }
        } else {
            btName = savedInstanceState.getString("btName");
            btAddress = savedInstanceState.getString("btAddress");
            downloadUrl = savedInstanceState.getString("downloadUrl");
        }
        binding.addressText.setText(btAddress);
        binding.nameText.setText(btName);
        if (!TextUtils.isEmpty(downloadUrl)) {
            // saveFileName and newBinVersion are read from the intent even on recreation, since
            // the bundle holds only three strings.
            final String fileName = getIntent().getStringExtra("saveFileName");
            newVersion = getIntent().getStringExtra("newBinVersion");
            binding.retryView.setImageResource(R.mipmap.bt_on);
            binding.nameText.setText("WP".concat(PrinterSettings.model));
            // The version label is the density setting in hex: a density of 18 shows as "V12".
            binding.versionText.setText("V".concat(Integer.toHexString(PrinterSettings.density)));
            downloadFirmware(downloadUrl, fileName);
        } else if (!TextUtils.isEmpty(btAddress)) {
            // With no download URL but an address, the connect screen opens after 500 ms through
            // the message handler.
            getMessageHandler().postDelayed(this::openConnectPrinter, 500L);
        }
    }

    private void downloadFirmware(String downloadUrl, String fileName) {
        // String.valueOf turns a null file name into the text "null" rather than throwing.
        String targetPath = Constant.OTA_DIR_PATH.concat(String.valueOf(fileName));
        // A name that leads outside the OTA directory, for example through "..", ends the call
        // silently, with filePath unchanged and no popup.
        if (!isInsideDir(Constant.OTA_DIR_PATH, targetPath)) {
            return;
        }
        filePath = targetPath;
        // A file that is already present counts as finished and goes straight to the popup;
        // otherwise the listener opens the popup when the download finishes.
        if (FileUtil.fileExists(filePath)) {
            setOtaPopupVisibleState(true);
        } else {
            FileDownloader fileDownloader = new FileDownloader(Constant.RESOURCES_BASE_URL, new OtaDownloadListener(this));
            fileDownloader.download(downloadUrl, filePath);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the base plus
     * a separator as a prefix. With base /ota, the path /ota/x passes, while /ota2/x and /ota
     * itself are rejected. An IOException during resolution counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void openConnectPrinter() {
        Intent intent = new Intent(activityContext, ConnectPrinterActivity.class);
        intent.putExtra("conn_mac", btAddress);
        intent.putExtra("conn_mac_only", true);
        activityContext.startActivity(intent);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRetryClick(View view) {
        startPrintCheck();
    }

    private void onCheckClick(View view) {
        startPrintCheck();
    }

    private void onConfirmClick(View view) {
        // Returns the launching intent unchanged as the OK result data.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void onPopupDoneClick(View view) {
        otaDialog.dismiss();
    }

    private void notifyDisconnect() {
        // Posts the same two-element array format that BoundedDeviceActivity posts when a printer
        // entry is removed.
        EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN", btAddress});
    }

    /**
     * The subscription is bound to DESTROY, so it is disposed once the activity is destroyed. A
     * reply with retCode 0 and a version code above PrinterSettings.density starts a download. Any
     * other reply, including a null result, shows the up-to-date dialog.
     */
    private void queryLatestVersion(String model, String mediaType, String baseWidth, String id1) {
        RetrofitClient.createService(ApiService.class)
                .queryPrinterVersion(CommonUtils.getDeviceId(activityContext), model, mediaType, baseWidth, id1)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ActivityObserver<DataResponse<QueryPrinterVersionBean>>(activity, true, "...") {
                    @Override
                    public void onResult(DataResponse<QueryPrinterVersionBean> ret) {
                        if (ret.getRetCode() == 0 && ret.getResult() != null) {
                            QueryPrinterVersionBean otaInfo = ret.getResult();
                            if (otaInfo.getVersionCode() <= PrinterSettings.density) {
                                showNewestDialog();
                            } else {
                                String downloadUrl = otaInfo.getUrl();
                                newVersion = String.valueOf(otaInfo.getVersionCode());

                                // With model A1, baseWidth 8, id1 2, mediaType 3 and version code
                                // 19, the name is WPA1_8_2_3_<device id>_V13.bin; the file name
                                // uses hex while newVersion holds "19".
                                String fileName = "WP".concat(model).concat("_").concat(baseWidth).concat("_")
                                        .concat(id1).concat("_").concat(mediaType).concat("_")
                                        .concat(CommonUtils.getDeviceId(PrinterOtaActivity.this.activityContext)).concat("_")
                                        .concat("V").concat(Integer.toHexString(otaInfo.getVersionCode())).concat(".bin");
                                downloadFirmware(downloadUrl, fileName);
                            }
                        } else {
                            showNewestDialog();
                        }
                    }
                });
    }

    private void showNewestDialog() {
        new MessageDialog.MessageDialogBuilder(this).setTitle(getString(R.string.message_dialog_title)).setMessage(getString(R.string.txt_pt_ota_newest)).setConfirmText(getString(R.string.string_ok)).setCancelText("").setDismissOnClick(true).show();
    }

    private void showNotSupportedDialog() {
        new MessageDialog.MessageDialogBuilder(this).setTitle(getString(R.string.message_dialog_title)).setMessage(getString(R.string.txt_pt_ota_not_support)).setConfirmText(getString(R.string.string_ok)).setCancelText("").setDismissOnClick(true).show();
    }

    private void setOtaPopupVisibleState(boolean visible) {
        // The user cannot cancel the popup. Its done card starts disabled, and only the success,
        // failure or refusal states enable it.
        if (otaDialog == null) {
            otaDialog = new BaseDialog.BaseDialogBuilder<>(this).setContentView(R.layout.pop_pt_ota_update).setCancelable(false).build();
            titleIcon = otaDialog.findViewById(R.id.iv_pop_ota_update_title);
            messageText = otaDialog.findViewById(R.id.tv_pop_ota_update_msg);
            progressBar = otaDialog.findViewById(R.id.pb_pop_ota_update);
            doneCard = otaDialog.findViewById(R.id.cd_pop_ota_update_done);
            doneCard.setEnabled(false);
            doneCard.setOnClickListener(this::onPopupDoneClick);
        }
        // The file path and version event is posted on every call, including a call that hides the
        // popup, and before the dialog is shown.
        EventBus.getDefault().post(new String[]{"DO_PT_OTA_UPDATE_PATH", filePath, newVersion});
        if (visible) {
            otaDialog.show();
        } else {
            otaDialog.dismiss();
        }
    }

    private void updateOtaProgress(boolean error, int progressValue) {
        // Calls made before the popup exists are ignored, because the cached views are still null.
        if (titleIcon != null && messageText != null && doneCard != null) {
            if (error) {
                titleIcon.setImageResource(R.mipmap.pt_update_fail);
                messageText.setText(R.string.txt_pt_ota_fail);
                doneCard.setEnabled(true);
            } else {
                // Only exactly 100 counts as done, and the disconnect event follows one second
                // later through the message handler. Every non-error value, 100 included, is
                // written to the progress bar.
                if (progressValue == 100) {
                    doneCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryBefore));
                    doneCard.setEnabled(true);
                    messageText.setText(R.string.txt_pt_ota_success);
                    titleIcon.setImageResource(R.mipmap.pt_update_done);
                    this.updateDone = true;
                    getMessageHandler().postDelayed(this::notifyDisconnect, 1000L);
                } else {
                    doneCard.setCardBackgroundColor(getResources().getColor(R.color.gray));
                    messageText.setText(R.string.txt_pt_ota_doing);
                    titleIcon.setImageResource(R.mipmap.pt_update);
                    doneCard.setEnabled(false);
                }
                progressBar.setProgress(progressValue);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(String[] result) {
        // Print-check results are ignored when another activity is on top, compared by simple
        // name; an empty top-activity name does not block them.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(result[0])) {
            String activityName = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(activityName) && !simpleName.equals(activityName)) {
                return;
            }
            this.printChecked = true;
            if (binding.nameText == null || binding.versionText == null || binding.retryView == null) {
                return;
            }
            binding.retryView.setImageResource(R.mipmap.bt_on);
            binding.nameText.setText("WP".concat(PrinterSettings.model));
            binding.versionText.setText("V".concat(Integer.toHexString(PrinterSettings.density)));
            // When skipCheck is false, the printer is reported as not supporting updates and no
            // query is made.
            if (PrinterSettings.skipCheck) {
                // The print width goes into the mediaType parameter, the media type into baseWidth
                // and the base width into id1, and that order carries into the file name.
                queryLatestVersion(PrinterSettings.model, String.valueOf(PrinterSettings.printWidth), String.valueOf(PrinterSettings.mediaType), String.valueOf(PrinterSettings.baseWidth));
            } else {
                showNotSupportedDialog();
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(result[0])) {
            String activityName = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(activityName) && !simpleName.equals(activityName)) {
                return;
            }
            if (binding.nameText == null || binding.versionText == null || binding.retryView == null) {
                return;
            }
            // A failed check shows the off icon and reopens the connect screen for the same
            // address.
            binding.retryView.setImageResource(R.mipmap.bt_off);
            this.printChecked = true;
            openConnectPrinter();
        } else if ("Constant.BT_STATE_ON".equals(result[0])) {
            if (binding.nameText == null || binding.versionText == null || binding.retryView == null) {
                return;
            }
            binding.retryView.setImageResource(R.mipmap.bt_on);
            if (!TextUtils.isEmpty(PrinterSettings.model)) {
                binding.nameText.setText("WP".concat(PrinterSettings.model));
            } else {
                // When the printer has reported no model, the name label falls back to the
                // Bluetooth name.
                binding.nameText.setText("WP".concat(btName));
            }
            binding.versionText.setText("V".concat(Integer.toHexString(PrinterSettings.density)));
        } else if ("Constant.BT_STATE_OFF".equals(result[0])) {
            binding.retryView.setImageResource(R.mipmap.bt_off);
            // An off event during an update that has not reached 100 switches the popup to the
            // failure state.
            if (!updateDone) {
                updateOtaProgress(true, 0);
            }
            updateDone = false;
        } else if ("PRINT_OTA_PROGRESS_UPDATE".equals(result[0])) {
            if (binding.nameText == null || binding.versionText == null || binding.retryView == null) {
                return;
            }
            // result[1] carries the percentage as text; Integer.parseInt throws if it is not a
            // number.
            updateOtaProgress(false, Integer.parseInt(result[1]));
        } else if ("DO_PT_OTA_REFUSE".equals(result[0])) {
            if (titleIcon != null && messageText != null && doneCard != null) {
                titleIcon.setImageResource(R.mipmap.pt_update_fail);
                messageText.setText(R.string.txt_pt_ota_refuse);
                doneCard.setEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the dialog window is dismissed; the instance and its cached views are kept for
        // reuse.
        if (otaDialog != null) {
            otaDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // filePath, newVersion and updateDone are not saved here.
        outState.putString("btName", btName);
        outState.putString("btAddress", btAddress);
        outState.putString("downloadUrl", downloadUrl);
        super.onSaveInstanceState(outState);
    }

}
