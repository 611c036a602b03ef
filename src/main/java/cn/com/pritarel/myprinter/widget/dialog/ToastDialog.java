/*
 * Builds a small dialog with a warning or error icon and a message, and closes it by itself after
 * a set time. show() opens it through the base builder and posts a dismiss to the main thread's
 * Looper, so the dismiss runs on the UI thread.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;

/**
 * A short message with a warning or error icon that closes itself.
 */
public final class ToastDialog {

    public enum Type {
        WARN, ERROR
    }

    public static final class Builder extends BaseDialog.BaseDialogBuilder<Builder> {

        private final ImageView iconView;
        private final TextView messageView;
        /**
         * Milliseconds the dialog stays.
         */
        private int duration = 2000;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_toast);
            setAnimation(android.R.style.Animation_Toast);
            iconView = findViewById(R.id.iv_dialog_toast_icon);
            messageView = findViewById(R.id.tv_dialog_toast_message);
        }

        public Builder setType(Type type) {
            // Any type other than ERROR, including null, gets the warning icon.
            iconView.setImageResource(type == Type.ERROR ? R.drawable.dialog_toast_error : R.drawable.dialog_toast_warn);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public CommonDialog show() {
            CommonDialog dialog = super.show();
            // The duration is read when show() runs, so setDuration must come before it. By
            // default the dialog closes after 2000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, duration);
            return dialog;
        }
    }
}
