/*
 * Lets the user compose a printable picture on a scrolling canvas from image stickers, text
 * stickers, doodle bitmaps and template backgrounds, then save it or pass it to the printer
 * screens. Each new sticker goes into the sticker container, placed just below the lowest existing
 * child. The single selected sticker is the shared state that every text-formatting handler acts
 * on. Picked materials, template choices, doodle bitmaps and print-check results arrive as
 * EventBus events. Printing posts a check request; the check result or a timer then captures the
 * canvas into PrinterSettings.previewBitmap and opens a printer screen. A launch from a shared
 * image loads that image and enables an automatic print followed by an exit.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.CreativeDrawingBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.glide.ImageLoader;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.edit.CtbgTuYaActivity;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.adapter.LineSpacingAdapter;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.KeyboardHelper;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.dialog.FullHeightBottomSheetDialog;
import cn.com.pritarel.myprinter.widget.printeredit.CtImageView;
import cn.com.pritarel.myprinter.widget.printeredit.CtStickerView;
import cn.com.pritarel.myprinter.widget.printeredit.CtTextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创意绘图
 */
public class CreativeDrawingActivity extends BaseActivity<CreativeDrawingBinding> implements View.OnDragListener {

    /**
     * 文本输入最大长度
     */
    public static final int MAX_TEXT_LENGTH = 500;
    /**
     * 是否在等待涂鸦页面返回的图片
     */
    private boolean tuyaPicPending;
    /**
     * 背景图
     */
    private String backgroundUrl;
    /**
     * 第一个图标
     */
    private String firstPicUrl;
    /**
     * 第二个图标
     */
    private String secondPicUrl;
    /**
     * 分享进来的图片Uri
     */
    private Uri imageUri;
    /**
     * 意图action
     */
    private String intentAction;
    /**
     * 意图的类型
     */
    private String intentType;
    /**
     * 字号是否大于默认值
     */
    private boolean wordStyleActive = false;
    /**
     * 文字属性图标的选中标志之一
     */
    private boolean wordSpaceActive = false;
    /**
     * 是否为非左对齐
     */
    private boolean alignRight = false;
    /**
     * 是否有缩进
     */
    private boolean indentActive = false;
    /**
     * 是否设置了行间距
     */
    private boolean lineSpacingActive = false;
    /**
     * 行间距列表
     */
    private List<String> lineSpacingList = new ArrayList<>();
    /**
     * Created in initLineSpacingList from initView; initListeners registers a listener on it, so
     * it must already exist when the listeners are set up.
     */
    private LineSpacingAdapter lineSpacingAdapter;
    /**
     * 待加载的图片路径
     */
    private ArrayList<String> pendingImagePaths = new ArrayList<>();
    /**
     * 已收到打印检查结果时，不再走延时打印
     */
    private boolean printAborted = false;
    /**
     * 同步字号进度时，跳过一次字号改变回调
     */
    private boolean skipFontSizeChange = false;
    /**
     * 是否由分享意图启动
     */
    private boolean launchedFromShare = false;
    /**
     * 当前选中的贴纸
     */
    private CtStickerView selectedSticker;
    /**
     * 输入后光标应在的位置
     */
    private int textLength = 0;
    /**
     * 是否已收到打印检查结果
     */
    private boolean printCheckDone;
    /**
     * 底部输入文本内容弹窗
     */
    private BottomSheetDialog bottomInputDialog;
    /**
     * 意图启动打印后是否需要退出应用
     */
    private boolean exitAfterPrint = false;
    /**
     * 打印锁定标志
     */
    private boolean printLocked = false;
    /**
     * 字数超限时的抖动动画
     */
    private TranslateAnimation shakeAnimation;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    public int getTitleResId() {
        return 0;
    }

    /**
     * Runs the one-time view setup, including building the line spacing list that initListeners
     * depends on.
     */
    @Override
    public void initView() {
        darkStatusBar = true;
        // 隐藏软键盘
        hideSoftKeyboard();
        // The two template decoration images start disabled and only receive bitmaps when a
        // template event arrives.
        binding.ivDecorFirst.setEnabled(false);
        binding.ivDecorSecond.setEnabled(false);
        initLineSpacingList();
    }

    @Override
    public CreativeDrawingBinding inflateBinding() {
        return CreativeDrawingBinding.inflate(getLayoutInflater());
    }

    /**
     * Connects the bottom function bar, the save and print buttons, and the text-formatting edit
     * bar. The keyboard listener keeps the edit bar and the input dialog from appearing together.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.iv_creative_drawing_back)
                .subscribe(this::onBackClick);

        clicksOfId(R.id.rl_creative_drawing)
                .subscribe(this::onRootClick);

        clicksOfId(R.id.fl_creative_drawing)
                .subscribe(this::onRemoveClick);

        // The six function buttons, in order: clear the canvas, open templates, open the album,
        // open materials, open doodling, and add a text sticker.
        clicksOfId(R.id.rb_creative_drawing_functions1)
                .subscribe(this::confirmClear);

        clicksOfId(R.id.rb_creative_drawing_functions2)
                .subscribe(this::openCtbg);

        clicksOfId(R.id.rb_creative_drawing_functions3)
                .subscribe(this::openPrinterHint);

        clicksOfId(R.id.rb_creative_drawing_functions4)
                .subscribe(this::openMaterial);

        clicksOfId(R.id.rb_creative_drawing_functions5)
                .subscribe(this::openCtbgTuYa);

        clicksOfId(R.id.rb_creative_drawing_functions6)
                .subscribe(this::addTextClick);

        clicksOfId(R.id.iv_creative_drawing_save)
                .subscribe(this::onSaveClick);

        clicksOfId(R.id.iv_creative_drawing_print)
                .subscribe(this::onPrintClick);

        ScreenUtils.initWindow(getWindow());
        // 软键盘显示/隐藏监听
        KeyboardHelper.get(activity).setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // When the soft keyboard appears, the formatting bar is hidden so it does not sit
                // above the input sheet.
                if (binding != null && binding.llEditBar != null) {
                    binding.llEditBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                // When the keyboard closes, the text input sheet is dismissed along with it.
                if (bottomInputDialog != null) {
                    bottomInputDialog.dismiss();
                }
            }
        });

        binding.ivEditBarClose.setOnClickListener(this::closeEditBar);
        binding.ivWord.setOnClickListener(this::toggleWordPanel);
        binding.cbBold.setOnCheckedChangeListener(this::onBoldChanged);
        binding.cbItalic.setOnCheckedChangeListener(this::onItalicChanged);
        binding.ivUnderline.setOnClickListener(this::toggleSpacingPanel);
        binding.cbStrikethrough.setOnCheckedChangeListener(this::onStrikeChanged);
        binding.ivAlign.setOnClickListener(this::toggleAlignPanel);
        binding.vMask.setOnClickListener(this::hideAllPanels);
        binding.ivFontReduce.setOnClickListener(this::decreaseFontSize);
        binding.ivFontAdd.setOnClickListener(this::increaseFontSize);
        binding.sbFontSize.setNumChangeListener(this::onFontSizeChanged);
        binding.rgUnderline.setOnCheckedChangeListener(this::onUnderlineChanged);
        binding.rgAlign.setOnCheckedChangeListener(this::onAlignChanged);
        binding.ivIndentLeft.setOnClickListener(this::onIndentLeftClick);
        binding.ivIndentRight.setOnClickListener(this::onIndentRightClick);
        lineSpacingAdapter.setListener(this::onLineSpacingChanged);
    }

    @Override
    public void initParams(Bundle bundle) {
        // The intent is read 200 ms later, on the message handler, so the canvas has time to lay
        // out; addImageSticker sizes images from the container width.
        getMessageHandler().postDelayed(() -> handleIntent(bundle), 200L);
    }

    /**
     * Collects the launch action, type and shared Uri, either from the launching intent or from
     * the saved state. Only an ACTION_SEND with an image/ MIME type produces a sticker. Any other
     * intent leaves the canvas empty.
     */
    private void handleIntent(Bundle bundle) {
        // On a recreated activity the launching intent is not reread; the values come from the
        // keys written in onSaveInstanceState.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                intentAction = intent.getAction();
                intentType = intent.getType();
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
        } else {
            // 异常情况下activity重启，从保存实例中获取
            intentAction = bundle.getString("action");
            intentType = bundle.getString("type");
            imageUri = bundle.getParcelable("uri");
        }

