/*
 * Lets the user choose a printer model, a label size, a paper type, a gap interval and a print
 * rotation, then sends those choices as extras to LabelEditActivity or back to the caller.
 * initParams reads the incoming extras, or the bundle saved by onSaveInstanceState, and passes
 * through initPaperType and refreshDeviceView into applyPaperMode. applyPaperMode keeps the
 * fields, the radio groups and the width and height inputs in step with each other.
 * loadDeviceSizes fills sizesByDevice and widthOptions, which applyPaperMode and the pickers read,
 * so those tables have to be filled first. The model code is also written to the shared
 * PrinterSettings state, and if it differs from the recorded printer model a disconnect event is
 * posted.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.KeyboardHelper;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import picker.PickerBuilder;
import viewbinding.ActivityLabelCreateSettingsBinding;

public class LabelCreateSettingsActivity extends BaseActivity<ActivityLabelCreateSettingsBinding> {
    /**
     * Model codes offered in the device picker. loadDeviceSizes adds only "KP001", so the picker
     * holds one entry and initView selects index 0.
     */
    private List<String> deviceTypes;
    /**
     * Maps a model code to its label widths, and each width to its allowed heights, all in
     * millimetres. Insertion order is kept, so the first width key is the fallback that
     * applyPaperMode uses when the current width is not allowed.
     */
    private final Map<String, Map<Integer, List<Integer>>> sizesByDevice = new LinkedHashMap<>();
    /**
     * Width keys of the current model's entry in sizesByDevice. applyPaperMode refills it, and the
     * width picker uses it for its items and its selected index.
     */
    private final List<Integer> widthOptions = new ArrayList<>();
    private OptionsPickerView labelPicker;
    private OptionsPickerView deviceTypePicker;
    /**
     * Extras this screen was opened with. onSaveInstanceState stores them, so a recreated activity
     * reads the same values again.
     */
    private Bundle arguments;

    /**
     * When true, done opens LabelEditActivity and back resets the label. When false, the settings
     * go back to the caller with RESULT_OK.
     */
    private boolean isCreateMode = true;
    // 默认宽高
    private int defaultWidth = 30;
    /**
     * Initial size taken from the extras. It is also the hint shown when a size input is left
     * empty.
     */
    private int defaultHeight = 20;
    // 设置的宽高
    private int labelWidth = defaultWidth;
    /**
     * Size that is sent on. applyPaperMode snaps it to a width and height allowed for the model.
     */
    private int labelHeight = defaultHeight;
    /**
     * Model code as stored here. The codes 9512 and 9516 are shown and kept as KP001, and KP001 is
     * sent on as 9512.
     */
    private String deviceCode = "KP001";
    private Constant.LabelPaperType paperType = Constant.LabelPaperType.gap;
    private Constant.LabelPaperGapInterval paperGapInterval = Constant.LabelPaperGapInterval.gap9;
    private Constant.LabelPrintRotate printRotate = Constant.LabelPrintRotate.left;

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // loadDeviceSizes appends to this list, so the list has to exist before that call.
        deviceTypes = new ArrayList<>();
        loadDeviceSizes();
        deviceCode = deviceTypes.get(0);
        PrinterSettings.ready = true;

        // With touch focus off, a tap on a size input runs its click listener and opens the picker
        // instead of placing a cursor. applyPaperMode switches this setting later.
        binding.widthInput.setFocusableInTouchMode(false);
        binding.heightInput.setFocusableInTouchMode(false);
    }

    /**
     * Gap paper with updateSelection true limits the size to the model's table and shows the gap
     * options. Continuous paper fixes the width for the model and lets the inputs take focus for
     * typing. An unsupported model is always forced to continuous.
     */
    private void applyPaperMode(boolean gap, boolean updateSelection) {
        if (!isSupportedDevice()) {
            gap = false;
            updateSelection = false;
        }

        if (gap) {
            binding.paperTypeGroup.check(R.id.rb_label_create_paper_type_gap);
            binding.widthInput.setEnabled(true);
            paperType = Constant.LabelPaperType.gap;
        } else {
            binding.paperTypeGroup.check(R.id.rb_label_create_paper_type_continuous);
            binding.widthInput.setEnabled(false);
            paperType = Constant.LabelPaperType.continuous;
        }

        // The gap-interval row shows only in selection mode, and the inputs take touch focus only
        // outside it. In gap mode a tap therefore reaches the picker listeners.
        binding.gapLayout.setVisibility(updateSelection ? View.VISIBLE : View.GONE);
        binding.widthInput.setFocusableInTouchMode(!updateSelection);
        binding.heightInput.setFocusableInTouchMode(!updateSelection);

        // Reads the values the inputs currently show, before they are checked against the table
        // below.
        if (!isEmptyText(binding.widthInput)) {
            labelWidth = Integer.parseInt(getTrimmedText(binding.widthInput));
        }
        if (!isEmptyText(binding.heightInput)) {
            labelHeight = Integer.parseInt(getTrimmedText(binding.heightInput));
        }
        widthOptions.clear();

        // Example for KP001, whose only width is 56: a width of 30 becomes 56. A height of 20
        // stays, because 20 is in its list of 20 to 150. A height of 17 would become 20, the first
        // entry of that list.
        if (updateSelection) {
            binding.widthInput.setEnabled(true);
            for (Integer integer : sizesByDevice.get(deviceCode).keySet()) {
                widthOptions.add(integer);
            }
            if (!widthOptions.contains(labelWidth)) {
                labelWidth = widthOptions.get(0);
            }

            if (!sizesByDevice.get(deviceCode).get(labelWidth).contains(labelHeight))
                labelHeight = sizesByDevice.get(deviceCode).get(labelWidth).get(0);

        } else {
            // Continuous paper has a fixed width: 57 by default, 12 for 9510 and 113 for 9506. The
            // width input is disabled so the user cannot change it.
            labelWidth = 57;
            if ("9510".equals(deviceCode)) labelWidth = 12;
            if ("9506".equals(deviceCode))
                labelWidth = 113;
            binding.widthInput.setText(String.format("%smm", labelWidth));
            binding.widthInput.setEnabled(false);
        }
        binding.widthInput.setText(String.format("%smm", labelWidth));
        binding.heightInput.setText(String.format("%smm", labelHeight));
    }

    // region ui方法（事件）
    // 完成设置
    private void submitSettings() {
        // Each choice goes out under the same extra keys that initParams reads back.
        Intent intent = new Intent(this, LabelEditActivity.class);
        // KP001 is sent on as 9512, the same mapping used for PrinterSettings.modelAlt;
        // initParams maps 9512 and 9516 back to KP001.
        intent.putExtra("label_create_device", "KP001".equals(deviceCode) ? "9512" : deviceCode);
        intent.putExtra("label_create_name", getTrimmedText(binding.labelNameInput));
        intent.putExtra("label_create_width", labelWidth);
        intent.putExtra("label_create_height", labelHeight);
        intent.putExtra("label_create_paper_type", paperType);
        intent.putExtra("label_create_paper_gap_interval", paperGapInterval);
        intent.putExtra("label_create_rotate", printRotate);

        // In create mode the editor starts as a new screen. Otherwise the caller receives this
        // intent as its result.
        if (isCreateMode) {
            startActivity(intent);
        } else {
            setResult(Activity.RESULT_OK, intent);
        }

        // Finishes in both modes, so this settings screen never stays on the back stack.
        finish();
    }
    // endregion

    // region 逻辑方法
    // 加载设备型号、尺寸
    private void loadDeviceSizes() {
        // Only one model is registered. The switch below also holds tables for other codes, but
        // the loop reaches them only if those codes are added here.
        deviceTypes.add("KP001");
        for (int i = 0; i < deviceTypes.size(); i++) {
            List<Integer> sizes = new ArrayList<>();
            switch (deviceTypes.get(i)) {
                case "KP001":
                case "9512":
                case "9516":
                    // Heights run from 20 to 150 in steps of 5, which is 27 values. Each branch
                    // builds a new list, and every width of one model shares that same list
                    // instance.
                    for (int j = 20; j < 151; j++) {
                        if (j % 5 == 0) {
                            sizes.add(j);
                        }
                    }
                    // KP001 and the codes 9512 and 9516 allow a single width, 56.
                    sizesByDevice.put(deviceTypes.get(i), Collections.singletonMap(56, sizes));
                    break;
                case "9509":
                    for (int j = 20; j < 151; j++) {
                        if (j % 5 == 0) {
                            sizes.add(j);
                        }
                    }
                    // 9509 offers widths 20, 30, 40 and 57, all sharing the same height list.
                    Map<Integer, List<Integer>> sizesMap = new LinkedHashMap<>();
                    sizesMap.put(20, sizes);
                    sizesMap.put(30, sizes);
                    sizesMap.put(40, sizes);
                    sizesMap.put(57, sizes);

                    sizesByDevice.put(deviceTypes.get(i), sizesMap);
                    break;
                case "9510":
                    for (int j = 20; j < 151; j++) {
                        if (j % 5 == 0) {
                            sizes.add(j);
                        }
                    }
                    sizesByDevice.put(deviceTypes.get(i), Collections.singletonMap(12, sizes));
                    break;
                case "9520":
                    // For 9520, heights start at 15, giving 28 values. The widths are 30 through
                    // 52 plus 54, which makes 24 keys.
                    Map<Integer, List<Integer>> sizesMap2 = new LinkedHashMap<>();
                    for (int j = 15; j < 151; j++) {
                        if (j % 5 == 0) {
                            sizes.add(j);
                        }
                    }
                    for (int j = 30; j < 53; j++) {
                        sizesMap2.put(j, sizes);
                    }

                    sizesMap2.put(54, sizes);
                    sizesByDevice.put(deviceTypes.get(i), sizesMap2);
                    break;
                default:
                    // Any other code gets a single size, 57 by 30.
                    sizesByDevice.put(deviceTypes.get(i), Collections.singletonMap(57, Collections.singletonList(30)));
                    break;
            }
        }
        // Fills widthOptions from the current model's width keys. With the default code this gives
        // [56].
        Set<Integer> keys = sizesByDevice.get(deviceCode).keySet();
        widthOptions.clear();
        for (Integer integer : keys) {
            widthOptions.add(integer);
        }
    }

    // 加载纸张尺寸
    private void initPaperType(boolean gap) {
        // paperType is set to gap here whatever the argument is. The final mode comes from
        // refreshDeviceView, which passes isSupportedDevice() to applyPaperMode, so a supported
        // model ends up in gap mode.
        paperType = Constant.LabelPaperType.gap;
        // 根据型号显示尺寸
        binding.gapLayout.setVisibility(gap ? View.VISIBLE : View.GONE);
        // KP001 is written to the shared settings as 9512.
        PrinterSettings.modelAlt = "KP001".equals(deviceCode) ? "9512" : deviceCode;
        refreshDeviceView();
    }
    // endregion

    // region lambdas
    private void handleBackClick(View view) {
        // Only a new label is reset when leaving. In settings mode the existing label is left as
        // it is.
        if (isCreateMode) PrinterSettings.resetLabel();
        finish();
    }

    private void openDrafts(Object o) throws Exception {
        startActivityOf(LabelDraftsActivity.class);
    }

    private void handleDoneClick(View view) {
        // Moving focus to the name field makes a focused size input lose focus. Its focus handler
        // then commits the typed value before submitSettings reads labelWidth and labelHeight.
        binding.labelNameInput.requestFocus();
        PrinterSettings.ready = true;
        PrinterSettings.modelAlt = "KP001".equals(deviceCode) ? "9512" : deviceCode;
        submitSettings();
    }

    private void showDeviceTypePicker(View view) {
        showDeviceTypeDialog();
    }

    private void showWidthPicker(View view) {
        // Continuous paper has no size table, so a tap on this input does nothing.
        if (paperType == Constant.LabelPaperType.continuous) {
            return;
        }
        showSizeDialog(true);
    }

    /**
     * When the input gains focus, it is cleared for typing. When it loses focus and is empty, it
     * shows the default as a hint and keeps the previous width. Otherwise the number is clamped:
     * 10 or less, or more than 57, becomes 57. For example, 8 or 60 becomes 57, while 40 stays.
     */
    private void onWidthFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            showKeyboard(view, activityContext);
            binding.widthInput.setText(null);
            binding.widthInput.setHint(null);
            return;
        }

        if (isEmptyText(binding.widthInput)) {
            binding.widthInput.setHint(String.format("%smm", defaultWidth));
            return;
        }

        labelWidth = Integer.parseInt(getTrimmedText(binding.widthInput));
        if (labelWidth <= 10 || labelWidth > 57) {
            labelWidth = 57;
        }
        binding.widthInput.setText(String.format("%smm", labelWidth));
    }

    private void showHeightPicker(View view) {
        if (paperType == Constant.LabelPaperType.continuous) {
            return;
        }
        showSizeDialog(false);
    }

    /**
     * Works like the width handler but with a different range. A value of 0 or less falls back to
     * defaultHeight, and anything over 480 is capped, so 500 becomes 480.
     */
    private void onHeightFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            showKeyboard(view, activityContext);
            binding.heightInput.setText(null);
            binding.heightInput.setHint(null);
            return;
        }

        if (isEmptyText(binding.heightInput)) {
            binding.heightInput.setHint(String.format("%smm", defaultHeight));
            return;
        }

        labelHeight = Integer.parseInt(getTrimmedText(binding.heightInput));
        if (labelHeight <= 0) labelHeight = defaultHeight;
        if (labelHeight > 480) labelHeight = 480;

        binding.heightInput.setText(String.format("%smm", labelHeight));
    }

    private void onPaperTypeChecked(RadioGroup group, int checkedId) {
        hideSoftKeyboard();
        boolean isGap = checkedId == R.id.rb_label_create_paper_type_gap;
        // The checked radio drives both arguments. Gap turns on the table-limited selection mode,
        // and continuous turns it off.
        applyPaperMode(isGap, isGap);
    }

    private void onGapIntervalChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Radio ids gap1, gap2 and gap3 map to the intervals gap2, gap9 and gap10.
            // initParams uses the same pairing in reverse, so keep both in step.
            case R.id.rb_label_create_paper_type_gap1:
                paperGapInterval = Constant.LabelPaperGapInterval.gap2;
                break;
            case R.id.rb_label_create_paper_type_gap2:
                paperGapInterval = Constant.LabelPaperGapInterval.gap9;
                break;
            case R.id.rb_label_create_paper_type_gap3:
                paperGapInterval = Constant.LabelPaperGapInterval.gap10;
                break;
        }
    }

    /**
     * Ids not listed here leave printRotate unchanged.
     */
    private void onRotateChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rg_label_create_rotate_no:
                printRotate = Constant.LabelPrintRotate.no;
                break;
            case R.id.rg_label_create_rotate_left:
                printRotate = Constant.LabelPrintRotate.left;
                break;
            case R.id.rg_label_create_rotate_btm:
                printRotate = Constant.LabelPrintRotate.btm;
                break;
            case R.id.rg_label_create_rotate_right:
                printRotate = Constant.LabelPrintRotate.right;
                break;
        }
    }

    /**
     * options1 is an index into deviceTypes, the list the picker was built from.
     */
    private void onDeviceTypeSelected(int options1, int options2, int options3, View view) {
        deviceCode = deviceTypes.get(options1);

        // 9510 starts at a height of 30. refreshDeviceView then checks that height against the
        // model's table.
        if ("9510".equals(deviceCode)) {
            labelHeight = 30;
            binding.heightInput.setText(String.format("%smm", labelHeight));
        }

        refreshDeviceView();
    }

    /**
     * Picking a width resets the height to the first entry for that width. Picking a height
     * indexes the current width's list. All widths of a model share one height list, so this index
     * matches the picker, which shows the first width's list. For KP001, height index 2 gives 30.
     */
    private void onSizeSelected(boolean selectWidth, int options1, int options2, int options3, View view) {
        if (selectWidth) {
            labelWidth = widthOptions.get(options1);
            binding.widthInput.setText(String.format("%smm", widthOptions.get(options1)));
        }
        labelHeight = sizesByDevice.get(deviceCode).get(labelWidth).get(selectWidth ? 0 : options1);
        binding.heightInput.setText(String.format("%smm", labelHeight));
    }
    // endregion

    /**
     * 选择设备型号后，刷新相关的数据
     */
    private void refreshDeviceView() {
        // The label shows the codes 9512 and 9516 as KP001.
        binding.deviceTypeText.setText("9512".equals(deviceCode) || "9516".equals(deviceCode) ? "KP001" : deviceCode);
        widthOptions.clear();
        PrinterSettings.modelAlt = "KP001".equals(deviceCode) ? "9512" : deviceCode;
        // When a printer model is already recorded and differs from the new code, the disconnect
        // event is posted on the default EventBus.
        if (!TextUtils.isEmpty(PrinterSettings.model) && !PrinterSettings.modelAlt.equals(PrinterSettings.model)) {
            EventBus.getDefault().post("cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN");
        }

        // A supported model gets gap mode with its size table. Any other code falls back to
        // continuous inside applyPaperMode.
        applyPaperMode(isSupportedDevice(),true);
    }

    private void showDeviceTypeDialog() {
        // With no models there is nothing to show.
        if (isListEmpty(deviceTypes)) return;
        hideSoftKeyboard();
        // The wheel starts on the current model and wraps around at both ends.
        deviceTypePicker = new PickerBuilder(this, this::onDeviceTypeSelected)
                .setSelectedIndex(deviceTypes.indexOf(deviceCode))
                .setTitleText(getString(R.string.label_create_settings_device_type))
                .setLineSpacing(3)
                .setCyclic(true)
                .build();
        Dialog dialog = deviceTypePicker.getDialog();

        if (dialog != null) {
            // The sheet fills the width at content height along the bottom edge. Its window slides
            // in and dims what is behind it by 0.3.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            deviceTypePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        deviceTypePicker.setPicker(deviceTypes);
        deviceTypePicker.show();
    }

    private void showSizeDialog(boolean selectWidth) {
        // Sizes are picked only for gap paper, and only when the current model has widths.
        if (isListEmpty(widthOptions) || paperType != Constant.LabelPaperType.gap) return;
        hideSoftKeyboard();
        // For width, the wheel starts at the current width's index. For height, it starts at the
        // current height's index in the current width's list. Values are labelled " mm".
        labelPicker = new PickerBuilder(this, (options1, options2, options3, view) -> onSizeSelected(selectWidth, options1, options2, options3, view))
                .setSelectedIndex(selectWidth ? widthOptions.indexOf(labelWidth) : sizesByDevice.get(deviceCode).get(this.labelWidth).indexOf(labelHeight))
                .setTitleText(getString(selectWidth ? R.string.label_create_settings_label_with : R.string.label_create_settings_label_height))
                .setLineSpacing(3)
                .setLabels(" mm", "", "")
                .setCyclic(true)
                .build();
        Dialog dialog = labelPicker.getDialog();

        if (dialog != null) {
            // The size sheet is fixed at 200 dp high. It is otherwise styled like the device
            // sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activityContext, 200f), Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            labelPicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        if (selectWidth) {
            labelPicker.setPicker(widthOptions);
        } else {
            labelPicker.setPicker(sizesByDevice.get(deviceCode).get(widthOptions.get(0)));
        }

        labelPicker.show();
    }

    /**
     * These six codes have size tables and support gap paper. Any other code is handled as
     * continuous only.
     */
    private boolean isSupportedDevice() {
        switch (deviceCode) {
            case "KP001":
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

    // region [base]
    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        binding.backButton.setOnClickListener(this::handleBackClick);
        clicksOfId(R.id.tv_label_create_drafts).subscribe(this::openDrafts);
        binding.deviceTypeText.setOnClickListener(this::showDeviceTypePicker);
        binding.widthInput.setOnClickListener(this::showWidthPicker);
        binding.widthInput.setOnFocusChangeListener(this::onWidthFocusChanged);
        binding.heightInput.setOnClickListener(this::showHeightPicker);
        binding.heightInput.setOnFocusChangeListener(this::onHeightFocusChanged);

        // When the soft keyboard hides, both size inputs drop focus. Their focus handlers then run
        // and commit any typed value.
        KeyboardHelper.get(activity).setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {

            }

            @Override
            public void onKeyboardHidden() {
                if (binding.widthInput != null) {
                    binding.widthInput.clearFocus();
                    binding.heightInput.clearFocus();
                }
            }
        });
        binding.paperTypeGroup.setOnCheckedChangeListener(this::onPaperTypeChecked);
        binding.gapGroup.setOnCheckedChangeListener(this::onGapIntervalChecked);
        binding.rotateGroup.setOnCheckedChangeListener(this::onRotateChecked);
        binding.doneButton.setOnClickListener(this::handleDoneClick);
    }

    @Override
    public ActivityLabelCreateSettingsBinding inflateBinding() {
        return ActivityLabelCreateSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle bundle) {
        // A fresh start reads the launch extras. After recreation the values come from the bundle
        // written by onSaveInstanceState, which has to be present.
        if (firstCreate) {
            arguments = getIntent().getExtras();
        } else {
            arguments = bundle.getBundle("bundle");
        }

        // A missing flag means create mode.
        isCreateMode = arguments.getBoolean("label_create_or_settins", true);
        binding.titleText.setText(isCreateMode ? getString(R.string.label_create_settings_title) : getString(R.string.label_create_settings_title_set));

        deviceCode = arguments.getString("label_create_device", deviceCode);
        // The codes 9512 and 9516 collapse to KP001, the reverse of the mapping applied when
        // submitting.
        if ("9512".equals(deviceCode) || "9516".equals(deviceCode)) deviceCode = "KP001";
        binding.deviceTypeText.setText(deviceCode);

        String labelName = arguments.getString("label_create_name", getString(R.string.label_create_settings_title));
        // A missing name defaults to the screen title. An empty name shows a hint instead.
        if (TextUtils.isEmpty(labelName)) binding.labelNameInput.setHint(getString(R.string.label_create_settings_label_name));
        else binding.labelNameInput.setText(labelName);

        findViewById(R.id.tv_label_create_drafts).setVisibility(isCreateMode ? View.VISIBLE : View.GONE);

        // The incoming size becomes both the default, used for hints, and the current size.
        // applyPaperMode later fits it to the model's table.
        defaultWidth = arguments.getInt("label_create_width", defaultWidth);
        defaultHeight = arguments.getInt("label_create_height", defaultHeight);

        labelWidth = defaultWidth;
        labelHeight = defaultHeight;

        // Enum extras are read untyped and then cast. A missing paper type falls back to gap and a
        // missing interval to gap9.
        paperType = (Constant.LabelPaperType) arguments.get("label_create_paper_type");
        if (paperType == null) paperType = Constant.LabelPaperType.gap;
        paperGapInterval = (Constant.LabelPaperGapInterval) arguments.get("label_create_paper_gap_interval");
        if (paperGapInterval == null) paperGapInterval = Constant.LabelPaperGapInterval.gap9;

        // Anything other than continuous counts as label paper, including a missing type that was
        // already replaced by gap.
        boolean isLabel = paperType != Constant.LabelPaperType.continuous;
        binding.paperTypeGroup.check(isLabel ? R.id.rb_label_create_paper_type_gap : R.id.rb_label_create_paper_type_continuous);
        initPaperType(isLabel);

        switch (paperGapInterval) {
            case gap2:
                binding.gapGroup.check(R.id.rb_label_create_paper_type_gap1);
                break;
            case gap9:
                binding.gapGroup.check(R.id.rb_label_create_paper_type_gap2);
                break;
            case gap10:
                binding.gapGroup.check(R.id.rb_label_create_paper_type_gap3);
                break;
        }

        printRotate = (Constant.LabelPrintRotate) arguments.get("label_create_rotate");
        // A missing rotation falls back to left, the same as the field's initial value.
        if (printRotate == null) printRotate = Constant.LabelPrintRotate.left;
        switch (printRotate) {
            case no:
                binding.rotateGroup.check(R.id.rg_label_create_rotate_no);
                break;
            case left:
                binding.rotateGroup.check(R.id.rg_label_create_rotate_left);
                break;
            case btm:
                binding.rotateGroup.check(R.id.rg_label_create_rotate_btm);
                break;
            case right:
                binding.rotateGroup.check(R.id.rg_label_create_rotate_right);
                break;
        }

        binding.doneButton.setText(getString(isCreateMode ? R.string.label_create_settings_done1 : R.string.label_create_settings_done2));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the original extras are saved, not edits made on this screen. After recreation,
        // initParams restores the values the activity was opened with.
        outState.putBundle("bundle", arguments);
        super.onSaveInstanceState(outState);
    }
    // endregion
}
