/*
 * Collects print settings for the image in PrinterSettings.previewBitmap: a print height, a copy
 * count, an offset from the seek bar and an optional remembered default height. initView reads the
 * printer state, shows a dialog that lets the user leave for model 9510 without label support, and
 * then calls refreshHeight. refreshHeight works out the allowed height range and installs a
 * keyboard-hidden hook that clamps the typed height into that range. updateCopyText keeps the copy
 * count within limits that depend on PrinterSettings flags and the model. On print, the values are
 * written into PrinterSettings static fields before PrinterShowPrintPicActivity is started.
 */
package cn.com.pritarel.myprinter.ui.printer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import binding.PrinterPrintSetBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.KeyboardHelper;
import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import java.util.Locale;

public class PrinterPrintSetActivity extends BaseActivity<PrinterPrintSetBinding> implements View.OnFocusChangeListener {
    private Bitmap previewBitmap;
    /**
     * 打印份数
     */
    private int copies = 1;
    private int printWidthDots = 384;
    /**
     * Starts as PrinterSettings.getHeatTime(), is added to the scaled height before dividing by
     * the dot rate, and is set to 0 when hasLabel is true.
     */
    private int paperOffset = PrinterSettings.getHeatTime();

    /**
     * 默认初始最小高度点数
     */
    private float minHeight = 30;
    /**
     * 默认打印高度
     */
    private float maxHeight = 900;
    /**
     * Index 0 equals 1f when the remembered default is switched on, and index 1 holds the
     * remembered height in the same units as the height box text.
     */
    private float[] heightSettings;

