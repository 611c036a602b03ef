/*
 * Lets the user edit one image: it loads a bitmap from the intent path, or makes a white canvas
 * the size of editView, and shows it in editView. sourceBitmap stays the unmodified base and
 * editedBitmap is the mutable working copy. The brightness, contrast and saturation sliders
 * rebuild one ColorMatrix and redraw sourceBitmap into editedBitmap on a worker thread. Text
 * sticker, move, rotate, zoom and alpha tools delegate to editView. Cropping and saving go through
 * EventBus, and the skipNextBitmapEvent and awaitingCrop flags decide how an incoming Bitmap event
 * is used. Saving writes the final bitmap on a worker thread, posts the new path and then opens
 * MyDrawWorksActivity.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.LpEditImgBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.printeredit.LPStickerTextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑图片的Activity
 */
public class LpEditImgActivity extends BaseActivity<LpEditImgBinding> implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, ScreenUtils.OnLayoutChangeListener, SeekBar.OnSeekBarChangeListener{


    /**
     * initParams reads the source image path from the starting intent under this key. An empty or
     * missing value makes loadSourceImage create a blank white canvas instead.
     */
    public static final String IMAGE_SAVE_PATH_EXTRA = "EXTRA_IMAGE_SAVE_PATH";//图片源地址保存的Key

    /**
     * Request code for LpEditColorHSVActivity. onActivityResult only applies the returned
     * "current_color" when the result carries this code.
     */
    private static final int REQUEST_CODE_COLOR = 20004;
    /**
     * saveAndExit sets this to a fresh path from BitmapUtils.newImagePath. It is then replaced by
     * the path that BitmapUtils.saveBitmap returns, and that path is posted with the
     * "PIC_main.add" event.
     */
    private String savedImagePath;//用于保存图片的地址
    private SeekBar brightnessSeekBar,contrastSeekBar,saturationSeekBar;
    private TextView brightnessValueText,contrastValueText,saturationValueText;//亮度  饱和度  对比度进度条数值显示
    /**
     * Recomputed as progress * 4 / max on the first slider. For example, progress 25 of 100 gives
     * 1.0 and progress 50 gives 2.0.
     */
    float brightnessScale = 1; //亮度范围是0-4f
    /**
     * Holds progress - 128 from the second slider, the amount added to each RGB channel.
     */
    float contrastOffset = 1;
    float saturationValue = 1;//饱和度的范围是0-2f
    private PopupWindow colorPopup,typefacePopup;
    /**
     * All four are created lazily on the first slider change. The saturation, contrast and
     * brightness matrices each keep their own slider's last value, and resultMatrix is rebuilt
     * from them on every redraw.
     */
    private ColorMatrix contrastMatrix,resultMatrix,brightnessMatrix,saturationMatrix;
    private DecimalFormat decimalFormat;
    private Paint paint;
    /**
     * Wraps editedBitmap, so applyColorMatrix draws straight into the working copy that editView
     * shows.
     */
    private Canvas canvas;
    /**
     * Records which bitmap the canvas currently wraps, so canvas.setBitmap is only called again
     * once editedBitmap has been replaced.
     */
    private Bitmap canvasBitmap;

    /**
     * Comes from the intent or the saved state, and is handed to editView each time
     * loadSourceImage runs.
     */
    private boolean canStickerEditAgain = false;
    /**
     * Filled with four names in initParams. The typeface wheel's selected index is used directly
     * as an index into this list.
     */
    private List<String> fontNames = new ArrayList<>();
    private LPStickerTextView selectedSticker;//当前选中的编辑文字

    private String pendingImagePath;
    //原来图片
    private Bitmap sourceBitmap = null;
    //编辑之后的图片
    private Bitmap editedBitmap = null;
    /**
     * Restored from the intent extra or from the "filePath" saved-state key. loadSourceImage
     * decodes it again on every reset.
     */
    private String imagePath;
    /**
     * Created once, on the first alpha slider change after an edited bitmap exists, with the same
     * width, height and config as editedBitmap.
     */
    private Bitmap maskBitmap = null;
    /**
     * Set by onCropClick so that the next Bitmap event reaching onEventMainThread is ignored.
     * postEditedBitmap also clears it after posting.
     */
    private boolean skipNextBitmapEvent = false;
    /**
     * While true, the next non-null Bitmap event becomes editView's template bitmap instead of
     * replacing the image. A "LP_CANCEL_CROP_IMG" event also clears it.
     */
    private boolean awaitingCrop = false;
    /**
     * Kept by the layout callbacks show and hide. showColorPopup uses it to decide whether to add
     * the navigation bar height to the popup offset.
     */
    private boolean toolbarShown = false;

