package contract;

import android.content.DialogInterface;

import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

/**
 * Short messages of a page: system toasts and typed toast dialogs.
 */
public interface ToastView {

    void showShortToast(String body);

    void showLongToast(String body);

    void showToastDialog(String content, ToastDialog.Type type);

    void showToastDialogWithListener(String content, ToastDialog.Type type, DialogInterface.OnDismissListener listener);
}
