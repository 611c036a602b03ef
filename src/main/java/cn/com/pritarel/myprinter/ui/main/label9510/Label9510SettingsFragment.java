/*
 * Builds the label-size settings screen for the 9510 label printer and hands the chosen model,
 * name, size, paper type, gap interval and rotation to LabelEditActivity. initData fills the
 * per-model size table and selects the first model, then routes through selectGapPaper,
 * applyDeviceType and updatePaperUi, which keep paperType, widthOptions, labelWidth and
 * labelHeight consistent with that table. The radio groups, pickers and text inputs then edit
 * those fields. Pressing the settings button with gap paper posts a print-check event and waits;
 * onEventMainThread reacts to the OK, NG or Bluetooth-on reply and either opens the editor or
 * sends the user to ConnectPrinterActivity. The chosen model is shared through the static
 * PrinterSettings.modelAlt and compared with PrinterSettings.model.
 */
package cn.com.pritarel.myprinter.ui.main.label9510;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.SetPrinterTypeActivity;
import cn.com.pritarel.myprinter.ui.bt.BtPrintManager;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelDraftsActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelEditActivity;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.KeyboardHelper;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import databinding.FragmentLabel9510SettingsBinding;

import com.bigkoo.pickerview.view.OptionsPickerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 新标签打印 9510 标签设置
 */
public class Label9510SettingsFragment extends BaseFragment<FragmentLabel9510SettingsBinding>{

    // 9510
    private OptionsPickerView sizePicker ,deviceTypePicker;
    /**
     * Model names offered to the user, filled by loadDeviceTypes; initData reads its first entry,
     * so it must not be empty by then.
     */
    private List<String> deviceTypes;
    /**
     * Fallback size in millimetres, shown as the input hint when a size field is left blank.
     */
    private int defaultWidth = 12 , defaultHeight = 30;
    /**
     * Current label size in millimetres, sent to the editor; updatePaperUi pulls both back to a
     * width and height present in sizeOptions whenever the gap section is shown.
     */
    private int labelWidth = defaultWidth , labelHeight = defaultHeight;
    private Constant.LabelPaperType paperType = Constant.LabelPaperType.gap;
    private Constant.LabelPaperGapInterval gapInterval = Constant.LabelPaperGapInterval.gap9;
    private Constant.LabelPrintRotate printRotate = Constant.LabelPrintRotate.left;
    /**
     * Per model, maps each allowed width to its allowed heights; insertion order is kept. For 9510
     * it holds width 12 with heights 20 to 150 in steps of 5.
     */
    private final Map<String, Map<Integer, List<Integer>>> sizeOptions = new LinkedHashMap<>();
    /**
     * Widths shown by the width picker, rebuilt from the current model's keys in sizeOptions; when
     * it is empty, showSizePicker returns at once.
     */
    private final List<Integer> widthOptions = new ArrayList<>();
    /**
     * Currently chosen model, also copied into PrinterSettings.modelAlt so the print path can
     * compare it with the connected model.
     */
    private String deviceType = "9510";
    /**
     * Set by the settings button so that a later Bluetooth-on event continues to the editor; the
     * event handler clears it after acting once.
     */
    private boolean awaitingBtConnect = false;
    /**
     * Becomes true once an OK or NG print-check reply arrives; onPrintCheckTimeout shows its error
     * only while it is still false.
     */
    protected boolean checkResponded = false;
    /**
     * Gates the Bluetooth-on branch of onEventMainThread and picks the 1000 ms or 0 ms wait in
     * checkConnectionThen; openLabelEditor clears it, and the failure path of checkConnectionThen
     * sets it again before opening the connect screen.
     */
    protected boolean needsDelay = true;

