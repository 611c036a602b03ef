/*
 * Interface only: the page that implements it decides what each call shows and whether it can be
 * dismissed.
 */
package contract;

import android.content.DialogInterface;

/**
 * Loading and progress dialogs of a page.
 */
public interface DialogView {

    void showLoadingDialog();

    void showUncancelableLoadingDialog();

    void showProgressDialog(String message);

    void showProgressDialogWithListener(String message, DialogInterface.OnDismissListener onDismissListener);

    void dismissProgressDialog();

    void dismissLoading();

    void showCustomLoading();

    void hideCustomLoading();
}
