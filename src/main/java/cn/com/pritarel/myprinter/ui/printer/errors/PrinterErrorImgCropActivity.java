/*
 * Crop screen that loads an image from a URI, lets the user rotate and adjust the crop, and
 * returns the outcome to the caller through setResult. On first creation, initParams takes the
 * options bundle from the launching intent; after recreation, it takes it from the saved state. It
 * then starts an async load. The view's load and crop callbacks are attached in onStart and
 * removed in onStop. A finished crop arrives in onCropImageComplete and ends the screen with the
 * saved URI or an error; back ends it as cancelled.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImage;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageOptions;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageView;

import java.io.File;
import java.io.IOException;

import databinding.PrinterErrorImgCropBinding;

/**
 * 打印机裁剪图片Activity（图片裁剪）。
 */

public class PrinterErrorImgCropActivity extends BaseActivity<PrinterErrorImgCropBinding> implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /**
     * These are set from stateBundle in initParams. Every click handler and the load callback read
     * cropOptions, so it must be set there.
     */
    private CropImageOptions cropOptions;
    /**
     * Image to crop, read from stateBundle. If it is null or empty, initParams shows an error
     * toast and stops, leaving the screen open with nothing loaded.
     */
    private Uri sourceUri;
    /**
     * Kept so that onSaveInstanceState can store it and initParams can read it back after
     * recreation.
     */
    private Bundle stateBundle;

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initView() {
    }

    @Override
    public PrinterErrorImgCropBinding inflateBinding() {
        return PrinterErrorImgCropBinding.inflate(getLayoutInflater());
    }

    /**
     * Execute crop image and save the result to output uri.
     */
    protected void startCrop() {
        // With skipCrop, nothing is saved and the screen finishes at once with RESULT_OK, a null
        // URI and sample size 1. Otherwise saving runs asynchronously, and finishing waits for
        // onCropImageComplete.
        if (cropOptions.skipCrop) {
            finishWithResult(null, null, 1);
        } else {
            Uri outputUri = getOutputUri();
            binding.cropImageView.saveCroppedImageAsync(
                    outputUri,
                    cropOptions.outputFormat,
                    cropOptions.outputQuality,
                    cropOptions.reqWidth,
                    cropOptions.reqHeight,
                    cropOptions.reqSizeOptions);
        }
    }

    /**
     * Get Android uri to save the cropped image into.<br>
     * Use the given in options or create a temp file.
     */
    protected Uri getOutputUri() {
        Uri outputUri = cropOptions.outputUri;
        // Uri.EMPTY counts as no output, the same as null.
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                // JPEG maps to .jpg, PNG to .png, and any other format to .webp. createTempFile
                // then makes a new cache file whose name starts with cropped and ends with that
                // extension.
                String ext = cropOptions.outputFormat == Bitmap.CompressFormat.JPEG ? ".jpg"
                        : cropOptions.outputFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // Rethrown unchecked, so a failure to create the file propagates out of startCrop
                // instead of going through finishWithResult.
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }
        return outputUri;
    }

    /**
     * Create result intent of the cropping.
     */
    protected Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {
        // Captures the view's state at finish time: source URI, crop points and rectangle,
        // rotation and whole image rectangle. These travel with the saved URI, the error and the
        // sample size.
        CropImage.ActivityResult result = new CropImage.ActivityResult(
                binding.cropImageView.getImageUri(),
                uri,
                error,
                binding.cropImageView.getCropPoints(),
                binding.cropImageView.getCropRect(),
                binding.cropImageView.getRotatedDegrees(),
                binding.cropImageView.getWholeImageRect(),
                sampleSize);
        Intent intent = new Intent();
        // Copies every extra of the launching intent, so the caller gets its own extras back
        // beside the result.
        intent.putExtras(getIntent());
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }

    /**
     * Rotate the image in the crop image view.
     */
    protected void rotateImage(int degrees) {
        binding.cropImageView.rotate(degrees);
    }

    /**
     * 完成裁剪
     * Result with cropped image data or error if failed.
     * @param Uri   the URI of the saved cropped image if image was cropped and saved, null otherwise
     * @param error if error occurred during save cropped image this will contain the error, null otherwise.
     */
    protected void finishWithResult(Uri Uri, Exception error, int sampleSize) {
        // No error means RESULT_OK; any error returns code 204 with the same result intent, whose
        // error field carries the cause.
        setResult(error == null ? RESULT_OK : 204,
                  buildResultIntent(Uri, error, sampleSize));
        finish();
    }

    /**
     * 取消裁剪
     * Cancel crop operation.
     */
    protected void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // ── 以下为交互事件方法 ─────────────────────────────────────────────

    private void onCancelClick(Object ignored) throws Exception {
        onBackPressed();
    }

    private void onDoneClick(Object ignored) throws Exception {
        startCrop();
    }

    private void onRotateLeftClick(Object ignored) throws Exception {
        // Negates the configured step. With a rotateDegrees of 90, left turns by -90 and right
        // turns by 90.
        rotateImage(-cropOptions.rotateDegrees);
    }

    private void onRotateRestoreClick(Object ignored) throws Exception {
        binding.cropImageView.resetRotation();
    }

    private void onRotateRightClick(Object ignored) throws Exception {
        rotateImage(cropOptions.rotateDegrees);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        clicksOfId(R.id.printer_error_crop_cancel_tv).subscribe(this::onCancelClick);
        clicksOfId(R.id.printer_error_crop_done_tv).subscribe(this::onDoneClick);
        clicksOfId(R.id.printer_error_crop_rotate_left).subscribe(this::onRotateLeftClick);
        clicksOfId(R.id.printer_error_crop_rotate_restore).subscribe(this::onRotateRestoreClick);
        clicksOfId(R.id.printer_error_crop_rotate_right).subscribe(this::onRotateRightClick);
    }

    @Override
    public void onCropImageComplete(CropImageView.CropResult result) {
        // Every outcome of the async save, success or failure, ends the screen here.
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On first creation the bundle comes from the launching intent; otherwise
        // savedInstanceState must hold it.
        if (firstCreate) {
            // 首次创建，初始化裁剪
            stateBundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        } else {
            // savedInstanceState，状态恢复
            stateBundle = savedInstanceState.getBundle("bundle");
        }
        sourceUri = stateBundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        cropOptions = stateBundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

        if (sourceUri == null || sourceUri.equals(Uri.EMPTY)) {
            getPrintHelper().showToastDialog(getString(R.string.albumPreview_at_picinfos_error), ToastDialog.Type.ERROR);
            return;
        }
        // 异步加载图片，完成后在 onSetImageUriComplete 中处理裁剪边框
        binding.cropImageView.setImageUriAsync(sourceUri);
    }

    @Override
    public void onSetImageUriComplete(Exception error) {
        if (error == null) {
            // The initial rectangle and rotation are applied only after a successful load. An
            // initialRotation below 0 leaves the rotation untouched.
            if (cropOptions.initialCropRect != null) {
                binding.cropImageView.setCropRect(cropOptions.initialCropRect);
            }
            if (cropOptions.initialRotation > -1) {
                binding.cropImageView.setRotatedDegrees(cropOptions.initialRotation);
            }
        } else {
            // A failed load ends the screen with the error and sample size 1, without waiting for
            // the user.
            finishWithResult(null, error, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back, and the cancel button that calls it, end with RESULT_CANCELED and no intent.
        super.onBackPressed();
        finishCancelled();
    }

    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under the key that initParams reads when firstCreate is false.
        outState.putBundle("bundle", stateBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on each start and set back to null in onStop, so the view holds these listeners
        // only while the screen is started.
        binding.cropImageView.setOnSetImageUriCompleteListener(this);
        binding.cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.cropImageView.setOnSetImageUriCompleteListener(null);
        binding.cropImageView.setOnCropImageCompleteListener(null);
    }
}