        String originImgPath;
        if (Intent.ACTION_SEND.equals(intentAction) && intentType != null) {
            if (intentType.startsWith("image/")) {
                // With scoped storage on Android 10 and later, the shared Uri is copied into the
                // app's Pictures directory under its last path segment. It is replaced by a file
                // Uri so PathUtils.getPath can return a real path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                    // The file name is the text after the last slash of the resolved path, for
                    // example "a.jpg" from ".../DCIM/a.jpg".
                    String absolutePath = PathUtils.getPath(imageUri);
                    String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                    imageUri = Uri.fromFile(FileUtil.copyToFile(imageUri, Environment.DIRECTORY_PICTURES, fileName, activity));
                }
                originImgPath = PathUtils.getPath(imageUri);
                // An empty path adds nothing and leaves launchedFromShare false, so the auto-print
                // and auto-exit behaviour stays off.
                if (!TextUtils.isEmpty(originImgPath)) {
                    pendingImagePaths.add(originImgPath);
                    loadPendingImages();
                    // Once set, a print click waits 3 s and then prints directly, and the String
                    // event handler may end the app after printing.
                    launchedFromShare = true;
                }
            }
        }
    }

    /**
     * 收起文字编辑面板
     */
    private void hideAllPanels(View view) {
        // The mask view's click handler. It clears the selection state of all three formatting
        // icons and hides the edit bar and mask, but leaves the individual sub-panels as they are.
        binding.ivUnderline.setSelected(false);
        binding.ivWord.setSelected(false);
        binding.ivAlign.setSelected(false);
        binding.llEditBar.setVisibility(View.GONE);
        binding.vMask.setVisibility(View.GONE);
    }

    /**
     * 关闭编辑栏和文字属性面板
     */
    private void closeEditBar(View view) {
        binding.vMask.setVisibility(View.GONE);
        binding.llEditBar.setVisibility(View.GONE);
        binding.llWordPanel.setVisibility(View.GONE);
    }

    /**
     * Deselects the current sticker and hands the queued paths to a worker thread. The list is
     * copied and then cleared, so new paths can be queued while the worker iterates its own copy.
     */
    private void loadPendingImages() {
        deselectSticker();
        final List<String> paths = new ArrayList<>(pendingImagePaths);
        pendingImagePaths.clear();
        ThreadUtils.execute(() -> loadImagesInBackground(paths));
    }

    /**
     * addImageSticker decodes each image on this worker thread and posts only the view insertion
     * back through the message handler.
     */
    private void loadImagesInBackground(List<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            addImageSticker(paths.get(i), null);
            try {
                // The pause gives each posted sticker time to be added and laid out before the
                // next one is built. buildStickerParams stacks a new sticker below the current
                // lowest child bottom.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After the last image, the scroll view scrolls to the canvas bottom on the main thread so
        // the newest sticker is visible.
        binding.scrollView.post(this::onImagesLoaded);
    }

    private void onImagesLoaded() {
        binding.scrollView.scrollTo(0, binding.canvasLayout.getBottom());
        pendingImagePaths.clear();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        v.getId();
        return false;
    }

    /**
     * Back shows a confirmation dialog instead of calling super. The activity finishes only
     * through onExitConfirm.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        getDialogManager().showDialog("", getString(R.string.lp_edit_exit_hint_msg),
                getString(R.string.lp_edit_exit_hint_pos_txt), this::onExitConfirm,
                getString(R.string.lp_edit_exit_hint_neg_txt), this::onExitCancel, false);
    }

    private void onExitConfirm(View view) {
        clearPopups();
        // After an automatic print from a shared image, leaving posts the finish-exit event once.
        // The flag is cleared first, so onDestroy does not post it a second time.
        if (exitAfterPrint) {
            exitAfterPrint = false;
            EventBus.getDefault().post("DO_PRINT_FINISH_EXIT");
        }
        hideSoftKeyboard();
        finish();
    }

    private void onExitCancel(View view) {
        clearPopups();
    }

    /**
     * Applies the checked underline style to a selected text sticker. The icon is highlighted only
     * when one of the three styles is actually checked.
     */
    private void onUnderlineChanged(RadioGroup group, int checkedId) {
        boolean underlineActive = false;
        switch (checkedId) {
            case R.id.rb_conventional_expand_bar_underline_solid:
                if (binding.rbUnderlineSolid.isChecked()) {
                    underlineActive = true;
                    if (selectedSticker != null && selectedSticker instanceof CtTextView) {
                        ((CtTextView) selectedSticker).setUnderlineSolid();
                    }
                }
                break;
            case R.id.rb_conventional_expand_bar_underline_wavy:
                if (binding.rbUnderlineWavy.isChecked()) {
                    underlineActive = true;
                    if (selectedSticker != null && selectedSticker instanceof CtTextView) {
                        ((CtTextView) selectedSticker).setUnderlineWavy();
                    }
                }
                break;
            case R.id.rb_conventional_expand_bar_underline_dotted:
                if (binding.rbUnderlineDotted.isChecked()) {
                    underlineActive = true;
                    if (selectedSticker != null && selectedSticker instanceof CtTextView) {
                        ((CtTextView) selectedSticker).setUnderlineDotted();
                    }
                }
                break;
            // The RadioGroup reports -1 when its check is cleared. The underline is then removed
            // from the text sticker, and the icon falls back to normal.
            case -1:
                if (selectedSticker != null && selectedSticker instanceof CtTextView) {
                    ((CtTextView) selectedSticker).cancelUnderline();
                }
                break;
            default:
                break;
        }
        binding.ivUnderline.setImageDrawable(ContextCompat.getDrawable(
                activity, underlineActive ? R.mipmap.ic_box_text_underline_selected : R.mipmap.ic_box_text_underline_normal));
    }

    /**
     * Any indentation counts as active while the text sticker's left padding is above zero. The
     * align icon shares this flag with alignment and line spacing.
     */
    private void onIndentLeftClick(View view) {
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            ((CtTextView) selectedSticker).setIndentLeft();
            indentActive = ((CtTextView) selectedSticker).getEtPaddingLeft() > 0;
            refreshAlignIcon();
        }
    }

    private void onIndentRightClick(View view) {
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            ((CtTextView) selectedSticker).setIndentRight();
            indentActive = ((CtTextView) selectedSticker).getEtPaddingLeft() > 0;
            refreshAlignIcon();
        }
    }

    // 行距改变时，更新选中项和文本行距
    private void onLineSpacingChanged(View view, int position, String text) {
        lineSpacingAdapter.setSelectedPosition(position);
        lineSpacingAdapter.notifyDataSetChanged();

        // The multiplier grows by 0.3 for each list position: position 0 gives 1.0, and position 2
        // gives 1 + 2 × 0.3 = 1.6.
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            ((CtTextView) selectedSticker).setLineSpacing(1f + position * 0.3f);
        }
        // Only the first entry counts as the default, so any later position highlights the align
        // icon.
        lineSpacingActive = position > 0;
        refreshAlignIcon();
    }

    // 确认清空画布
    private void confirmClear(Object v) throws Exception {
        // Clearing happens only through the dialog's positive button. Both buttons close the
        // popups afterwards.
        getDialogManager().showDialog("",
                getString(R.string.rg_functions_1_msg),
                getString(R.string.rg_functions_1_pos_txt),
                view -> clearCanvas(view),
                getString(R.string.rg_functions_1_neg_txt),
                view -> dismissClear(view),
                false);
    }

    // 清空当前画布，包括所有贴纸或文本等，以及背景色以及背景图片
    private void clearCanvas(View view) {
        // Removes every sticker, the template background and both decoration images. The container
        // margins set by a template stay in place.
        binding.stickerContainer.removeAllViews();
        binding.stickerContainer.setBackground(null);
        binding.ivDecorFirst.setImageBitmap(null);
        binding.ivDecorSecond.setImageBitmap(null);
        clearPopups();
    }

    // 取消清除操作，恢复
    private void dismissClear(View view) {
        clearPopups();
    }

    private void openCtbg(Object v) throws Exception {
        startActivityOf(CtbgActivity.class);
    }

    /**
     * Opens the album picker. The chosen paths come back through onActivityResult under request
     * code 6002.
     */
    private void openPrinterHint(Object v) throws Exception {
        ImagePicker.openAlbum(activity, true);
    }

    private void openMaterial(Object v) throws Exception {
        startActivityOf(CtMaterialActivity.class);
    }

    private void openCtbgTuYa(Object v) throws Exception {
        // Deselects first so that no sticker stays in edit state while the doodle screen is open.
        // The doodle bitmap comes back through the Bitmap event handler.
        deselectSticker();
        startActivityOf(CtbgTuYaActivity.class);
    }

    private void onTuyaBitmap(Bitmap bitmap) {
        addBitmapSticker(bitmap);
    }

    /**
     * Used for doodle and material bitmaps on the main thread. The 100 ms delay lets the new
     * sticker be laid out before scrolling to the canvas bottom.
     */
    private void addBitmapSticker(Bitmap bitmap) {
        // 把当前选中的item设置为非编辑状态
        deselectSticker();
        addImageSticker(null, bitmap);

        // 移动到底部
        binding.scrollView.postDelayed(this::scrollToBottom, 100);
    }

    /**
     * Callers pass either a non-empty path or a non-null bitmap. With an empty path, tuYaBitmap is
     * dereferenced directly. Width is 80% of the container; for a 1000 px container, roughWidth is
     * 800.
     */
    private void addImageSticker(String originImgPath, Bitmap tuYaBitmap) {
        // 大概的宽高
        int roughWidth = (int) (binding.stickerContainer.getWidth() * 0.8f);
        int roughHeight;

        CtImageView imageView = new CtImageView(activityContext);
        // A tap on this image makes it the single selected sticker and clears the edit state of
        // the previous one.
        imageView.setOnViewClickListener(sticker -> selectImageSticker(imageView, sticker));
        imageView.setRootView(binding.scrollView);

        Bitmap resultBitmap = null;
        // 如果是从相册添加，则传入srcPath，如果是图片，则tuYaBitmap
        if (!TextUtils.isEmpty(originImgPath)) {
            // Album images are decoded already scaled toward roughWidth, which limits memory for
            // large photos.
            resultBitmap = BitmapUtils.decodeScaled(originImgPath, roughWidth);
        } else {
            int rawWidth = tuYaBitmap.getWidth();
            int rawHeight = tuYaBitmap.getHeight();
            int newWidth = roughWidth;
            // Keeps the aspect ratio. For example, a 400×300 doodle at roughWidth 800 gives 800 ×
            // 300 / 400 = 600. The integer division rounds down.
            int newHeight = newWidth * rawHeight / rawWidth;
            // 按照新的宽和高创建一个新的Bitmap
            resultBitmap = Bitmap.createScaledBitmap(tuYaBitmap, newWidth, newHeight, true);
        }

        if (resultBitmap != null) {
            imageView.setOriginalBitmap(resultBitmap);
            roughHeight = resultBitmap.getHeight();
        } else {
            // If decoding failed, a 100 px height is assumed just for the margin calculation, and
            // the view gets no bitmap.
            roughHeight = 100;
        }

        // 宽高差作为底部边距
        int xOffset = roughWidth > roughHeight ? (roughWidth - roughHeight) : 0;
        // The margin is the width minus the height for landscape images: 800 − 600 = 200 px in the
        // example above. Square and portrait images get no extra bottom margin. The view is added
        // on the main thread because this method may run on the worker.
        getMessageHandler().post(() -> addImageView(imageView, roughWidth, xOffset));
    }

    private void addImageView(CtImageView imageView, int roughWidth, int xOffset) {
        // The sticker is 80 px wider than the scaled image.
        FrameLayout.LayoutParams params = buildStickerParams(roughWidth + 80, xOffset);
        binding.stickerContainer.addView(imageView, params);
    }

    /**
     * 把当前选中的item设置为非编辑状态
     */
    private void deselectSticker() {
        // Leaves no sticker selected, so the formatting handlers no-op until a new selection is
        // made.
        if (selectedSticker != null) {
            selectedSticker.setEditState(false);
            selectedSticker = null;
        }
    }

    /**
     * A tap on the sticker that is already selected keeps it in edit state instead of toggling it
     * off.
     */
    private void selectImageSticker(CtImageView imageView, CtStickerView sticker) {
        if (selectedSticker != null && sticker != selectedSticker) {
            selectedSticker.setEditState(false);
        }
        imageView.setEditState(true);
        selectedSticker = imageView;
    }

    /**
     * Places a new sticker centred horizontally, 5 dp below the lowest bottom among the
     * container's current children. For example, children ending at 300 and 520 px give a top
     * margin of 520 + 5 dp. An empty container gives just 5 dp.
     */
    private FrameLayout.LayoutParams buildStickerParams(int addWidth, int bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(addWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        Rect bounds = new Rect();
        int maxBottom = 0;
        for (int j = 0; j < binding.stickerContainer.getChildCount(); j++) {
            binding.stickerContainer.getChildAt(j).getHitRect(bounds);
            if (binding.stickerContainer.getChildAt(j).getBottom() > maxBottom) {
                maxBottom = binding.stickerContainer.getChildAt(j).getBottom();
            }
        }
        params.topMargin = maxBottom + DensityUtils.dp2px(activity, 5);
        // A zero or negative value leaves the default bottom margin untouched.
        if (bottomMargin > 0) {
            params.bottomMargin = bottomMargin;
        }
        return params;
    }

    /**
     * 显示输入文本的弹窗
     */
    private void showTextInputDialog(CtTextView textView) {
        // Builds a new bottom sheet on every call and stores it in bottomInputDialog, so the
        // keyboard and font-size handlers dismiss the most recent sheet.
        if (textView != null) {
            // 创建自定义样式的底部弹窗
            bottomInputDialog = new FullHeightBottomSheetDialog(this, R.style.BottomInputDialogStyle);
            // Inflated with a null parent because the sheet supplies its own container in
            // setContentView.
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_creative_input, null);
            EditText etInput = view.findViewById(R.id.et_sticker_txt_input);
            TextView tvInputNum = view.findViewById(R.id.tv_sticker_txt_input_num);
            ImageView ivInputTtf = view.findViewById(R.id.iv_sticker_txt_input_ttf);

            // The sticker's text is trimmed before editing, so leading and trailing whitespace is
            // dropped once the watcher writes the text back.
            String textContent = textView.getText().toString().trim();
            etInput.setText(textContent);
            etInput.setSelection(textContent.length());

            // The font button in the sheet switches to the font-size panel and closes this sheet.
            ivInputTtf.setOnClickListener(view1 -> onFontSizeChangeBack(view1));

            // Each edit is written straight to the selected text sticker, so the canvas updates
            // while the user types.
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Records where the cursor should sit after the edit. Typing one character at
                    // index 10 gives start 10 and count 1, so the cursor goes to 11.
                    textLength = start + count;
                }

                @Override
                public void afterTextChanged(Editable arg) {
                    String inputTxt = arg.toString();
                    int currentLength = inputTxt.length();
                    int colorRes;
                    // From 500 characters on, the counter shows 500/500 in the warning colour and
                    // shakes. Only the first 500 characters are passed to the sticker; the
                    // EditText content itself is not trimmed.
                    if (currentLength >= MAX_TEXT_LENGTH) {
                        currentLength = MAX_TEXT_LENGTH;
                        inputTxt = inputTxt.substring(0, MAX_TEXT_LENGTH);

                        startShake(tvInputNum);
                        colorRes = R.color.color_E35754;
                    } else {
                        colorRes = R.color.black1;
                    }

                    tvInputNum.setTextColor(ContextCompat.getColor(activity, colorRes));
                    tvInputNum.setText(String.format("%s/%s", currentLength, MAX_TEXT_LENGTH));

                    // Restores the cursor to the position recorded in onTextChanged.
                    etInput.setSelection(textLength);

                    // The text goes to whichever sticker is selected at that moment, not
                    // necessarily the one passed into this method.
                    if (selectedSticker != null && selectedSticker instanceof CtTextView) {
                        ((CtTextView) selectedSticker).setContentText(inputTxt);
                    }
                }
            });

            // The keyboard is requested before the sheet is shown. Closing the keyboard later
            // dismisses the sheet through the keyboard listener.
            showKeyboard(etInput, activityContext);
            bottomInputDialog.setContentView(view);
            bottomInputDialog.show();
        }
    }

    /**
     * 双击文本时弹出输入框
     */
    private void onTextDoubleClick(CtTextView ctTextView, CtStickerView sticker) {
        // A double tap opens the editor for this sticker. Editing still writes to selectedSticker,
        // which the first tap of the gesture has normally set.
        showTextInputDialog(ctTextView);
    }

    /**
     * Adds an empty text sticker, 80% of the screen width, with a 120 dp bottom margin. The margin
     * extends the container so there is room below the new text.
     */
    public void addTextSticker() {
        CtTextView ctTextView = new CtTextView(activityContext);
        ctTextView.setOnViewClickListener(curSticker -> selectTextSticker(ctTextView, curSticker));
        ctTextView.setOnViewDoubleClickListener(curSticker -> onTextDoubleClick(ctTextView, curSticker));
        ctTextView.setRootView(binding.scrollView);
        int textWidth = (int) (ScreenUtils.getScreenWidth(activityContext) * 0.8);
        FrameLayout.LayoutParams ctStParams = buildStickerParams(textWidth, DensityUtils.dp2px(activity, 120));
        binding.stickerContainer.addView(ctTextView, ctStParams);

        // Selection and scrolling wait 100 ms so the sticker has been laid out and the canvas
        // bottom includes it.
        binding.scrollView.postDelayed(() -> addTextStickerView(ctTextView), 100);
    }

    /**
     * 选中新添加的文本并滚动到底部
     */
    private void addTextStickerView(CtTextView ctTextView) {
        // The new sticker takes edit state before the previous one is cleared. This order works
        // even when the previous selection is the same view.
        ctTextView.setEditState(true);
        if (selectedSticker != null) {
            selectedSticker.setEditState(false);
        }
        selectedSticker = ctTextView;
        binding.scrollView.scrollTo(0, binding.canvasLayout.getBottom());
    }

    private void selectTextSticker(CtTextView ctTextView, CtStickerView sticker) {
        if (selectedSticker != null && sticker != selectedSticker) {
            selectedSticker.setEditState(false);
        }
        ctTextView.setEditState(true);
        selectedSticker = ctTextView;
    }

    private void addTextClick(Object v) throws Exception {
        addTextSticker();
    }

    private void onRemoveClick(Object v) throws Exception {
        deselectSticker();
    }

    /**
     * lastPrintCheckTime is shared with printing, so a save and a print cannot start within each
     * other's guard window. A null capture returns early and never resets the guard.
     */
    private void onSaveClick(Object v) throws Exception {
        // 只在未执行保存或者保存完时才执行
        if (lastPrintCheckTime == 0) {
            // Holding a non-zero timestamp blocks further clicks until resetSaveGuard runs 1 s
            // later.
            lastPrintCheckTime = System.currentTimeMillis();
            Bitmap bitmap = captureDrawing();
            if (bitmap == null) {
                showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                return;
            }
            // 发送保存图片的通知
            EventBus.getDefault().post(new String[]{"PIC_main.add", BitmapUtils.saveBitmap(activityContext, BitmapUtils.newImagePath(), bitmap)});
            // The event carries the saved file path as its second element, so other screens can
            // add the image.
            showMessage(activity, getString(R.string.pt_ft_edit_save_hint));

            // 1s后恢复，允许点击保存按钮
            getMessageHandler().postDelayed(this::resetSaveGuard, 1000);
        }
    }

    /**
     * Asks the printer side for a check result and starts a timer. The check-result events in the
     * String[] handler decide where the picture goes next.
     */
    private void onPrintClick(Object v) throws Exception {
        // 只在未执行保存或者保存完时才执行
        if (lastPrintCheckTime == 0) {
            lastPrintCheckTime = System.currentTimeMillis();
            // Both result flags start cleared for each attempt, so a result from an earlier
            // attempt cannot cancel this one.
            printAborted = false;
            printCheckDone = false;
            EventBus.getDefault().post("VSON_BLE_DO_PRINT_CHECK");

            // Shared-image launches print by themselves if no check result has arrived within 3 s.
            // Other launches only release the click guard after 1 s.
            if (launchedFromShare) {
                // 3s后若仍无检查结果则直接打印
                getMessageHandler().postDelayed(this::onPrintWaitDone, 3000);
            } else {
                getMessageHandler().postDelayed(this::onPrintWaitTimeout, 1000);
            }
        }
    }

    private void onRootClick(Object v) throws Exception {
        deselectSticker();
    }

    private void resetSaveGuard() {
        lastPrintCheckTime = 0;
    }

    /**
     * Runs 3 s after a print click on a shared-image launch. If a check result came in meanwhile,
     * printAborted is normally true and the direct print is skipped. The guard is released either
     * way while the activity is alive.
     */
    private void onPrintWaitDone() {
        if ((activity != null) && !activity.isFinishing()) {
            if (!printAborted && !printLocked) {
                // Marks that leaving this screen later should post the finish-exit event.
                exitAfterPrint = true;
                printDrawing();
                printAborted = false;
            }
            lastPrintCheckTime = 0;

        }
    }

    /**
     * Only releases the click guard. Printing on normal launches depends entirely on a
     * check-result event.
     */
    private void onPrintWaitTimeout() {
        if ((activity != null) && !activity.isFinishing()) {
            lastPrintCheckTime = 0;
        }
    }

    /**
     * Does nothing unless this activity is on top, which prevents opening the connect screen from
     * behind another screen. The bitmap is handed over through the static
     * PrinterSettings.previewBitmap field rather than the intent.
     */
    private void printDrawing() {
        if (!ActivityManager.getInstance().getTopActivityName().equals(simpleName)) {
            return;
        }
        Bitmap bitmap = captureDrawing();
        if (bitmap == null) {
            showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            return;
        }
        PrinterSettings.previewBitmap = bitmap;
        startActivityOf(ConnectPrinterActivity.class);
    }

    private void onBackClick(Object v) throws Exception {
        onBackPressed();
    }

    /**
     * Built lazily once and reused. It moves the view 80 px left over 100 ms with overshoot, then
     * reverses; with 3 repeats that makes four passes.
     */
    private void startShake(View view) {
        if (shakeAnimation == null) {
            shakeAnimation = new TranslateAnimation(0, -80, 0, 0);
            shakeAnimation.setInterpolator(new OvershootInterpolator());
            shakeAnimation.setDuration(100);
            shakeAnimation.setRepeatCount(3);
            shakeAnimation.setRepeatMode(Animation.REVERSE);
        }

        if (view != null) {
            // Clears any running shake so a quick second overflow restarts the animation from the
            // beginning.
            view.clearAnimation();
            view.startAnimation(shakeAnimation);
        }
    }

    /**
     * Drops the shared animation, so the next startShake builds a fresh one.
     */
    private void cancelShake(View view) {
        if (view != null) {
            view.clearAnimation();
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            shakeAnimation = null;
        }
    }

    /**
     * 对齐方式改变
     */
    private void onAlignChanged(RadioGroup group, int checkedId) {
        // Left is the default gravity. alignRight means anything other than left, so centre also
        // sets it.
        int gravity = Gravity.START;
        switch (checkedId) {
            case R.id.rb_conventional_expand_bar_align_left:
                alignRight = false;
                break;
            case R.id.rb_conventional_expand_bar_align_right:
                alignRight = true;
                gravity = Gravity.END;
                break;
            case R.id.rb_conventional_expand_bar_align_center:
                alignRight = true;
                gravity = Gravity.CENTER;
                break;
            default:
                break;
        }

        // 设置内部文本的位置生效
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            ((CtTextView) selectedSticker).setGravity(gravity);
        }
        refreshAlignIcon();
    }

    /**
     * Non-short-circuit OR of three flags: alignment other than left, left indentation, or
     * non-default line spacing. Any one of them highlights the align icon.
     */
    private void refreshAlignIcon() {
        Drawable drawable = ContextCompat.getDrawable(activity,
                (alignRight | indentActive | lineSpacingActive)
                        ? R.mipmap.ic_box_text_align_selected : R.mipmap.ic_box_text_align_normal
        );
        binding.ivAlign.setImageDrawable(drawable);
    }

    /**
     * 字号大小改变
     */
    private void onFontSizeChanged(int value) {
        // Set by onFontSizeChangeBack so that syncing the bar to the sticker's existing size
        // changes neither the sticker nor the icons.
        if (skipFontSizeChange) {
            skipFontSizeChange = false;
            return;
        }

        // 设置加减号的图标
        Drawable decreaseDrawable = ContextCompat.getDrawable(activity,
                value > 20 ? R.mipmap.ic_font_reduce_selected
                        : R.mipmap.ic_font_reduce_normal);
        // The minus icon is active above 20, and the plus icon stays active below 100. For
        // example, 20 dims minus, 100 dims plus, and 50 activates both.
        binding.ivFontReduce.setImageDrawable(decreaseDrawable);
        Drawable increaseDrawable = ContextCompat.getDrawable(activity,
                value < 100 ? R.mipmap.ic_font_add_selected
                        : R.mipmap.ic_font_add_normal);
        binding.ivFontAdd.setImageDrawable(increaseDrawable);

        // 设置字号大小
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            ((CtTextView) selectedSticker).setTextSize(value);
        }
        // Only sizes above 20 count as a style change for the word icon.
        wordStyleActive = value > 20;
        refreshWordIcon();
    }

    // 点击字号增大图标，对应改变
    private void increaseFontSize(View view) {
        // Steps the bar by one unit, clamped to its maximum. The bar's own listener then applies
        // the size.
        int currentProgress = binding.sbFontSize.getProgress();
        if (currentProgress < binding.sbFontSize.getMax()) {
            binding.sbFontSize.setProgress(Math.min(currentProgress + 1, binding.sbFontSize.getMax()));
        }
    }

    // 点击字号减小图标，对应改变
    private void decreaseFontSize(View view) {
        // Steps down by one unit and never goes below zero.
        int currentProgress = binding.sbFontSize.getProgress();
        if (currentProgress > 0) {
            binding.sbFontSize.setProgress(Math.max(currentProgress - 1, 0));
        }
    }

    /**
     * The word icon is highlighted when either word flag is set. wordSpaceActive is never changed
     * in this activity.
     */
    private void refreshWordIcon() {
        Drawable drawable = ContextCompat.getDrawable(activity,
                wordStyleActive | wordSpaceActive
                        ? R.mipmap.ic_box_text_word_selected : R.mipmap.ic_box_text_word_normal
        );
        binding.ivWord.setImageDrawable(drawable);
    }

    // 设置或取消斜体
    private void onItalicChanged(CompoundButton buttonView, boolean isChecked) {
        // Style toggles with no text sticker selected only change the checkbox; nothing is applied
        // to the canvas.
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            if (isChecked) {
                ((CtTextView) selectedSticker).setFontItalic();
            } else {
                ((CtTextView) selectedSticker).cancelFontItalic();
            }
        }
    }

    // 设置或取消删除线
    private void onStrikeChanged(CompoundButton buttonView, boolean isChecked) {
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            if (isChecked) {
                ((CtTextView) selectedSticker).setStrikethroughLine();
            } else {
                ((CtTextView) selectedSticker).cancelStrikethroughLine();
            }
        }
    }

    // 设置或取消加粗
    private void onBoldChanged(CompoundButton buttonView, boolean isChecked) {
        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            if (isChecked) {
                ((CtTextView) selectedSticker).setFontBold();
            } else {
                ((CtTextView) selectedSticker).cancelFontBold();
            }
        }
    }

    /**
     * 切换文本属性显示或隐藏
     */
    private void toggleWordPanel(View view) {
        // 先隐藏输入法和面板
        hideEditPanels();

        // The three formatting panels are mutually exclusive. Opening one clears the other icons'
        // selection, and tapping the open icon again closes the bar.
        binding.ivUnderline.setSelected(false);
        binding.ivAlign.setSelected(false);
        if (binding.ivWord.isSelected()) {
            binding.ivWord.setSelected(false);
            binding.vMask.setVisibility(View.GONE);
            binding.llEditBar.setVisibility(View.GONE);
            binding.llWordPanel.setVisibility(View.GONE);
        } else {
            binding.vMask.setVisibility(View.VISIBLE);
            binding.ivWord.setSelected(true);
            binding.llEditBar.setVisibility(View.VISIBLE);
            binding.llWordPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 先隐藏输入法和面板
     */
    private void hideEditPanels() {
        // Hides the keyboard and all three sub-panels, so each toggle starts from a clean state
        // before showing its own panel.
        activity.hideSoftKeyboard();
        binding.llWordPanel.setVisibility(View.GONE);
        binding.llUnderlinePanel.setVisibility(View.GONE);
        binding.llAlignPanel.setVisibility(View.GONE);
    }

    /**
     * 切换下划线面板显隐
     */
    private void toggleSpacingPanel(View view) {
        // Despite its name, this toggles the underline panel bound to ivUnderline.
        hideEditPanels();

        binding.ivWord.setSelected(false);
        binding.ivAlign.setSelected(false);
        if (binding.ivUnderline.isSelected()) {
            binding.ivUnderline.setSelected(false);
            binding.vMask.setVisibility(View.GONE);
            binding.llEditBar.setVisibility(View.GONE);
            binding.llUnderlinePanel.setVisibility(View.GONE);
        } else {
            binding.vMask.setVisibility(View.VISIBLE);
            binding.ivUnderline.setSelected(true);
            binding.llEditBar.setVisibility(View.VISIBLE);
            binding.llUnderlinePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换对齐页面显隐
     */
    private void toggleAlignPanel(View view) {
        hideEditPanels();

        binding.ivWord.setSelected(false);
        binding.ivUnderline.setSelected(false);
        if (binding.ivAlign.isSelected()) {
            binding.ivAlign.setSelected(false);
            binding.vMask.setVisibility(View.GONE);
            binding.llEditBar.setVisibility(View.GONE);
            binding.llAlignPanel.setVisibility(View.GONE);
        } else {
            binding.vMask.setVisibility(View.VISIBLE);
            binding.ivAlign.setSelected(true);
            binding.llEditBar.setVisibility(View.VISIBLE);
            binding.llAlignPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开字号面板并同步当前文本的字号，收起输入弹窗
     */
    private void onFontSizeChangeBack(View view) {
        // Shows the word panel directly, without the mask, and switches from the input sheet to
        // the font controls.
        binding.ivUnderline.setSelected(false);
        binding.ivAlign.setSelected(false);
        binding.llEditBar.setVisibility(View.VISIBLE);
        binding.llWordPanel.setVisibility(View.VISIBLE);

        if (selectedSticker != null && selectedSticker instanceof CtTextView) {
            // The sticker's pixel text size is converted to sp. The bar's progress is the sp size
            // minus 20, so 36 sp gives progress 16.
            int oriFontSize = DensityUtils.px2sp(activityContext, (int) ((CtTextView) selectedSticker).getTextSize());
            // Setting this flag before setProgress suppresses the one size callback that the
            // programmatic change triggers.
            skipFontSizeChange = true;
            binding.sbFontSize.setProgress(oriFontSize - 20);
        }

        hideSoftKeyboard();
        if (bottomInputDialog != null) {
            bottomInputDialog.dismiss();
        }
    }

    /**
     * 图片选择返回时的数据回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from 6002 are treated as picked image paths. Any previously queued paths are
        // discarded before loading.
        if (requestCode == 6002) {
            if (data != null) {
                pendingImagePaths.clear();
                List<String> imgPaths = ImagePicker.getResultPaths(data);
                if (!BaseActivity.isListEmpty(imgPaths)) {
                    pendingImagePaths.addAll(imgPaths);
                }
                // Runs even when the picker returned no paths. In that case it only deselects and
                // schedules a scroll to the bottom.
                loadPendingImages();
            }
        }
    }

    /**
     * Renders the whole canvas layout into a new ARGB bitmap. Its height is the layout's bottom
     * edge, which includes everything above the canvas inside its parent.
     */
    public Bitmap captureDrawing() {
        // Posted, so the scroll runs on a later main-loop pass than the drawing below.
        binding.scrollView.post(this::scrollCanvasToBottom);

        // 把当前选中的item设置为非编辑状态
        deselectSticker();

        // 获取画布的宽和高
        int nWidth = binding.canvasLayout.getWidth();
        // getBottom is used instead of getHeight, so the top offset inside the parent is included
        // in the captured height.
        int nHeight = binding.canvasLayout.getBottom();

        // createBitmap throws when either size is zero, which happens if this runs before layout.
        Bitmap viewBmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(viewBmp);
        BitmapUtils.prepareCanvas(c);
        c.drawColor(Color.WHITE);
        /* 如果不设置背景的话，则BitMap会是在黑色背景下截图，假如原先的元素是白色的，那么保存到本地的图像效果看起来就会不对,原先的元素都变成白色了 */
        binding.canvasLayout.draw(c);
        // The crop spans the full bitmap, so the result has the same size as viewBmp and is a
        // separate copy.
        return Bitmap.createBitmap(viewBmp, 0, 0, viewBmp.getWidth(), nHeight);
    }

    private void scrollCanvasToBottom() {
        binding.scrollView.scrollTo(0, binding.canvasLayout.getBottom());
    }

    private void scrollToBottom() {
        binding.scrollView.scrollTo(0, binding.canvasLayout.getBottom());
    }

    /**
     * Stores the keys that handleIntent reads back when firstCreate is false after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("action", intentAction);
        outState.putString("type", intentType);
        outState.putParcelable("uri", imageUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        // Posts the finish-exit event if a direct print was started here and the screen is
        // destroyed without going through onExitConfirm.
        if (exitAfterPrint) {
            exitAfterPrint = false;
            EventBus.getDefault().post("DO_PRINT_FINISH_EXIT");
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is treated as the location permission needed for Bluetooth scanning. Each
        // granted entry posts a scan request; any denied entry shows a hint and closes the screen.
        if (requestCode == 2 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意权限执行操作
                    EventBus.getDefault().post("VSON_BLE_START_SCAN");
                } else {
                    //用户拒绝则提示并关闭页面
                    Toast.makeText(activityContext, R.string.connect_bt_refuse_gps_hint, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 涂鸦页面返回的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        // A bitmap is accepted only after the doodle-ready event has set tuyaPicPending. The flag
        // is then cleared, so each announcement admits exactly one bitmap.
        if (bitmap != null && tuyaPicPending) {
            tuyaPicPending = false;
            if (binding.stickerContainer != null) {
                // Posting delays the insertion until the container has finished its current layout
                // pass.
                binding.stickerContainer.post(() -> onTuyaBitmap(bitmap));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // These events are acted on only for shared-image launches while no check result has
        // cancelled the direct print.
        if (launchedFromShare && !printAborted) {
            if (event.equals("cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN")) {
                showMessage(activity, getString(R.string.bt_draw_disconn_device_hint));
            } else if (event.equals("DO_PRINT_FINISH_EXIT")) {
                // The last event before exiting signals to the printer side that no more results
                // are expected. The process is then terminated, which also ends the app the share
                // came from.
                EventBus.getDefault().post("VSON_BLE_NO_RECEIVE");
                finish();
                //结束程序
                System.exit(0);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] content) {
        // The first element selects the action; later elements carry its data. Unknown keys are
        // ignored.
        switch (content[0]) {
            case "Constant.BT_STATE_ON":
                break;
            // A successful check leads to the print settings screen rather than the connect
            // screen. Setting printAborted keeps the delayed direct print from also running.
            case "VSON_BLE_DO_PRINT_CHECK_OK":
                printCheckDone = true;
                // 预览图确定界面
                printAborted = !printLocked;
                // If another screen is on top, the result is dropped and no preview is built.
                if (!ActivityManager.getInstance().getTopActivityName().equals(simpleName)) {
                    return;
                }

                Bitmap bitmap = captureDrawing();
                if (bitmap == null) {
                    showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                PrinterSettings.previewBitmap = bitmap;
                startActivityOf(PrinterPrintSetActivity.class);
                break;
            // A failed check records the result and goes to the connect screen through
            // printDrawing.
            case "VSON_BLE_DO_PRINT_CHECK_NG":
                printCheckDone = true;
                printAborted = !printLocked;
                printDrawing();
                break;
            case "READY_SEND_CT_MATERIAL_PIC":
                // 素材图片加载后添加为贴纸
                ImageLoader.loadBitmap(activityContext, content[1], new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        addBitmapSticker(bitmap);
                    }
                });
                break;
            // content[1] is the template code. Code "000" clears all three URLs. Longer messages
            // carry the background at index 3 and the decorations at 4 and 5; five-element
            // messages have no background. Other lengths keep the URLs from the previous template.
            case "READY_SEND_CTBG_PIC":
                // 背景模板：设置边距、图标和背景
                if ("000".equals(content[1])) {
                    backgroundUrl = null;
                    secondPicUrl = null;
                    firstPicUrl = null;
                } else {
                    if (content.length == 6) {
                        backgroundUrl = content[3];
                        secondPicUrl = content[4];
                        firstPicUrl = content[5];
                    } else if (content.length == 5) {
                        backgroundUrl = null;
                        secondPicUrl = content[3];
                        firstPicUrl = content[4];
                    }
                }

                // Codes not listed below leave both margins at zero. For example, "004" sets a 60
                // dp top margin and a 30 dp bottom margin.
                int topMargin = 0;
                int bottomMargin = 0;

                switch (content[1]) {
                    case "000":
                        topMargin = DensityUtils.dp2px(activityContext, 10);
                        bottomMargin = DensityUtils.dp2px(activityContext, 10);
                        break;
                    case "001":
                        topMargin = DensityUtils.dp2px(activityContext, 40);
                        bottomMargin = DensityUtils.dp2px(activityContext, 20);
                        break;
                    case "002":
                        topMargin = DensityUtils.dp2px(activityContext, 40);
                        bottomMargin = DensityUtils.dp2px(activityContext, 20);
                        break;
                    case "003":
                        topMargin = DensityUtils.dp2px(activityContext, 40);
                        bottomMargin = DensityUtils.dp2px(activityContext, 40);
                        break;
                    case "004":
                        topMargin = DensityUtils.dp2px(activityContext, 60);
                        bottomMargin = DensityUtils.dp2px(activityContext, 30);
                        break;
                    case "005":
                        topMargin = DensityUtils.dp2px(activityContext, 40);
                        bottomMargin = DensityUtils.dp2px(activityContext, 40);
                        break;
                    case "006":
                        topMargin = DensityUtils.dp2px(activityContext, 10);
                        bottomMargin = DensityUtils.dp2px(activityContext, 20);
                        break;
                    case "007":
                        topMargin = DensityUtils.dp2px(activityContext, 10);
                        bottomMargin = DensityUtils.dp2px(activityContext, 70);
                        break;
                    case "008":
                        topMargin = DensityUtils.dp2px(activityContext, 80);
                        bottomMargin = DensityUtils.dp2px(activityContext, 40);
                        break;
                    case "009":
                        topMargin = DensityUtils.dp2px(activityContext, 62);
                        bottomMargin = DensityUtils.dp2px(activityContext, 30);
                        break;
                    case "010":
                        topMargin = DensityUtils.dp2px(activityContext, 52);
                        bottomMargin = DensityUtils.dp2px(activityContext, 20);
                        break;
                    case "011":
                        topMargin = DensityUtils.dp2px(activityContext, 60);
                        bottomMargin = DensityUtils.dp2px(activityContext, 250);
                        break;
                }

                // The container margins reserve room for the template's top and bottom
                // decorations. The cast assumes the container sits inside a RelativeLayout.
                RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) binding.stickerContainer.getLayoutParams();
                textLayoutParams.setMargins(0, topMargin, 0, bottomMargin);
                binding.stickerContainer.setLayoutParams(textLayoutParams);

                // Each decoration image is scaled to the container width. An empty URL clears the
                // image, so switching templates never leaves a stale decoration.
                if (!TextUtils.isEmpty(firstPicUrl)) {
                    ImageLoader.loadScaledBitmap(activityContext, firstPicUrl, binding.ivDecorFirst, binding.stickerContainer.getWidth());
                } else {
                    binding.ivDecorFirst.setImageBitmap(null);
                }

                if (!TextUtils.isEmpty(secondPicUrl)) {
                    ImageLoader.loadScaledBitmap(activityContext, secondPicUrl, binding.ivDecorSecond, binding.stickerContainer.getWidth());
                } else {
                    binding.ivDecorSecond.setImageBitmap(null);
                }

                // The background is loaded onto the sticker container itself, so it scrolls and is
                // captured along with the stickers.
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    ImageLoader.loadBackground(activityContext, backgroundUrl, binding.stickerContainer);
                } else {
                    binding.stickerContainer.setBackground(null);
                }
                break;
            case "cn.com.pritarel.myprinter.activity.Printer.erroredit.PrintTuYaActivity.READY_SEND_TUYA_PIC":
                // 等待涂鸦页面返回图片
                tuyaPicPending = true;
                break;
        }
    }

    /**
     * 初始化行间距列表
     */
    private void initLineSpacingList() {
        // The entries come from a string array resource, and their order sets the position used
        // for the spacing multiplier in onLineSpacingChanged.
        lineSpacingList.addAll(new ArrayList<>(Arrays.asList(
                getResources().getStringArray(R.array.text_edit_line_spacing))));

        // Lays the options out in a horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvLineSpacing.setLayoutManager(linearLayoutManager);
        lineSpacingAdapter = new LineSpacingAdapter();
        lineSpacingAdapter.setData(lineSpacingList);
        binding.rvLineSpacing.setAdapter(lineSpacingAdapter);
    }

}
