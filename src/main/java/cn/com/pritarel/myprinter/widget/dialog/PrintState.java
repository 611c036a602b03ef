package cn.com.pritarel.myprinter.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;

/**
 * The dialog listing the printer's faults, and the switches that keep it from showing too often.
 */
public final class PrintState {

    /**
     * While false, printer status replies raise no state events.
     */
    public static boolean notifyEnabled = true;
    /**
     * When the last state dialog was shown (System.currentTimeMillis), 0 after a reset.
     */
    public static long lastTime;
    public static boolean dialogShowing;

    public interface PrintStateListener {
        void onDismiss(Dialog dialog);
    }

    /**
     * Shows one line per fault that is set: device state, paper jam, low battery, no paper.
     */
    public static final class PrintStateBuilder extends BaseDialog.BaseDialogBuilder<PrintStateBuilder> {

        public PrintStateBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_print_state);
            findViewById(R.id.tv_print_state_confirm).setOnClickListener(v -> dismiss());
        }

        private PrintStateBuilder showLine(int id, boolean error) {
            findViewById(id).setVisibility(error ? View.VISIBLE : View.GONE);
            return this;
        }

        public PrintStateBuilder setErrorOne(boolean error) {
            return showLine(R.id.tv_print_state_error_one, error);
        }

        public PrintStateBuilder setErrorTwo(boolean error) {
            return showLine(R.id.tv_print_state_error_two, error);
        }

        public PrintStateBuilder setErrorThree(boolean error) {
            return showLine(R.id.tv_print_state_error_three, error);
        }

        public PrintStateBuilder setErrorFour(boolean error) {
            return showLine(R.id.tv_print_state_error_four, error);
        }

        public PrintStateBuilder setListener(PrintStateListener listener) {
            return setOnDismissListener(dialog -> listener.onDismiss(getDialog()));
        }

        @Override
        public CommonDialog show() {
            lastTime = System.currentTimeMillis();
            dialogShowing = true;
            return super.show();
        }
    }
}
