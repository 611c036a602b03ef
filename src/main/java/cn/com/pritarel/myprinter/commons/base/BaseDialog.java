package cn.com.pritarel.myprinter.commons.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import cn.com.pritarel.myprinter.R;

/**
 * Builder base of the app's dialogs.
 */
public final class BaseDialog {

    /**
     * Holds the content view from setContentView on, so subclasses can look up and fill its views
     * before the dialog exists. build() makes the dialog once; later calls return the same one.
     * The setters return the subclass type B so calls can be chained.
     */
    @SuppressWarnings("unchecked")
    public static class BaseDialogBuilder<B extends BaseDialogBuilder<B>> {

        private final Context context;
        private View contentView;
        private CommonDialog dialog;
        private int gravity = Gravity.CENTER;
        private int animation;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismissListener;

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        public B setContentView(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        /**
         * A window animation style; 0 keeps the theme's.
         */
        public B setAnimation(int animation) {
            this.animation = animation;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        /**
         * A cancelable dialog also closes on back and on a touch outside it.
         */
        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(int id) {
            return context.getString(id);
        }

        public Activity getActivity() {
            return (Activity) context;
        }

        /**
         * Null until build() or show() ran.
         */
        public CommonDialog getDialog() {
            return dialog;
        }

        public CommonDialog build() {
            if (dialog == null) {
                dialog = new CommonDialog(context, R.style.BaseDialogTheme);
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                dialog.setOnDismissListener(onDismissListener);
                Window window = dialog.getWindow();
                window.setGravity(gravity);
                if (animation != 0) {
                    window.setWindowAnimations(animation);
                }
                window.setLayout(width, height);
            }
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog commonDialog = build();
            commonDialog.show();
            return commonDialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
