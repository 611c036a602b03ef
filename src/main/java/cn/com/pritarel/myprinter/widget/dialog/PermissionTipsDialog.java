/*
 * Builds a screen-wide bottom dialog that explains a permission request with an icon, a title, a
 * message, a description line and a tappable link, plus cancel and confirm buttons. Setters write
 * straight into the inflated views and return the builder, except setLinkText, which only stores
 * the text until build turns it into an underlined clickable span. build hides an empty title,
 * rejects an empty message and applies the link before delegating to BaseDialog. Button clicks
 * optionally dismiss and then call PermissionTipsListener, which also hears link taps.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;
import cn.com.pritarel.myprinter.util.ScreenUtils;

public class PermissionTipsDialog {

    public static final class PermissionTipsDialogBuilder
            extends BaseDialog.BaseDialogBuilder<PermissionTipsDialogBuilder>
            implements View.OnClickListener {

        private TextView titleView;
        private TextView messageView;
        private TextView cancelView;
        private View dividerView;
        private TextView confirmView;

        private PermissionTipsListener listener;
        /**
         * True by default, so a button press dismisses the dialog before the listener is called.
         */
        private boolean dismissOnClick = true;
        private ImageView iconView;
        /**
         * Held until build; it must be set before then, since applyLinkSpan reads its length.
         */
        private String linkText;

        private TextView linkDescView;
        private TextView linkView;

        public PermissionTipsDialogBuilder(BaseActivity activity) {
            super(activity);
            setContentView(R.layout.pop_request_permission_tips);
            setAnimation(R.style.DialogIOSAnim);
            setGravity(Gravity.BOTTOM);
            // Width is the full screen width in pixels, paired with bottom gravity.
            setWidth(ScreenUtils.getScreenWidth(activity));

            iconView = findViewById(R.id.iv_msg_per_tips);

            linkDescView = findViewById(R.id.tv_link_desc_per_tips);
            linkView = findViewById(R.id.tv_link_per_tips);

            titleView = findViewById(R.id.tv_title_per_tips);
            messageView = findViewById(R.id.tv_msg_per_tips);
            cancelView = findViewById(R.id.tv_cancel_per_tips);

            dividerView = findViewById(R.id.v_dialog_message_line);
            confirmView = findViewById(R.id.tv_confirm_per_tips);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }


        /**
         * 设置按下按钮后立刻消失
         */
        public PermissionTipsDialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * 设置取消文本
         */
        public PermissionTipsDialogBuilder setCancelText(int id) {
            return setCancelText(getContext().getText(id));
        }

        /**
         * A null or empty text hides the cancel button and divider and switches the confirm button
         * to the single-button background; any other text shows both with the right-hand
         * background.
         */
        public PermissionTipsDialogBuilder setCancelText(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            confirmView.setBackgroundResource(text != null && !"".equals(text.toString()) ? R.drawable.message_dialog_right_button : R.drawable.message_dialog_one_button);
            return this;
        }


        /**
         * color is a colour resource id, resolved through getResources().getColor before the same
         * visibility rule as setCancelText.
         */
        public PermissionTipsDialogBuilder setCancelTextWithColor(CharSequence text, int color) {
            cancelView.setText(text);
            cancelView.setTextColor(getResources().getColor(color));
            cancelView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            confirmView.setBackgroundResource(text != null && !"".equals(text.toString()) ? R.drawable.message_dialog_right_button : R.drawable.message_dialog_one_button);
            return this;

        }

        /**
         * 设置确定文本
         */
        public PermissionTipsDialogBuilder setConfirmText(int id) {
            return setConfirmText(getContext().getText(id));
        }

        /**
         * text must not be null; an empty text hides the confirm button and the bottom layout, and
         * a later non-empty call leaves them hidden.
         */
        public PermissionTipsDialogBuilder setConfirmText(CharSequence text) {
            confirmView.setText(text);
            if ("".equals(text.toString())) {
                findViewById(R.id.ll_dialog_bottom_layout).setVisibility(View.GONE);
                confirmView.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * Plain text set on the description view; no span is applied to it.
         */
        public PermissionTipsDialogBuilder setLinkDescText(CharSequence text) {
            linkDescView.setText(text);
            return this;
        }

        /**
         * Three overloads accept a resource id, a bitmap or a drawable for the same icon view.
         */
        public PermissionTipsDialogBuilder setIcon(int resId) {
            iconView.setImageResource(resId);
            return this;
        }

        public PermissionTipsDialogBuilder setIcon(Bitmap icon) {
            iconView.setImageBitmap(icon);
            return this;
        }

        public PermissionTipsDialogBuilder setIcon(Drawable icon) {
            iconView.setImageDrawable(icon);
            return this;
        }

        public PermissionTipsDialogBuilder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        /**
         * 设置选择监听
         */
        public PermissionTipsDialogBuilder setListener(PermissionTipsListener listener) {
            this.listener = listener;
            return this;
        }

        public PermissionTipsDialogBuilder setMessage(int id) {
            return setMessage(getContext().getText(id));
        }

        public PermissionTipsDialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        /**
         * 设置文字大小
         */
        public PermissionTipsDialogBuilder setMessageTextSize(float size) {
            messageView.setTextSize(size);
            return this;
        }

        public PermissionTipsDialogBuilder setTitle(int id) {
            // Resolved with getString, which drops any styling in the resource.
            return setTitle(getString(id));
        }

        public PermissionTipsDialogBuilder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        /**
         * Turns the whole stored text, from 0 to its length, into one clickable, underlined link
         * in linkView.
         */
        private void applyLinkSpan(String linkText) {
            int start = 0;
            int end = linkText.length();

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // A null listener makes the link tap do nothing.
                    if (listener != null) {
                        listener.onLinkClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Overriding updateDrawState without calling super drops ClickableSpan's
                    // default underline and link colour, leaving only this fixed colour; the
                    // separate UnderlineSpan below restores the underline.
                    ds.setColor(Color.parseColor("#007aff"));
                }
            };

            SpannableString spannableString = new SpannableString(linkText);
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start would join the span and text at
            // the end would not; the string here is fixed, so the span covers exactly the link.
            spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            // Sets the colour drawn behind the link while it is pressed.
            linkView.setHighlightColor(Color.parseColor("#00000000"));
            linkView.setText(spannableString);

        }

        @Override
        public CommonDialog build() {
            if ("".equals(titleView.getText().toString())) {
                titleView.setVisibility(View.GONE);
            }

            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            // Runs on every build, so setLinkText must have been called first; otherwise linkText
            // is null and length throws.
            applyLinkSpan(linkText);

            return super.build();
        }

        @Override
        public void onClick(View v) {
            if (dismissOnClick)
                dismiss();
            if (listener != null) {
                // Buttons are matched by identity against the views bound in the constructor.
                if (v == confirmView) {        //确定
                    listener.onConfirm(getDialog());
                } else if (v == cancelView) {        //取消

                    // Unlike onConfirm, onCancel receives no dialog, so this callback has no
                    // handle to close it when dismissOnClick is false.
                    listener.onCancel();
                }
            }
        }

    }

    /**
     * Link taps reach onLinkClick whether or not dismissOnClick is set, since the span bypasses
     * onClick.
     */
    public interface PermissionTipsListener {

        /**
         * 点击选确定时回调
         */
        void onConfirm(Dialog dialog);

        /**
         * 点击取消时回调
         */
        void onCancel();

        /**
         * 点击链接文本时回调
         */
        void onLinkClick();
    }
}
