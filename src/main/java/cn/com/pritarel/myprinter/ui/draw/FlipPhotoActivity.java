/*
 * Shows a photo loaded from a path and lets the user switch between it and a black-and-white
 * sketch built with OpenCV. initParams loads the bitmap from the intent, or from saved state after
 * re-creation, and keeps it as both source and current image. A Bitmap posted on EventBus later
 * replaces the source and drops the old sketch. The toggle builds the sketch lazily, once per
 * source, and records which image is shown in originalShown and currentBitmap. Edit, share and
 * save all read that state. Saving scales the shown image to the view size, posts the new path on
 * EventBus and returns to the works list.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.databinding.ActivityFlipPhotoBinding;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.customviews.ShareResultDialog;

import com.hjq.bar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * 切换图片
 */
public class FlipPhotoActivity extends BaseActivity<ActivityFlipPhotoBinding> {
    // 原图
    private Bitmap sourceBitmap;
    // 黑白图
    private Bitmap processedBitmap = null;
    // 当前展示图片
    private Bitmap currentBitmap;
    // 是否展示原图
    private boolean originalShown = true;
    /**
     * Handed on unchanged to the crop screen and kept across re-creation by onSaveInstanceState.
     */
    private int imageType;
    private String imagePath;
    /**
     * Set only by saveCurrentImage after a successful write.
     */
    private String savedImagePath;

    /**
     * Needs the OpenCV native library loaded, which initView does, and a non-null sourceBitmap.
     * The photo goes from RGBA to gray and is inverted, then given an adaptive threshold over
     * 13x13 neighbourhoods with offset 5, then inverted back. The final threshold at 254 turns
     * every value below 255 into 0, so the output holds only 0 and 255.
     */
    private Bitmap createSketchBitmap() {
        Mat imgSrc = new Mat(sourceBitmap.getWidth(), sourceBitmap.getHeight(), CvType.CV_8UC4);
        Utils.bitmapToMat(sourceBitmap, imgSrc);
        Mat imgGray = new Mat();
        Imgproc.cvtColor(imgSrc, imgGray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.blur(imgGray, imgGray, new Size(1, 1));
        Mat imgInverted = new Mat(imgGray.cols(), imgGray.rows(), CvType.CV_8UC1);
        Core.bitwise_not(imgGray, imgInverted);
        Mat imgSketch = new Mat();
        Imgproc.adaptiveThreshold(imgInverted, imgSketch, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY_INV, 13, 5);
        Core.bitwise_not(imgSketch, imgSketch);
        Imgproc.threshold(imgSketch, imgSketch, 254, 255, Imgproc.THRESH_BINARY);
        Bitmap outBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(imgSketch, outBitmap);
        return outBitmap;
    }

    /**
     * Opens the same crop screen as onCropClicked, but with auto_recognize set to true.
     */
    private void openCropAutoRecognize() {
        Intent intent = new Intent(FlipPhotoActivity.this, FlipCropImageActivity.class);
        intent.putExtra("imageType", imageType);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("auto_recognize", true);
        startActivity(intent);
    }

    /**
     * Runs after onEventMainThread has set originalShown to true and cleared the sketch. The
     * toggle therefore builds a fresh sketch of the new source and shows it.
     */
    private void reapplyImageMode() {
        toggleProcessedImage();
    }

    private void onBackConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissDialog();
        onBackPressed();
    }

