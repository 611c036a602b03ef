/*
 * Screen for choosing the printer type, stored as 1 for the normal choice and 9510 for the label
 * choice. initParams reads the current type and a jump-to-main flag from the launching intent on
 * first creation, and from the saved bundle after recreation. A click on either row resets printer
 * state when the type changes and saves the new type through AppSettings. It then either opens
 * MainActivity with the type or returns the type as a result.
 */
package cn.com.pritarel.myprinter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.binding.SetPrinterTypeBinding;

public class SetPrinterTypeActivity extends BaseActivity<SetPrinterTypeBinding> {
    /**
     * -1 means no type was passed in, and in that case the title bar's left view is hidden.
     */
    private int currentPtType = -1;
    private boolean jumpToMain = false;

    @Override
    public SetPrinterTypeBinding inflateBinding() {
        return SetPrinterTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // Each click stream calls the matching handler; the subscriptions are not kept.
        clicksOfId(cn.com.pritarel.myprinter.R.id.rl_set_printer_type_normal)
                .subscribe(this::onNormalPrinterSelected);
        clicksOfId(cn.com.pritarel.myprinter.R.id.rl_set_printer_type_label)
                .subscribe(this::onLabelPrinterSelected);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        if (firstCreate) {
            currentPtType = getIntent().getIntExtra(Constant.USER_PT_TYPE_KEY, -1);
            jumpToMain = getIntent().getBooleanExtra(Constant.USER_PT_JUMP_MAIN_KEY, false);
        } else {
            // After recreation the values come from the bundle written by onSaveInstanceState,
            // under the same keys.
            currentPtType = savedInstanceState.getInt("currentUserPtType", -1);
            jumpToMain = savedInstanceState.getBoolean("doJumpMain", false);
        }
        if (currentPtType < 0) {
            getTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read in initParams.
        outState.putInt("currentUserPtType", currentPtType);
        outState.putBoolean("doJumpMain", jumpToMain);
        super.onSaveInstanceState(outState);
    }

    // 选择普通打印机（类型1）
    private void onNormalPrinterSelected(Object o) throws Exception {
        // Only a real type change clears modelAlt and ready; choosing the type already in use
        // keeps them.
        if (currentPtType != 1) {
            PrinterSettings.modelAlt = null;
            PrinterSettings.ready = false;
            if(PrinterSettings.model!=null){
                // The event is posted only when PrinterSettings.model is set.
                EventBus.getDefault().post("VSON_BLE_NO_RECEIVE");
            }
        }
        AppSettings.setPrinterType(activityContext, false, 1);
        final Intent intent = new Intent();
        intent.putExtra("DO_SWITCH_PT_TYPE", 1);
        // With jumpToMain, MainActivity receives the type under USER_PT_TYPE_KEY and this screen
        // finishes. Otherwise the caller gets code -1, which equals Activity.RESULT_OK, with
        // DO_SWITCH_PT_TYPE in the data.
        if (jumpToMain) {
            intent.putExtra(Constant.USER_PT_TYPE_KEY, 1);
            intent.setClass(activityContext, MainActivity.class);
            startActivity(intent);
            finish();
        } else finishWithResult(-1, intent);
    }

    // 选择标签打印机（类型9510）
    private void onLabelPrinterSelected(Object o) throws Exception {
        // Unlike the normal choice, switching to 9510 does not clear modelAlt or ready.
        if (currentPtType != 9510) {
            if(PrinterSettings.model!=null) {
                EventBus.getDefault().post("VSON_BLE_NO_RECEIVE");
            }
        }
        AppSettings.setPrinterType(activityContext, false, 9510);
        final Intent intent = new Intent();
        intent.putExtra("DO_SWITCH_PT_TYPE", 9510);
        if (jumpToMain) {
            intent.putExtra(Constant.USER_PT_TYPE_KEY, 9510);
            intent.setClass(activityContext, MainActivity.class);
            startActivity(intent);
            finish();
        } else finishWithResult(-1, intent);
    }
}
