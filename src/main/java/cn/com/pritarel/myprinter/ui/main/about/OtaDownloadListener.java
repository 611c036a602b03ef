/*
 * Routes FileDownloader callbacks back into PrinterOtaActivity and moves each UI step onto the
 * main thread with runOnUiThread. onStart shows a progress dialog. onError dismisses the loading
 * indicator, shows the message in a confirm dialog and deletes the file at the activity's
 * filePath. onFinish dismisses the loading indicator and opens the OTA popup. Progress values are
 * ignored.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import cn.com.pritarel.myprinter.commons.download.DownloadListener;
import cn.com.pritarel.myprinter.util.FileUtil;

import java.io.File;

class OtaDownloadListener implements DownloadListener {
    final PrinterOtaActivity activity;

    OtaDownloadListener(final PrinterOtaActivity activity) {
        this.activity = activity;
    }

    private void onDownloadComplete(String message) {
        this.activity.getPrintHelper().dismissLoading();
        this.activity.showConfirmDialog(message, new OtaDialogListener(this));
        // The delete matters because downloadFirmware treats an existing file as ready and skips
        // the download.
        FileUtil.getInstance().delete(new File(PrinterOtaActivity.getFilePath(this.activity)));
    }

    private void onDownloadFailed() {
        this.activity.getPrintHelper().dismissLoading();
        PrinterOtaActivity.setOtaPopupVisible(this.activity, true);
    }

    private void showDownloadProgress() {
        this.activity.getPrintHelper().showProgressDialog("...");
    }

    @Override
    public void onError(String message) {
        this.activity.runOnUiThread(() -> onDownloadComplete(message));
    }

    @Override
    public void onFinish() {
        this.activity.runOnUiThread(() -> onDownloadFailed());
    }

    @Override
    public void onProgress(int progress) {}

    @Override
    public void onStart() {
        this.activity.runOnUiThread(() -> showDownloadProgress());
    }
}