    /**
     * The source bitmap is recycled here, so nothing may draw it after this call.
     */
    private void navigateBackToDrawWorks() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        startActivityAndFinish(MyDrawWorksActivity.class);
    }

    private void openFlipDrawAndFinish(String ps) {
        BitmapUtils.startActivityWithPath(activityContext, FlipDrawActivity.class, ps);
        finish();
    }

    /**
     * Runs on a ThreadUtils worker. Navigation is posted back through the message handler so it
     * does not run on that worker thread.
     */
    private void saveAndOpenFlipDraw() {
        String ps = BitmapUtils.saveBitmap(activityContext, "MyPrinteredit", true, currentBitmap);
        getMessageHandler().post(() -> openFlipDrawAndFinish(ps));
    }

    /**
     * The progress indicator closes on its own after 1500 ms, whether or not the save has
     * finished.
     */
    private void onEditClicked(Object v) throws Exception {
        showProgressWithTimeout(activity, "", false, 1500);
        ThreadUtils.execute(() -> saveAndOpenFlipDraw());
    }

    private void onFlipClicked(Object v) throws Exception {
        // The source stays null when loading fails in initParams, and a sketch cannot be built
        // without it.
        if (sourceBitmap == null) {
            return;
        }
        toggleProcessedImage();
    }

    private void onCropClicked(Object v) throws Exception {
        Intent intent = new Intent(FlipPhotoActivity.this, FlipCropImageActivity.class);
        intent.putExtra("imageType", imageType);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("auto_recognize", false);
        startActivity(intent);
    }

    /**
     * Writes the file on the calling thread before the share dialog opens.
     */
    private void onShareClicked(Object v) throws Exception {
        String mPath = BitmapUtils.saveBitmap(this, "MyPrintershare", true, currentBitmap);
        new ShareResultDialog(this, getString(R.string.app_name), mPath).show();
    }

    private void saveCurrentImage() {
        try {
            // Picks whichever image is shown and scales it to the view's current width and height.
            // The scaled copy replaces the field, so later toggles show the scaled version.
            if (!originalShown) {
                processedBitmap = Bitmap.createScaledBitmap(processedBitmap, binding.photoView.getWidth(), binding.photoView.getHeight(), true);
                savedImagePath = BitmapUtils.saveBitmap(this, BitmapUtils.newImagePath(), processedBitmap);
            } else {
                sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, binding.photoView.getWidth(), binding.photoView.getHeight(), true);
                savedImagePath = BitmapUtils.saveBitmap(this, BitmapUtils.newImagePath(), sourceBitmap);
            }
        } catch (Exception e) {
            // On failure, no event is posted and the screen stays open.
            showToast(e.toString());
            return;
        }
        // Listeners receive a two-element array holding the key "PIC_main.add" and the saved file
        // path.
        EventBus.getDefault().post(new String[]{"PIC_main.add", savedImagePath});
        showMessage(activity, getString(R.string.save_success));
        getMessageHandler().postDelayed(() -> navigateBackToDrawWorks(), 1000);
    }

    /**
     * 切换图片
     */
    private void toggleProcessedImage() {
        // The first switch to the sketch builds it on the main thread and plays the flip animation
        // from the original to the sketch. Later switches just swap the image with no animation.
        if (originalShown) {
            originalShown = false;
            if (processedBitmap == null) {
                showProgressWithTimeout(activity, "", false, Constant.DEFAULT_INTERVAL_MS);
                processedBitmap = createSketchBitmap();
                currentBitmap = processedBitmap;
                // The flip button stays unclickable while the animation runs; the view receives
                // the button as its tag.
                binding.flipButton.setClickable(false);
                binding.photoView.setTag(binding.flipButton);
                binding.photoView.playFlipAnimation(processedBitmap, sourceBitmap);
            } else {
                currentBitmap = processedBitmap;
                binding.photoView.setImageBitmap(processedBitmap);
            }
        } else {
            originalShown = true;
            currentBitmap = sourceBitmap;
            binding.photoView.setImageBitmap(currentBitmap);
        }
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void initView() {
        // 加载 OpenCV 本地库
        OpenCVLoader.initDebug();
    }

    @Override
    public ActivityFlipPhotoBinding inflateBinding() {
        return ActivityFlipPhotoBinding.inflate(getLayoutInflater());
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // Each handler may throw, so each is wrapped as a subscriber lambda.
        clicksOfId(R.id.crop_edit_image).subscribe(v -> onEditClicked(v));
        clicksOfId(R.id.crop_flip_image).subscribe(v -> onFlipClicked(v));
        clicksOfId(R.id.crop_crop_image).subscribe(v -> onCropClicked(v));
        clicksOfId(R.id.crop_share_image).subscribe(v -> onShareClicked(v));
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // Cancel only closes the dialog. OK closes it and then runs the normal back handling.
        final ConfirmDialog confirmDialog = new ConfirmDialog((Activity) activityContext);
        confirmDialog.showDialog("", getString(R.string.flip_photo_back_hint), getString(R.string.string_cancel), v -> {
            confirmDialog.dismissDialog();
        }, getString(R.string.string_ok), v -> onBackConfirmed(confirmDialog, v), false);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        saveCurrentImage();
    }

    @Override
    public void initParams(Bundle bu) {
        // On a fresh start, values come from the intent and a recognition progress message is
        // shown. After re-creation, they come from the saved bundle instead.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                showProgress(activity, getString(R.string.crop_image_auto_reco), true);
                imageType = intent.getIntExtra("imageType", 0);
                imagePath = intent.getStringExtra("imagePath");
            }
        } else {
            imageType = bu.getInt("imageType", 0);
            imagePath = bu.getString("imagePath");
        }
        currentBitmap = BitmapUtils.loadBitmap(this, imagePath);
        // If loading fails, the method returns before onActivityReady and before the crop screen
        // is scheduled.
        if (currentBitmap == null) {
            showMessage(activity, getString(R.string.albumPreview_at_picinfos_error));
            return;
        }
        currentBitmap = BitmapUtils.convertBitmap(currentBitmap);
        binding.photoView.setImageBitmap(currentBitmap);
        // The normalised bitmap is both the original and the current image until the first flip.
        sourceBitmap = currentBitmap;
        onActivityReady();
        // On a fresh start, half a second after setup, the crop screen opens with automatic recognition on.
        if (firstCreate) {
            getMessageHandler().postDelayed(() -> openCropAutoRecognize(), 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap event) {
        sourceBitmap = event;
        currentBitmap = event;
        processedBitmap = null;
        originalShown = true;
        binding.photoView.setImageBitmap(currentBitmap);
        getMessageHandler().postDelayed(() -> reapplyImageMode(), 300);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the type and path are saved; initParams reloads the bitmaps from the path.
        outState.putInt("imageType", imageType);
        outState.putString("imagePath", imagePath);
        super.onSaveInstanceState(outState);
    }
}
