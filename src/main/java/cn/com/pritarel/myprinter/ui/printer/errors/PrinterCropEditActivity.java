/*
 * Turns a cropped photo into a thresholded print image that the user can tune and erase before it
 * moves on to the error edit screen. A Bitmap event is scaled to the screen width and filtered on
 * a worker thread, then shown on the canvas. Moving the threshold seek bar redoes the filtering
 * from the kept scaled source. Eraser mode unlocks the canvas and records the undo stack size, so
 * top back can undo just that session's strokes. Print builds the print bitmap off the main
 * thread, opens the error edit screen, posts the bitmap 200 ms later and finishes; skipNextBitmap
 * makes this screen ignore that post.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.PrinterFunctionCropEditBinding;

/**
 * 打印机裁剪编辑页。
 * 接收原始裁剪位图做阈值处理，可擦除后发送到错题编辑页。
 */
public class PrinterCropEditActivity extends BaseActivity<PrinterFunctionCropEditBinding> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Passed both as an intent extra and as a one-element String[] event when the result goes to
     * the error edit screen.
     */
    public static final String CROP_EDIT_ADD_ACTION          = "PT_CROP_EDIT_ADD";
    /**
     * Starting threshold for the filter, and the starting position of the adjust seek bar.
     */
    private static final int   DEFAULT_THRESHOLD              = 160;
    private static final String PRINT_TEXT_EMPTY             = "";

    /**
     * Scaled copy of the received picture. Every threshold change filters this copy again, so
     * filtering never compounds on an already filtered image.
     */
    private Bitmap sourceBitmap;
    private Bitmap editedBitmap;
    private int thresholdProgress    = DEFAULT_THRESHOLD;
    /**
     * Set just before this screen posts its finished bitmap, so the matching Bitmap event is
     * dropped instead of being processed again.
     */
    private boolean skipNextBitmap   = false;
    /**
     * Size of the undo list when eraser mode was entered; top back undoes down to this count.
     */
    private int undoBaseline         = 0;


    private void initCanvasSize() {
        binding.cropEditImg.setBtDrawCanvasWh(binding.cropEditImg.getWidth(), binding.cropEditImg.getHeight());
    }

    private void showEditBitmap() {
        // clearPopups runs before the checks, so it happens even when there is no view or bitmap.
        // The converted result then replaces editedBitmap.
        clearPopups();
        if (binding.cropEditImg != null && editedBitmap != null) {
            editedBitmap = BitmapUtils.convertBitmap(editedBitmap);
            binding.cropEditImg.setEditBitmap(editedBitmap);
        }
    }

    private void processBitmap(Bitmap bitmap) {
        int scaledWidth  = ScreenUtils.getScreenWidth(activity);
        // Keeps the aspect ratio with integer arithmetic. Example: a 2000 by 1500 bitmap on a
        // 1080-pixel-wide screen becomes 1080 by 810, and any fraction is dropped.
        int scaledHeight = (bitmap.getHeight() * scaledWidth) / bitmap.getWidth();
        sourceBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // Runs on the ThreadUtils worker, so only the view update is moved to the UI thread.
        editedBitmap = BitmapUtils.filterBitmap(sourceBitmap, thresholdProgress, true, false, false, false);
        runOnUiThread(this::showEditBitmap);
    }

    private void refreshCanvas() {
        clearPopups();
        if (binding.cropEditImg != null && editedBitmap != null) {
            binding.cropEditImg.setEditBitmap(editedBitmap);
        }
    }

    private void reprocessBitmap() {
        // Starts again from sourceBitmap with the new threshold. Unlike showEditBitmap, this
        // passes the result to the canvas without convertBitmap.
        editedBitmap = BitmapUtils.filterBitmap(sourceBitmap, thresholdProgress, true, false, false, false);
        runOnUiThread(this::refreshCanvas);
    }

    private void postBitmapAndFinish(Bitmap bitmap) {
        // Runs 200 ms after the error edit screen was started, and this screen then finishes.
        EventBus.getDefault().post(bitmap);
        finish();
    }

    private void sendCropBitmap(Bitmap bitmap) {
        clearPopups();
        // Set first, since the bitmap posted later would otherwise reach this screen's own Bitmap
        // subscriber.
        skipNextBitmap = true;
        Intent intent = new Intent(activity, PrinterFtErrorEditActivity.class);
        intent.putExtra(CROP_EDIT_ADD_ACTION, true);
        // The action event goes out before the new screen starts and before the bitmap, so
        // receivers get the action first.
        EventBus.getDefault().post(new String[]{CROP_EDIT_ADD_ACTION});
        activity.startActivity(intent);
        getMessageHandler().postDelayed(() -> postBitmapAndFinish(bitmap), 200L);
    }

    private void buildSnapshot() {
        // Runs on a worker thread. The canvas snapshot, including erased strokes, goes through
        // toPrintBitmap with 576, the current threshold and false, and the result is handed on
        // through the message handler.
        Bitmap scaledBitmap = BitmapUtils.toPrintBitmap(
                576,
                binding.cropEditImg.getFinalCanvasSnapshot(),
                thresholdProgress,
                false
        );
        getMessageHandler().post(() -> sendCropBitmap(scaledBitmap));
    }

    /**
     * Leaves eraser mode and discards its strokes: the canvas is locked again, the main bottom bar
     * returns, and any undo entries added since entry are undone.
     */
    private void onTopBackClick(Object ignored) throws Exception {
        binding.cropEditImg.setLocked(true);
        binding.cropEditTopBack.setVisibility(View.GONE);
        binding.cropEditTopDone.setVisibility(View.GONE);
        binding.cropBottomEraserLayout.setVisibility(View.GONE);
        binding.cropBottomLayout.setVisibility(View.VISIBLE);
        int currentCount = binding.cropEditImg.getmUndoRedoStack().getUndoList().size();
        if (currentCount > undoBaseline) {
            // Example: a baseline of 3 and a current count of 7 run undo 4 times, leaving the 3
            // entries from before eraser mode. At or below the baseline, nothing is undone.
            for (int i = 0; i < currentCount - undoBaseline; i++) {
                binding.cropEditImg.undo();
            }
        }
    }

    /**
     * Same layout change as top back, but the erased strokes are kept.
     */
    private void onTopDoneClick(Object ignored) throws Exception {
        binding.cropEditImg.setLocked(true);
        binding.cropEditTopBack.setVisibility(View.GONE);
        binding.cropEditTopDone.setVisibility(View.GONE);
        binding.cropBottomEraserLayout.setVisibility(View.GONE);
        binding.cropBottomLayout.setVisibility(View.VISIBLE);
    }

    private void undoEraser(Object ignored) throws Exception {
        binding.cropEditImg.undo();
    }

    private void onBackClick(Object ignored) throws Exception {
        onBackPressed();
    }

    private void toggleAdjustPanel(Object ignored) throws Exception {
        // Locks the canvas so touches don't draw. Each click flips the adjust panel between shown
        // and gone.
        binding.cropEditImg.setLocked(true);
        binding.cropBottomAdjustLayout.setVisibility(
                binding.cropBottomAdjustLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE
        );
    }

    private void onPrintClick(Object ignored) throws Exception {
        binding.cropEditImg.setLocked(true);
        binding.cropBottomAdjustLayout.setVisibility(View.GONE);
        // clearPopups is called again in sendCropBitmap once the print bitmap is built.
        showProgress(activity, PRINT_TEXT_EMPTY, false);
        ThreadUtils.execute(this::buildSnapshot);
    }

    private void onEraserClick(Object ignored) throws Exception {
        binding.cropEditImg.setLocked(false);
        binding.cropBottomAdjustLayout.setVisibility(View.GONE);
        binding.cropBottomLayout.setVisibility(View.GONE);
        // Recorded before any eraser stroke, so top back knows how many undo entries to remove.
        undoBaseline = binding.cropEditImg.getmUndoRedoStack().getUndoList().size();
        binding.cropBottomEraserLayout.setVisibility(View.VISIBLE);
        binding.cropEditTopBack.setVisibility(View.VISIBLE);
        binding.cropEditTopDone.setVisibility(View.VISIBLE);
    }

    @Override protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void initView() {
        // Progress is set before the listeners are attached, so these starting values trigger no
        // callbacks.
        binding.cropBottomEraserSizeSeekBar.setProgress(binding.cropEditImg.getmMarkeDrawPenSize());
        binding.cropBottomAdjustSeekBar.setProgress(thresholdProgress);
        binding.cropBottomEraserSizeSeekBar.setOnSeekBarChangeListener(this);
        binding.cropBottomAdjustSeekBar.setOnSeekBarChangeListener(this);
        binding.cropEditImg.setLocked(true);
        binding.cropEditImg.post(this::initCanvasSize);
        // Stroke type 6 is also the type that the eraser size seek bar resizes in
        // onProgressChanged.
        binding.cropEditImg.setStrokeType(6, false);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        clicksOfId(R.id.pt_cam_crop_edit_back).subscribe(this::onBackClick);
        clicksOfId(R.id.pt_cam_crop_edit_bottom_adjust).subscribe(this::toggleAdjustPanel);
        clicksOfId(R.id.pt_cam_crop_edit_bottom_print).subscribe(this::onPrintClick);
        clicksOfId(R.id.pt_cam_crop_edit_bottom_eraser).subscribe(this::onEraserClick);
        clicksOfId(R.id.pt_cam_crop_edit_top_back).subscribe(this::onTopBackClick);
        clicksOfId(R.id.pt_cam_crop_edit_top_done).subscribe(this::onTopDoneClick);
        clicksOfId(R.id.pt_cam_crop_bottom_eraser_undo).subscribe(this::undoEraser);
    }

    @Override
    public PrinterFunctionCropEditBinding inflateBinding() {
        return PrinterFunctionCropEditBinding.inflate(getLayoutInflater());
    }

    public int getTitleResId() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        // A null bitmap also clears skipNextBitmap, so a skip pending from a send is spent on it.
        if (bitmap == null || skipNextBitmap) {
            skipNextBitmap = false;
            return;
        }
        showProgress(activity, PRINT_TEXT_EMPTY, false);
        ThreadUtils.execute(() -> processBitmap(bitmap));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.pt_cam_crop_bottom_eraser_size_sb) {
            // Eraser size follows the thumb live, while the threshold is applied only in
            // onStopTrackingTouch, on a worker with a progress dialog.
            binding.cropEditImg.setStrokeSize(progress, 6);
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Eraser size was already applied during the drag. Only the threshold seek bar reaches the
        // refilter below, once per drag.
        if (seekBar.getId() == R.id.pt_cam_crop_bottom_eraser_size_sb) {
            return;
        }
        thresholdProgress = seekBar.getProgress();
        showProgress(activity, PRINT_TEXT_EMPTY, false);
        ThreadUtils.execute(this::reprocessBitmap);
    }
}
