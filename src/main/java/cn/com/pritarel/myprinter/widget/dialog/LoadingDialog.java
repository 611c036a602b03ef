/*
 * Builds a centred, cancelable loading dialog that shows one message with the toast animation; the
 * message must be set before build.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;

public class LoadingDialog {

    public static final class LoadingDialogBuilder
            extends BaseDialog.BaseDialogBuilder<LoadingDialogBuilder> {

        /**
         * Looked up once in the constructor and written by both setMessage overloads.
         */
        private TextView messageView;

        public LoadingDialogBuilder(BaseActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_loading);
            setGravity(Gravity.CENTER);
            setAnimation(android.R.style.Animation_Toast);
            setCancelable(true);
            messageView = findViewById(R.id.tv_dialog_loading_message);
        }

        public LoadingDialogBuilder setMessage(int id) {
            // getText keeps any styling in the string resource, unlike getString.
            return setMessage(getContext().getText(id));
        }

        public LoadingDialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        @Override
        public CommonDialog build() {
            // An empty or never-set message throws IllegalArgumentException, so setMessage must be
            // called before build.
            if (TextUtils.isEmpty(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }

            return super.build();
        }
    }
}