    /**
     * Bound to rg_functions_3: it returns to the main function bar and adds a new text sticker to
     * editView.
     */
    private void resetEditView(Object click) throws Exception {
        showEditPanel();
        binding.editView.addTextSticker();
    }

    /**
     * 显示编辑面板
     */
    private void showEditPanel() {
        // Only one of the three panels is visible at a time. Here the function bar is kept and the
        // alpha and text tool panels are hidden.
        binding.alphaLayout.setVisibility(View.GONE);
        binding.textToolsLayout.setVisibility(View.GONE);
        binding.functionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开颜色选择界面
     */
    private void openColorPicker() {
        // The default start color, used when no text sticker has been selected yet.
        int initialColor = getResources().getColor(R.color.colorPrimaryBefore);
        // selectedSticker is refreshed only when the foreground sticker is a text sticker.
        // Otherwise the last text sticker picked keeps receiving the chosen color.
        if (binding.editView.getmForeSticker() instanceof LPStickerTextView) {
            selectedSticker = (LPStickerTextView) binding.editView.getmForeSticker();
        }
        if (selectedSticker != null)
            initialColor = selectedSticker.getTextColor();
        Bundle arguments = new Bundle();
        arguments.putInt("currentDrawColor", initialColor);
        // The picker starts on initialColor. Its result comes back through onActivityResult, which
        // colors selectedSticker.
        launchActivityForResultWithBundle(LpEditColorHSVActivity.class, REQUEST_CODE_COLOR,arguments);
    }

    /**
     * 加载原始图像
     */
    private void loadSourceImage() {
        // The flag must be on editView before the bitmap is set, including when a reset reloads
        // the image.
        binding.editView.setCanStickerEditAgain(canStickerEditAgain);
        if (TextUtils.isEmpty(imagePath)) {
            // createBlankCanvas sizes its bitmap from editView's width and height, so it runs as a
            // posted task rather than inline.
            getMessageHandler().post(this::createBlankCanvas);
        } else {
            // Decoded against the screen width. If decoding gives null, nothing is shown and both
            // bitmap fields keep their earlier values.
            sourceBitmap = BitmapUtils.decodeScaled(imagePath, ScreenUtils.getScreenWidth(this));
            if (sourceBitmap != null) {
                sourceBitmap = BitmapUtils.convertBitmap(sourceBitmap);
                sourceBitmap.setHasAlpha(true);//设置有透明色
                // editedBitmap is a mutable copy of the converted source. Color changes always
                // redraw from sourceBitmap into it, so adjustments do not pile up.
                editedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                getMessageHandler().post(this::showEditedBitmap);
            }
        }
    }

    /**
     *加载初始图像
     */
    private void loadInitialImage() {
        loadSourceImage();
    }

    /**
     * 创建空白画布
     */
    private void createBlankCanvas() {
        // Bitmap.createBitmap throws if editView still has a width or height of zero at this
        // point.
        sourceBitmap = Bitmap.createBitmap(binding.editView.getWidth(), binding.editView.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(sourceBitmap).drawColor(Color.WHITE);
        sourceBitmap.setHasAlpha(true);
        // The mutable copy is what editView shows and what the color sliders later draw into.
        editedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        binding.editView.setImageBitmap(editedBitmap);
    }

    /**
     * 展示编辑过后的图片
     */
    private void showEditedBitmap() {
        binding.editView.setImageBitmap(editedBitmap);
    }

    @Override
    public void initView() {
        // Makes show and hide be called as the root layout changes, which keeps toolbarShown
        // current.
        ScreenUtils.addLayoutListener(binding.rootLayout, this);
        // Hands the four panels to editView so it can switch between them itself.
        binding.editView.setAddTextLayout(binding.alphaLayout, binding.functionLayout, binding.editToolsLayout, binding.textToolsLayout);
        binding.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is the string resource followed by the percent. For example, progress
                // 40 appends "40%".
                binding.alphaText.setText(getString(R.string.lp_edit_alpha_txt) + progress + "%");
                // The mask is made once. If no edited bitmap exists yet, the mask stays null and
                // the check repeats on the next change.
                if (getMaskBitmap() == null) {
                    if (!(getEditedBitmap() == null)) {
                        setMaskBitmap(Bitmap.createBitmap(getEditedBitmap().getWidth(), getEditedBitmap().getHeight(), getEditedBitmap().getConfig()));
                    }
                }
                binding.editView.setUserChangeAlpha(progress);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 退出编辑页面
     */
    private void onExitConfirmed(View view) {
        // Exits without saving: it dismisses popups and finishes.
        clearPopups();
        finish();
    }
    private void onExitCancelled(View view) {
        clearPopups();
    }
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        showEditPanel();
        // super.onBackPressed is not called, so back only asks for confirmation. The activity
        // finishes only through onExitConfirmed.
        getDialogManager().showDialog("", getString(R.string.lp_edit_exit_hint_msg),getString(R.string.lp_edit_exit_hint_pos_txt), this::onExitConfirmed, getString(R.string.lp_edit_exit_hint_neg_txt),this::onExitCancelled, false);
    }

    /**
     *退出到绘图页面
     */
    private void returnToDrawWorks() {
        clearPopups();
        // Opens MyDrawWorksActivity and finishes this one.
        startActivityAndFinish(MyDrawWorksActivity.class);

    }

    /**
     * 保存后通知绘图页面
     */
    private void saveAndNotifyPicAdded(Bitmap resultBitmap) {
        // Runs on the ThreadUtils worker. A null bitmap skips the save, the event and the
        // navigation.
        if (resultBitmap != null) {
            savedImagePath = BitmapUtils.saveBitmap(this, savedImagePath, resultBitmap);
            // Sent as a String[] of tag and path. This activity's own String[] handler only reacts
            // to "LP_CANCEL_CROP_IMG".
            EventBus.getDefault().post(new String[] {"PIC_main.add", savedImagePath});
            // The view's postDelayed moves navigation back to the UI thread, one second after
            // posting.
            binding.editView.postDelayed(LpEditImgActivity.this::returnToDrawWorks, 1000);
        }
    }

    public void saveAndExit() {
        // An empty path finishes the activity without saving. Otherwise the final bitmap is taken
        // on the UI thread, and only the file write runs on the worker.
        savedImagePath = BitmapUtils.newImagePath();
        if (!TextUtils.isEmpty(savedImagePath)) {
            showProgress(activity, getString(R.string.lp_edit_saving_hint), false);
            Bitmap resultBitmap = binding.editView.getFinalBitmap();
            ThreadUtils.execute(() -> saveAndNotifyPicAdded(resultBitmap));
        } else {
            finish();
        }
    }

    /**
     *刷新预览图像
     */
    private void refreshPreview() {
        binding.editView.setImageBitmap(editedBitmap);
    }

    /**
     * Runs on a worker thread. postConcat multiplies on the left, so after the reset the result is
     * brightness × contrast × saturation, and saturation is applied to each pixel first. Drawing
     * sourceBitmap into the canvas overwrites editedBitmap with the adjusted original, and the
     * preview is then refreshed on the UI thread.
     */
    private void applyColorMatrix() {
        resultMatrix.reset();
        resultMatrix.postConcat(saturationMatrix);
        resultMatrix.postConcat(contrastMatrix);
        resultMatrix.postConcat(brightnessMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(resultMatrix));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        runOnUiThread(this::refreshPreview);
    }

    private boolean onPopupTouch(View view, MotionEvent motionEvent) {
        boolean dismiss = false;
        // 4 is MotionEvent.ACTION_OUTSIDE: a touch outside the typeface popup dismisses it and
        // consumes the event.
        if (motionEvent.getAction() == 4) {
            typefacePopup.dismiss();
            dismiss = true;
        }
        return dismiss;
    }
    /**
     * The wheel index maps straight into fontNames. For example, index 2 gives "Serif".
     */
    private void onTypefaceSelected(int index) {
        LPStickerTextView sticker = selectedSticker;
        if (sticker != null) {
            sticker.setTextTypeface(fontNames.get(index));
        }
    }
    private void onTypefaceConfirm(View view) {
        if (typefacePopup != null) {
            typefacePopup.dismiss();
        }
    }
    private void onTypefacePopupDismiss() {
        // Undoes the 0.5 window dimming that showTypefacePopup applies.
        setWindowAlpha(activity, 1.0f);
    }

    /**
     * 调整字体
     */
    private void showTypefacePopup(View view) {
        // English symbols keep '.' as the separator in any locale, and the pattern shows one
        // decimal. For example, 7.5 shows as "7.5".
        DecimalFormat oneDecimalFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.ENGLISH));
        if (binding.editView.getmForeSticker() instanceof LPStickerTextView) {
            selectedSticker = (LPStickerTextView) binding.editView.getmForeSticker();
        }
        // Does nothing if no text sticker has ever been selected.
        if (selectedSticker != null) {
            float textSize = selectedSticker.getTextSize();
            int progress = (int) ((20.0f * textSize) - 100.0f);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.typeface_select_dialog, (ViewGroup) null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Focus is switched on just
            // below.
            typefacePopup = new PopupWindow(inflate, -1, -2, false);
            setWindowAlpha(activity, 0.5F);
            typefacePopup.setBackgroundDrawable(new BitmapDrawable());
            typefacePopup.setOutsideTouchable(true);
            typefacePopup.setFocusable(true);
            typefacePopup.setTouchable(true);
            typefacePopup.update();
            // Outside touches go to onPopupTouch, which dismisses the popup.
            typefacePopup.setTouchInterceptor(this::onPopupTouch);
            View confirmView = (TextView) inflate.findViewById(R.id.tv_confirm);
            SeekBar bar = (SeekBar) inflate.findViewById(R.id.sb_text_size);
            TextView textSizeText = (TextView) inflate.findViewById(R.id.tv_text_size);
            WheelView wheelView = (WheelView) inflate.findViewById(R.id.wv_typeface);
            wheelView.setCyclic(false);
            wheelView.setAdapter(new ArrayWheelAdapter<>(fontNames));
            wheelView.setOnItemSelectedListener(this::onTypefaceSelected);
            // The initial progress is set before the listener is attached, so showing the popup
            // does not resize the sticker.
            bar.setProgress(progress);
            textSizeText.setText(oneDecimalFormat.format(textSize));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float value = (progress + 100) / 20.0f;
                    textSizeText.setText(oneDecimalFormat.format(value));
                    // Reads the field on each change, so the size goes to whichever text sticker
                    // is selected at that moment.
                    if (LpEditImgActivity.this.selectedSticker != null) {
                        LpEditImgActivity.this.selectedSticker.setTextSize(value);
                    }
                }
            });
            confirmView.setOnClickListener(this::onTypefaceConfirm);
            typefacePopup.setOnDismissListener(this::onTypefacePopupDismiss);
            // 80 is Gravity.BOTTOM, so the popup sits at the bottom edge of the window.
            typefacePopup.showAtLocation(view, 80, 0, 0);
        }
    }

    /**
     * 显示颜色弹框
     */
    private void showColorPopup(View view) {
        // The popup and its three sliders are built once and reused, so slider positions carry
        // over between showings.
        if (colorPopup == null) {
            colorPopup = new PopupWindow();
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_lp360_edit_color_sb, null);
            colorPopup = new PopupWindow(inflate, -1, -2, true);
            colorPopup.setContentView(inflate);
            brightnessSeekBar = inflate.findViewById(R.id.sb_le_one);
            brightnessValueText = inflate.findViewById(R.id.tv_le_one_);
            contrastSeekBar = inflate.findViewById(R.id.sb_le_two);
            contrastValueText = (TextView) inflate.findViewById(R.id.tv_le_two_);
            saturationSeekBar = inflate.findViewById(R.id.sb_le_three);
            saturationValueText = (TextView) inflate.findViewById(R.id.tv_le_three_);
            // English symbols and two decimals. For example, 1.5 shows as "1.50" and -0.25 as
            // "-0.25".
            decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            // All three sliders share this activity's onProgressChanged, which tells them apart by
            // view id.
            brightnessSeekBar.setOnSeekBarChangeListener(this);
            contrastSeekBar.setOnSeekBarChangeListener(this);
            saturationSeekBar.setOnSeekBarChangeListener(this);
        }
        colorPopup.setTouchable(true);
        colorPopup.setBackgroundDrawable(new ColorDrawable(0));
        colorPopup.setOutsideTouchable(true);
        // When the toolbar is shown, the navigation bar height is added so the popup stays above
        // the function bar.
        if (toolbarShown) {
            colorPopup.showAtLocation(view, 80, 0, binding.functionLayout.getHeight() + ScreenUtils.getNavigationBarHeight(activity));
        } else {
            colorPopup.showAtLocation(view, 80, 0, binding.functionLayout.getHeight());
        }
    }

    /**
     * 编辑抠图Bitmap
     */
    private void postEditedBitmap() {
        // Posts the current editedBitmap to EventBus, 200 ms after onCropClick scheduled it.
        EventBus.getDefault().post(editedBitmap);
            skipNextBitmapEvent = false;
    }
    /**
     * The order matters: it starts the crop screen, sets skipNextBitmapEvent so this activity
     * ignores the first Bitmap event that follows, and sets awaitingCrop so the next one becomes
     * the template. Only then is the bitmap posted.
     */
    private void onCropClick(Object click) throws Exception {
        showEditPanel();
        startActivityOf(LpImgCropActivity.class);
        skipNextBitmapEvent = true;
        awaitingCrop = true;
        getMessageHandler().postDelayed(this::postEditedBitmap, 200L);
    }

    /**
     * 展示透明度面板
     */
    private void showAlphaPanel(Object click) throws Exception {
        // The opposite of showEditPanel: only the alpha panel stays visible.
        binding.alphaLayout.setVisibility(View.VISIBLE);
        binding.functionLayout.setVisibility(View.GONE);
        binding.textToolsLayout.setVisibility(View.GONE);
    }

    /**
     * 确认关闭编辑文本框
     */
    private void onCloseConfirmed(View view) {
        // Confirms editView's pending edit, then dismisses the popups.
        binding.editView.confirmEdit();
        clearPopups();
    }
    private void onCloseCancelled(View view) {
        clearPopups();
    }
    private void onCloseClick(Object click) throws Exception {
        // If editView has a pending edit, the user is asked with editView's own message. Otherwise
        // the edit closes straight away.
        if (binding.editView.hasPendingEdit()) {
            getDialogManager().showDialog("", binding.editView.getShowTypeMsg(), getString(R.string.rb_close_pos_txt), this::onCloseConfirmed, getString(R.string.rb_close_neg_txt),this::onCloseCancelled, false);
        } else {
            binding.editView.closeEdit();
        }
    }

    /**
     * 新增一个编辑文本框
     */
    private void onAddClick(Object click) throws Exception {
        binding.editView.addTextSticker();
    }

    /**
     * 切换纵向横向文字
     */
    private void onVerticalTextClick(Object click) throws Exception {
        // Same selection rule as openColorPicker. The layout is only toggled when a text sticker
        // is known.
        if (binding.editView.getmForeSticker() instanceof LPStickerTextView) {
            selectedSticker = (LPStickerTextView) binding.editView.getmForeSticker();
        }
        if (selectedSticker != null) {
            selectedSticker.setVertical();
        }
    }

    /**
     * 修改文字颜色
     */
    private void onTextColorClick(Object click) throws Exception {
        openColorPicker();
    }
    private void onTextTypefaceClick(Object click) throws Exception {
        showTypefacePopup(binding.popupAnchor);
    }

    /**
     * 完成编辑退出页面
     */
    private void onDoneConfirmed(View view) {
        // Saving runs after the popups are dismissed. saveAndExit shows progress and hands the
        // write to a worker.
        clearPopups();
        saveAndExit();
    }

    /**
     * 左对齐文字
     */
    private void onAlignLeftClick(Object click) throws Exception {
        if (binding.editView.getmForeSticker() instanceof LPStickerTextView) {
            selectedSticker = (LPStickerTextView) binding.editView.getmForeSticker();
        }
        if (selectedSticker != null) {
            // 3 is Gravity.LEFT. The sticker keeps the last text sticker selected if the
            // foreground sticker is not text.
            selectedSticker.setGravity(3);
        }
    }

    /**
     * 居中对齐文字
     */
    private void onAlignCenterClick(Object click) throws Exception {
        if (binding.editView.getmForeSticker() instanceof LPStickerTextView) {
            selectedSticker = (LPStickerTextView) binding.editView.getmForeSticker();
        }
        if (selectedSticker != null) {
            // 1 is Gravity.CENTER_HORIZONTAL.
            selectedSticker.setGravity(1);
        }
    }

    /**
     * 右对齐文字
     */
    private void onAlignRightClick(Object click) throws Exception {
        if (binding.editView.getmForeSticker() instanceof LPStickerTextView) {
            selectedSticker = (LPStickerTextView) binding.editView.getmForeSticker();
        }
        if (selectedSticker != null) {
            // 5 is Gravity.RIGHT.
            selectedSticker.setGravity(5);
        }
    }

    /**
     * 向左移动文字
     */

    private void onMoveLeftClick(Object click) throws Exception {
        // The move, rotate and zoom handlers below each delegate one step to editView.
        binding.editView.moveLeft();
    }

    /**
     * 向上移动文字
     */
    private void onMoveUpClick(Object click) throws Exception {
        binding.editView.moveUp();
    }
    private void onMoveRightClick(Object click) throws Exception {
        binding.editView.moveRight();
    }
    private void onMoveDownClick(Object click) throws Exception {
        binding.editView.moveDown();
    }

    /**
     *  旋转图片和文字角度
     */
    private void onRotateLeftClick(Object click) throws Exception {
        binding.editView.rotateLeft();
    }
    private void onRotateRightClick(Object click) throws Exception {
        binding.editView.rotateRight();
    }

    /**
     *  放大图片和文字
     */
    private void onEnlargeClick(Object click) throws Exception {
        binding.editView.zoomIn();
    }

    /**
     * 缩小图片
     */
    private void onShrinkClick(Object click) throws Exception {
        binding.editView.zoomOut();
    }

    /**
     * 取消编辑
     */
    private void onEditCancelClick(Object click) throws Exception {
        // Drops editView's current edit without a dialog, unlike onEditOkClick and onCloseClick.
        binding.editView.cancelEdit();
    }

    /**
     * 确认编辑
     */
    private void onEditOkConfirmed(View view) {
        binding.editView.confirmEdit();
        clearPopups();
    }
    private void onEditOkCancelled(View view) {
        clearPopups();
    }
    private void onEditOkClick(Object click) throws Exception {
        // A pending edit needs confirmation through the dialog before confirmEdit. Otherwise it is
        // confirmed directly.
        if (binding.editView.hasPendingEdit()) {
            getDialogManager().showDialog("", binding.editView.getShowTypeMsg(), getString(R.string.rg_edit_ok_pos_txt), this::onEditOkConfirmed, getString(R.string.rg_edit_ok_neg_txt),this::onEditOkCancelled, false);
        } else {
            binding.editView.confirmEdit();
        }
    }

    private void onBackClick(Object click) throws Exception {
        // Goes through the same confirmation dialog as the system back button.
        onBackPressed();
    }

    /**
     * 完成编辑
     */
    private void onDoneClick(Object click) throws Exception {
        showEditPanel();
        // Saving only starts from onDoneConfirmed.
        getDialogManager().showDialog("", getString(R.string.lp_edit_done_msg),getString(R.string.lp_edit_done_pos_txt), this::onDoneConfirmed, getString(R.string.lp_edit_done_neg_txt),this::onDoneCancelled, false);
    }

    private void onDoneCancelled(View view) {
        clearPopups();
    }

    /**
     * Reset clears the template bitmap, then reloads the image from imagePath or makes a blank
     * canvas. The new editedBitmap makes the next slider change move the canvas onto it.
     */
    private void onResetConfirmed(View view) {
        binding.editView.setMubanImageBitmap(null);
        this.loadSourceImage();
        binding.editView.refreshState();
        clearPopups();
    }
    private void onResetCancelled(View view) {
        clearPopups();
    }
    private void onFunctionOneClick(Object click) throws Exception {
        showEditPanel();
        getDialogManager().showDialog("", getString(R.string.rg_functions_1_msg),getString(R.string.rg_functions_1_pos_txt), this::onResetConfirmed, getString(R.string.rg_functions_1_neg_txt),this::onResetCancelled, false);
    }
    private void onFunctionTwoClick(Object click) throws Exception {
        showEditPanel();
        // The color popup is anchored to editView and shown above the function bar.
        showColorPopup(binding.editView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // Each view id is bound to one handler. The subscriptions returned are not kept, which is
        // why CheckResult is suppressed.
        clicksOfId(R.id.iv_le_edit_back).subscribe(this::onBackClick);
        clicksOfId(R.id.iv_le_edit_done).subscribe(this::onDoneClick);
        clicksOfId(R.id.rg_functions_1).subscribe(this::onFunctionOneClick);
        clicksOfId(R.id.rg_functions_2).subscribe(this::onFunctionTwoClick);
        clicksOfId(R.id.rg_functions_3).subscribe(this::resetEditView);
        clicksOfId(R.id.rg_functions_4).subscribe(this::onCropClick);
        clicksOfId(R.id.rg_functions_5).subscribe(this::showAlphaPanel);
        clicksOfId(R.id.rb_close).subscribe(this::onCloseClick);
        clicksOfId(R.id.rb_add).subscribe(this::onAddClick);
        clicksOfId(R.id.rb_text_vertical).subscribe(this::onVerticalTextClick);
        clicksOfId(R.id.rb_text_color).subscribe(this::onTextColorClick);
        clicksOfId(R.id.rb_text_typeface).subscribe(this::onTextTypefaceClick);
        clicksOfId(R.id.rb_text_left).subscribe(this::onAlignLeftClick);
        clicksOfId(R.id.rb_text_center).subscribe(this::onAlignCenterClick);
        clicksOfId(R.id.rb_text_right).subscribe(this::onAlignRightClick);
        clicksOfId(R.id.rb_move_left).subscribe(this::onMoveLeftClick);
        clicksOfId(R.id.rb_move_up).subscribe(this::onMoveUpClick);
        clicksOfId(R.id.rb_move_right).subscribe(this::onMoveRightClick);
        clicksOfId(R.id.rb_move_down).subscribe(this::onMoveDownClick);
        clicksOfId(R.id.rb_move_rotate_left).subscribe(this::onRotateLeftClick);
        clicksOfId(R.id.rb_move_rotate_right).subscribe(this::onRotateRightClick);
        clicksOfId(R.id.rb_move_big).subscribe(this::onEnlargeClick);
        clicksOfId(R.id.rb_move_small).subscribe(this::onShrinkClick);
        clicksOfId(R.id.rg_edit_cancel).subscribe(this::onEditCancelClick);
        clicksOfId(R.id.rg_edit_ok).subscribe(this::onEditOkClick);

    }

    /**
     * 展示初始数据
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        // The order here fixes the wheel index for each typeface.
        fontNames.add("Normal");
        fontNames.add("Sans");
        fontNames.add("Serif");
        fontNames.add("Monospace");
        // A recreated activity reads the same two values from the keys that onSaveInstanceState
        // writes.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                canStickerEditAgain = intent.getBooleanExtra("canStickerEditAgain", false);
                imagePath = intent.getStringExtra(IMAGE_SAVE_PATH_EXTRA);
            }
        } else {
            canStickerEditAgain = savedInstanceState.getBoolean("canStickerEditAgain", false);
            imagePath = savedInstanceState.getString("filePath");
        }
        // Loading is queued on editView rather than run immediately.
        binding.editView.post(LpEditImgActivity.this::loadInitialImage);
    }

    @Override
    public void show() {
        // Set by the layout listener registered in initView; showColorPopup reads it to choose
        // the popup offset.
        toolbarShown = true;
        if (binding.editView != null) {
            binding.editView.refreshState();
        }
    }

    @Override
    public void hide() {
        toolbarShown = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COLOR) {
                if (data != null) {
                    // If the extra is missing, 0 is used, which is a fully transparent color.
                    int extraColor = data.getIntExtra("current_color", 0);
                    // Colors the sticker that openColorPicker captured before launching the
                    // picker.
                    if (selectedSticker != null) {
                        selectedSticker.setTextColor(extraColor);
                    }
                }
            }
        }
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        // Consumes the one-shot flag set by onCropClick and drops this event.
        if (skipNextBitmapEvent) {
            skipNextBitmapEvent = false;
            return;
        }
        if (bitmap != null) {
            // While a crop is pending, the bitmap becomes editView's template and the source image
            // is kept.
            if (awaitingCrop) {
                binding.editView.setMubanImageBitmap(bitmap);
                awaitingCrop = false;
            } else {
                // Otherwise the bitmap becomes the new source, and a mutable copy becomes
                // editedBitmap, so the next slider change moves the canvas onto it.
                sourceBitmap = bitmap;
                editedBitmap = bitmap.copy(sourceBitmap.getConfig(), true);
                binding.editView.refreshState();
                binding.editView.setImageBitmap(editedBitmap);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(String[] eventData) {
        // The base class handles the event first. Here only the crop-cancel tag is checked.
        super.onEventMainThread(eventData);
        if ("LP_CANCEL_CROP_IMG".equals(eventData[0])) {
            if (awaitingCrop) {
                // Cancelling a pending crop clears the template and ends the crop state. With no
                // crop pending, the event is ignored.
                binding.editView.setMubanImageBitmap(null);
                awaitingCrop = false;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The canvas is created on the first slider change and is moved onto editedBitmap
        // whenever that bitmap has been replaced.
        if (canvas == null) {
            // The canvas and paint are built lazily here. The canvas is only attached to a bitmap
            // once an image exists.
            canvas = new Canvas();
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (resultMatrix == null) {
            resultMatrix = new ColorMatrix();
        }
        if (saturationMatrix == null) {
            saturationMatrix = new ColorMatrix();
        }
        if (brightnessMatrix == null) {
            brightnessMatrix = new ColorMatrix();
        }
        if (contrastMatrix == null) {
            contrastMatrix = new ColorMatrix();
        }
        switch (seekBar.getId()) {
            case R.id.sb_le_one:
                // For example, with max 100, progress 25 gives scale 1.0 and offset 0, so nothing
                // changes. Progress 50 gives scale 2.0 and offset (1 - 2) * 128 = -128.
                brightnessScale = (progress * 4.0f) / seekBar.getMax();
                float brightnessOffset =  (( 1 -  brightnessScale) *  128);
                brightnessValueText.setText(decimalFormat.format(brightnessScale));
                // Row-major 4×5 matrix: each RGB channel is multiplied by the scale and shifted by
                // the offset, and alpha stays unchanged.
                brightnessMatrix.set(new float[]{brightnessScale , 0, 0, 0, brightnessOffset, 0, brightnessScale, 0, 0, brightnessOffset, 0, 0, brightnessScale, 0, brightnessOffset, 0, 0, 0, 1, 0});
                break;
            case R.id.sb_le_two:
                // Progress 128 gives offset 0. For example, progress 192 adds 64 to each RGB
                // channel, and the label shows 64 / 128 = "0.50".
                contrastOffset = progress - 128;
                contrastValueText.setText(decimalFormat.format(contrastOffset / 128.0f));
                contrastMatrix.set(new float[]{1, 0, 0, 0, contrastOffset, 0, 1, 0, 0, contrastOffset, 0, 0, 1, 0, contrastOffset, 0, 0, 0, 1, 0});
                break;
            case R.id.sb_le_three:
                // Half of max gives 1.0, which leaves colors unchanged. Progress 0 gives
                // setSaturation(0), which is grayscale.
                saturationValue = (progress * 2.0f) / seekBar.getMax();
                saturationValueText.setText(decimalFormat.format(saturationValue));
                saturationMatrix.setSaturation(saturationValue);
                break;
        }
        // Without an image only the matrices and labels change. The stored values apply on the
        // next redraw.
        if (sourceBitmap == null || editedBitmap == null) {
            return;
        }
        if (canvasBitmap != editedBitmap) {
            canvas.setBitmap(editedBitmap);
            canvasBitmap = editedBitmap;
        }
        // Every slider change with an image present schedules a full redraw off the UI thread.
        ThreadUtils.execute(this::applyColorMatrix);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Restored in initParams when the activity is recreated.
        outState.putBoolean("canStickerEditAgain", canStickerEditAgain);
        // Only the flag and the path are saved. Slider values and edits on editView are not part
        // of the state.
        outState.putString("filePath", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public LpEditImgBinding inflateBinding() {
        return LpEditImgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Rounds the larger of the two size ratios. For example, a 4000×3000 image with a 1000×1000
     * request gives ratios 4.0 and 3.0, so 4. The result is 1 when both sides already fit, and it
     * need not be a power of two: a ratio of 1.6 gives 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        int bestSampleSize = 1;
        if (bitmapWidth > reqWidth || bitmapHeight > reqHeight) {
            float widthRatio = bitmapWidth * 1.0F / reqWidth;
            float heightRatio = bitmapHeight * 1.0F / reqHeight;
            float maxRatio = Math.max(widthRatio, heightRatio);
            bestSampleSize = Math.round(maxRatio);
        }

        return bestSampleSize;
    }

    private Bitmap getMaskBitmap() {
        return this.maskBitmap;
    }

    private Bitmap getEditedBitmap() {
        return this.editedBitmap;
    }

    private void setMaskBitmap(Bitmap bitmap) {
        this.maskBitmap = bitmap;
    }
}
