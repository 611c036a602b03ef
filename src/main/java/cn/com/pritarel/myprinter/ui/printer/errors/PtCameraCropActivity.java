/*
 * Lets the user crop a photo named by the imgPath intent extra, pass it through
 * BitmapUtils.filterBitmap with the red, blue and all toggles and the rotationSeekBar value, erase
 * parts of it in a paint view, and then send it to PrinterFtErrorEditActivity. Decoding and
 * filtering run on a ThreadUtils worker, and each result is handed to CropImageView through
 * runOnUiThread. Cropping is asynchronous: the two crop buttons set returnBitmapOnly,
 * saveCroppedImage starts the save, and onCropImageComplete picks a branch from that flag and
 * doType. The print branch converts the crop with BitmapUtils.toPrintBitmap off the main thread,
 * starts the editor, and posts the bitmap on EventBus 200 ms later before finishing.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageOptions;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.PtCameraCropBinding;

public class PtCameraCropActivity extends BaseActivity<PtCameraCropBinding> implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Extra put on the editor intent. It is also the first element of the String[] EventBus event
     * that makes this screen finish.
     */
    public static final String CROP_EDIT_ADD_KEY = "PT_CROP_EDIT_ADD";
    /**
     * Image to crop options and data
     */
    private Uri sourceUri;
    /**
     * Base image that filterBitmap reads. It starts as the decoded and converted source and is
     * replaced by the cropped bitmap once the eraser editor opens.
     */
    private Bitmap originalBitmap;
    /**
     * Bitmap currently shown in the crop view. It holds the filtered result, the cropped result,
     * or the paint view snapshot after confirmEraserEdit.
     */
    private Bitmap displayBitmap;
    /**
     * Last crop rectangle, kept so confirmEraserEdit can restore it after swapping in the erased
     * image.
     */
    private Rect cropRect;
    /**
     * 5000 is the default when the intent has no DO_TYPE. With 5000 the souti icon is shown and
     * onCropImageComplete skips the print branch.
     */
    private int doType = 5000;
    /**
     * Chooses the branch in onCropImageComplete: true opens the eraser editor on the crop, false
     * goes toward printing.
     */
    private boolean returnBitmapOnly;
    private boolean fromAlbum;
    /**
     * Mirrors rotationSeekBar progress, starting at 180, and is passed to both filterBitmap and
     * toPrintBitmap.
     */
    private int rotationAngle = 180;
    private boolean editorLaunched = false;
    private boolean redSelected;
    private boolean blueSelected;
    private boolean allSelected;
    /**
     * Undo list size when the eraser editor opened; cancelEraserEdit undoes back down to this
     * count.
     */
    private int initialUndoCount = 0;
    private CropImageOptions cropOptions;

    /**
     * Deletes the source file only when its path contains the image directory, a separator and
     * Le_. A file named Le_1.jpg under the image directory is deleted, while one in another folder
     * is kept. Any exception is logged rather than thrown.
     */
    private void deleteLePhoto(){
        try {
            String path = getIntent().getStringExtra("imgPath");
            if (!TextUtils.isEmpty(path) && path.contains(FileUtil.getImageDir()+ File.separator+ "Le_")) {
                FileUtil.getInstance().delete(new File(path));
            }

        } catch (Exception e) {
            logError("deleteLeXiePhoto--->>>>" + e.toString());
        }
    }

    /**
     * Rebuilds displayBitmap on a worker thread after a filter setting changes; buildPreviewBitmap
     * then hands off to applyPreviewBitmap on the UI thread.
     */
    private void refreshCropPreview() {
        showProgress(activity, "", false);
        ThreadUtils.execute(this::buildPreviewBitmap);
    }

    /**
     * With skipCrop set the screen just closes. Otherwise, when no output URI is configured, a
     * temp file whose extension matches outputFormat is created in the cache dir: JPEG gives .jpg,
     * PNG .png, anything else .webp. Failing to create it is rethrown unchecked. The save runs
     * asynchronously and ends in onCropImageComplete.
     */
    private void saveCroppedImage() {
        if (cropOptions.skipCrop) {
            finish();
            return;
        }

        Uri outputUri = cropOptions.outputUri;
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                String ext = cropOptions.outputFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : cropOptions.outputFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }

        binding.cropImageView.saveCroppedImageAsync(
                outputUri,
                cropOptions.outputFormat,
                cropOptions.outputQuality,
                cropOptions.reqWidth,
                cropOptions.reqHeight,
                cropOptions.reqSizeOptions);
    }

    /**
     * Reached when returnBitmapOnly is true. The crop becomes both the filter base and the display
     * image, and the flag is reset to false.
     */
    private void onCroppedBitmapReady(Bitmap bitmap) {
        originalBitmap = bitmap;
        displayBitmap = bitmap;
        returnBitmapOnly = false;
        runOnUiThread(this::showCropEditor);
    }

    /**
     * Runs on the UI thread after buildPreviewBitmap; nothing is swapped if the paint view or the
     * new bitmap is null.
     */
    private void applyPreviewBitmap() {
        clearPopups();
        if (binding.paintView != null && displayBitmap != null) {
            // The crop rect and rotation are read before the bitmap is swapped so they can be put
            // back afterwards.
            Rect r = binding.cropImageView.getCropRect();
            int degrees = binding.cropImageView.getRotatedDegrees();
            cropRect = r;
            binding.cropImageView.setImageBitmap(displayBitmap);
            binding.cropImageView.setRotatedDegrees(degrees);
            binding.cropImageView.setCropRect(r);
        }
    }

    /**
     * Worker-thread step: filters originalBitmap with the current angle and the red, blue and all
     * flags, then posts the swap to the UI thread.
     */
    private void buildPreviewBitmap() {
        displayBitmap = BitmapUtils.filterBitmap(originalBitmap, rotationAngle, true, redSelected, blueSelected, allSelected);
        runOnUiThread(this::applyPreviewBitmap);
    }

    /**
     * Opens the eraser editor on the cropped image. If the crop view reports no whole-image rect,
     * it returns right after dismissing the loading dialog, and the editor stays hidden. Otherwise
     * the crop rect is widened to the whole image, the paint view is cleared and given
     * displayBitmap, and the crop tools give way to the edit bars.
     */
    private void showCropEditor() {
        binding.cropImageView.setImageBitmap(displayBitmap);
        getPrintHelper().dismissLoading();
        Rect wholeRect = binding.cropImageView.getWholeImageRect();
        if (wholeRect == null) {
            return;
        }
        cropRect = wholeRect;
        binding.cropImageView.setCropRect(wholeRect);
        binding.paintView.setVisibility(View.VISIBLE);
        binding.paintView.clear();
        binding.paintView.setEditBitmap(displayBitmap);
        binding.paintView.setLocked(false);
        binding.adjustPanel.setVisibility(View.GONE);
        binding.hintImage.setVisibility(View.GONE);
        binding.cropTools.setVisibility(View.GONE);
        // Recorded after clear and after the edit bitmap is set, so cancelEraserEdit undoes
        // exactly the strokes made in this session.
        initialUndoCount = binding.paintView.getmUndoRedoStack().getUndoList().size();
        binding.colorPanel.setVisibility(View.GONE);
        binding.editBottomBar.setVisibility(View.VISIBLE);
        binding.editTopBack.setVisibility(View.VISIBLE);
        binding.editTopDone.setVisibility(View.VISIBLE);
    }

    private void hideCropLoading() {
        getPrintHelper().dismissLoading();
    }

    /**
     * Shows the first filtered image with a default crop window. The window is a quarter of the
     * width in from each side and 100 pixels inside the top and bottom, so bounds (0, 0, 800,
     * 1200) give (200, 100, 600, 1100). If the view reports no bounds, no crop rect is set.
     */
    private void setDefaultCropRect() {
        binding.cropImageView.setImageBitmap(displayBitmap);
        getPrintHelper().dismissLoading();
        Rect bounds = binding.cropImageView.getWholeImageRect();
        if (bounds == null) {
            return;
        }
        Rect cropRect = new Rect(bounds.width() / 4, bounds.top + 100, bounds.width() * 3 / 4, bounds.bottom - 100);
        this.cropRect = cropRect;
        binding.cropImageView.setCropRect(cropRect);
    }

    /**
     * Worker-thread load that decodes the file scaled against the screen width. If decoding yields
     * null, only the loading dialog is dismissed and the screen stays open with no image.
     */
    private void loadSourceImage(String path) {
        originalBitmap = BitmapUtils.decodeScaled(path, ScreenUtils.getScreenWidth(activity));
        if (originalBitmap == null) {
            runOnUiThread(this::hideCropLoading);
            return;
        }
        originalBitmap = BitmapUtils.convertBitmap(originalBitmap);
        displayBitmap = BitmapUtils.filterBitmap(originalBitmap, rotationAngle, true, redSelected, blueSelected, allSelected);
        runOnUiThread(this::setDefaultCropRect);
    }

    /**
     * Posts the bitmap itself as the EventBus event, then closes this screen.
     */
    private void sendBitmapAndFinish(Bitmap bitmap) {
        EventBus.getDefault().post(bitmap);
        finish();
    }

    /**
     * Starts the editor first. The bitmap is posted on EventBus 200 ms after the start request,
     * and this screen finishes in the same step.
     */
    private void openPrinterEditor(Bitmap croppedBitmap) {
        clearPopups();
        editorLaunched = true;
        Intent intent = new Intent(activity, PrinterFtErrorEditActivity.class);
        intent.putExtra(CROP_EDIT_ADD_KEY, true);
        activity.startActivity(intent);
        getMessageHandler().postDelayed(() -> sendBitmapAndFinish(croppedBitmap), 200);
    }

    /**
     * Worker-thread step of the print path: converts the crop with toPrintBitmap using 576 and the
     * current angle, then returns to the main thread through the message handler.
     */
    private void processCroppedBitmap(Bitmap bitmap) {
        Bitmap croppedBitmap = BitmapUtils.toPrintBitmap(576, bitmap, rotationAngle, false);
        getMessageHandler().post(() -> openPrinterEditor(croppedBitmap));
    }

    private void undoEraserStroke(Object v) throws Exception {
        binding.paintView.undo();
    }

    /**
     * Hides the adjust panel before flipping the colour panel, and toggleAdjustPanel does the
     * reverse, so the two panels are never left open together.
     */
    private void toggleColorPanel(Object v) throws Exception {
        binding.adjustPanel.setVisibility(View.GONE);
        binding.colorPanel.setVisibility(binding.colorPanel.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the button, copies its selected state into the matching flag, and rebuilds the
     * preview. The three colour flags are independent, so several can be on at once.
     */
    private void toggleRedMode(Object v) throws Exception {
        binding.redButton.setSelected(!binding.redButton.isSelected());
        redSelected = binding.redButton.isSelected();
        refreshCropPreview();
    }

    private void toggleBlueMode(Object v) throws Exception {
        binding.blueButton.setSelected(!binding.blueButton.isSelected());
        blueSelected = binding.blueButton.isSelected();
        refreshCropPreview();
    }

    private void toggleAllMode(Object v) throws Exception {
        binding.allButton.setSelected(!binding.allButton.isSelected());
        allSelected = binding.allButton.isSelected();
        refreshCropPreview();
    }

    /**
     * Handler for the on-screen back control: returns RESULT_CANCELED, deletes a Le_ photo, and
     * closes.
     */
    private void onBackClicked(Object v) throws Exception {
        cancelAndFinish();
        finish();
    }

    /**
     * Rotates the crop view by 90 degrees; applyPreviewBitmap reads this rotation back, so later
     * filter changes keep it.
     */
    private void rotateImage(Object v) throws Exception {
        binding.cropImageView.rotate(90);
    }

    private void toggleAdjustPanel(Object v) throws Exception {
        binding.paintView.setLocked(true);
        binding.colorPanel.setVisibility(View.GONE);
        binding.adjustPanel.setVisibility(binding.adjustPanel.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Crop toward printing: onCropImageComplete takes the print branch only when doType is not
     * 5000.
     */
    private void cropForPrint(Object v) throws Exception {
        returnBitmapOnly = false;
        saveCroppedImage();
    }

    /**
     * Crop toward the eraser editor: onCropImageComplete passes the crop to onCroppedBitmapReady.
     */
    private void cropForEditor(Object v) throws Exception {
        returnBitmapOnly = true;
        saveCroppedImage();
    }

    /**
     * Leaves the eraser editor without keeping its strokes. The crop view keeps showing
     * displayBitmap, which is still the cropped image.
     */
    private void cancelEraserEdit(Object v) throws Exception {
        binding.paintView.setLocked(true);
        binding.editTopDone.setVisibility(View.GONE);
        binding.editTopBack.setVisibility(View.GONE);
        binding.editBottomBar.setVisibility(View.GONE);
        binding.hintImage.setVisibility(View.VISIBLE);
        binding.cropTools.setVisibility(View.VISIBLE);
        binding.cropImageView.setVisibility(View.VISIBLE);
        binding.paintView.setVisibility(View.GONE);
        // Roll back the strokes added since the editor was opened
        int currentList = binding.paintView.getmUndoRedoStack().getUndoList().size();
        // For example, with initialUndoCount 2 and 5 entries now, three undo calls bring the list
        // back to its state when the editor opened.
        if (currentList > initialUndoCount) {
            for (int i = 0; i < (currentList - initialUndoCount); i++) {
                binding.paintView.undo();
            }
        }

    }

    /**
     * Keeps the erased result: the paint view snapshot becomes displayBitmap, and the crop view
     * shows it with the remembered crop rect before the crop tools return.
     */
    private void confirmEraserEdit(Object v) throws Exception {
        displayBitmap = binding.paintView.getFinalCanvasSnapshot();
        binding.cropImageView.setImageBitmap(displayBitmap);
        binding.cropImageView.setCropRect(cropRect);
        binding.paintView.setLocked(true);
        binding.editTopDone.setVisibility(View.GONE);
        binding.editTopBack.setVisibility(View.GONE);
        binding.editBottomBar.setVisibility(View.GONE);
        binding.hintImage.setVisibility(View.VISIBLE);
        binding.cropTools.setVisibility(View.VISIBLE);
        binding.cropImageView.setVisibility(View.VISIBLE);
        binding.paintView.setVisibility(View.GONE);
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initView() {
        // saveCroppedImage and onSetImageUriComplete read these options. Rotation in the options
        // is off, but rotateImage still rotates the crop view directly.
        cropOptions = new CropImageOptions();
        cropOptions.guidelines = CropImageView.Guidelines.ON_TOUCH;
        cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
        cropOptions.initialCropWindowPaddingRatio = 0.16f;
        cropOptions.showCropOverlay = true;
        cropOptions.autoZoomEnabled = true;
        cropOptions.multiTouchEnabled = true;
        cropOptions.allowRotation = false;
        cropOptions.allowFlipping = false;
        cropOptions.allowCounterRotation = false;

        // Without an image path the screen cancels at once and nothing is loaded.
        String path = getIntent().getStringExtra("imgPath");
        if (TextUtils.isEmpty(path)) {
            cancelAndFinish();
            return;
        }
        sourceUri = Uri.fromFile(new File(path));
        binding.cropImageView.setVisibility(View.VISIBLE);
        binding.cropImageView.setAutoZoomEnabled(false);//是否允许用手势改变大小
        // Both seek bars get their starting progress before the listener is attached, so these
        // initial values never reach onProgressChanged.
        binding.eraserSizeSeekBar.setProgress(binding.paintView.getmDrawPenSize());
        binding.rotationSeekBar.setProgress(rotationAngle);
        binding.eraserSizeSeekBar.setOnSeekBarChangeListener(this);
        binding.rotationSeekBar.setOnSeekBarChangeListener(this);
        // The paint view stays locked and invisible until showCropEditor opens it.
        binding.paintView.setLocked(true);
        binding.paintView.setVisibility(View.INVISIBLE);
        binding.paintView.setStrokeType(5, false);

        // This loading dialog is dismissed by setDefaultCropRect or, after a failed decode, by
        // hideCropLoading.
        getPrintHelper().showLoadingDialog();
        ThreadUtils.execute(() -> loadSourceImage(path));
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.iv_pt_camera_crop_back).subscribe(this::onBackClicked);

        clicksOfId(R.id.iv_pt_camera_crop_rotate).subscribe(this::rotateImage);

        clicksOfId(R.id.pt_cam_crop_edit_bottom_adjust).subscribe(this::toggleAdjustPanel);

        clicksOfId(R.id.pt_cam_crop_edit_bottom_print).subscribe(this::cropForPrint);

        clicksOfId(R.id.pt_cam_crop_edit_bottom_eraser).subscribe(this::cropForEditor);

        clicksOfId(R.id.pt_cam_crop_edit_top_back).subscribe(this::cancelEraserEdit);

        clicksOfId(R.id.pt_cam_crop_edit_top_done).subscribe(this::confirmEraserEdit);

        clicksOfId(R.id.pt_cam_crop_bottom_eraser_undo).subscribe(this::undoEraserStroke);

        clicksOfId(R.id.iv_pt_camera_crop_color).subscribe(this::toggleColorPanel);

        clicksOfId(R.id.pt_cam_crop_bottom_color_red).subscribe(this::toggleRedMode);

        clicksOfId(R.id.pt_cam_crop_bottom_color_blue).subscribe(this::toggleBlueMode);

        clicksOfId(R.id.pt_cam_crop_bottom_color_all).subscribe(this::toggleAllMode);
    }

    @Override
    public PtCameraCropBinding inflateBinding() {
        return PtCameraCropBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On first creation the mode comes from the intent, defaulting to 5000 and false. On
        // re-creation it comes from the bundle written in onSaveInstanceState.
        if (firstCreate) {
            Intent intent = getIntent();
            if (null != intent) {
                doType = intent.getIntExtra("DO_TYPE", 5000);

                fromAlbum = intent.getBooleanExtra("DO_TYPE_FROM_ALBUM", false);
            }
        } else {
            doType = savedInstanceState.getInt("doType");

            fromAlbum = savedInstanceState.getBoolean("doFromAlbum", false);
        }
        if (doType == 5000) {
            binding.doTypeIcon.setImageResource(R.mipmap.icon_pt_function_crop_souti);
        } else {
            binding.doTypeIcon.setImageResource(R.mipmap.icon_pt_function_crop_print);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On success, applies the optional initial crop rect and any initial rotation that is not
     * negative. On error, the screen cancels.
     */
    @Override
    public void onSetImageUriComplete(Exception error) {
        if (error == null) {
            Rect rect = cropOptions.initialCropRect;
            if (rect != null) {
                binding.cropImageView.setCropRect(rect);
            }
            int rotateDegrees = cropOptions.initialRotation;
            if (rotateDegrees > -1) {
                binding.cropImageView.setRotatedDegrees(rotateDegrees);
            }
        } else {
            cancelAndFinish();
        }
    }

    /**
     * Reads the crop from the view rather than from the result. A null crop does nothing, and so
     * does doType 5000 with returnBitmapOnly false. Otherwise the print path locks editing,
     * deletes a Le_ photo, shows progress and continues on a worker thread.
     */
    @Override
    public void onCropImageComplete(CropImageView.CropResult result) {
        Bitmap bitmap = binding.cropImageView.getCroppedImage();
        if (bitmap != null) {
            if (returnBitmapOnly) {
                onCroppedBitmapReady(bitmap);
            } else {
                if (doType != 5000) {//直接打印
                    binding.paintView.setLocked(true);
                    binding.adjustPanel.setVisibility(View.GONE);
                    deleteLePhoto();
                    showProgress(activity, "", false);
                    ThreadUtils.execute(() -> processCroppedBitmap(bitmap));
                }
            }

        }
    }

    /**
     * Finishes only when the event's first string is CROP_EDIT_ADD_KEY; other String[] events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(String[] strings) {
        if (CROP_EDIT_ADD_KEY.equals(strings[0])) {
            finish();
        }
    }

    /**
     * Only the eraser bar acts while dragging, setting the stroke size live; the rotation bar is
     * handled in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        boolean isEraser = seekBar.getId() == R.id.pt_cam_crop_bottom_eraser_size_sb;
        if (isEraser) {
            binding.paintView.setStrokeSize(progress, 1);//橡皮擦范围
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the values are in the bundle that initParams reads back.
        outState.putInt("doType", doType);
        outState.putBoolean("doFromAlbum", fromAlbum);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Crop callbacks are attached only while started and detached in onStop, so a crop that
        // completes while stopped is not handled here.
        binding.cropImageView.setOnSetImageUriCompleteListener(this);
        binding.cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        binding.cropImageView.setOnSetImageUriCompleteListener(null);
        binding.cropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * The rotation bar rebuilds the preview once, when the drag ends, instead of on every progress
     * change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        boolean isEraser = seekBar.getId() == R.id.pt_cam_crop_bottom_eraser_size_sb;
        if (!isEraser) {
            rotationAngle = seekBar.getProgress();
            refreshCropPreview();
        }
    }


    /**
     * Called for a missing path, a failed URI load, and the on-screen back control.
     */
    protected void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        deleteLePhoto();
        finish();
    }

    /**
     * Empty, so the system back gesture leaves this screen open; only the on-screen back control
     * closes it.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }
}