    @Override
    public PrinterPrintSetBinding inflateBinding() {
        return PrinterPrintSetBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // The 384 default only matters until this line replaces it with the printer's width.
        printWidthDots = PrinterSettings.printWidth;
        binding.printNumEdit.setCursorVisible(false);
        binding.printNumEdit.setOnFocusChangeListener(this);
        // heightSettings is loaded only when pending is set, and the code that reads it later is
        // either behind the same check or on the switch inside this row, which is only shown here.
        if (PrinterSettings.pending) {
            binding.defaultHeightLayout.setVisibility(View.VISIBLE);
            heightSettings = AppSettings.getDefaultHeight(activityContext);
            binding.defaultHeightSwitch.setChecked(heightSettings[0] == 1f);
            binding.defaultHeightText.setText(String.format(getString(R.string.pt_print_set_default_height), String.valueOf(heightSettings[1])));
        }
        // Confirming the dialog finishes the activity, and cancelling keeps the user on this
        // screen.
        if (!PrinterSettings.hasLabel && !TextUtils.isEmpty(PrinterSettings.model) && "9510".equals(PrinterSettings.model)) {
            new MessageDialog.MessageDialogBuilder(this).setTitle(getString(R.string.permission_disagree_title)).setMessage(getString(R.string.dialog_support_pt_label_only)).setConfirmText(getString(R.string.dialog_support_pt_label_only_ok)).setCancelText(getString(R.string.dialog_support_pt_label_only_cancel)).setDismissOnClick(true).setListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            }).show();
        }

        // This runs after the pending block because refreshHeight reads heightSettings and the
        // default height switch.
        refreshHeight();
    }

    private void refreshHeight() {
        // Without a preview bitmap the method returns early, so the default limits stay in place
        // and no keyboard hook is installed.
        if ((previewBitmap = PrinterSettings.previewBitmap) == null) {
            return;
        }
        int rate = PrinterSettings.getDotBytes();
        if (PrinterSettings.hasLabel) {
            paperOffset = 0;
            // With labels the range comes from marginDots alone; for example, 300 gives a minimum
            // of 100 and a maximum of 300, shown as 10.0 to 30.0, and the height box is locked.
            minHeight = (float) PrinterSettings.marginDots / 3;
            maxHeight = PrinterSettings.marginDots;
            getPrintHelper().goneView(binding.heightHintText);
            binding.heightEdit.setEnabled(false);
        } else {
            // Scales the bitmap height to the print width: a 768x1536 bitmap at 384 dots gives
            // 768, and with paperOffset 32 and a rate of 8, maxHeight becomes (768 + 32) / 8 =
            // 100, shown as 10.0.
            float original = printWidthDots * previewBitmap.getHeight() * 1f / previewBitmap.getWidth();
            maxHeight = (original + paperOffset) / rate;
        }
        // Raising the maximum to the minimum keeps the range from being empty for short images.
        if (minHeight > maxHeight) {
            maxHeight = minHeight;
        }

        // Heights are held at ten times the shown value, so the box shows value / 10 with one
        // decimal, and the English locale keeps the dot as the decimal separator.
        String maxHin = String.format(Locale.ENGLISH, "%.1f", maxHeight / 10);

        if (PrinterSettings.pending && binding.defaultHeightSwitch.isChecked()) {
            binding.heightEdit.setText(String.valueOf(heightSettings[1]));
        } else {
            binding.heightEdit.setText(maxHin);
        }

        binding.heightHintText.setText(String.format(getString(R.string.pt_print_set_height_hint), String.format(Locale.ENGLISH, "%.1f", minHeight / 10), maxHin));

        // The range check runs when the soft keyboard hides rather than on each keystroke, so
        // partly typed input is not rewritten while the user is typing.
        KeyboardHelper.get(activity).setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                float userHeight = minHeight;
                if (binding.heightEdit == null) {
                    return;
                }
                // Empty or unparsable text falls back to minHeight; with a maximum of 300, typing
                // 45.5 gives 455, which is clamped to 300 and shown as 30.0.
                if (!TextUtils.isEmpty(binding.heightEdit.getText().toString())) {
                    try {
                        userHeight = (Float.parseFloat(binding.heightEdit.getText().toString()) * 10);
                    } catch (NumberFormatException e) {
                        userHeight = minHeight;
                    }
                }
                if (userHeight > maxHeight) {
                    userHeight = maxHeight;
                }
                if (userHeight < minHeight) {
                    userHeight = minHeight;
                }
                String txt = String.format(Locale.ENGLISH, "%.1f", userHeight / 10);
                binding.heightEdit.setText(txt);
                // The clamped text is saved as the new default, and heightSettings is reloaded so
                // that later switch toggles see it.
                if (PrinterSettings.pending && binding.defaultHeightSwitch.isChecked()) {
                    AppSettings.saveDefaultHeight(activityContext, true, Float.parseFloat(binding.heightEdit.getText().toString()));
                    heightSettings = AppSettings.getDefaultHeight(activityContext);
                    binding.defaultHeightText.setText(String.format(getString(R.string.pt_print_set_default_height), binding.heightEdit.getText().toString()));
                }
                updateCopyText(true);
                binding.printNumEdit.clearFocus();
            }

            @Override
            public void onKeyboardShown() {

            }
        });
    }

    /**
     * Raises copies to at least 1 and lowers it to a maximum that depends on the flags and model,
     * showing a message whenever it changes the value; callers pass false for applyText where the
     * typed text should stay as it is.
     */
    private void updateCopyText(boolean applyText) {
        if (copies < 1) {
            showMessage(activity, getString(R.string.pt_print_num_too_little));
            copies = 1;
        }
        int maxCopies = 10;
        if (PrinterSettings.dirty) {
            maxCopies = 50;
        }
        // True when the model is "9510" or "9523".
        if ("9510".equals(PrinterSettings.model) || "9523".equals(PrinterSettings.model)) {
            if (PrinterSettings.labelPaperType == Constant.LabelPaperType.continuous) {
                // For continuous label paper the cap is 65535 / (heat time + marginDots * 8); a
                // heat time of 100 and marginDots of 40 give 65535 / 420 = 156.
                maxCopies = 65535 / (PrinterSettings.getHeatTime() + PrinterSettings.marginDots * 8);
            } else {
                maxCopies = 254;
            }
        }
        if (copies > maxCopies) {
            showMessage(activity, getString(R.string.pt_print_num_too_much, maxCopies));
            copies = maxCopies;
        }
        if (applyText) {
            binding.printNumEdit.setText(String.valueOf(copies));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        //返回
        clicksOfId(R.id.printer_show_print_set_back)
                .subscribe(v -> onBackClicked(v));
        //编辑打印份数
        clicksOfId(R.id.printer_show_print_set_num_tv)
                .subscribe(v -> {
                });
        //减号
        clicksOfId(R.id.printer_show_print_set_sub_img)
                .subscribe(v -> onSubClicked(v));
        //加号
        clicksOfId(R.id.printer_show_print_set_add_img)
                .subscribe(v -> onAddClicked(v));
        //打印按钮
        clicksOfId(R.id.printer_show_set_print_bt)
                .subscribe(v -> onPrintClicked(v));
        //记住打印高度
        binding.defaultHeightSwitch.setOnCheckedChangeListener((button, isChecked) -> onDefaultHeightToggled(isChecked));
        //监听打印份数输入框
        binding.printNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher removes itself while it handles a change so that any rewrite of the
                // text does not retrigger it; empty text leaves copies unchanged.
                binding.printNumEdit.removeTextChangedListener(this);
                String txt = s.toString();
                if (!TextUtils.isEmpty(txt)) {
                    copies = Integer.parseInt(txt);
                    updateCopyText(false);
                }
                binding.printNumEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onBackClicked(Object o) throws Exception {
        onBackPressed();
        // Leaving clears the pending flag and the shared preview bitmap.
        PrinterSettings.pending = false;
        PrinterSettings.previewBitmap = null;
    }

    private void onSubClicked(Object o) throws Exception {
        copies--;
        updateCopyText(true);
    }

    private void onAddClicked(Object o) throws Exception {
        copies++;
        updateCopyText(true);
    }

    private void onPrintClicked(Object o) throws Exception {
        try {
            // A parse failure in the copies or height box lands in the catch, which shows a
            // warning and keeps the user on this screen.
            int off = binding.offsetSeekBar.getProgress(); //偏移量
            copies = Integer.parseInt(binding.printNumEdit.getText().toString());
            updateCopyText(false);
            Intent mIntent = new Intent(activity, PrinterShowPrintPicActivity.class);
            // Reverses the refreshHeight scaling: a shown height of 10.0 with a rate of 8 and
            // paperOffset 32 gives 10.0 * 8 * 10 - 32 = 768 for darkness.
            PrinterSettings.darkness = (int) (Float.parseFloat(binding.heightEdit.getText().toString()) * PrinterSettings.getDotBytes() * 10) - paperOffset;
            PrinterSettings.offset = off;
            PrinterSettings.copies = copies;
            PrinterSettings.previewBitmap = previewBitmap;
            activity.startActivity(mIntent);
            finish();
        } catch (Exception e) {
            getPrintHelper().showToastDialog("请检查输入是否有误！", ToastDialog.Type.WARN);
        }
    }

    /**
     * 是否默认打印高度点击
     */
    private void onDefaultHeightToggled(boolean isChecked) {
        // Switching on saves the current box text, or the computed maximum when the box is empty,
        // as the default; switching off resets the box to the maximum and saves the old height
        // with the flag off.
        if (isChecked) {
            String heightEditStr = binding.heightEdit.getText().toString();
            if (TextUtils.isEmpty(heightEditStr)) {
                heightEditStr = String.format(Locale.ENGLISH, "%.1f", maxHeight / 10);
                binding.heightEdit.setText(heightEditStr);
            }
            binding.defaultHeightText.setText(String.format(getString(R.string.pt_print_set_default_height), heightEditStr));
            AppSettings.saveDefaultHeight(activityContext, true, Float.parseFloat(heightEditStr));
        } else {
            String hint = String.format(Locale.ENGLISH, "%.1f", maxHeight / 10);
            binding.heightEdit.setText(hint);
            AppSettings.saveDefaultHeight(activityContext, false, heightSettings[1]);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cursor is shown only while the copies box itself has focus.
        binding.printNumEdit.setCursorVisible(v.getId() == R.id.printer_show_print_set_num_tv && hasFocus);
    }

    public int getTitleResId() {
        return 0;
    }
}
