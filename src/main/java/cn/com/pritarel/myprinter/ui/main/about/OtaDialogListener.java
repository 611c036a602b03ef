/*
 * Listener that OtaDownloadListener attaches to the confirm dialog it shows on a download error;
 * it keeps no state.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import android.app.Dialog;

import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;

class OtaDialogListener implements MessageDialog.MessageDialogListener {

    OtaDialogListener(final OtaDownloadListener downloadListener) {
    }

    @Override
    public void onCancel(Dialog dialog) {}

    @Override
    public void onConfirm(Dialog dialog) {}
}
