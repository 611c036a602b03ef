/*
 * Runs a label designer screen. The canvas, binding.labelDragView, holds text, date, serial
 * number, image, barcode, QR code, shape and line elements. A bottom panel of tab pages,
 * viewsByType, edits whichever element is selected. Selecting an element sets currentType, fills
 * the panel from that element, and the panel listeners write changes back through
 * getEditChildView(). Saving stores one LabelElement row plus SyncRecord attribute rows through
 * DbOperations and posts an EventBus string-array event. Printing renders the canvas to a bitmap,
 * copies size and paper settings into the static PrinterSettings fields, and continues when
 * print-check events reach onEventMainThread.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.bean.SyncRecord;
import cn.com.pritarel.myprinter.bean.TypefaceLibBean;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.download.FileDownloader;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.glide.ImageLoader;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.bt.ScanActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.CtMaterialActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.label.adapter.LabelTitleAdapter;
import cn.com.pritarel.myprinter.ui.printer.label.adapter.TypefaceAdapter;
import cn.com.pritarel.myprinter.util.BarQRCodeEncoderUtils;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.DateUtil;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.ToastUtils;
import cn.com.pritarel.myprinter.widget.dialog.FullHeightBottomSheetDialog;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;
import cn.com.pritarel.myprinter.widget.label.LabelBarCodeView;
import cn.com.pritarel.myprinter.widget.label.LabelDateTextView;
import cn.com.pritarel.myprinter.widget.label.LabelDragViewGroup;
import cn.com.pritarel.myprinter.widget.label.LabelEditViewGroup;
import cn.com.pritarel.myprinter.widget.label.LabelImageView;
import cn.com.pritarel.myprinter.widget.label.LabelLineStyle;
import cn.com.pritarel.myprinter.widget.label.LabelQrCodeView;
import cn.com.pritarel.myprinter.widget.label.LabelSerialNumberTextView;
import cn.com.pritarel.myprinter.widget.label.LabelShapeView;
import cn.com.pritarel.myprinter.widget.label.LabelSolidDottedLineView;
import cn.com.pritarel.myprinter.widget.label.LabelTextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BarcodeFormat;
import com.yalantis.ucrop.UCrop;

import app.binding.ActivityLabelEditBinding;
import app.binding.LabelEditLayoutBinding;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.kingja.switchbutton.SwitchMultiButton;

import log.Logger;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only initView assigns layout, and initParams and initListeners dereference it straight away, so
 * the base class has to call initView first. The label fields of PrinterSettings are static and
 * outlive this screen, which is why close, back and destroy each call
 * PrinterSettings.resetLabel().
 */
public class LabelEditActivity extends BaseActivity<ActivityLabelEditBinding> {

    /**
     * Holds the intent extras on first creation, or the bundle saved in onSaveInstanceState after
     * recreation. It is passed on whole to the settings screen and replaced by that screen's
     * result extras.
     */
    private Bundle arguments;

    /**
     * Element kinds, used as keys of viewsByType and indicatorTitles. The later values are offsets
     * from TYPE_QR_CODE: TYPE_ICON is 5, TYPE_SCAN 6, TYPE_DATE 7, TYPE_LINE 8 and
     * TYPE_SERIAL_NUMBER 9. TYPE_SCAN goes into neither map, so a lookup with it returns null; the
     * views lookups in selectIndicatorTab and setEditMode check for that.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_BAR_CODE = 2;
    private static final int TYPE_QR_CODE = 3;
    private static final int TYPE_SHAPE = 4;
    private static final int TYPE_ICON = TYPE_QR_CODE + 2;
    private static final int TYPE_SCAN = TYPE_QR_CODE + 3;
    private static final int TYPE_DATE = TYPE_QR_CODE + 4;
    private static final int TYPE_LINE = TYPE_QR_CODE + 5;
    private static final int TYPE_SERIAL_NUMBER = TYPE_QR_CODE + 6;
    /**
     * Request codes for startActivityForResult. onActivityResult also handles UCrop.REQUEST_CROP
     * and the codes 6001 and 6002, whose result URI it asks ImagePicker for.
     */
    private static final int REQUEST_LABEL_SETTINGS = 1002;
    private static final int REQUEST_SCAN = 1003;

    /**
     * Binding for the property panel. initView binds it on the same root view as the activity
     * binding, because the panel widgets sit inside the activity layout.
     */
    private LabelEditLayoutBinding layout;

    //默认是文本
    private int currentType = TYPE_TEXT;

    /**
     * The English symbols make the line width label read "0.3" and not "0,3" in locales that use a
     * comma. For example, progress 1 gives 0.2 + 0.1 = 0.3, which formats as "0.3".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    /**
     * Maps each element kind to its panel pages. initParams fills it. The array index is the tab
     * index that selectIndicatorTab receives, and setEditMode opens index 1 first.
     */
    private final Map<Integer, View[]> viewsByType = new HashMap<>();

    /**
     * Tab titles per element kind, filled in initIndicators. TYPE_IMAGE and TYPE_ICON share one
     * title list, matching their identical page arrays.
     */
    private final Map<Integer, List<String>> indicatorTitles = new HashMap<>();

    /**
     * Display names for the text size steps, parallel to typefaceSizes. A size seek bar's progress
     * indexes into both lists.
     */
    private List<String> typefaceNames = new ArrayList<>();
    /**
     * Text sizes from resources, boxed so that indexOf can look up a view's size by value. The
     * plus buttons cap progress at 18.
     */
    private final List<Integer> typefaceSizes = new ArrayList<>();
    /**
     * Fonts listed in the rvTypeface grid. onChildClick finds the selected element's font here by
     * name to highlight it.
     */
    private final List<TypefaceLibBean> typefaces = new ArrayList<>();

    /**
     * Kept so that saveDraft, updateDraft, the cancel button and showSaveAsDialog can dismiss the
     * save sheet.
     */
    private AlertDialog saveDialog;

    /**
     * titleAdapter feeds tab titles to the magic indicator; setEditMode swaps its labels for each
     * element kind. typefaceAdapter drives the font grid and its selected position.
     */
    private LabelTitleAdapter titleAdapter;
    private TypefaceAdapter typefaceAdapter;

    /**
     * barcodeEncodings and barcodeFormats are read with the same picker index, as are qrEncodings
     * and qrFormats. Their orders must therefore match: entry i of a name list labels entry i of
     * its format list.
     */
    private List<String> barcodeEncodings;
    private List<String> qrEncodings;
    private List<BarcodeFormat> barcodeFormats;
    private List<BarcodeFormat> qrFormats;

    /**
     * Date and time format patterns. Entry 0 is the fallback that onDateSelected and
     * onTimeSelected switch to when an element's format is the "none" string.
     */
    private List<String> dateFormats;
    private List<String> timeFormats;

    /**
     * -1 means this design has no saved row yet. saveDraft replaces it with the new row id, so the
     * next Save goes through updateDraft.
     */
    private long draftId = -1;
    /**
     * The label's display name. saveDraft falls back to it when no name is given.
     */
    private String labelName;
    // 标签设计类型
    private String deviceType;
    /**
     * These three may be null when the extras lack them. Draft saving then stores continuous, gap2
     * and left, while applyLabelSettings replaces a null paperGapInterval with gap9 in the field
     * itself.
     */
    private Constant.LabelPaperType paperType;
    private Constant.LabelPaperGapInterval paperGapInterval;
    /**
     * Label size in millimetres, as shown by the "%s×%smm" title. labelWidth keeps the uncapped
     * value for drafts and for the width checks in applyLabelSettings.
     */
    private int labelWidth;
    private int labelHeight;
    /**
     * Print rotation from the extras; only draft saving reads it.
     */
    private Constant.LabelPrintRotate printRotate;

    /**
     * Kept so the cancel and confirm handlers of the scan dialog and the text input sheet can
     * dismiss them.
     */
    private AlertDialog scanDialog;
    private BottomSheetDialog bottomSheet;

    /**
     * Canvas size handed to setLabelBgSize. widthDots is capped from labelWidth, and
     * applyLabelSettings(true) may swap the two values.
     */
    private int widthDots;
    private int heightDots;
    /**
     * One animator reused for every toolbar toggle. onDestroy cancels it and drops it.
     */
    private ValueAnimator heightAnimator;

    @Override
    public ActivityLabelEditBinding inflateBinding() {
        return ActivityLabelEditBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    /**
     * Builds state that initParams depends on: the font list, the tab indicator and the panel
     * binding. The static LabelEditViewGroup.sizeScale is reset to 1 so a new session does not
     * inherit a scale from earlier views.
     */
    @Override
    public void initView() {
        // Clearing before addAll keeps the font list from growing if initView runs again.
        typefaces.clear();
        typefaces.addAll(CommonUtils.getTypefaceList(activityContext));
        LabelEditViewGroup.sizeScale = 1.0F;
        initIndicators();
        layout = LabelEditLayoutBinding.bind(binding.getRoot());
        // Two-column grid of font samples.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        layout.rvTypeface.setLayoutManager(manager);
        typefaceAdapter = new TypefaceAdapter();
        layout.rvTypeface.setAdapter(typefaceAdapter);
        typefaceAdapter.setData(typefaces);
        typefaceAdapter.setOnTypefaceListener(new TypefaceAdapter.OnTypefaceListener() {
            @Override
            public void onClearSelection() {
            }

            @Override
            public void onItemClick(int position, TypefaceLibBean bean) {
                LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                if (view instanceof LabelTextView) {
                    ((LabelTextView) view).setTypeface(bean);
                }
                typefaceAdapter.setSelectedPosition(position);
                // A full refresh redraws the old and new highlighted cells.
                typefaceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // firstCreate comes from the base class. On recreation the saved bundle stored under
        // "bundle" is read instead; this relies on onSaveInstanceState having run.
        arguments = firstCreate ? getIntent().getExtras() : savedInstanceState.getBundle("bundle");
        labelName = arguments.getString("label_create_name", getString(R.string.label_create_settings_title));
        deviceType = arguments.getString("label_create_device", "");
        labelWidth = arguments.getInt("label_create_width");
        // The chained assignment sets both heightDots and labelHeight from the extra. heightDots
        // is read again from the same extra further down, so it equals labelHeight before
        // applyLabelSettings.
        heightDots = labelHeight = arguments.getInt("label_create_height");
        widthDots = labelWidth;
        // Only the canvas width is capped: 113 gives widthDots 110 and 60 gives 48, while
        // labelWidth keeps its value for saving.
        if (widthDots == 113) {
            widthDots = 110;
        } else if (widthDots > 48) {
            widthDots = 48;
        }
        heightDots = arguments.getInt("label_create_height");
        // A missing extra keeps the current field value, -1 on first start, meaning no draft.
        draftId = arguments.getLong("label_edit_draft_id", this.draftId);
        // Bundle.get returns the stored Serializable enum, or null when absent; the casts accept
        // null.
        paperType = (Constant.LabelPaperType) arguments.get("label_create_paper_type");
        paperGapInterval = (Constant.LabelPaperGapInterval) arguments.get("label_create_paper_gap_interval");
        printRotate = (Constant.LabelPrintRotate) arguments.get("label_create_rotate");
        // Must come after the sizes are read, because it may swap widthDots and heightDots. The
        // canvas is sized later in the layout listener, so it sees the swapped values.
        applyLabelSettings(true);

        binding.tvLabelName.setText(labelName);
        // For example, width 40 and height 30 show as "40×30mm", using the uncapped labelWidth.
        binding.tvLabelSize.setText(String.format("%s×%smm", labelWidth, labelHeight));

        binding.tvScale.setText(String.format("%sx", binding.labelDragView.getScale()));

        // Index 0 of each array is the shared position page, and index 1 is the page setEditMode
        // opens first. The order has to follow the tab titles of the same kind, because a tab
        // index picks the page directly.
        viewsByType.put(TYPE_TEXT, new View[]{layout.layoutPosition, layout.layoutTextStyle, layout.rvTypeface, layout.layoutTextSpacing});
        viewsByType.put(TYPE_IMAGE, new View[]{layout.layoutPosition, layout.layoutImage});
        viewsByType.put(TYPE_BAR_CODE, new View[]{layout.layoutPosition, layout.layoutCodeContent, layout.layoutBarcodeStyle});
        viewsByType.put(TYPE_QR_CODE, new View[]{layout.layoutPosition, layout.layoutCodeContent});
        viewsByType.put(TYPE_SHAPE, new View[]{layout.layoutPosition, layout.layoutShapeStyle, layout.layoutLine});
        viewsByType.put(TYPE_ICON, new View[]{layout.layoutPosition, layout.layoutImage});
        viewsByType.put(TYPE_DATE, new View[]{layout.layoutPosition, layout.layoutDate, layout.layoutTime, layout.layoutTextStyle, layout.rvTypeface, layout.layoutTextSpacing});
        viewsByType.put(TYPE_LINE, new View[]{layout.layoutPosition, layout.layoutLine});
        viewsByType.put(TYPE_SERIAL_NUMBER, new View[]{layout.layoutPosition, layout.layoutSerialNumber, layout.layoutTextStyle, layout.rvTypeface, layout.layoutTextSpacing});
        // Arrays.asList gives a fixed-size list; it is only read.
        typefaceNames = Arrays.asList(getResources().getStringArray(R.array.label_edit_text_typeface_size_name));
        // Copied into the boxed list so indexOf can match a view's size.
        for (int size : getResources().getIntArray(R.array.label_edit_text_typeface_size)) {
            typefaceSizes.add(size);
        }

        barcodeEncodings = Arrays.asList(getResources().getStringArray(R.array.label_edit_barcode_encoding));
        qrEncodings = Arrays.asList(getResources().getStringArray(R.array.label_edit_qrcode_encoding));
        // The order must match the label_edit_barcode_encoding resource, because
        // onEncodingSelected and onChildClick use one index for both lists.
        barcodeFormats = Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.CODE_93, BarcodeFormat.CODE_39,
                BarcodeFormat.CODABAR, BarcodeFormat.ITF);
        // The same pairing rule applies between qrFormats and the label_edit_qrcode_encoding
        // resource.
        qrFormats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.PDF_417, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.AZTEC);

        dateFormats = Arrays.asList(getResources().getStringArray(R.array.label_edit_date_format));
        timeFormats = Arrays.asList(getResources().getStringArray(R.array.label_edit_time_format));
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        binding.ivBack.setOnClickListener(this::onCloseClick);
        // One-shot listener: it removes itself first, then sizes the canvas once the toolbar's
        // screen position is known. The toolbar's top Y coordinate is passed as an offset.
        // Restoring a draft happens after sizing so the elements land on a canvas of the right
        // size.
        binding.labelDragView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.labelDragView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.labelDragView.setLabelBgSize(widthDots, heightDots, ScreenUtils.getLocationOnScreen(binding.layoutToolbar)[1]);
                // 借用布局完成监听，恢复草稿
                if (draftId != -1) {
                    restoreFromDraft(draftId);
                }
            }
        });
        binding.labelDragView.setStateChangeListener(new LabelDragViewGroup.StateChangeListener() {
            @Override
            public void onScaleChanged(float scale) {
                binding.tvScale.setText(String.format("%sx", scale));
            }

            // Mirrors the canvas edit state in the ruler checkbox. setChecked fires
            // onRulerToggled, so the ruler drawing follows too. Leaving edit state returns the
            // bottom area to the component bar.
            @Override
            public void onEditStateChanged(boolean isEdit) {
                binding.cbRuler.setChecked(isEdit);
                if (!isEdit) {
                    setEditMode(true);
                }
            }
        });
        binding.tvScale.setOnClickListener(this::onResetScaleClick);
        binding.cbRuler.setOnCheckedChangeListener(this::onRulerToggled);
        binding.ivSettings.setOnClickListener(this::onEditSettingsClick);

