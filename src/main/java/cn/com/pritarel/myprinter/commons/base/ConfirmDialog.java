package cn.com.pritarel.myprinter.commons.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.com.pritarel.myprinter.R;

/**
 * A message with a confirm and an optional cancel button. An instance shows one dialog at a time
 * and leaves closing it to the button listeners (dismissDialog); the static show methods close
 * their dialog on OK themselves.
 */
public class ConfirmDialog {

    private final Activity activity;
    private CommonDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String message, String confirmText, View.OnClickListener confirmListener,
                           String cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        showDialog(title, message, null, confirmText, confirmListener, cancelText, cancelListener, cancelable);
    }

    /**
     * An empty title or cancel text hides that view; a picture path shows the picture under the
     * message. A dialog this instance still shows is closed first.
     */
    public void showDialog(String title, String message, String imagePath, String confirmText, View.OnClickListener confirmListener,
                           String cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        dismissDialog();
        BaseDialog.BaseDialogBuilder<?> builder = new BaseDialog.BaseDialogBuilder<>(activity)
                .setContentView(R.layout.dialog_confirm)
                .setCancelable(cancelable);
        setText(builder.findViewById(R.id.tv_confirm_title), title);
        setText(builder.findViewById(R.id.tv_confirm_message), message);
        setText(builder.findViewById(R.id.tv_confirm_cancel), cancelText);
        setText(builder.findViewById(R.id.tv_confirm_ok), confirmText);
        builder.findViewById(R.id.tv_confirm_cancel).setOnClickListener(cancelListener);
        builder.findViewById(R.id.tv_confirm_ok).setOnClickListener(confirmListener);
        ImageView imageView = builder.findViewById(R.id.iv_confirm_image);
        if (!TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imagePath).into(imageView);
        }
        dialog = builder.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static CommonDialog show(Activity activity, String message) {
        return show(activity, message, null);
    }

    /**
     * A message with an OK button; OK closes it, then calls the listener if there is one.
     */
    public static CommonDialog show(Activity activity, String message, View.OnClickListener listener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.showDialog("", message, activity.getString(android.R.string.ok), v -> {
            confirmDialog.dismissDialog();
            if (listener != null) {
                listener.onClick(v);
            }
        }, "", null, true);
        return confirmDialog.dialog;
    }

    /**
     * Like show, and the message closes itself after delayMillis.
     */
    public static CommonDialog showDelayedMessage(Activity activity, String message, long delayMillis) {
        CommonDialog commonDialog = show(activity, message);
        new Handler(Looper.getMainLooper()).postDelayed(commonDialog::dismiss, delayMillis);
        return commonDialog;
    }
}