    @Override
    public FragmentLabel9510SettingsBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLabel9510SettingsBinding.inflate(inflater, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // The printer-type button ignores repeat clicks within 2000 ms, so a burst of taps starts
        // one SetPrinterTypeActivity.
        throttleClicks(R.id.tv_label_9510_pt_type, 2000)
                .subscribe(this::openPrinterTypeSettings);
        clicks(R.id.tv_label_9510_drafts)
                .subscribe(this::openDrafts);

        ScreenUtils.initWindow(activity.getWindow());
        // When the soft keyboard closes, focus is dropped from both size inputs so their
        // focus-change handlers run and clamp and reformat the typed value.
        KeyboardHelper.get(activity).setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() { }

            @Override
            public void onKeyboardHidden() {
                if (binding.labelWidthInput != null) {
                    binding.labelWidthInput.clearFocus();
                    binding.labelHeightInput.clearFocus();
                }
            }
        });

        // Clicks open the picker and focus changes handle typed entry; which path applies depends
        // on focusable-in-touch-mode, which updatePaperUi sets.
        binding.labelWidthInput.setOnClickListener(this::onWidthClick);
        binding.labelWidthInput.setOnFocusChangeListener(this::onWidthFocusChanged);

        binding.labelHeightInput.setOnClickListener(this::onHeightClick);
        binding.labelHeightInput.setOnFocusChangeListener(this::onHeightFocusChanged);

        binding.paperTypeGroup.setOnCheckedChangeListener(this::onPaperTypeChanged);
        binding.gapIntervalGroup.setOnCheckedChangeListener(this::onGapIntervalChanged);
        binding.rotateGroup.setOnCheckedChangeListener(this::onRotateChanged);

        clicks(R.id.tv_label_9510_settings)
                .subscribe(this::onSettingsClick);
    }

    @Override
    public void initData() {
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        deviceTypes = new ArrayList<>();
        // loadDeviceTypes must run before the next line, which reads the first entry.
        loadDeviceTypes();

        deviceType = deviceTypes.get(0);
        PrinterSettings.ready = true;
        PrinterSettings.modelAlt = deviceType;
        // Touch focus is off so taps on the size fields reach the click listeners and the picker
        // rather than the keyboard; updatePaperUi later sets this from the gap-section state.
        binding.labelWidthInput.setFocusableInTouchMode(false);
        binding.labelHeightInput.setFocusableInTouchMode(false);
        binding.labelNameInput.setHint(getString(R.string.label_create_settings_label_name));
        labelWidth = defaultWidth;
        labelHeight = defaultHeight;
        if (gapInterval == null) gapInterval = Constant.LabelPaperGapInterval.gap9;

        // paperType starts as gap, so on first load this is true; selectGapPaper then runs
        // applyDeviceType, which rebuilds widthOptions and the size texts.
        boolean gap = paperType != Constant.LabelPaperType.continuous;
        binding.paperTypeGroup.check(gap ? R.id.rb_label_9510_paper_type_gap : R.id.rb_label_9510_paper_type_continuous);
        selectGapPaper(gap);

        // Radio buttons gap1, gap2 and gap3 stand for the gap2, gap9 and gap10 intervals; the
        // default gap9 checks the second button.
        switch (gapInterval) {
            case gap2:
                binding.gapIntervalGroup.check(R.id.rb_label_9510_paper_type_gap1);
                break;
            case gap9:
                binding.gapIntervalGroup.check(R.id.rb_label_9510_paper_type_gap2);
                break;
            case gap10:
                binding.gapIntervalGroup.check(R.id.rb_label_9510_paper_type_gap3);
                break;
            default:
                break;
        }

        // Rotation is reset to none on every load, overriding the field's initial left value, so
        // the switch below always checks the no-rotation button.
        printRotate = Constant.LabelPrintRotate.no;
        switch (printRotate) {
            case no:
                binding.rotateGroup.check(R.id.rg_label_9510_rotate_no);
                break;
            case left:
                binding.rotateGroup.check(R.id.rg_label_9510_rotate_left);
                break;
            case btm:
                binding.rotateGroup.check(R.id.rg_label_9510_rotate_btm);
                break;
            case right:
                binding.rotateGroup.check(R.id.rg_label_9510_rotate_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so no event reaches this fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens the printer-type screen with type 9510 and request code 9; the activity, not the
     * fragment, starts it, so the result goes to the activity.
     */
    private void openPrinterTypeSettings(Object o) throws Exception {
        Intent intent = new Intent(activity, SetPrinterTypeActivity.class);
        intent.putExtra("user_pt_type", 9510);
        activity.startActivityForResult(intent, 9);
    }

    private void openDrafts(Object o) throws Exception {
        startTargetActivity(LabelDraftsActivity.class);
    }

    private void onWidthClick(View view) {
        // Continuous paper has a fixed width, so taps on the width field do nothing there.
        if (paperType == Constant.LabelPaperType.continuous) return;
        showSizePicker(true);
    }

    /**
     * Typed-entry path: on focus the field is emptied for new input; on blur a blank field shows
     * the default as hint and leaves labelWidth unchanged, while a number is clamped, so 8 or 60
     * become 57 and 40 stays 40.
     */
    private void onWidthFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeyboard(view, activity);
            binding.labelWidthInput.setText(null);
            binding.labelWidthInput.setHint(null);
        } else {
            if (isBlank(binding.labelWidthInput)) {
                binding.labelWidthInput.setHint(String.format("%smm", defaultWidth));
            } else {
                // parseInt throws NumberFormatException if the text read here is not a plain
                // integer.
                labelWidth = Integer.parseInt(readText(binding.labelWidthInput));
                if (labelWidth <= 10 || labelWidth > 57) labelWidth = 57;
                binding.labelWidthInput.setText(String.format("%smm", labelWidth));
            }
        }
    }

    private void onHeightClick(View view) {
        if (paperType == Constant.LabelPaperType.continuous) return;
        showSizePicker(false);
    }

    /**
     * Same as the width handler but clamps to 5 through 480, so 3 becomes 5 and 500 becomes 480.
     */
    private void onHeightFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeyboard(view, activity);
            binding.labelHeightInput.setText(null);
            binding.labelHeightInput.setHint(null);
        } else {
            if (isBlank(binding.labelHeightInput)) {
                binding.labelHeightInput.setHint(String.format("%smm", defaultHeight));
            } else {
                labelHeight = Integer.parseInt(readText(binding.labelHeightInput));
                if (labelHeight <= 5) labelHeight = 5;
                if (labelHeight > 480) labelHeight = 480;
                binding.labelHeightInput.setText(String.format("%smm", labelHeight));
            }
        }
    }

    /**
     * Shows the gap section only for gap paper; updatePaperUi still forces continuous paper when
     * the model has no gap support.
     */
    private void onPaperTypeChanged(RadioGroup group, int checkedId) {
        activity.hideSoftKeyboard();
        boolean gap = checkedId == R.id.rb_label_9510_paper_type_gap;
        updatePaperUi(gap, gap);
    }

    /**
     * An unknown id leaves gapInterval unchanged.
     */
    private void onGapIntervalChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_label_9510_paper_type_gap1:
                gapInterval = Constant.LabelPaperGapInterval.gap2;
                break;
            case R.id.rb_label_9510_paper_type_gap2:
                gapInterval = Constant.LabelPaperGapInterval.gap9;
                break;
            case R.id.rb_label_9510_paper_type_gap3:
                gapInterval = Constant.LabelPaperGapInterval.gap10;
                break;
            default:
                break;
        }
    }

    /**
     * Maps each rotation button to its enum value; an unknown id keeps the previous rotation.
     */
    private void onRotateChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rg_label_9510_rotate_no:
                printRotate = Constant.LabelPrintRotate.no;
                break;
            case R.id.rg_label_9510_rotate_left:
                printRotate = Constant.LabelPrintRotate.left;
                break;
            case R.id.rg_label_9510_rotate_btm:
                printRotate = Constant.LabelPrintRotate.btm;
                break;
            case R.id.rg_label_9510_rotate_right:
                printRotate = Constant.LabelPrintRotate.right;
                break;
            default:
                break;
        }
    }

    /**
     * Moving focus to the name field takes it off the size inputs, so their blur handlers commit
     * any typed size before the check or the editor reads it.
     */
    private void onSettingsClick(Object o) throws Exception {
        binding.labelNameInput.requestFocus();
        awaitingBtConnect = true;
        PrinterSettings.ready = true;
        PrinterSettings.modelAlt = deviceType;

        // Gap paper needs the printer to answer a print check, handled in onEventMainThread, with
        // a 4000 ms timeout; continuous paper goes straight to the editor.
        if (paperType == Constant.LabelPaperType.gap) {
            requestPrintCheck(4000);
        } else {
            openLabelEditor();
        }
    }

    /**
     * Only the first picker column is used because the picker holds a single list.
     */
    private void onDeviceTypeSelected(int options1, int options2, int options3, View view) {
        deviceType = deviceTypes.get(options1);
        applyDeviceType();
    }

    /**
     * Picking a width resets the height to the first height for that width, so width 12 gives 20;
     * picking a height takes the chosen index in the height list for the current width.
     */
    private void onSizeSelected(boolean isWidth, int index1, int index2, int index3, View view) {
        if (isWidth) {
            labelWidth = widthOptions.get(index1);
            binding.labelWidthInput.setText(String.format("%smm", widthOptions.get(index1)));
        }

        labelHeight = sizeOptions.get(deviceType).get(labelWidth)
                .get(isWidth ? 0 : index1);
        binding.labelHeightInput.setText(String.format("%smm", labelHeight));
    }

    /**
     * widthOptions is emptied here and refilled by updatePaperUi at the end. When a printer model
     * is already set and differs from the new choice, a disconnect request string is posted on
     * EventBus.
     */
    private void applyDeviceType() {
        widthOptions.clear();
        PrinterSettings.modelAlt = deviceType;

        if (!TextUtils.isEmpty(PrinterSettings.model)
                && !PrinterSettings.modelAlt.equals(PrinterSettings.model)) {
            EventBus.getDefault().post("cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN");
        }
        // Gap-capable models show the gap section; other models are forced to continuous paper.
        updatePaperUi(isGapPaperDevice(), true);
    }

    /**
     * Builds a full-width picker anchored to the bottom, listing deviceTypes with the current
     * model preselected; nothing is shown when the list is empty.
     */
    private void showDeviceTypePicker() {
        if (BaseActivity.isListEmpty(deviceTypes)) return;
        activity.hideSoftKeyboard();

        deviceTypePicker = new OptionsPickerBuilder(activity,
                this::onDeviceTypeSelected)
                .setSelectOptions(deviceTypes.indexOf(deviceType))
                .setTitleText(getString(R.string.label_create_settings_device_type))
                .setLineSpacingMultiplier(3f)
                .isAlphaGradient(true)
                .build();

        // The layout and window changes apply only when the picker has a dialog.
        final Dialog dialog = deviceTypePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            deviceTypePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }

        deviceTypePicker.setPicker(deviceTypes);
        deviceTypePicker.show();
    }

    /**
     * Returns early when there are no widths or the paper is not gap. The preselected index comes
     * from the width list or from the heights for the current labelWidth; indexOf gives -1 when
     * the current value is not in that list.
     */
    private void showSizePicker(boolean widthMode) {
        if (BaseActivity.isListEmpty(widthOptions) || paperType != Constant.LabelPaperType.gap) return;
        activity.hideSoftKeyboard();

        OptionsPickerBuilder builder = new OptionsPickerBuilder(activity,
                (index1, index2, index3, view) -> onSizeSelected(widthMode, index1, index2, index3, view));

        List<Integer> options;
        int selectedValue;
        if (widthMode) {
            options = widthOptions;
            selectedValue = labelWidth;
        } else {
            options = sizeOptions.get(deviceType).get(labelWidth);
            selectedValue = labelHeight;
        }

        int selectOptions = options.indexOf(selectedValue);
        sizePicker = builder
                .setSelectOptions(selectOptions)
                .setTitleText(getString(widthMode ? R.string.label_create_settings_label_with
                        : R.string.label_create_settings_label_height))
                .setLineSpacingMultiplier(3f)
                .setLabels(" mm", "", "")
                .isAlphaGradient(true)
                .build();

        final Dialog dialog = sizePicker.getDialog();
        if (dialog != null) {
            // The picker container is pinned to the bottom, full width and 200 dp high.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(activity, 200f),
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            sizePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // Height mode lists the heights of the first width, which equals labelWidth while a model
        // has one width, as 9510 does.
        if (widthMode) {
            sizePicker.setPicker(widthOptions);
        } else {
            sizePicker.setPicker(sizeOptions.get(deviceType).get(widthOptions.get(0)));
        }
        sizePicker.show();
    }

    /**
     * Confirming calls checkConnectionThen without a print check, so it always takes the not-ready
     * path and opens ConnectPrinterActivity.
     */
    private void showScanTipsDialog() {
        new MessageDialog.MessageDialogBuilder(activity)
                .setTitle(R.string.message_dialog_title)
                .setMessage(getString(R.string.message_dialog_scan_tips_msg))
                .setConfirmText(getString(R.string.message_dialog_scan_tips_confirm))
                .setCancelText(getString(R.string.message_dialog_scan_tips_cancel))
                .setDismissOnClick(true)
                .setListener(new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) { }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        checkConnectionThen(false, null, null);
                    }
                })
                .show();
    }

    /**
     * Models that accept gap paper; any other model, including 9506, is limited to continuous
     * paper in updatePaperUi.
     */
    private boolean isGapPaperDevice() {
        switch (deviceType) {
            case "9509":
            case "9510":
            case "9512":
            case "9516":
            case "9520":
                return true;
            default:
                return false;
        }
    }

    /**
     * gap picks the paper type, and showGapBook picks the gap section and picker mode; both are
     * forced off for models without gap support.
     */
    private void updatePaperUi(boolean gap, boolean showGapBook) {
        boolean supportsGap = isGapPaperDevice();
        if (!supportsGap) {
            gap = false;
            showGapBook = false;
        }

        if (gap) {
            binding.paperTypeGroup.check(R.id.rb_label_9510_paper_type_gap);
            binding.labelWidthInput.setEnabled(true);
            paperType = Constant.LabelPaperType.gap;
        } else {
            binding.paperTypeGroup.check(R.id.rb_label_9510_paper_type_continuous);
            binding.labelWidthInput.setEnabled(false);
            paperType = Constant.LabelPaperType.continuous;
        }
        binding.gapSettingsLayout.setVisibility(showGapBook ? View.VISIBLE : View.GONE);

        // With the gap section shown, the size fields open pickers on tap; with it hidden, they
        // take keyboard input.
        binding.labelWidthInput.setFocusableInTouchMode(!showGapBook);
        binding.labelHeightInput.setFocusableInTouchMode(!showGapBook);

        // Text already in the fields is read back into the size fields before they are checked
        // against the table.
        if (!isBlank(binding.labelWidthInput)) {
            labelWidth = Integer.parseInt(activity.getTrimmedText(binding.labelWidthInput));
        }
        if (!isBlank(binding.labelHeightInput)) {
            labelHeight = Integer.parseInt(activity.getTrimmedText(binding.labelHeightInput));
        }

        // Width choices are rebuilt from the current model, then labelWidth and labelHeight fall
        // back to the first width and its first height when not in the table; for 9510, width 12
        // with height 30 is kept, while height 33 would become 20.
        widthOptions.clear();
        if (showGapBook) {
            binding.labelWidthInput.setEnabled(true);

            for (Integer s : sizeOptions.get(deviceType).keySet()) {
                widthOptions.add(s);
            }

            if (!widthOptions.contains(labelWidth)) {
                labelWidth = widthOptions.get(0);
            }

            if (!sizeOptions.get(deviceType).get(labelWidth).contains(labelHeight)) {
                labelHeight = sizeOptions.get(deviceType).get(labelWidth).get(0);
            }
        } else {
            // Continuous paper uses a fixed width per model, 12 for 9510, 113 for 9506 and 57
            // otherwise, and the width field is disabled.
            labelWidth = 57;
            if ("9510".equals(deviceType)) {
                labelWidth = 12;
            }
            if ("9506".equals(deviceType)) {
                labelWidth = 113;
            }
            binding.labelWidthInput.setText(String.format("%smm", labelWidth));
            binding.labelWidthInput.setEnabled(false);
        }
        binding.labelWidthInput.setText(String.format("%smm", labelWidth));

        binding.labelHeightInput.setText(String.format("%smm", labelHeight));
    }

    /**
     * needsDelay is cleared so a later Bluetooth-on event does not open the editor again. A
     * connected model that differs from the chosen one blocks the editor with a warning, except
     * 9512, which is accepted for any choice.
     */
    private void openLabelEditor() {
        needsDelay = false;
        if (!TextUtils.isEmpty(PrinterSettings.model)
                && !PrinterSettings.model.equals(PrinterSettings.modelAlt)
                && !PrinterSettings.model.equals("9512")) {
            getPrintHelper().showToastDialog(getString(R.string.label_print_device_type_error), ToastDialog.Type.WARN);
        } else {
            // All chosen settings go to the editor as extras; the enum values travel as
            // Serializable extras.
            Intent intent = new Intent(activity, LabelEditActivity.class);
            intent.putExtra("label_create_device", deviceType)
                    .putExtra("label_create_name", readTrimmedText(binding.labelNameInput))
                    .putExtra("label_create_width", labelWidth)
                    .putExtra("label_create_height", labelHeight)
                    .putExtra("label_create_paper_type", paperType)
                    .putExtra("label_create_paper_gap_interval", gapInterval)
                    .putExtra("label_create_rotate", printRotate);
            startActivity(intent);
        }
    }

    /**
     * Only 9510 is listed, so the loop runs once; the default branch would give any other model a
     * single 57 mm width with a 30 mm height.
     */
    private void loadDeviceTypes() {
        deviceTypes.add("9510");
        for (int i = 0; i < deviceTypes.size(); i++) {
            List<Integer> options = new ArrayList<>();
            switch (deviceTypes.get(i)) {
                case "9510":
                    // Heights 20 to 150 mm in steps of 5, 27 values in all.
                    for (int j = 20; j < 151; j++) {
                        if (j % 5 == 0) {
                            options.add(j);
                        }
                    }

                    // width : 12
                    sizeOptions.put(deviceTypes.get(i), Collections.singletonMap(12, options));
                    break;
                default:
                    sizeOptions.put(deviceTypes.get(i), Collections.singletonMap(57, Collections.singletonList(30)));
                    break;
            }
        }

        // widthOptions is taken from the deviceType field, which is still 9510 here because
        // initData assigns the first list entry only after this method returns.
        Set<Integer> widthKeys = sizeOptions.get(deviceType).keySet();
        widthOptions.clear();
        for (Integer o : widthKeys) {
            widthOptions.add(o);
        }
    }

    /**
     * paperType is set to gap whatever the argument; the argument only sets the gap section's
     * visibility before applyDeviceType recomputes both through updatePaperUi.
     */
    private void selectGapPaper(boolean selected) {
        paperType = Constant.LabelPaperType.gap;
        binding.gapSettingsLayout.setVisibility(selected ? View.VISIBLE : View.GONE);

        PrinterSettings.modelAlt = deviceType;
        applyDeviceType();
    }

    /**
     * Handles printer events only while the top activity is MainActivity or
     * ConnectPrinterActivity, or when its name is empty. An OK check shows the model and, for gap
     * paper, confirms the connection before the editor; NG shows disconnected and, for gap paper,
     * offers the scan tips; continuous paper opens the editor in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] strKey) {
        final String activityName = ActivityManager.getInstance().getTopActivityName();
        if (!TextUtils.isEmpty(activityName)
                && !MainActivity.class.getSimpleName().equals(activityName)
                && !ConnectPrinterActivity.class.getSimpleName().equals(activityName)) return;

        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(strKey[0])) {
            binding.printerTypeText.setText("WP".concat(PrinterSettings.model));
            checkResponded = true;

            if (paperType == Constant.LabelPaperType.gap) {
                checkConnectionThen(true, () -> printAfterGapCheck(),null);
            } else {
                openLabelEditor();
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(strKey[0])) {
            binding.printerTypeText.setText(getText(R.string.txt_main_device_pt_disconnect));
            checkResponded = true;

            if (paperType == Constant.LabelPaperType.gap) {
                showScanTipsDialog();
            } else {
                openLabelEditor();
            }
        } else if ("Constant.BT_STATE_ON".equals(strKey[0]) && needsDelay && BtPrintManager.getInstance().isConnected()) {
            if (awaitingBtConnect) {
                needsDelay = false;
                awaitingBtConnect = false;

                binding.printerTypeText.setText("WP".concat(PrinterSettings.model));

                if (paperType == Constant.LabelPaperType.gap) {
                    checkConnectionThen(true, () -> printAfterConnect(),null);
                } else {
                    openLabelEditor();
                }
            }
        }
    }

    /**
     * Resets checkResponded, posts the check request and schedules onPrintCheckTimeout; an OK or
     * NG reply before the delay sets the flag and silences the timeout message.
     */
    protected void requestPrintCheck(long timeoutMs) {
        checkResponded = false;
        EventBus.getDefault().post("VSON_BLE_DO_PRINT_CHECK");

        getMessageHandler().postDelayed(() -> onPrintCheckTimeout(), timeoutMs);
    }

    /**
     * Shows the no-response error only while the activity is alive and no reply has come.
     */
    private void onPrintCheckTimeout() {
        if (activity != null && !activity.isFinishing() && !checkResponded) {
            activity.showMessage(activity, getString(R.string.error_pt_check_fail_no_response));
        }
    }

    /**
     * Treats the printer as ready when a check is wanted, both model names are set, and they match
     * or the connected one is 9512. If ready, it waits 1000 ms, or none when needsDelay is clear,
     * then posts BLE_CLOSED_FINISH and runs onConnected. Otherwise it runs onFailed and opens
     * ConnectPrinterActivity with needsDelay set so the Bluetooth-on event resumes the flow.
     */
    protected void checkConnectionThen(boolean needCheckPrint, Runnable onConnected, Runnable onFailed) {
        boolean connected = needCheckPrint
                && !TextUtils.isEmpty(PrinterSettings.modelAlt)
                && !TextUtils.isEmpty(PrinterSettings.model)
                && (PrinterSettings.model.equals(PrinterSettings.modelAlt)
                || PrinterSettings.model.equals("9512"));

        if (connected) {
            getMessageHandler().postDelayed(() -> onBleClosed(onConnected), needsDelay ? 1000L : 0L);
        } else {
            needsDelay = false;
            if (onFailed != null) getMessageHandler().post(onFailed);

            Intent intent = new Intent(activity, ConnectPrinterActivity.class);
            needsDelay = true;
            activity.startActivity(intent);
        }
    }

    /**
     * The finish event is posted first; onConnected is then queued on the message handler.
     */
    private void onBleClosed(Runnable onConnected) {
        EventBus.getDefault().post(new String[]{"BLE_CLOSED_FINISH"});
        if (onConnected != null) getMessageHandler().post(onConnected);
    }

    /**
     * Continuation after a successful print check on gap paper.
     */
    private void printAfterGapCheck() {
        openLabelEditor();
    }

    /**
     * Continuation after Bluetooth comes on during a settings-button flow.
     */
    private void printAfterConnect() {
        openLabelEditor();
    }
}
