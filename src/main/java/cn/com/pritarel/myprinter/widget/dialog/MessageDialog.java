/*
 * Builds a centred message dialog with a title, a message and one or two buttons, using the
 * DialogIOSAnim animation. Setters change the inflated views directly and return the builder for
 * chaining; build hides an empty title and rejects an empty message. A click optionally dismisses
 * the dialog and then reports confirm or cancel, with the dialog, to MessageDialogListener.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;

/**
 * 信息弹窗
 */
public final class MessageDialog {

    public static final class MessageDialogBuilder
            extends BaseDialog.BaseDialogBuilder<MessageDialogBuilder>
            implements View.OnClickListener {

        private TextView titleView;
        private TextView messageView;
        private TextView cancelView;
        private View dividerView;
        private TextView confirmView;

        private MessageDialogListener listener;
        /**
         * True by default, so a button press closes the dialog before the listener runs.
         */
        private boolean dismissOnClick = true;

        public MessageDialogBuilder(BaseActivity activity) {
            super(activity);
            setContentView(R.layout.versionchecklib_dialog_message);
            setAnimation(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            titleView = findViewById(R.id.tv_dialog_message_title);
            messageView = findViewById(R.id.tv_dialog_message_message);
            cancelView = findViewById(R.id.tv_dialog_message_cancel);
            dividerView = findViewById(R.id.v_dialog_message_line);
            confirmView = findViewById(R.id.tv_dialog_message_confirm);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }


        /**
         * 设置按下按钮后立刻消失
         */
        public MessageDialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }
        /**
         * 设置取消文本
         */
        public MessageDialogBuilder setCancelText(int id) {
            return setCancelText(getContext().getText(id));
        }

        /**
         * A null or empty text hides the cancel button and divider and gives the confirm button
         * the single-button background; any other text, such as Cancel, shows both and uses the
         * right-hand button background.
         */
        public MessageDialogBuilder setCancelText(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            confirmView.setBackgroundResource(text != null && !"".equals(text.toString()) ? R.drawable.versionchecklib_dialog_message_right_button : R.drawable.dialog_message_one_button);
            return this;
        }


        /**
         * color is a colour resource id, resolved through getResources().getColor; visibility
         * follows the same rule as setCancelText.
         */
        public MessageDialogBuilder setCancelTextWithColor(CharSequence text,int color){
            cancelView.setText(text);
            cancelView.setTextColor(getResources().getColor(color));
            cancelView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            confirmView.setBackgroundResource(text != null && !"".equals(text.toString()) ? R.drawable.versionchecklib_dialog_message_right_button : R.drawable.dialog_message_one_button);
            return this;

        }

        /**
         * 设置确定文本
         */
        public MessageDialogBuilder setConfirmText(int id) {
            return setConfirmText(getContext().getText(id));
        }

        /**
         * text must not be null, because toString is called on it; an empty text hides the confirm
         * button and the whole bottom layout, and a later non-empty call does not show them again.
         */
        public MessageDialogBuilder setConfirmText(CharSequence text) {
            confirmView.setText(text);
            if ("".equals(text.toString())) {
                findViewById(R.id.ll_dialog_bottom_layout).setVisibility(View.GONE);
                confirmView.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * 设置选择监听
         */
        public MessageDialogBuilder setListener(MessageDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageDialogBuilder setMessage(int id) {
            return setMessage(getContext().getText(id));
        }

        public MessageDialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }
        /**
         * 设置文字大小
         */
        public MessageDialogBuilder setMessageTextSize(float size){
            messageView.setTextSize(size);
            return this;
        }

        public MessageDialogBuilder setTitle(int id) {
            // Resolved with getString, so styling in the resource is dropped, unlike the other int
            // overloads that use getText.
            return setTitle(getString(id));
        }

        public MessageDialogBuilder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }


        @Override
        public CommonDialog build() {
            // An unset title is hidden rather than shown empty.
            if ("".equals(titleView.getText().toString())) {
                titleView.setVisibility(View.GONE);
            }

            // The message is required; building without one throws IllegalArgumentException.
            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }

            return super.build();
        }

        @Override
        public void onClick(View v) {
            if (dismissOnClick)
                dismiss();
            if (listener != null) {
                // Buttons are told apart by identity against the two views bound in the
                // constructor.
                if (v == confirmView) {        //确定
                    listener.onConfirm(getDialog());
                } else if (v == cancelView) {        //取消

                    listener.onCancel(getDialog());
                }
            }
        }

    }

    /**
     * Both callbacks receive the built dialog, so a listener can dismiss it itself when
     * dismissOnClick is false.
     */
    public interface MessageDialogListener {

        /**
         * 点击选确定时回调
         */
        void onConfirm(Dialog dialog);

        /**
         * 点击取消时回调
         */
        void onCancel(Dialog dialog);

    }
}
