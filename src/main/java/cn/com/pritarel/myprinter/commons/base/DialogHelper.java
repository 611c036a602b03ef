/*
 * Shows messages, progress spinners and alert dialogs for one page and records each dialog it
 * shows, so dismissAll can close them together with the shared ConfirmDialog. Messages come from
 * ConfirmDialog's static show methods, which make a new dialog per call, so several messages can
 * be open at once while the shared instance shows one at a time.
 */
package cn.com.pritarel.myprinter.commons.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs of one page. Everything shown through it, and its ConfirmDialog, closes with
 * dismissAll.
 */
public class DialogHelper {

    private final Activity activity;
    private final ConfirmDialog confirmDialog;
    /**
     * Dialogs stay in this list after they close by themselves, through OK or a timeout, until
     * dismissAll clears it.
     */
    private final List<Dialog> dialogs = new ArrayList<>();

    public DialogHelper(Activity activity) {
        this.activity = activity;
        this.confirmDialog = new ConfirmDialog(activity);
    }

    public ConfirmDialog getConfirmDialog() {
        return confirmDialog;
    }

    /**
     * The dialog is shown on pActivity rather than on the activity field, yet it is still tracked
     * here.
     */
    public void showMessage(Activity pActivity, CharSequence message) {
        dialogs.add(ConfirmDialog.show(pActivity, String.valueOf(message)));
    }

    public void showMessageDelayed(Activity pActivity, CharSequence message, long delayMillis) {
        dialogs.add(ConfirmDialog.showDelayedMessage(pActivity, String.valueOf(message), delayMillis));
    }

    /**
     * Passes a timeout of 0, which fails the positive check, so no timer is set and the spinner
     * stays until it is cancelled or dismissAll runs.
     */
    public void showProgress(Activity pActivity, CharSequence message, boolean cancelable) {
        showProgressWithTimeout(pActivity, message, cancelable, 0);
    }

    /**
     * A positive timeoutMillis closes the dialog after that time.
     */
    public void showProgressWithTimeout(Activity pActivity, CharSequence message, boolean cancelable, long timeoutMillis) {
        ProgressDialog progressDialog = new ProgressDialog(pActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        dialogs.add(progressDialog);
        if (timeoutMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(progressDialog::dismiss, timeoutMillis);
        }
    }

    public void showAlertDialog(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                String negativeText, DialogInterface.OnClickListener negativeListener, Boolean cancelable) {
        // Built on the activity field; show() returns the dialog so it can be added to the list.
        dialogs.add(new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .show());
    }

    public void dismissAll() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        // Clearing after the loop empties the list without changing it during iteration; the
        // shared ConfirmDialog's dialog is not in the list, so it is closed on its own.
        dialogs.clear();
        confirmDialog.dismissDialog();
    }
}
