/*
 * Crop screen for one image file. It reads the path from an intent extra on first creation, or
 * from saved state after recreation, decodes it on a worker thread, and hands it to the crop view
 * on the main thread with the rb20 shape as default. Buttons nudge the image by 5 units, rotate it
 * or zoom it, and the radio group picks one of six shape overlays. A finished crop is posted as a
 * Bitmap on EventBus before going back, and going back always posts the cancel tag. A Bitmap event
 * can also replace the image until a crop has been done.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import app.binding.LpImgCropBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LpImgCropActivity extends BaseActivity<LpImgCropBinding> implements RadioGroup.OnCheckedChangeListener {
    /**
     * Source image path; it is saved across recreation and replaced by the saved file's path in
     * saveCroppedImage.
     */
    private String filePath;
    private Bitmap bitmap = null;
    /**
     * Set once a crop has been taken; after that, incoming Bitmap events are ignored.
     */
    private boolean isDone;
    /**
     * Set by loadImage when no bitmap could be decoded; onDoneClicked checks it before cropping.
     */
    private boolean noBitmap;

    /**
     * Sent alone in a one-element String array each time the screen is left through onBackPressed.
     */
    public static final String CANCEL_CROP_EVENT = "LP_CANCEL_CROP_IMG";

    @Override
    public void initData() {
        binding.rgSharpe.setOnCheckedChangeListener(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.rb_crop_move_left).subscribe(this::moveLeft);
        clicksOfId(R.id.rb_crop_move_up).subscribe(this::moveUp);
        clicksOfId(R.id.rb_crop_move_right).subscribe(this::moveRight);
        clicksOfId(R.id.rb_crop_move_down).subscribe(this::moveDown);
        clicksOfId(R.id.rb_crop_move_rotate_left).subscribe(this::rotateLeft);
        clicksOfId(R.id.rb_crop_move_rotate_right).subscribe(this::rotateRight);
        clicksOfId(R.id.rb_crop_move_big).subscribe(this::zoomIn);
        clicksOfId(R.id.rb_crop_move_small).subscribe(this::zoomOut);
        clicksOfId(R.id.iv_lp360_crop_back).subscribe(this::onBackClicked);
        clicksOfId(R.id.iv_lp360_crop_done).subscribe(this::onDoneClicked);
    }

    private void moveDown(Object o) throws Exception {
        // Every nudge moves the image by 5.0; the up and left handlers pass -5.0 for the opposite
        // direction.
        binding.cropView.moveVertical(5.0F);
    }

    private void moveRight(Object o) throws Exception {
        binding.cropView.moveHorizontal(5.0F);
    }

    private void moveUp(Object o) throws Exception {
        binding.cropView.moveVertical(-5.0F);
    }

    private void moveLeft(Object o) throws Exception {
        binding.cropView.moveHorizontal(-5.0F);
    }

    private void rotateLeft(Object o) throws Exception {
        binding.cropView.rotateLeft();
    }

    private void rotateRight(Object o) throws Exception {
        binding.cropView.rotateRight();
    }

    private void zoomIn(Object o) throws Exception {
        binding.cropView.zoomIn();
    }

    private void zoomOut(Object o) throws Exception {
        binding.cropView.zoomOut();
    }

    private void onBackClicked(Object o) throws Exception {
        onBackPressed();
    }

    private void onDoneClicked(Object o) throws Exception {
        if (noBitmap) {
            // The crop runs on a worker thread, and its result is sent back through runOnUiThread.
            ThreadUtils.execute(this::cropAndReturn);
        }
    }

    private void cropAndReturn() {
        Bitmap cropBitmap = binding.cropView.getCropBitmap();
        // isDone is set before the bitmap is posted, so this screen's own Bitmap subscriber skips
        // the result if it receives it.
        isDone = true;
        runOnUiThread(() -> returnBitmap(cropBitmap));
    }

    private void returnBitmap(Bitmap bm) {
        EventBus.getDefault().post(bm);
        // onBackPressed also posts CANCEL_CROP_EVENT, so subscribers get the cropped bitmap first
        // and the cancel tag right after.
        onBackPressed();

    }

    @Override
    public LpImgCropBinding inflateBinding() {
        return LpImgCropBinding.inflate(getLayoutInflater());
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public void initParams(Bundle savedState) {
        // the image is decoded off the main thread
        ThreadUtils.execute(() -> loadImage(savedState));
    }

    private void loadImage(Bundle savedState) {
        // savedState is read only on recreation; on first creation the intent extra is used.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                filePath = intent.getStringExtra("cn.com.pritarel.myprinter.ui.fragment.device.LpImgCropActivity.MUBAN_TO_CROP_IMG_PATH");
            }
        } else {
            filePath = savedState.getString("filePath");
        }
        // A null or empty path leaves bitmap null, which leads to noBitmap being set.
        if (!TextUtils.isEmpty(filePath)) {
            bitmap = BitmapFactory.decodeFile(filePath);

        }
        if (bitmap != null) {
            // View calls are moved back to the main thread, since this method runs on a worker
            // thread.
            runOnUiThread(this::setupCropImage);
        } else {
            noBitmap = true;
        }
    }

    private void setupCropImage() {
        binding.cropView.setAdjustImageView(binding.adjustImageView);
        // The converted bitmap replaces the field before the crop view gets it.
        bitmap = BitmapUtils.convertBitmap(bitmap);
        binding.cropView.setImageBitmap(bitmap);
        // post queues the default shape to run after setImageBitmap has been handled on the main
        // thread.
        binding.cropView.post(this::setDefaultSharpe);
    }


    private void setDefaultSharpe() {
        binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb20);
    }

    public void saveCroppedImage() {
        Bitmap bitmap = binding.cropView.getCropBitmap();
        if (bitmap != null) {
            // The file name uses the current time in milliseconds, and filePath becomes whatever
            // saveBitmap returns.
            filePath = BitmapUtils.saveBitmap(this, "IMG_LE_" + System.currentTimeMillis(), true, bitmap);
            finish();
        } else {
            // A null crop ends the screen with RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets loadImage decode the same file again after recreation.
        outState.putString("filePath", filePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed(), which closes the screen, so every exit sends the
        // cancel tag.
        EventBus.getDefault().post(new String[]{CANCEL_CROP_EVENT});
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Each radio button maps to one of six overlay images; rb1_sharpe2 picks the same rb20
        // overlay used as the default.
        switch (checkId) {
            case R.id.rb1_sharpe1:
                binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb10);
                break;
            case R.id.rb1_sharpe2:
                binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb20);
                break;
            case R.id.rb1_sharpe3:
                binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb30);
                break;
            case R.id.rb1_sharpe4:
                binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb40);
                break;
            case R.id.rb1_sharpe5:
                binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb50);
                break;
            case R.id.rb1_sharpe6:
                binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb60);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bm) {
        // Null events are ignored, and so is anything that arrives after a crop has been taken.
        if (!isDone && bm != null) {
            bitmap = Bitmap.createBitmap(bm);
            isDone = false;
            // With ThreadMode.MAIN this handler already runs on the main thread, so runOnUiThread
            // runs the refresh at once.
            runOnUiThread(this::refreshCropImage);
        }
    }

    private void refreshCropImage() {
        binding.cropView.setAdjustImageView(binding.adjustImageView);
        binding.cropView.setImageBitmap(bitmap);
        binding.cropView.post(this::setDefaultSharpeDelayed);
    }

    private void setDefaultSharpeDelayed() {
        binding.cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb20);
    }
}