        binding.labelDragView.setChildViewClickListener(new LabelDragViewGroup.ChildViewClickListener() {
            @Override
            public void onChildClick(LabelEditViewGroup view) {
                if (view instanceof LabelTextView) {
                    // The subclass checks come first because date and serial number views are also
                    // LabelTextView.
                    if (view instanceof LabelDateTextView) {
                        currentType = TYPE_DATE;
                    } else if (view instanceof LabelSerialNumberTextView) {
                        currentType = TYPE_SERIAL_NUMBER;
                    } else {
                        currentType = TYPE_TEXT;
                    }
                    setEditMode(false);
                    LabelTextView textView = (LabelTextView) view;
                    // setChecked triggers onBoldChecked, onUnderlineChecked and onItalicChecked,
                    // which set the same values back on the view.
                    layout.cbBold.setChecked(textView.getIsBold());
                    layout.cbUnderline.setChecked(textView.getIsUnderline());
                    layout.cbItalic.setChecked(textView.getIsItalic());
                    int rbId;
                    // Gravity END|TOP maps to the right button and CENTER to the center button.
                    // START|TOP or any other value maps to left.
                    switch (textView.getGravity()) {
                        case Gravity.END | Gravity.TOP:
                            rbId = R.id.rb_component_text_style_gravity_right;
                            break;
                        case Gravity.CENTER:
                            rbId = R.id.rb_component_text_style_gravity_center;
                            break;
                        case Gravity.START | Gravity.TOP:
                        default:
                            rbId = R.id.rb_component_text_style_gravity_left;
                            break;
                    }
                    // check() fires onGravityChecked, which returns at once because the button is
                    // not pressed.
                    layout.rgTextGravity.check(rbId);
                    // indexOf gives -1 when the size is not in the list. The size listener has no
                    // fromUser check, so a progress change here also calls setTextSize with the
                    // size at the new index.
                    layout.sbTextSize.setProgress(typefaceSizes.indexOf((int) textView.getTextSize()));
                    TypefaceLibBean typefaceLibBean = textView.getTypeface();
                    // Stays 0, highlighting the first font, when the element has no typeface or
                    // none of the listed names matches.
                    int selectPosition = 0;
                    //遍历设置默认字体
                    if (null != typefaceLibBean) {
                        for (int i = 0; i < typefaces.size(); i++) {
                            if (typefaceLibBean.getName().equals(typefaces.get(i).getName())) {
                                selectPosition = i;
                                break;
                            }
                        }
                    }
                    typefaceAdapter.setSelectedPosition(selectPosition);
                    typefaceAdapter.notifyDataSetChanged();
                    // The stored line spacing is a multiplier of 1 plus progress/10, so this
                    // inverts it: 1.5 becomes (1.5 - 1) × 10 = 5.
                    layout.sbLineSpacing.setProgress((int) ((textView.getLineSpacing() - 1) * 10));
                    // Letter spacing is stored as progress/10, so 0.2 gives progress 2.
                    layout.sbLetterSpacing.setProgress((int) (textView.getLetterSpacing() * 10));
                    if (currentType == TYPE_DATE) {
                        LabelDateTextView dateTextView = (LabelDateTextView) view;
                        // A format equal to the "none" string shows that string in both labels
                        // instead of a formatted date.
                        String none = getString(R.string.component_bar_time_none);
                        Date date = dateTextView.getDate();
                        if (none.equals(dateTextView.getDateFormat())) {
                            layout.tvDate.setText(none);
                            layout.tvDateFormat.setText(none);
                        } else {
                            layout.tvDate.setText(DateUtil.format(date, dateTextView.getDateFormat()));
                            layout.tvDateFormat.setText(dateTextView.getDateFormat());
                        }

                        if (none.equals(dateTextView.getTimeFormat())) {
                            layout.tvTime.setText(none);
                            layout.tvTimeFormat.setText(none);
                        } else {
                            layout.tvTime.setText(DateUtil.format(date, dateTextView.getTimeFormat()));
                            layout.tvTimeFormat.setText(dateTextView.getTimeFormat());
                        }
                    } else if (currentType == TYPE_SERIAL_NUMBER) {
                        LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView) view;
                        // setText fires the prefix, suffix, starting-value and increment watchers.
                        // They write the same values back into the serial view and re-render it.
                        layout.etPrefix.setText(serialNumberTextView.getPrefix());
                        layout.etSuffix.setText(serialNumberTextView.getSuffix());
                        layout.etStartingValue.setText(String.valueOf(serialNumberTextView.getStartingValue()));
                        layout.etIncrementValue.setText(String.valueOf(serialNumberTextView.getIncrementValue()));
                    }
                } else if (view instanceof LabelImageView) {
                    currentType = TYPE_IMAGE;
                    setEditMode(false);
                    LabelImageView imageView = (LabelImageView) view;
                    // The clarity seek bar checks fromUser, so restoring progress here does not
                    // reprocess the bitmap.
                    layout.sbClarity.setProgress(imageView.getBitmapClarity());
                    // setChecked fires onImageFreeChecked, which sets the same orientation on the
                    // view again.
                    layout.switchFreeScale.setChecked(imageView.getAdjustOrientation() == LabelEditViewGroup.AdjustOrientation.free);
                } else if (view instanceof LabelBarCodeView) {
                    currentType = TYPE_BAR_CODE;
                    setEditMode(false);
                    LabelBarCodeView barCodeView = (LabelBarCodeView) view;
                    String content = barCodeView.getContent();
                    // Content "0" counts as empty and is not shown, the same convention
                    // showEditChildInput uses.
                    if (!"0".equals(content)) {
                        layout.tvCodeContent.setText(barCodeView.getContent());
                    }
                    BarcodeFormat barcodeFormat = barCodeView.getBarcodeFormat();
                    // The display name is taken at the format's index in barcodeFormats, relying
                    // on the two lists being parallel.
                    layout.tvCodeEncoding.setText(barcodeEncodings.get(barcodeFormats.indexOf(barcodeFormat)));
                    // UPC-A, UPC-E, EAN-8 and EAN-13 disable the text-position buttons;
                    // onEncodingSelected also forces the bottom position for them.
                    if (barcodeFormat == BarcodeFormat.UPC_A || barcodeFormat == BarcodeFormat.UPC_E
                            || barcodeFormat == BarcodeFormat.EAN_8 || barcodeFormat == BarcodeFormat.EAN_13) {
                        for (int i = 0; i < layout.rgBarcodeStyle.getChildCount(); i++) {
                            layout.rgBarcodeStyle.getChildAt(i).setEnabled(false);
                        }
                    } else {
                        for (int i = 0; i < layout.rgBarcodeStyle.getChildCount(); i++) {
                            layout.rgBarcodeStyle.getChildAt(i).setEnabled(true);
                        }
                    }
                    int rbId;
                    // Text position mapping: top and no have their own buttons, and bottom or
                    // anything else selects the bottom button.
                    switch (barCodeView.getBarCodeStyle()) {
                        case top:
                            rbId = R.id.rb_component_bar_barcode_style_top;
                            break;
                        case no:
                            rbId = R.id.rb_component_bar_barcode_style_no;
                            break;
                        case bottom:
                        default:
                            rbId = R.id.rb_component_bar_barcode_style_bottom;
                            break;
                    }
                    layout.rgBarcodeStyle.check(rbId);
                    // The barcode size listener has no fromUser check, so a progress change here
                    // rewrites the barcode's text size and redraws it.
                    layout.sbBarcodeTextSize.setProgress(typefaceSizes.indexOf(barCodeView.getTextSize()));
                } else if (view instanceof LabelQrCodeView) {
                    currentType = TYPE_QR_CODE;
                    setEditMode(false);
                    LabelQrCodeView qrCodeView = (LabelQrCodeView) view;
                    String content = qrCodeView.getContent();
                    // Content "0" clears the label to null for QR codes.
                    layout.tvCodeContent.setText("0".equals(content) ? null : qrCodeView.getContent());
                    layout.tvCodeEncoding.setText(qrEncodings.get(qrFormats.indexOf(qrCodeView.getBarcodeFormat())));
                } else if (view instanceof LabelShapeView) {
                    currentType = TYPE_SHAPE;
                    setEditMode(false);
                    LabelShapeView shapeView = (LabelShapeView) view;
                    int rbId;
                    // Shape mapping: round, oval and fillet square have their own buttons, and
                    // right square or anything else selects the right-square button.
                    switch (shapeView.getShapeStyle()) {
                        case round:
                            rbId = R.id.rb_component_bar_shape_style_round;
                            break;
                        case oval:
                            rbId = R.id.rb_component_bar_shape_style_oval;
                            break;
                        case filletSquare:
                            rbId = R.id.rb_component_bar_shape_style_square_fillet;
                            break;
                        case rightSquare:
                        default:
                            rbId = R.id.rb_component_bar_shape_style_square_right;
                            break;
                    }
                    layout.rgShapeStyle.check(rbId);

                    int ssId;
                    // rgLineStyle and sbLineWidth are shared by the shape page and the line page;
                    // dotted has its own button and anything else shows solid.
                    switch (shapeView.getLineStyle()) {
                        case dotted:
                            ssId = R.id.rb_component_bar_line_style_dotted;
                            break;
                        case solid:
                        default:
                            ssId = R.id.rb_component_bar_line_style_solid;
                            break;
                    }
                    layout.rgLineStyle.check(ssId);

                    // Progress is the view's width step; the label beside it shows 0.2 + 0.1 ×
                    // step.
                    layout.sbLineWidth.setProgress(shapeView.getLineWidth());
                } else if (view instanceof LabelSolidDottedLineView) {
                    currentType = TYPE_LINE;
                    setEditMode(false);
                    LabelSolidDottedLineView lineView = (LabelSolidDottedLineView) view;
                    int lssId;
                    switch (lineView.getLineStyle()) {
                        case dotted:
                            lssId = R.id.rb_component_bar_line_style_dotted;
                            break;
                        case solid:
                        default:
                            lssId = R.id.rb_component_bar_line_style_solid;
                            break;
                    }
                    layout.rgLineStyle.check(lssId);

                    layout.sbLineWidth.setProgress(lineView.getLineWidth());
                }
                // This has to follow setEditMode(false), which resets the lock icon to unlocked;
                // here it takes the element's real lock state.
                binding.editBar.ivLock.setSelected(view.getIsLock());
                binding.editBar.tvLock.setText(view.getIsLock() ? getString(R.string.label_edit_component_bar_edit_unlock) : getString(R.string.label_edit_component_bar_edit_lock));
            }

            @Override
            public void onRootClick() {

            }

            @Override
            public void onChildDoubleClick(LabelDragViewGroup parent, LabelEditViewGroup view) {
                if (view instanceof LabelTextView
                        && !(view instanceof LabelDateTextView)
                        && !(view instanceof LabelSerialNumberTextView)) {
                    showEditChildInput(parent);
                }
            }
        });
        // Both the action bar and the edit bar have undo and redo buttons, wired to handlers with
        // the same behaviour.
        binding.ivToolbarToggle.setOnClickListener(this::onToolbarToggleClick);
        binding.ivCloseEdit.setOnClickListener(this::onCloseEditClick);
        binding.actionBar.llBarRevoke.setOnClickListener(this::onBarRevokeClick);
        binding.actionBar.llBarRecover.setOnClickListener(this::onBarRecoverClick);
        binding.editBar.llLock.setOnClickListener(this::onLockClick);
        binding.editBar.llCopy.setOnClickListener(this::onCopyClick);
        binding.editBar.llRotate.setOnClickListener(this::onRotateClick);
        binding.editBar.llRevoke.setOnClickListener(this::onRevokeClick);
        binding.editBar.llRecover.setOnClickListener(this::onRecoverClick);
        binding.editBar.llDelete.setOnClickListener(this::onDeleteClick);

        binding.componentBar.llText.setOnClickListener(this::onAddTextClick);
        binding.componentBar.llMaterial.setOnClickListener(this::onMaterialClick);
        binding.componentBar.llBarCode.setOnClickListener(this::onAddBarCodeClick);
        binding.componentBar.llQrCode.setOnClickListener(this::onAddQrCodeClick);
        binding.componentBar.llShape.setOnClickListener(this::onAddShapeClick);
        binding.componentBar.llImage.setOnClickListener(this::onImagePickClick);
        binding.componentBar.llScan.setOnClickListener(this::onScanClick);
        binding.componentBar.llDate.setOnClickListener(this::onAddDateClick);
        binding.componentBar.llLine.setOnClickListener(this::onAddLineClick);
        binding.componentBar.llSerialNumber.setOnClickListener(this::onAddSerialClick);

        binding.tvSaveDraft.setOnClickListener(this::onSaveDraftClick);
        binding.tvPrint.setOnClickListener(this::onPrintClick);

        // Runs last, once layout is bound in initView.
        bindEditListeners();
    }

    /**
     * Attaches the panel listeners. Most of them act on binding.labelDragView.getEditChildView()
     * and ignore it unless it is the element type the control edits. Those that write back without
     * a fromUser check also react to programmatic setProgress and setText calls.
     */
    private void bindEditListeners() {
        layout.ivAlignLeft.setOnClickListener(this::onAlignLeft);
        layout.ivAlignHorizontalCenter.setOnClickListener(this::onAlignCenter);
        layout.ivAlignRight.setOnClickListener(this::onAlignRight);
        layout.ivAlignTop.setOnClickListener(this::onAlignTop);
        layout.ivAlignVerticalCenter.setOnClickListener(this::onAlignMiddle);
        layout.ivAlignBottom.setOnClickListener(this::onAlignBottom);
        layout.ivMoveUp.setOnClickListener(this::onMoveUp);
        layout.ivMoveLeft.setOnClickListener(this::onMoveLeft);
        layout.ivMoveRight.setOnClickListener(this::onMoveRight);
        layout.ivMoveDown.setOnClickListener(this::onMoveDown);
        layout.cbBold.setOnCheckedChangeListener(this::onBoldChecked);
        layout.cbUnderline.setOnCheckedChangeListener(this::onUnderlineChecked);
        layout.cbItalic.setOnCheckedChangeListener(this::onItalicChecked);
        layout.rgTextGravity.setOnCheckedChangeListener(this::onGravityChecked);
        layout.ivTextSizeMinus.setOnClickListener(this::decreaseTextSize);
        layout.ivTextSizeAdd.setOnClickListener(this::increaseTextSize);

        // Kept attached so the size label follows the thumb after every layout pass.
        // updateTextSizeLabelPosition changes params only when the margin differs, so it does not
        // loop.
        layout.sbTextSize.getViewTreeObserver().addOnGlobalLayoutListener(this::updateTextSizeLabelPosition);
        layout.sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Chinese locales show the size name as it is; others append "pt", so a name "10"
                // becomes "10pt".
                if (CommonUtils.isChinese(LabelEditActivity.this)) {
                    layout.tvTextSize.setText(typefaceNames.get(progress));
                } else {
                    layout.tvTextSize.setText(typefaceNames.get(progress).concat("pt"));
                }
                // No fromUser check here: the plus and minus buttons and onAddTextClick only call
                // setProgress, and they rely on this listener to apply the size.
                LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                if (view instanceof LabelTextView) {
                    ((LabelTextView) view).setTextSize(typefaceSizes.get(progress).intValue());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.sbLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 5 shows "0.5" and applies a multiplier of 1.5.
                float lineSpacingMultiplier = (float) progress / 10;
                layout.tvLineSpacing.setText(String.valueOf(lineSpacingMultiplier));

                // Writing back only on user drags keeps onChildClick's restore from touching the
                // view.
                if (fromUser) {
                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    if (view instanceof LabelTextView) {
                        ((LabelTextView) view).setLineSpacing(1 + lineSpacingMultiplier);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.sbLetterSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 3 shows "0.3" and sets letter spacing 0.3.
                float letterSpacing = (float) progress / 10;
                layout.tvLetterSpacing.setText(String.valueOf(letterSpacing));
                if (fromUser) {
                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    if (view instanceof LabelTextView) {
                        ((LabelTextView) view).setLetterSpacing(letterSpacing);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        layout.sbClarity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                layout.tvClarity.setText(String.valueOf(progress));

                if (fromUser) {
                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    if (view instanceof LabelImageView) {
                        LabelImageView imageView = (LabelImageView) view;
                        // Reprocesses only when the value changed. The new clarity is stored
                        // first, then the view's bitmap is adjusted off the main thread.
                        if (progress != imageView.getBitmapClarity()) {
                            imageView.setBitmapClarity(progress);
                            applyBitmapClarity(imageView.getBitmap(), progress, imageView);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.switchFreeScale.setOnCheckedChangeListener((buttonView, isChecked) -> onImageFreeChecked(isChecked));
        layout.tvCodeContent.setOnClickListener(this::onTextEditClick);
        layout.tvCodeEncoding.setOnClickListener(this::onEncodingClick);
        layout.rgBarcodeStyle.setOnCheckedChangeListener(this::onBarcodeStyleChecked);
        layout.ivBarcodeSizeMinus.setOnClickListener(this::decreaseBarcodeTextSize);
        layout.ivBarcodeSizeAdd.setOnClickListener(this::increaseBarcodeTextSize);

        layout.sbBarcodeTextSize.getViewTreeObserver().addOnGlobalLayoutListener(this::updateBarcodeSizeLabel);
        layout.sbBarcodeTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Centers the label on the thumb, then shifts it right by 4.5 dp, the same
                // placement as updateBarcodeSizeLabel.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.tvBarcodeTextSize.getLayoutParams();
                params.leftMargin = seekBar.getThumb().getBounds().centerX() - layout.tvBarcodeTextSize.getWidth() / 2 + DensityUtils.dp2px(LabelEditActivity.this, 4.5f);
                layout.tvBarcodeTextSize.setLayoutParams(params);

                if (CommonUtils.isChinese(LabelEditActivity.this)) {
                    layout.tvBarcodeTextSize.setText(typefaceNames.get(progress));
                } else {
                    layout.tvBarcodeTextSize.setText(typefaceNames.get(progress).concat("pt"));
                }

                // No fromUser check, so the barcode plus and minus buttons work through
                // setProgress. refreshCode redraws with the new size.
                LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                if (view instanceof LabelBarCodeView) {
                    LabelBarCodeView barCodeView = (LabelBarCodeView) view;
                    barCodeView.setTextSize(typefaceSizes.get(progress));
                    barCodeView.refreshCode();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.tvDate.setOnClickListener(this::onDatePickerClick);
        layout.tvDateFormat.setOnClickListener(this::onDateFormatClick);
        layout.tvTime.setOnClickListener(this::onTimePickerClick);
        layout.tvTimeFormat.setOnClickListener(this::onTimeFormatClick);

        layout.rgShapeStyle.setOnCheckedChangeListener(this::onShapeStyleChecked);
        layout.rgLineStyle.setOnCheckedChangeListener(this::onLineStyleChecked);
        layout.sbLineWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width label is 0.2 + 0.1 × progress, so 0 shows "0.2" and 8 shows "1.0".
                layout.tvLineWidth.setText(decimalFormat.format(0.2f + 0.1f * progress));
                if (fromUser) {
                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    // One seek bar serves both line elements and shape outlines.
                    if (view instanceof LabelSolidDottedLineView) {
                        ((LabelSolidDottedLineView) view).setLineWidth(progress);
                    } else if (view instanceof LabelShapeView) {
                        ((LabelShapeView) view).setLineWidth(progress);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layout.etPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 16 or more characters the first 15 are kept and the cursor moves to the end.
                // The listener is re-added after setText, so later edits reach the view again.
                if (s.length() > 15) { // 已输入15个字符限制
                    // 避免重复触发afterTextChanged事件
                    layout.etPrefix.removeTextChangedListener(this);
                    ToastUtils.show(LabelEditActivity.this, getString(R.string.maximum_characters, "15"));
                    String newText = s.toString().substring(0, 15);
                    layout.etPrefix.setText(newText);
                    layout.etPrefix.setSelection(newText.length());
                    layout.etPrefix.addTextChangedListener(this);
                } else {
                    // Guards against text events arriving when the canvas binding is not there.
                    if (binding.labelDragView == null) {
                        return;
                    }

                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    if (view instanceof LabelSerialNumberTextView) {
                        LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView) view;
                        serialNumberTextView.setPrefix(s.toString());
                        // The argument is a zero-based label offset, as the serial event handler
                        // shows; 0 re-renders the first label's number with the new prefix.
                        serialNumberTextView.showSerialNumber(0);
                    }
                }
            }
        });
        layout.etSuffix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 15) { // 已输入15个字符限制
                    // 避免重复触发afterTextChanged事件
                    layout.etSuffix.removeTextChangedListener(this);
                    ToastUtils.show(LabelEditActivity.this, getString(R.string.maximum_characters, "15"));
                    String newText = s.toString().substring(0, 15);
                    layout.etSuffix.setText(newText);
                    layout.etSuffix.setSelection(newText.length());
                    layout.etSuffix.addTextChangedListener(this);
                } else {
                    if (binding.labelDragView == null) {
                        return;
                    }

                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    if (view instanceof LabelSerialNumberTextView) {
                        LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView) view;
                        serialNumberTextView.setSuffix(s.toString());
                        // Re-renders the first label's number with the new suffix.
                        serialNumberTextView.showSerialNumber(0);
                    }
                }
            }
        });
        layout.etStartingValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps at most 8 characters: "123456789" becomes "12345678". Eight digits still
                // fit an int, since 99999999 is below 2^31.
                if (s.length() > 8) {
                    layout.etStartingValue.removeTextChangedListener(this);
                    ToastUtils.show(LabelEditActivity.this,
                            getString(R.string.maximum_characters, "8"));
                    // 重新设置新的文本内容, 限制8位数
                    String fix = s.toString().substring(0, 8);
                    layout.etStartingValue.setText(fix);
                    // 设置新的光标所在位置
                    layout.etStartingValue.setSelection(fix.length());
                    layout.etStartingValue.addTextChangedListener(this);
                } else {

                    if (binding.labelDragView == null) {
                        return;
                    }

                    LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                    if (view instanceof LabelSerialNumberTextView) {
                        LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView) view;
                        // An empty field counts as a starting value of 0.
                        serialNumberTextView.setStartingValue(TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString()));
                        serialNumberTextView.showSerialNumber(0);
                    }
                }
            }
        });
        layout.etStartingValue.setOnEditorActionListener(this::onContentEditorAction);
        layout.etIncrementValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Handled in onTextChanged. Values above 1000 keep their first three digits: 2500
            // becomes 250 and 12345 becomes 123, while 1000 itself is kept. setText re-enters this
            // watcher with the shortened text, which then passes unchanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (binding.labelDragView == null) {
                    return;
                }

                LabelEditViewGroup view = binding.labelDragView.getEditChildView();
                if (view instanceof LabelSerialNumberTextView) {
                    int incrementValue = 0;
                    LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView) view;
                    if (!TextUtils.isEmpty(s.toString())) {
                        int i = Integer.parseInt(s.toString());
                        if (i > 1000) { // 超过1000，自动截断前三位显示
                            String value = String.valueOf(i);
                            incrementValue = Integer.parseInt(value.substring(0, 3));
                            // 更新文本框内容
                            layout.etIncrementValue.setText(String.valueOf(incrementValue));
                            layout.etIncrementValue.setSelection(0);
                            ToastUtils.show(LabelEditActivity.this,
                                    getString(R.string.upper_limit_of_increment_value));
                        } else {
                            incrementValue = i;
                        }
                    }
                    // Empty text sets an increment of 0.
                    serialNumberTextView.setIncrementValue(incrementValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        layout.etIncrementValue.setOnEditorActionListener(this::onSerialEditorAction);
    }

    /**
     * Places the size label over the thumb: thumb centerX 200 with a 60 px label gives 200 - 30
     * plus 4.5 dp.
     */
    private void updateTextSizeLabelPosition() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.tvTextSize.getLayoutParams();
        int leftMargin = layout.sbTextSize.getThumb().getBounds().centerX() - layout.tvTextSize.getWidth() / 2 + DensityUtils.dp2px(this, 4.5f);
        // Setting the params asks for another layout, so an unchanged margin is left alone.
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
            layout.tvTextSize.setLayoutParams(params);
        }
    }

    /**
     * Same placement as updateTextSizeLabelPosition, for the barcode text size label under its
     * seek bar.
     */
    private void updateBarcodeSizeLabel() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.tvBarcodeTextSize.getLayoutParams();
        int leftMargin = layout.sbBarcodeTextSize.getThumb().getBounds().centerX() - layout.tvBarcodeTextSize.getWidth() / 2 + DensityUtils.dp2px(this, 4.5f);
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
            layout.tvBarcodeTextSize.setLayoutParams(params);
        }
    }

    /**
     * Opens the settings screen in edit mode, passing draftId and every original extra. The result
     * comes back through the REQUEST_LABEL_SETTINGS branch of onActivityResult.
     */
    private void onEditSettingsClick(View v) {
        Intent intent = new Intent(this, LabelCreateSettingsActivity.class);
        intent.putExtra("label_create_or_settins", false);
        intent.putExtra("label_edit_draft_id", draftId);
        intent.putExtras(arguments);
        startActivityForResult(intent, REQUEST_LABEL_SETTINGS);
    }

    private void onRulerToggled(CompoundButton buttonView, boolean isChecked) {
        // Guards against a missing canvas binding.
        if (binding.labelDragView != null) {
            binding.labelDragView.setIsDrawRuler(isChecked);
        }
    }

    @SuppressLint("CheckResult")
    private void showSaveDialog() {

        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_label_edit_save_draft, null, false);
        TextView tvSave = inflate.findViewById(R.id.tv_label_edit_save);
        View line = inflate.findViewById(R.id.v_label_edit_line);
        TextView tvSaveAs = inflate.findViewById(R.id.tv_label_edit_save_as);
        TextView tvCancel = inflate.findViewById(R.id.tv_label_edit_save_cancel);

        if (draftId != -1) {
            line.setVisibility(View.VISIBLE);
            tvSaveAs.setVisibility(View.VISIBLE);
        }
        tvSave.setOnClickListener(this::onSaveDialogConfirm);
        tvSaveAs.setOnClickListener(this::showSaveAsDialog);
        tvCancel.setOnClickListener(this::onSaveCancelClick);
        saveDialog = new AlertDialog.Builder(this)
                .setView(inflate)
                .create();
        Window window = this.saveDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // An empty BitmapDrawable draws nothing, so the dialog's own background is dropped.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWindowAnimations(R.style.DialogBottomAnim);
        saveDialog.show();

    }

    /**
     * Loads the tab titles for each kind from resources and attaches the indicator with the list
     * for currentType, TYPE_TEXT at this point. Tab clicks go to selectIndicatorTab.
     */
    private void initIndicators() {
        String[] textArray = getResources().getStringArray(R.array.label_edit_text_indicator_title_list);
        List<String> textTitles = Arrays.asList(textArray);
        indicatorTitles.put(TYPE_TEXT, textTitles);
        String[] iconArray = getResources().getStringArray(R.array.label_edit_icon_pic_indicator_title_list);
        List<String> picTitles = Arrays.asList(iconArray);
        indicatorTitles.put(TYPE_IMAGE, picTitles);
        String[] barArray = getResources().getStringArray(R.array.label_edit_bar_code_indicator_title_list);
        List<String> barTitles = Arrays.asList(barArray);
        indicatorTitles.put(TYPE_BAR_CODE, barTitles);
        String[] qrArray = getResources().getStringArray(R.array.label_edit_qr_code_indicator_title_list);
        List<String> qrTitles = Arrays.asList(qrArray);
        indicatorTitles.put(TYPE_QR_CODE, qrTitles);
        String[] labelArray = getResources().getStringArray(R.array.label_edit_shape_indicator_title_list);
        List<String> labelTitles = Arrays.asList(labelArray);
        indicatorTitles.put(TYPE_SHAPE, labelTitles);
        // The icon kind reuses the image titles, matching its identical page array.
        indicatorTitles.put(TYPE_ICON, picTitles);
        String[] dateArray = getResources().getStringArray(R.array.label_edit_date_indicator_title_list);
        List<String> dateTitles = Arrays.asList(dateArray);
        indicatorTitles.put(TYPE_DATE, dateTitles);
        String[] lineArray = getResources().getStringArray(R.array.label_edit_line_indicator_title_list);
        List<String> lineTitles = Arrays.asList(lineArray);
        indicatorTitles.put(TYPE_LINE, lineTitles);
        String[] serialNumberArray = getResources().getStringArray(R.array.label_edit_serial_number_indicator_title_list);
        List<String> serialNumberTitles = Arrays.asList(serialNumberArray);
        indicatorTitles.put(TYPE_SERIAL_NUMBER, serialNumberTitles);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        titleAdapter = new LabelTitleAdapter();
        titleAdapter.setLabels(indicatorTitles.get(currentType));
        commonNavigator.setAdapter(titleAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        titleAdapter.setOnItemClickListener(this::selectIndicatorTab);
    }

    @SuppressLint("CheckResult")
    private void restoreFromDraft(long draftId) {
        List<SyncRecord> viewAttrs = DbOperations.findLabelDraftViewAttrsByDraftId(draftId);
        if (binding.labelDragView == null || isListEmpty(viewAttrs)) {
            return;
        }
        binding.labelDragView.restoreFromDraft(viewAttrs);
    }

    @SuppressLint("CheckResult")
    private void updateDraft() {
        if (binding.labelDragView == null) {
            return;
        }
        // Field mapping shared with saveDraft: content holds the device type, visible whether a
        // serial number element exists, x and y the millimetre size, width, height and rotation
        // the paper type, gap and rotation enum values, and fontName a thumbnail.
        LabelElement draft = new LabelElement();
        draft.id = draftId;
        draft.name = labelName;
        draft.content = deviceType;
        draft.visible = binding.labelDragView.hasSerialNumberView();
        draft.x = labelWidth;
        draft.y = labelHeight;
        draft.width = (paperType == null ? Constant.LabelPaperType.continuous : paperType).getValue();
        draft.height = (paperGapInterval == null ? Constant.LabelPaperGapInterval.gap2 : paperGapInterval).getValue();
        draft.rotation = (printRotate == null ? Constant.LabelPrintRotate.left : printRotate).getValue();
        draft.createTime = CommonUtils.getCurrentTime();
        // The thumbnail is the canvas rendered to a bitmap, JPEG-compressed at quality 30 and
        // encoded by BitmapUtils into a string.
        draft.fontName = BitmapUtils.encodeBitmap(binding.labelDragView.saveLabelToBitmap(), Bitmap.CompressFormat.JPEG, 30);

        long labelId = DbOperations.saveObject(draft);
        if (-1 == labelId) {
            return;
        }
        // 存草稿之前删除本次草稿已存在的属性列表
        DbOperations.deleteLabelDraftViewAttrsByDraftId(labelId);
        // saveLabelToDraft builds the attribute records tagged with labelId; each one is saved
        // separately.
        List<SyncRecord> syncRecords = binding.labelDragView.saveLabelToDraft(labelId);
        if (!isListEmpty(syncRecords)) {
            for (int i = 0; i < syncRecords.size(); i++) {
                SyncRecord viewAttr = syncRecords.get(i);
                DbOperations.saveObject(viewAttr);
            }
        }
        if (null != saveDialog) {
            saveDialog.dismiss();
        }
        // The event tag is at index 0 and the draft id as a string at index 1, so draft list
        // screens can refresh that row.
        EventBus.getDefault().post(new String[]{"DO_LABEL_DRAFT_UPDATE", String.valueOf(draftId)});
        getPrintHelper().showShortToast(getString(R.string.save_success));
    }

    @SuppressLint("CheckResult")
    private void saveDraft(@Nullable String labelName) {
        if (binding.labelDragView == null) {
            return;
        }
        if (TextUtils.isEmpty(labelName)) {
            labelName = this.labelName;
        }

        LabelElement draft = new LabelElement();
        draft.name = TextUtils.isEmpty(labelName) ? getString(R.string.label_create_settings_title) : labelName;
        draft.content = deviceType;
        draft.visible = binding.labelDragView.hasSerialNumberView();
        draft.x = labelWidth;
        draft.y = labelHeight;
        draft.width = (paperType == null ? Constant.LabelPaperType.continuous : paperType).getValue();
        draft.height = (paperGapInterval == null ? Constant.LabelPaperGapInterval.gap2 : paperGapInterval).getValue();
        draft.rotation = (printRotate == null ? Constant.LabelPrintRotate.left : printRotate).getValue();
        draft.createTime = CommonUtils.getCurrentTime();
        draft.fontName = BitmapUtils.encodeBitmap(binding.labelDragView.saveLabelToBitmap(), Bitmap.CompressFormat.JPEG, 30);
        long labelId = DbOperations.saveObject(draft);
        draftId = labelId;
        // The attribute rows are tagged with the new row id so restoreFromDraft can find them.
        List<SyncRecord> syncRecords = binding.labelDragView.saveLabelToDraft(labelId);
        for (int i = 0; i < syncRecords.size(); i++) {
            SyncRecord viewAttr = syncRecords.get(i);
            DbOperations.saveObject(viewAttr);
        }
        if (null != saveDialog) {
            saveDialog.dismiss();
        }
        // Uses the add tag, unlike the update tag in updateDraft.
        EventBus.getDefault().post(new String[]{"DO_LABEL_DRAFT_ADD", String.valueOf(draftId)});
        getPrintHelper().showShortToast(getString(R.string.save_success));
    }

    /**
     * An empty trimmed name keeps the dialog open. Otherwise the design is stored as a new row
     * under that name, and draftId moves to the copy. The labelName field is not changed, because
     * the parameter shadows it.
     */
    private void onSaveAsConfirm(EditText etSaveAsContent, AlertDialog saveAsDialog, View v) {
        String labelName = getTrimmedText(etSaveAsContent);
        if (!TextUtils.isEmpty(labelName)) {
            saveDraft(labelName);
            if (null != saveAsDialog) {
                saveAsDialog.dismiss();
            }
        }
    }

    /**
     * Flips lock based on the icon's selected state and applies it to the edited element. The edit
     * bar is shown only while an element is being edited.
     */
    private void onLockClick(View v) {
        if (binding.editBar.ivLock.isSelected()) {
            binding.editBar.ivLock.setSelected(false);
            binding.editBar.tvLock.setText(getString(R.string.label_edit_component_bar_edit_lock));
            binding.labelDragView.getEditChildView().setIsLock(false);
        } else {
            binding.editBar.ivLock.setSelected(true);
            binding.editBar.tvLock.setText(getString(R.string.label_edit_component_bar_edit_unlock));
            binding.labelDragView.getEditChildView().setIsLock(true);
        }
    }

    private void onScanDialogCancel(View v) {
        if (null != scanDialog) {
            scanDialog.dismiss();
        }
    }

    /**
     * The isPressed check skips calls from programmatic check() in onChildClick, so restoring the
     * panel does not write a style back.
     */
    private void onShapeStyleChecked(RadioGroup group, int checkedId) {
        if (!findViewById(checkedId).isPressed()) {
            return;
        }

        LabelShapeView.ShapeStyle style;
        switch (checkedId) {
            case R.id.rb_component_bar_shape_style_square_fillet:
                style = LabelShapeView.ShapeStyle.filletSquare;
                break;
            case R.id.rb_component_bar_shape_style_oval:
                style = LabelShapeView.ShapeStyle.oval;
                break;
            case R.id.rb_component_bar_shape_style_round:
                style = LabelShapeView.ShapeStyle.round;
                break;
            case R.id.rb_component_bar_shape_style_square_right:
            default:
                style = LabelShapeView.ShapeStyle.rightSquare;
                break;
        }
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelShapeView) {
            ((LabelShapeView) view).setShapeStyle(style);
        }
    }

    /**
     * Same isPressed guard; the result goes to a line element or to a shape's outline.
     */
    private void onLineStyleChecked(RadioGroup group, int checkedId) {
        if (!findViewById(checkedId).isPressed()) {
            return;
        }

        LabelLineStyle lineStyle;
        switch (checkedId) {
            case R.id.rb_component_bar_line_style_dotted:
                lineStyle = LabelLineStyle.dotted;
                break;
            case R.id.rb_component_bar_line_style_solid:
            default:
                lineStyle = LabelLineStyle.solid;
                break;
        }
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelSolidDottedLineView) {
            ((LabelSolidDottedLineView) view).setLineStyle(lineStyle);
        } else if (view instanceof LabelShapeView) {
            ((LabelShapeView) view).setLineStyle(lineStyle);
        }
    }

    /**
     * On Done with an empty starting value, this puts in "0", moves the cursor after it, hides the
     * keyboard and consumes the action. Otherwise it returns false, leaving default handling. The
     * setText also fires the watcher, setting the start to 0.
     */
    private boolean onContentEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(getTrimmedText(layout.etStartingValue))) {
                layout.etStartingValue.setText("0");
                layout.etStartingValue.setSelection(1);
                hideSoftKeyboard();
                return true;
            }
        }
        return false;
    }

    /**
     * Same as onContentEditorAction, for the increment field.
     */
    private boolean onSerialEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(getTrimmedText(layout.etIncrementValue))) {
                layout.etIncrementValue.setText("0");
                layout.etIncrementValue.setSelection(1);
                hideSoftKeyboard();
                return true;
            }
        }
        return false;
    }

    private void onCloseClick(View v) {
        // Clears the static label settings before leaving, like onBackPressed and onDestroy.
        PrinterSettings.resetLabel();
        finish();
    }

    /**
     * Resets zoom and refreshes the scale label, e.g. "1.0x".
     */
    private void onResetScaleClick(View v) {
        if (binding.labelDragView != null) {
            binding.labelDragView.restoreDefaultScale();
            binding.tvScale.setText(String.format("%sx", binding.labelDragView.getScale()));
        }
    }

    private void onRotateClick(View v) {
        binding.labelDragView.setEditChildViewRotation();
    }


    private void onRevokeClick(View v) {
        if (binding.labelDragView != null) {
            // revoke returns true when it undid something. The bottom area then returns to the
            // component bar, because the selected element may be gone.
            if (binding.labelDragView.revoke()) {
                setEditMode(true);
            }
        }
    }

    private void onRecoverClick(View v) {
        if (binding.labelDragView != null) {
            if (binding.labelDragView.recover()) {
                setEditMode(true);
            }
        }
    }

    private void onDeleteClick(View v) {
        if (binding.labelDragView != null) {
            // Removes the edited element and returns to the component bar.
            binding.labelDragView.removeView(binding.labelDragView.getEditChildView());
            setEditMode(true);
        }
    }

    /**
     * Adds a text element holding the double-click hint, which showEditChildInput will not
     * prefill. Setting progress 8 applies typefaceSizes.get(8), through the size listener, to
     * whichever text element is being edited at that moment.
     */
    private void onAddTextClick(View v) {
        if (binding.labelDragView != null) {
            LabelTextView textView = new LabelTextView(this);
            textView.setText(getString(R.string.ct_sticker_txt_double_click_hint));
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.labelDragView.addViewToCenter(textView);
            layout.sbTextSize.setProgress(8);
        }
    }

    private void onMaterialClick(View v) {
        // Material pictures come back as a READY_SEND_CT_MATERIAL_PIC event, handled in
        // onEventMainThread.
        if (binding.labelDragView != null) {
            startActivityOf(CtMaterialActivity.class);
        }
    }

    private void openImagePicker() {
        // The picked image arrives in onActivityResult under code 6001 or 6002 and goes on to
        // cropping.
        new ImagePicker(activity).pick();
    }

    /**
     * New barcode, 280 × 130 dp with content "123456". refreshCode runs after the view is added to
     * the canvas.
     */
    private void onAddBarCodeClick(View v) {
        if (binding.labelDragView != null) {
            LabelBarCodeView barCodeView = new LabelBarCodeView(this);
            barCodeView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 280), DensityUtils.dp2px(this, 130)));
            barCodeView.setContent("123456");
            binding.labelDragView.addViewToCenter(barCodeView);
            barCodeView.refreshCode();
        }
    }

    /**
     * New QR code, 140 dp square with content "123456", drawn after it is added.
     */
    private void onAddQrCodeClick(View v) {
        if (binding.labelDragView != null) {
            LabelQrCodeView qrCodeView = new LabelQrCodeView(this);
            qrCodeView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 140), DensityUtils.dp2px(this, 140)));
            qrCodeView.setContent("123456");
            binding.labelDragView.addViewToCenter(qrCodeView);
            qrCodeView.refreshCode();
        }
    }

    private void onAddShapeClick(View v) {
        if (binding.labelDragView != null) {
            LabelShapeView pentagonView = new LabelShapeView(this);
            pentagonView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 140), DensityUtils.dp2px(this, 140)));
            binding.labelDragView.addViewToCenter(pentagonView);
        }
    }

    private void onImagePickClick(View v) {
        if (binding.labelDragView != null) {
            openImagePicker();
        }
    }

    /**
     * TYPE_SCAN has no pages or titles. The scan result returns under REQUEST_SCAN and opens
     * showScanResultDialog.
     */
    private void onScanClick(View v) {
        if (binding.labelDragView != null) {
            currentType = TYPE_SCAN;
            startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN);
        }
    }

    /**
     * Adds a date element set to now with the first date format, and shows both in the date page
     * labels. No time format is set here.
     */
    private void onAddDateClick(View v) {
        if (binding.labelDragView != null) {
            Date date = new Date();
            LabelDateTextView dateTextView = new LabelDateTextView(this);
            dateTextView.setDate(date);
            dateTextView.setDateFormat(dateFormats.get(0));
            dateTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.labelDragView.addViewToCenter(dateTextView);
            String due = DateUtil.format(date, dateTextView.getDateFormat());
            layout.tvDate.setText(due);
            layout.tvDateFormat.setText(dateFormats.get(0));
        }
    }

    private void onAddLineClick(View v) {
        if (binding.labelDragView != null) {
            LabelSolidDottedLineView soildDottedLineView = new LabelSolidDottedLineView(this);
            soildDottedLineView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 200), ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.labelDragView.addViewToCenter(soildDottedLineView);
        }
    }

    private void onAddSerialClick(View v) {
        if (binding.labelDragView != null) {
            // Renders offset 0, the first label's number, before sizing and adding the view.
            LabelSerialNumberTextView serialNumberTextView = new LabelSerialNumberTextView(this);
            serialNumberTextView.showSerialNumber(0);
            serialNumberTextView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 200), ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.labelDragView.addViewToCenter(serialNumberTextView);
        }
    }

    /**
     * Stops when the canvas has exactly one child, and warns when both model strings are set and
     * differ. It then flags the print as ready, marks it dirty if a serial number element exists,
     * and writes a preview PNG. Only after that write succeeds does it apply settings, keep the
     * bitmap and start the print check; the result comes back as an event.
     */
    private void onPrintClick(View v) {
        if (binding.labelDragView.getChildCount() == 1) {
            return;
        }
        if (!TextUtils.isEmpty(PrinterSettings.modelAlt) && !TextUtils.isEmpty(PrinterSettings.model)
                && !PrinterSettings.modelAlt.equals(PrinterSettings.model)) {
            getPrintHelper().showToastDialog(getString(R.string.label_print_device_type_error), ToastDialog.Type.WARN);
            return;
        }

        PrinterSettings.ready = true;
        PrinterSettings.dirty = binding.labelDragView.hasSerialNumberView();
        // Fixed preview file in the app-specific pictures folder, overwritten on each print.
        String previewImagePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "label_print_preview.png").getAbsolutePath();
        Bitmap bitmap = binding.labelDragView.saveLabelToBitmap();
        if (BitmapUtils.saveBitmap(bitmap, previewImagePath)) {
            // false, so widthDots and heightDots are not swapped a second time; the swap happened
            // when the parameters were read.
            applyLabelSettings(false);
            PrinterSettings.previewBitmap = bitmap;
            startPrintCheck();
        }
    }

    private void onSaveDraftClick(View v) {
        // Same single-child check as onPrintClick.
        if (binding.labelDragView.getChildCount() == 1) {
            return;
        }
        showSaveDialog();
    }

    private void onSaveDialogConfirm(View v) {
        // -1 means no saved row yet, so insert; otherwise overwrite.
        if (draftId == -1) {
            saveDraft(null);
        } else {
            updateDraft();
        }
    }

    private void onBarRevokeClick(View v) {
        if (binding.labelDragView != null) {
            if (binding.labelDragView.revoke()) {
                setEditMode(true);
            }
        }
    }

    private void onBarRecoverClick(View v) {
        if (binding.labelDragView != null) {
            if (binding.labelDragView.recover()) {
                setEditMode(true);
            }
        }
    }

    private void onCloseEditClick(View v) {
        setEditMode(true);
    }

    private void onToolbarToggleClick(View v) {
        // A height of 0 means collapsed. Expanding animates back to the height stored in the tag,
        // and collapsing stores the current height there first.
        if (binding.layoutToolbar.getHeight() == 0) {
            binding.ivToolbarToggle.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tool_bar_hide));
            animateHeight(binding.layoutToolbar, 0, (int) binding.layoutToolbar.getTag());
        } else {
            binding.ivToolbarToggle.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tool_bar_show));
            binding.layoutToolbar.setTag(binding.layoutToolbar.getHeight());
            animateHeight(binding.layoutToolbar, binding.layoutToolbar.getHeight(), 0);
        }
    }

    private void onCopyClick(View v) {
        if (binding.labelDragView != null) {
            binding.labelDragView.copyView();
        }
    }

    /**
     * The alignment handlers pass a Gravity constant to setEditChildViewAlign: START,
     * CENTER_HORIZONTAL and END horizontally, TOP, CENTER_VERTICAL and BOTTOM vertically.
     */
    private void onAlignLeft(View v) {
        binding.labelDragView.setEditChildViewAlign(Gravity.START);
    }

    private void onAlignCenter(View v) {
        binding.labelDragView.setEditChildViewAlign(Gravity.CENTER_HORIZONTAL);
    }

    private void onAlignRight(View v) {
        binding.labelDragView.setEditChildViewAlign(Gravity.END);
    }

    private void onAlignTop(View v) {
        binding.labelDragView.setEditChildViewAlign(Gravity.TOP);
    }

    private void onAlignMiddle(View v) {
        binding.labelDragView.setEditChildViewAlign(Gravity.CENTER_VERTICAL);
    }

    private void onAlignBottom(View v) {
        binding.labelDragView.setEditChildViewAlign(Gravity.BOTTOM);
    }

    /**
     * The move buttons nudge the edited element through adjustEditChildViewPosition with an
     * AdjustDirection.
     */
    private void onMoveUp(View v) {
        binding.labelDragView.adjustEditChildViewPosition(LabelDragViewGroup.AdjustDirection.up);
    }

    private void onMoveLeft(View v) {
        binding.labelDragView.adjustEditChildViewPosition(LabelDragViewGroup.AdjustDirection.left);
    }

    private void onMoveRight(View v) {
        binding.labelDragView.adjustEditChildViewPosition(LabelDragViewGroup.AdjustDirection.right);
    }

    private void onMoveDown(View v) {
        binding.labelDragView.adjustEditChildViewPosition(LabelDragViewGroup.AdjustDirection.down);
    }

    /**
     * Also fires on the programmatic setChecked in onChildClick, writing the current value back.
     */
    private void onBoldChecked(CompoundButton buttonView, boolean isChecked) {
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelTextView) {
            ((LabelTextView) view).setTextBold(isChecked);
        }
    }

    private void onUnderlineChecked(CompoundButton buttonView, boolean isChecked) {
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelTextView) {
            ((LabelTextView) view).setTextUnderline(isChecked);
        }
    }

    private void onItalicChecked(CompoundButton buttonView, boolean isChecked) {
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelTextView) {
            ((LabelTextView) view).setTextItalic(isChecked);
        }
    }

    /**
     * Buttons map right to END, center to CENTER and left or unknown to START. Programmatic checks
     * stop at the isPressed guard.
     */
    private void onGravityChecked(RadioGroup group, int checkedId) {
        if (!findViewById(checkedId).isPressed()) {
            return;
        }

        int gravity;
        switch (checkedId) {
            case R.id.rb_component_text_style_gravity_right:
                gravity = Gravity.END;
                break;
            case R.id.rb_component_text_style_gravity_center:
                gravity = Gravity.CENTER;
                break;
            case R.id.rb_component_text_style_gravity_left:
            default:
                gravity = Gravity.START;
                break;
        }
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelTextView) {
            ((LabelTextView) view).setGravity(gravity);
        }
    }

    private void decreaseTextSize(View v) {
        // Steps progress down by one, stopping at 0; the size listener then applies it.
        int progress = Math.max(layout.sbTextSize.getProgress() - 1, 0);
        layout.sbTextSize.setProgress(progress);
    }

    private void increaseTextSize(View v) {
        // Steps up by one to at most 18, so 18 stays 18.
        int progress = Math.min(layout.sbTextSize.getProgress() + 1, 18);
        layout.sbTextSize.setProgress(progress);
    }

    private void decreaseBarcodeTextSize(View v) {
        int progress = Math.max(layout.sbBarcodeTextSize.getProgress() - 1, 0);
        layout.sbBarcodeTextSize.setProgress(progress);
    }

    private void increaseBarcodeTextSize(View v) {
        int progress = Math.min(layout.sbBarcodeTextSize.getProgress() + 1, 18);
        layout.sbBarcodeTextSize.setProgress(progress);
    }

    /**
     * Moves the indicator to the tab, hides every page of every kind, then shows the page at the
     * tab index for currentType. An index past the array end shows nothing: TYPE_QR_CODE has two
     * pages, so tab 2 leaves the panel empty.
     */
    private void selectIndicatorTab(int index) {
        // 更新指示器的当前选中位置
        binding.magicIndicator.onPageSelected(index);
        binding.magicIndicator.onPageScrolled(index, 0f, 0);

        // 所有的都消失
        for (Map.Entry<Integer, View[]> entry : viewsByType.entrySet()) {
            View[] views = entry.getValue();
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        }

        View[] views = viewsByType.get(currentType);
        // 根据选择的tab显示不同子布局
        if (views != null && index < views.length) {
            views[index].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded like the other radio groups. The no-text style disables the size buttons and seek
     * bar, while top and bottom enable them. The default branch picks bottom without touching
     * enable states.
     */
    private void onBarcodeStyleChecked(RadioGroup group, int checkedId) {
        if (!findViewById(checkedId).isPressed()) {
            return;
        }

        BarQRCodeEncoderUtils.BarCodeStyle barCodeStyle;
        switch (checkedId) {
            case R.id.rb_component_bar_barcode_style_top:
                barCodeStyle = BarQRCodeEncoderUtils.BarCodeStyle.top;
                layout.ivBarcodeSizeMinus.setEnabled(true);
                layout.ivBarcodeSizeAdd.setEnabled(true);
                layout.sbBarcodeTextSize.setEnabled(true);
                break;
            case R.id.rb_component_bar_barcode_style_no:
                barCodeStyle = BarQRCodeEncoderUtils.BarCodeStyle.no;
                layout.ivBarcodeSizeMinus.setEnabled(false);
                layout.ivBarcodeSizeAdd.setEnabled(false);
                layout.sbBarcodeTextSize.setEnabled(false);
                break;
            case R.id.rb_component_bar_barcode_style_bottom:
                barCodeStyle = BarQRCodeEncoderUtils.BarCodeStyle.bottom;
                layout.ivBarcodeSizeMinus.setEnabled(true);
                layout.ivBarcodeSizeAdd.setEnabled(true);
                layout.sbBarcodeTextSize.setEnabled(true);
                break;
            default:
                barCodeStyle = BarQRCodeEncoderUtils.BarCodeStyle.bottom;
                break;
        }
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelBarCodeView) {
            LabelBarCodeView barCodeView = (LabelBarCodeView) view;
            barCodeView.setBarCodeStyle(barCodeStyle);
            barCodeView.refreshCode();
        }
    }

    private void onImageFreeChecked(boolean isChecked) {
        // Checked means free scaling; unchecked keeps the aspect ratio.
        LabelEditViewGroup view = binding.labelDragView.getEditChildView();
        if (view instanceof LabelImageView) {
            ((LabelImageView) view).setAdjustOrientation(isChecked ? LabelEditViewGroup.AdjustOrientation.free :
                    LabelEditViewGroup.AdjustOrientation.ratio);
        }
    }

    private void onTextEditClick(View v) {
        // Opens the input sheet for the edited element, here a barcode or QR code.
        showEditChildInput(binding.labelDragView);
    }

    /**
     * Picks the barcode list when currentType is TYPE_BAR_CODE, and otherwise the QR list with a
     * LabelQrCodeView cast. The code content page exists only for those two kinds. The picker
     * opens on the element's current format.
     */
    private void onEncodingClick(View v) {
        if (binding.labelDragView != null) {
            LabelEditViewGroup view = binding.labelDragView.getEditChildView();
            OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v1) -> onEncodingSelected(view, options1, options2, options3, v1))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                    .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                    .setTextColorOut(ContextCompat.getColor(this, R.color.color_9E9E9E))
                    .setContentTextSize(18)
                    .build();
            if (currentType == TYPE_BAR_CODE) {
                pickerView.setPicker(barcodeEncodings);
                pickerView.setSelectOptions(barcodeFormats.indexOf(((LabelBarCodeView) view).getBarcodeFormat()));
            } else {
                pickerView.setPicker(qrEncodings);
                pickerView.setSelectOptions(qrFormats.indexOf(((LabelQrCodeView) view).getBarcodeFormat()));
            }
            pickerView.show();
        }
    }

    /**
     * The sheet's confirm button uses this too, because text is applied as it is typed.
     */
    private void onInputCancel(View v) {
        if (null != bottomSheet) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Date picker showing year, month and day only, opened at the element's current date, with
     * blank unit labels.
     */
    private void onDatePickerClick(View v) {
        if (binding.labelDragView != null) {
            LabelEditViewGroup view = binding.labelDragView.getEditChildView();
            if (view instanceof LabelDateTextView) {
                LabelDateTextView dateTextView = (LabelDateTextView) view;
                TimePickerView pickerView = new TimePickerBuilder(this, (date, v1) -> onDateSelected(dateTextView, date, v1))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("", "", "", "", "", "")
                        .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorOut(ContextCompat.getColor(this, R.color.color_9E9E9E))
                        .setContentTextSize(18)
                        .build();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTextView.getDate());
                pickerView.setDate(calendar);
                pickerView.show();
            }
        }
    }

    /**
     * Opens on the element's current date format; indexOf gives -1 when the format is not in the
     * list.
     */
    private void onDateFormatClick(View v) {
        if (binding.labelDragView != null) {
            LabelEditViewGroup view = binding.labelDragView.getEditChildView();
            if (view instanceof LabelDateTextView) {
                LabelDateTextView dateTextView = (LabelDateTextView) view;
                OptionsPickerView pickerView = new OptionsPickerBuilder(this, (option1, option2, option3, v1) -> onDateFormatSelected(dateTextView, option1, option2, option3, v1))
                        .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorOut(ContextCompat.getColor(this, R.color.color_9E9E9E))
                        .setContentTextSize(18)
                        .build();
                pickerView.setPicker(dateFormats);
                pickerView.setSelectOptions(dateFormats.indexOf(dateTextView.getDateFormat()));
                pickerView.show();
            }
        }
    }

    /**
     * Time picker showing hour, minute and second only, opened at the element's current date.
     */
    private void onTimePickerClick(View v) {
        if (binding.labelDragView != null) {
            LabelEditViewGroup view = binding.labelDragView.getEditChildView();
            if (view instanceof LabelDateTextView) {
                LabelDateTextView dateTextView = (LabelDateTextView) view;
                TimePickerView pickerView = new TimePickerBuilder(this, (date, v1) -> onTimeSelected(dateTextView, date, v1))
                        .setType(new boolean[]{false, false, false, true, true, true})
                        .setLabel("", "", "", "", "", "")
                        .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorOut(ContextCompat.getColor(this, R.color.color_9E9E9E))
                        .setContentTextSize(18)
                        .build();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTextView.getDate());
                pickerView.setDate(calendar);
                pickerView.show();
            }
        }
    }

    /**
     * Opens on the element's current time format.
     */
    private void onTimeFormatClick(View v) {
        if (binding.labelDragView != null) {
            LabelEditViewGroup view = binding.labelDragView.getEditChildView();
            if (view instanceof LabelDateTextView) {
                LabelDateTextView dateTextView = (LabelDateTextView) view;
                OptionsPickerView pickerView = new OptionsPickerBuilder(this, (option1, option2, option3, v1) -> onTimeFormatSelected(dateTextView, option1, option2, option3, v1))
                        .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimaryBefore))
                        .setTextColorOut(ContextCompat.getColor(this, R.color.color_9E9E9E))
                        .setContentTextSize(18)
                        .build();
                pickerView.setPicker(timeFormats);
                pickerView.setSelectOptions(timeFormats.indexOf(dateTextView.getTimeFormat()));
                pickerView.show();
            }
        }
    }

    /**
     * option1 indexes both the name and format lists. For UPC and EAN formats it disables the
     * position buttons, checks bottom and sets bottom on the view. That check() stops at the
     * isPressed guard, so the view is set directly. Other formats re-enable the buttons, and
     * refreshCode redraws.
     */
    private void onEncodingSelected(LabelEditViewGroup view, int option1, int option2, int option3, View v) {
        String content;
        if (currentType == TYPE_BAR_CODE) {
            content = barcodeEncodings.get(option1);
            BarcodeFormat format = barcodeFormats.get(option1);
            LabelBarCodeView barCodeView = (LabelBarCodeView) view;
            barCodeView.setBarcodeFormat(format);
            if (format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E
                    || format == BarcodeFormat.EAN_8 || format == BarcodeFormat.EAN_13) {
                for (int i = 0; i < layout.rgBarcodeStyle.getChildCount(); i++) {
                    layout.rgBarcodeStyle.getChildAt(i).setEnabled(false);
                }
                layout.rgBarcodeStyle.check(R.id.rb_component_bar_barcode_style_bottom);
                barCodeView.setBarCodeStyle(BarQRCodeEncoderUtils.BarCodeStyle.bottom);
            } else {
                for (int i = 0; i < layout.rgBarcodeStyle.getChildCount(); i++) {
                    layout.rgBarcodeStyle.getChildAt(i).setEnabled(true);
                }
            }
            barCodeView.refreshCode();
        } else {
            content = qrEncodings.get(option1);
            LabelQrCodeView qrCodeView = (LabelQrCodeView) view;
            qrCodeView.setBarcodeFormat(qrFormats.get(option1));
            qrCodeView.refreshCode();
        }
        layout.tvCodeEncoding.setText(content);
    }

    /**
     * Stores the chosen pattern. The "none" string shows as itself in both labels; any other
     * pattern shows the element's date formatted with it.
     */
    private void onDateFormatSelected(LabelDateTextView dateTextView, int option1, int option2, int option3, View v) {
        String format = dateFormats.get(option1);
        dateTextView.setDateFormat(format);
        String none = getString(R.string.component_bar_time_none);
        if (none.equals(format)) {
            layout.tvDate.setText(none);
            layout.tvDateFormat.setText(none);
        } else {
            layout.tvDate.setText(DateUtil.format(dateTextView.getDate(), format));
            layout.tvDateFormat.setText(format);
        }
    }

    /**
     * Same as onDateFormatSelected, for the time part.
     */
    private void onTimeFormatSelected(LabelDateTextView dateTextView, int option1, int option2, int option3, View v) {
        String format = timeFormats.get(option1);
        dateTextView.setTimeFormat(format);
        String none = getString(R.string.component_bar_time_none);
        if (none.equals(format)) {
            layout.tvTime.setText(none);
            layout.tvTimeFormat.setText(none);
        } else {
            layout.tvTime.setText(DateUtil.format(dateTextView.getDate(), format));
            layout.tvTimeFormat.setText(format);
        }
    }

    /**
     * Replaces the save sheet with a name dialog; confirm goes to onSaveAsConfirm, which keeps the
     * dialog open for an empty name.
     */
    private void showSaveAsDialog(View v) {
        if (saveDialog != null) {
            saveDialog.dismiss();
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_label_edit_save_as_draft_rename, null, false);
        EditText etSaveAsContent = inflate.findViewById(R.id.et_save_as_content);
        TextView tvSaveAsCancel = inflate.findViewById(R.id.tv_save_as_cancel);
        TextView tvSaveAsConfirm = inflate.findViewById(R.id.tv_save_as_confirm);
        AlertDialog saveAsDialog = new AlertDialog.Builder(this)
                .setView(inflate)
                .create();
        saveAsDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        tvSaveAsCancel.setOnClickListener(view -> {
            if (null != saveAsDialog) {
                saveAsDialog.dismiss();
            }
        });

        tvSaveAsConfirm.setOnClickListener(view -> onSaveAsConfirm(etSaveAsContent, saveAsDialog, view));
        saveAsDialog.show();
    }

    @SuppressLint("CheckResult")
    private void showScanResultDialog(String scanResult) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_label_edit_scan_result, null, false);
        SwitchMultiButton btnResultType = inflate.findViewById(R.id.smb_result_type);
        TextView tvResultTypeText = inflate.findViewById(R.id.tv_result_type_text);
        ImageView ivResultTypeCode = inflate.findViewById(R.id.iv_result_type_code);
        TextView tvResultCancel = inflate.findViewById(R.id.tv_result_cancel);
        TextView tvResultConfirm = inflate.findViewById(R.id.tv_result_confirm);

        // 初始化视图并设置默认文本内容
        tvResultTypeText.setVisibility(View.VISIBLE);
        tvResultTypeText.setText(scanResult);

        // An array, so the subscribe lambdas can write the results into a final local.
        Bitmap[] bitmaps = new Bitmap[2];

        Observable.<Bitmap>create(emitte -> createBarCodeBitmap(scanResult, emitte)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> bitmaps[0] = bitmap, Throwable::printStackTrace);

        Observable.<Bitmap>create(emitte -> createQrCodeBitmap(scanResult, emitte)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> bitmaps[1] = bitmap, Throwable::printStackTrace);

        // Hides both previews, then shows the text or the bitmap for the chosen tab position.
        btnResultType.setOnSwitchListener((pos, tabName) -> {
            // 当切换按钮的选择项时，切换视图显示
            tvResultTypeText.setVisibility(View.GONE);
            ivResultTypeCode.setVisibility(View.GONE);
            switch (pos) {
                case 0: {
                    tvResultTypeText.setVisibility(View.VISIBLE);
                    tvResultTypeText.setText(scanResult);
                    break;
                }
                case 1: {
                    ivResultTypeCode.setVisibility(View.VISIBLE);
                    ivResultTypeCode.setImageBitmap(bitmaps[0]);
                    break;
                }
                case 2: {
                    ivResultTypeCode.setVisibility(View.VISIBLE);
                    ivResultTypeCode.setImageBitmap(bitmaps[1]);
                    break;
                }
                default:
                    break;
            }
        });
        tvResultCancel.setOnClickListener(this::onScanDialogCancel);
        tvResultConfirm.setOnClickListener(v -> onScanResultConfirm(btnResultType, scanResult, v));
        scanDialog = new AlertDialog.Builder(this)
                .setView(inflate)
                .create();
        scanDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        scanDialog.show();
    }

    /**
     * Adds a new element of the chosen tab's kind with the scanned text as content, sized like the
     * component bar's defaults. The elements encode themselves through refreshCode; the preview
     * bitmaps are not reused.
     */
    private void onScanResultConfirm(SwitchMultiButton btnResultType, String result, View v) {
        if (binding.labelDragView == null) {
            return;
        }
        int position = btnResultType.getSelectedTab();
        switch (position) {
            case 0: {
                LabelTextView textView = new LabelTextView(this);
                textView.setText(result);
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                binding.labelDragView.addViewToCenter(textView);
                break;
            }
            case 1: {
                LabelBarCodeView barCodeView = new LabelBarCodeView(this);
                barCodeView.setContent(result);
                barCodeView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 280), DensityUtils.dp2px(this, 130)));
                binding.labelDragView.addViewToCenter(barCodeView);
                barCodeView.refreshCode();
                break;
            }
            case 2: {
                LabelQrCodeView qrCodeView = new LabelQrCodeView(this);
                qrCodeView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 140), DensityUtils.dp2px(this, 140)));
                qrCodeView.setContent(result);
                binding.labelDragView.addViewToCenter(qrCodeView);
                qrCodeView.refreshCode();
                break;
            }
            default:
                break;
        }

        // Dismisses the dialog after adding the element.
        scanDialog.dismiss();
    }

    /**
     * Keeps the element's date and copies in only hour, minute and second: a day D at 08:00:00
     * with 14:30:15 picked becomes D at 14:30:15. A "none" time format switches to the first time
     * format so the chosen time shows.
     */
    private void onTimeSelected(LabelDateTextView dateTextView, Date date, View v) {
        Calendar newDate = Calendar.getInstance();
        newDate.setTime(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTextView.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, newDate.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, newDate.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, newDate.get(Calendar.SECOND));
        dateTextView.setDate(calendar.getTime());
        if (getString(R.string.component_bar_time_none).equals(dateTextView.getTimeFormat())) {
            dateTextView.setTimeFormat(timeFormats.get(0));
        }
        layout.tvTime.setText(DateUtil.format(dateTextView.getDate(), dateTextView.getTimeFormat()));
        layout.tvTimeFormat.setText(dateTextView.getTimeFormat());
    }

    /**
     * Stores the picked Date whole, unlike onTimeSelected, which merges fields. A "none" date
     * format switches to the first date format.
     */
    private void onDateSelected(LabelDateTextView dateTextView, Date date, View v) {
        dateTextView.setDate(date);
        if (getString(R.string.component_bar_time_none).equals(dateTextView.getDateFormat())) {
            dateTextView.setDateFormat(dateFormats.get(0));
        }
        layout.tvDate.setText(DateUtil.format(date, dateTextView.getDateFormat()));
        layout.tvDateFormat.setText(dateTextView.getDateFormat());
    }


    /**
     * Runs the clarity adjustment on a ThreadUtils worker. imageView is null for a newly cropped
     * or material image and the edited element otherwise.
     */
    private void updateImageClarity(Bitmap originalBitmap, int progress, LabelImageView imageView) {
        ThreadUtils.execute(() -> processBitmap(originalBitmap, progress, imageView));
    }

    /**
     * Runs on the worker thread. The result is posted to the main-thread handler with the adjusted
     * and original bitmaps, because views may only be touched there.
     */
    private void processBitmap(Bitmap originalBitmap, int progress, LabelImageView imageView) {
        Bitmap bitmap = BitmapUtils.adjustClarity(originalBitmap, progress);
        getMessageHandler().post(new BitmapShowRunnable(this, imageView, bitmap, originalBitmap));

    }

    /**
     * Opens a full-height sheet with a text field. It prefills the element's text unless that is
     * the double-click hint for text or "0" for codes. Each keystroke is trimmed and applied to
     * the element at once.
     */
    private void showEditChildInput(LabelDragViewGroup parent) {
        if (parent == null) return;
        View view = parent.getEditChildView();

        if (view == null) return;
        bottomSheet = new FullHeightBottomSheetDialog(this, R.style.BottomInputDialogStyle);
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_label_input, null);
        EditText etContent = dialog.findViewById(R.id.et_label_input_content);
        TextView tvConfirm = dialog.findViewById(R.id.tv_label_input_confirm);
        String text = parent.getEditChildViewText();
        if (view instanceof LabelTextView) {
            // 选中之前删除初始文本
            if (!getString(R.string.ct_sticker_txt_double_click_hint).equals(text)) {
                etContent.setText(text);
                etContent.setSelection(text.length());
            }
        } else if (view instanceof LabelBarCodeView || view instanceof LabelQrCodeView) {
            if (!"0".equals(text)) {
                etContent.setText(text);
                etContent.setSelection(text.length());
            }
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applied on every change. For codes the panel's content label mirrors the same
                // trimmed text.
                parent.setEditChildViewText(s.toString().trim());
                if (view instanceof LabelBarCodeView || view instanceof LabelQrCodeView) {
                    layout.tvCodeContent.setText(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvConfirm.setOnClickListener(this::onInputCancel);
        showKeyboard(etContent, activityContext);
        bottomSheet.setContentView(dialog);
        bottomSheet.show();
    }

    /**
     * Encodes the scan preview as a 200 × 120 dp barcode with the fixed arguments shown and text
     * at the bottom, emitting one bitmap and then completing.
     */
    private void createBarCodeBitmap(String content, ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(BarQRCodeEncoderUtils.createBarCode(content, null, DensityUtils.dp2px(this, 200), DensityUtils.dp2px(this, 120), 28, 1, BarQRCodeEncoderUtils.BarCodeStyle.bottom));
        emitter.onComplete();
    }

    /**
     * Encodes the scan preview as a 120 dp square QR code and completes.
     */
    private void createQrCodeBitmap(String content, ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(BarQRCodeEncoderUtils.createQrCode(content, null, DensityUtils.dp2px(this, 120)));
        emitter.onComplete();
    }

    /**
     * Copies label geometry into static PrinterSettings. Gap gap2 gives labelSize 2, gap9 gives
     * 8.5 and gap10 gives 10, and a null gap becomes gap9 in the field. Black mark is on for the
     * first model string, or the second with width 12. With reverseSettings and either model at
     * width 12, the dot sizes swap. Example: width 12, height 40 swaps to 40 and 12, then
     * labelWidth 12 and marginDots 40.
     */
    private void applyLabelSettings(boolean reverseSettings) {
        if (paperGapInterval == null) {
            paperGapInterval = Constant.LabelPaperGapInterval.gap9;
        }
        PrinterSettings.modelAlt = deviceType;
        switch (paperGapInterval) {
            case gap2:
                PrinterSettings.labelSize = 2;
                break;
            case gap9:
                PrinterSettings.labelSize = 8.5f;
                break;
            case gap10:
                PrinterSettings.labelSize = 10;
                break;
            default:
                break;
        }
        // Anything other than gap paper, including null, is treated as continuous.
        PrinterSettings.labelPaperType = Constant.LabelPaperType.gap == paperType ? Constant.LabelPaperType.gap : Constant.LabelPaperType.continuous;
        PrinterSettings.blackMark = "9510".equals(PrinterSettings.modelAlt)
                || ("9520".equals(PrinterSettings.modelAlt) && labelWidth == 12);
        if (reverseSettings
                && ("9510".equals(PrinterSettings.modelAlt) || "9520".equals(PrinterSettings.modelAlt))
                && labelWidth == 12) {
            int w = widthDots;
            widthDots = heightDots;
            heightDots = w;
        }
        // Black mark paper takes heightDots as the print width and widthDots as the margin; other
        // paper uses the reverse.
        if (PrinterSettings.blackMark) {
            PrinterSettings.labelWidth = heightDots;
            PrinterSettings.marginDots = widthDots;
        } else {
            PrinterSettings.labelWidth = widthDots;
            PrinterSettings.marginDots = heightDots;
        }
        PrinterSettings.hasLabel = true;
    }

    /**
     * Given to checkBleConnection as the callback for gap paper.
     */
    private void openPrintSettings() {
        startActivityOf(PrinterPrintSetActivity.class);
    }

    /**
     * Every crop writes to the same output file in the app's cache folder, replacing the last one.
     * With scoped storage the result is copied on into the pictures folder, so it must not start
     * there.
     */
    private void startCrop(Uri data) {
        // 裁剪后图片的绝对路径Uri
        Uri destinationUri = Uri.fromFile(new File(getExternalCacheDir(), "label_edit_image.jpg"));
        // 相关颜色
        int kinds = R.color.white;
        int activeWidget = R.color.white;
        int toolbarColor = R.color.black;
        int cropColor = R.color.transparent;
        // Resolved colors: white for the toolbar widgets, crop grid and frame, black for the
        // toolbar, transparent for the layer outside the crop area.
        int statusColor = ContextCompat.getColor(this, kinds);
        int toolbarWidgetColor = ContextCompat.getColor(this, activeWidget);
        int toolbarColor1 = ContextCompat.getColor(this, toolbarColor);
        int toolbarCropColor = ContextCompat.getColor(this, cropColor);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(3, 0, 3);
        options.setToolbarTitle(getString(R.string.ucrop_pic));
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(5);
        options.setShowCropGrid(true);
        options.setShowCropFrame(true);
        options.setToolbarWidgetColor(statusColor);
        options.setDimmedLayerColor(toolbarCropColor);
        options.setToolbarColor(toolbarColor1);
        options.setCropGridColor(toolbarWidgetColor);
        options.setCropFrameColor(toolbarWidgetColor);

        // 启动截图
        UCrop material = UCrop.of(data, destinationUri);
        // The crop result returns under UCrop.REQUEST_CROP in onActivityResult.
        material.withOptions(options);
        material.start(this);
    }

    private void onSaveCancelClick(View v) {
        if (null != saveDialog) {
            saveDialog.dismiss();
        }
    }

    /**
     * Ignores a null bitmap.
     */
    private void applyBitmapClarity(Bitmap bitmap, int progress, LabelImageView view) {
        if (bitmap != null) {
            updateImageClarity(bitmap, progress, view);
        }
    }

    // 控制编辑状态的切换
    private void setEditMode(boolean isComponentEditMode) {
        // Hides the four bars, every panel page and the indicator. true shows the component bar
        // and clears the canvas selection. false shows the edit bar as unlocked with copy visible,
        // loads the tab titles for currentType and opens tab 1 with its page. Callers must set
        // currentType first.
        binding.actionBar.llBarContainer.setVisibility(View.GONE);
        binding.layoutComponentHeader.setVisibility(View.GONE);
        binding.editBar.layoutEditBar.setVisibility(View.GONE);
        binding.componentBar.layoutComponentBar.setVisibility(View.GONE);

        for (Map.Entry<Integer, View[]> entry : viewsByType.entrySet()) {
            View[] views = entry.getValue();
            for (View view : views) {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        binding.magicIndicator.setVisibility(View.GONE);

        if (isComponentEditMode) {
            binding.layoutComponentHeader.setVisibility(View.VISIBLE);
            binding.actionBar.llBarContainer.setVisibility(View.VISIBLE);
            binding.componentBar.layoutComponentBar.setVisibility(View.VISIBLE);
            // Deselects the edited element so canvas handles disappear.
            binding.labelDragView.clearEditState();
        } else {
            binding.editBar.layoutEditBar.setVisibility(View.VISIBLE);
            binding.editBar.ivLock.setSelected(false);
            binding.editBar.tvLock.setText(getString(R.string.label_edit_component_bar_edit_lock));
            binding.editBar.llCopy.setVisibility(View.VISIBLE);
            binding.magicIndicator.setVisibility(View.VISIBLE);

            titleAdapter.setLabels(indicatorTitles.get(currentType));
            titleAdapter.notifyDataSetChanged();
            // Tab 1 is opened rather than the position page at 0, matching the page shown just
            // below.
            binding.magicIndicator.onPageSelected(1);
            binding.magicIndicator.onPageScrolled(1, 0f, 0);
            View[] views = viewsByType.get(currentType);
            // 避免有的views没有元素，会导致数组越界
            if (views != null && views.length >= 2) {
                views[1].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One animator for the toolbar height. Its update listener captures the view from the first
     * call, so later calls only change values and must pass the same view. A running animation is
     * cancelled before restarting, and the toggle is disabled while it runs to avoid overlap.
     * Duration is 500 ms.
     */
    private void animateHeight(View view, int startHeight, int endHeight) {
        if (null == heightAnimator) {
            heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
            heightAnimator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != binding.ivToolbarToggle) {
                        binding.ivToolbarToggle.setEnabled(true);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (null != binding.ivToolbarToggle) {
                        binding.ivToolbarToggle.setEnabled(false);
                    }
                }
            });
        } else {
            heightAnimator.cancel();
            heightAnimator.setIntValues(startHeight, endHeight);
        }
        heightAnimator.setDuration(500);
        heightAnimator.start();

    }

    @Override
    public void onBackPressed() {
        // Clears the static label settings and cancels pending downloads before the default back
        // handling.
        PrinterSettings.resetLabel();
        FileDownloader.cancelAll();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the update listener from resizing views after destroy.
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        PrinterSettings.resetLabel();
    }

    //--------------start_ActivityResult--------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // Routes each result by request code. Every branch acts only on RESULT_OK, except the crop
        // branch, which also logs a crop error.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 6001:
            // Picked images from ImagePicker go straight to cropping.
            case 6002: {
                if (RESULT_OK == resultCode) {
                    Uri uri = ImagePicker.getResultUri(requestCode, intent);
                    if (null != uri) {
                        startCrop(uri);
                    }
                }
                break;
            }
            case REQUEST_LABEL_SETTINGS:
                if (RESULT_OK == resultCode) {
                    // Merged into the launching intent as well, so the updated extras stay on it.
                    // arguments is replaced by the returned extras.
                    getIntent().putExtras(intent);
                    arguments = intent.getExtras();
                    labelName = arguments.getString("label_create_name", getString(R.string.label_create_settings_title));
                    deviceType = arguments.getString("label_create_device", "");
                    labelHeight = arguments.getInt("label_create_height");
                    heightDots = labelHeight;
                    // Repeats initParams' parsing on the returned extras. Here the canvas is
                    // resized at once, because layout has already happened.
                    widthDots = labelWidth = arguments.getInt("label_create_width");
                    // Same cap as in initParams: 113 gives 110, 60 gives 48, 40 stays 40.
                    if (widthDots == 113) {
                        widthDots = 110;
                    } else if (widthDots > 48) {
                        widthDots = 48;
                    }
                    heightDots = arguments.getInt("label_create_height");
                    draftId = arguments.getLong("label_edit_draft_id", this.draftId);
                    paperType = (Constant.LabelPaperType) arguments.get("label_create_paper_type");
                    paperGapInterval = (Constant.LabelPaperGapInterval) arguments.get("label_create_paper_gap_interval");
                    printRotate = (Constant.LabelPrintRotate) arguments.get("label_create_rotate");
                    applyLabelSettings(true);
                    binding.tvLabelSize.setText(String.format("%s×%smm", labelWidth, labelHeight));
                    binding.labelDragView.setLabelBgSize(widthDots, heightDots, ScreenUtils.getLocationOnScreen(binding.layoutToolbar)[1]);
                }
                break;
            case REQUEST_SCAN:
                if (RESULT_OK == resultCode) {
                    // The scanner puts its text under "label_edit_scan_result".
                    String result = intent.getStringExtra("label_edit_scan_result");
                    showScanResultDialog(result);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (RESULT_OK == resultCode) {
                    final Uri resultUri = UCrop.getOutput(intent);
                    // The crop output is written to a fixed cache file. With scoped storage, that
                    // is on Q or later without legacy storage, it is copied into the pictures
                    // folder under the same file name. Otherwise the path is used directly.
                    String path = PathUtils.getPath(resultUri);
                    if (TextUtils.isEmpty(path)) {
                        Logger.error(simpleName, "获取到裁剪后的图片绝对路径为空！");
                    } else {
                        File resultFile;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                            String newFileName = path.substring(path.lastIndexOf("/") + 1);
                            resultFile = FileUtil.copyToFile(resultUri, Environment.DIRECTORY_PICTURES, newFileName, this);
                        } else {
                            resultFile = new File(path);
                        }
                        if (null == resultFile) {
                            Logger.error(simpleName, "获取到裁剪后的图片为空！");
                        } else {
                            // ZipPictures under the app pictures folder holds compressed copies.
                            // mkdir creates one level, and getExternalFilesDir creates the parent.
                            String cacheFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ZipPictures";
                            File cacheFile = new File(cacheFilePath);
                            if (!cacheFile.exists()) {
                                cacheFile.mkdir();
                            }
                            try {
                                // Recompresses at quality 90 into that folder, then resizes with
                                // the argument 576, decodes and converts. The bitmap then gets the
                                // fixed clarity 127 and becomes a new element, since the view
                                // argument is null.
                                File src = new Compressor(this)
                                        .setQuality(90)
                                        .setDestinationDirectoryPath(cacheFilePath)
                                        .compressToFile(resultFile, resultFile.getName());
                                Bitmap bitmap = BitmapUtils.convertBitmap(
                                        BitmapUtils.decodeBitmap(BitmapUtils.resizeImage(src.getAbsolutePath(), 576)));
                                applyBitmapClarity(bitmap, 127, null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (UCrop.RESULT_ERROR == resultCode) {
                    Logger.error(simpleName, "UCrop Error:" + UCrop.getError(intent));
                }
                break;
            case UCrop.RESULT_ERROR:
                Logger.error(simpleName, "UCrop Error:" + UCrop.getError(intent));
                break;
            default:
                break;
        }
    }
    //--------------end_ActivityResult--------------

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Read back in initParams when the activity is recreated.
        arguments.putLong("label_edit_draft_id", draftId);
        outState.putBundle("bundle", arguments);
        super.onSaveInstanceState(outState);
    }

    //--------------start_event--------------
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] event) {
        // Events are string arrays with a tag at index 0 and data after it, delivered on the main
        // thread.
        super.onEventMainThread(event);
        switch (event[0]) {
            // For label number n, given as text in event[1], each serial element shows offset n -
            // 1; "3" shows offset 2. The canvas is saved to the fixed serial-number path, and the
            // refresh event is posted only for label 1. Every serial element goes back to offset 0
            // afterwards.
            case "create_serial_number_bitmap":
                if (binding.labelDragView.hasSerialNumberView()) {
                    getPrintHelper().showLoadingDialog();
                    String finalSerialNumber = event[1];
                    List<LabelSerialNumberTextView> serialNumberTextViews = new ArrayList<>();
                    int number = Integer.parseInt(finalSerialNumber);
                    for (int i = 0; i < binding.labelDragView.getChildCount(); i++) {
                        View view = binding.labelDragView.getChildAt(i);
                        if (view instanceof LabelSerialNumberTextView) {
                            LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView) view;
                            serialNumberTextView.showSerialNumber(number - 1);
                            serialNumberTextViews.add(serialNumberTextView);
                        }
                    }

                    boolean ok = BitmapUtils.saveBitmap(binding.labelDragView.saveLabelToBitmap(), Constant.SERIAL_NUMBER_PIC_PATH);
                    if (ok && number == 1) {
                        EventBus.getDefault().post("refresh_serial_number_final_bitmap");
                    }
                    if (!isListEmpty(serialNumberTextViews)) {
                        for (LabelSerialNumberTextView view : serialNumberTextViews) {
                            // 状态恢复
                            view.showSerialNumber(0);
                        }
                        serialNumberTextViews.clear();
                    }
                    getPrintHelper().dismissLoading();
                }
                break;
            case "READY_SEND_CT_MATERIAL_PIC": {
                String path = event[1];
                // Material pictures load through Glide and get clarity 127 like cropped images.
                ImageLoader.loadBitmap(activityContext, path, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        applyBitmapClarity(bitmap, 127, null);
                    }
                });
                break;
            }
            // Ignored unless this screen is the top activity, or no top name is known. Marks the
            // check done and label present, then opens the printer connection screen if a preview
            // bitmap exists.
            case "VSON_BLE_DO_PRINT_CHECK_NG": {
                String tag = ActivityManager.getInstance().getTopActivityName();
                if (!TextUtils.isEmpty(tag) && !simpleName.equals(tag)) {
                    return;
                }
                printChecked = true;
                PrinterSettings.hasLabel = true;
                if (null == PrinterSettings.previewBitmap) {
                    activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                activity.startActivity(new Intent(activity, ConnectPrinterActivity.class));
                break;
            }
            // Same top-activity check as the NG event. Gap paper first checks the Bluetooth
            // connection and then opens print settings through openPrintSettings, with
            // receiveReady cleared beforehand. Continuous paper opens print settings directly.
            case "VSON_BLE_DO_PRINT_CHECK_OK": {
                String tag = ActivityManager.getInstance().getTopActivityName();
                if (!TextUtils.isEmpty(tag) && !simpleName.equals(tag)) {
                    return;
                }

                printChecked = true;
                if (null == PrinterSettings.previewBitmap) {
                    activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                PrinterSettings.hasLabel = true;
                if (PrinterSettings.labelPaperType == Constant.LabelPaperType.gap) {
                    receiveReady = false;
                    checkBleConnection(true, this::openPrintSettings, null);
                } else {
                    startActivityOf(PrinterPrintSetActivity.class);
                }
                break;
            }
            default:
                break;
        }
    }
    //--------------end_event--------------


}
