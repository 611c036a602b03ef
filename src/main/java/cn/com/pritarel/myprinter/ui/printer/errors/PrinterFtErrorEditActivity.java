/*
 * Lets the user add a mistake picture. On first start it asks ImagePicker for a picture through
 * one of two request codes, passes the result through the crop screen, and keeps the cropped
 * picture both at print width 576 and at screen width. Pictures reach the doodle and
 * subject-select screens as EventBus posts, sent a short delay after those screens start. The
 * flags isEventTwice, isAllowShowTuYa and isCropEditAdd decide which incoming bitmap events this
 * screen takes. Printing goes through a print check: its OK or NG event stores the preview in
 * PrinterSettings and opens print settings or the connect screen. The add action from elsewhere
 * closes this screen.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.binding.ErrorEditActivityBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.edit.CtbgTuYaActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImage;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageView;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.hjq.bar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 错题集新增/编辑编辑页面
 */
public class PrinterFtErrorEditActivity extends BaseActivity<ErrorEditActivityBinding> {
    /**
     * Posted when a mistake is saved. The list screen adds the record, and this screen finishes
     * when it receives this action.
     */
    public static final String ADD_ERROR_ACTION = "cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorEditActivity.DO_ADD_ERROR_ENTITY";
    /**
     * The picture at print width 576. It is the one posted to other screens and used for printing.
     */
    private Bitmap bitmap;
    /**
     * The bitmap shown on screen: either the screen-width scale of bitmap after a pick, or the
     * doodle result copied as received.
     */
    private Bitmap bitmap2;
    private PopupWindow mPopupWindow;
    private View popupView;
    /**
     * Popup image redrawn through its view matrix. It is printed once in place of bitmap while
     * isCutBitmap is set.
     */
    private Bitmap alteredBitmap;
    /**
     * Set from the intent extra PT_CROP_EDIT_ADD. The next bitmap event is then shown and saved
     * automatically, once.
     */
    private boolean isCropEditAdd = false;
    private boolean doPickPic = false;
    // subject the mistake is added from, chosen first in the subject wheel
    private String errorName;
    private boolean isCutBitmap = false;
    /**
     * Set before this screen posts its own bitmap, so that the bitmap handler below drops that one
     * event.
     */
    private boolean isEventTwice = false;
    /**
     * True between the doodle screen's ready event and the next bitmap event, which is then taken
     * as the doodle result.
     */
    private boolean isAllowShowTuYa = false;

    @Override
    public void initView() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // 涂鸦
        clicksOfId(R.id.printer_error_edit_rgs_f1)
                .subscribe(this::onCropButtonClicked);
        // 科目
        clicksOfId(R.id.printer_error_edit_rgs_f2)
                .subscribe(this::onSubjectButtonClicked);
        // 图片放大编辑
        clicksOfId(R.id.printer_error_edit_img)
                .subscribe(this::onImageClicked);
    }

    @Override
    public ErrorEditActivityBinding inflateBinding() {
        return ErrorEditActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Asks before leaving. OK goes back, and Cancel only closes the dialog.
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.showDialog("", getString(R.string.pt_ft_error_no_save_quit),
                getString(R.string.string_ok), btn -> {
                    onBackPressed();
                    confirmDialog.dismissDialog();
                }, getString(R.string.string_cancel), btn -> confirmDialog.dismissDialog(), false);
    }

    /**
     * The check's result comes back as the OK or NG event handled in onEventMainThread.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        startPrintCheck();
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The intent calls the crop flag PT_CROP_EDIT_ADD, but saved state stores it under
        // doCropEditAdd.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                doPickPic = intent.getBooleanExtra("doPickPic", false);
                errorName = intent.getStringExtra("errorName");
                isCropEditAdd = intent.getBooleanExtra("PT_CROP_EDIT_ADD", false);
            }

        }else {
            doPickPic = savedInstanceState.getBoolean("doPickPic", false);
            isCropEditAdd = savedInstanceState.getBoolean("doCropEditAdd", false);
            errorName = savedInstanceState.getString("errorName");
        }
        // A recreated screen already opened the picker; its picture arrives in onActivityResult.
        if (!firstCreate) {
            return;
        }
        if (doPickPic) {
            // onActivityResult treats 6002 and 6001 alike; both send the picture to cropping.
            new ImagePicker(this).pickImage(6002);
        } else {
            // The camera opens only when the intent has not already marked this as a crop
            // result. The picture then goes to the crop screen (onActivityResult).
            if (!isCropEditAdd) {
                new ImagePicker(this).pickImage(6001);
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored. A picker result goes to the crop screen with touch
     * guidelines, a rectangular window, a rotate setting of 90 degrees and 0.16 initial padding.
     * The crop result is decoded from its file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 6001 || requestCode == 6002) {
            CropImage.activity(ImagePicker.getResultUri(requestCode, data)).setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                    .setCropShape(CropImageView.CropShape.RECTANGLE).setRotateDegrees(90).setInitialCropWindowPaddingRatio(0.16f)
                    .start(this, PrinterErrorImgCropActivity.class);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A missing result, a missing URI or a file that does not decode leaves the current
            // picture unchanged.
            Bitmap cropped = result == null || result.getUri() == null ? null : BitmapFactory.decodeFile(result.getUri().getPath());
            if (cropped != null) {
                showNewBitmap(cropped);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("doPickPic", doPickPic);
        outState.putBoolean("doCropEditAdd", isCropEditAdd);
        outState.putString("errorName", errorName);
        super.onSaveInstanceState(outState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] action){
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(action[0])) {
            String connectDevice = ActivityManager.getInstance().getTopActivityName();
            // Acts only when no top activity name is known or this screen is on top, so checks
            // started from other screens are ignored here.
            if (TextUtils.isEmpty(connectDevice) || simpleName.equals(connectDevice)) {
                printChecked = true;
                if (bitmap == null) {
                    showMessage(activity,getString(R.string.connect_printer_pic_null_hint));
                    return;
                }

                Bitmap preViewBitmap;
                // The popup crop is used once. Clearing isCutBitmap makes the next print use
                // bitmap again.
                if (alteredBitmap != null && isCutBitmap) {
                    preViewBitmap = alteredBitmap;
                    isCutBitmap = false;
                }else {
                    preViewBitmap = bitmap;
                }
                // The print screens read the picture from these PrinterSettings statics, not from
                // the intent.
                PrinterSettings.previewBitmap = preViewBitmap;
                PrinterSettings.pending = true;
                startActivityOf(PrinterPrintSetActivity.class);
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(action[0])) {
            String connectDevice = ActivityManager.getInstance().getTopActivityName();
            // NG goes through the same steps but opens the connect screen instead of print
            // settings.
            if (TextUtils.isEmpty(connectDevice) || simpleName.equals(connectDevice)) {
                printChecked = true;
                if (bitmap == null) {
                    showMessage(activity,getString(R.string.connect_printer_pic_null_hint));
                    return;
                }

                Bitmap preViewBitmap;
                if (alteredBitmap != null && isCutBitmap) {
                    preViewBitmap = alteredBitmap;
                    isCutBitmap = false;
                }else {
                    preViewBitmap = bitmap;
                }
                PrinterSettings.previewBitmap = preViewBitmap;
                PrinterSettings.pending = true;
                startActivityOf(ConnectPrinterActivity.class);
            }
        }else if (ADD_ERROR_ACTION.equals(action[0])) {
            finish();
        }else if ("cn.com.pritarel.myprinter.activity.Printer.erroredit.PrintTuYaActivity.READY_SEND_TUYA_PIC".equals(action[0])) {
            isAllowShowTuYa = true;
        }else if (CtbgTuYaActivity.CANCEL_SEND_TUYA_PIC_ACTION.equals(action[0])) {
            // The doodle screen closed: a later bitmap is no doodle result.
            isAllowShowTuYa = false;
        }
    }

    /**
     * Receives bitmaps from other screens and from this screen's own posts. The flagged own post
     * is dropped first. In crop-add mode the bitmap is shown and a save is requested 200 ms later.
     * After that, a bitmap is taken as a doodle result only if the doodle screen said it is ready.
     * It is copied as a mutable bitmap, and bitmap becomes its print version at width 576.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap3){
        if (isEventTwice) {
            isEventTwice = false;
            return;
        }

        if (isCropEditAdd) {
            isCropEditAdd = false;
            showNewBitmap(bitmap3);
            getMessageHandler().postDelayed(this::requestSave, 200L);
        }

        if (!isAllowShowTuYa) {
            return;
        }else {
            isAllowShowTuYa = false;
        }

        if (bitmap3 != null) {
            bitmap2 = bitmap3.copy(bitmap3.getConfig(), true);
            bitmap = BitmapUtils.toPrintBitmap(576, bitmap2, 180, false);
        }
        getMessageHandler().post(this::showEditedPreview);
    }

    /**
     * Scales to width 576 and keeps the aspect ratio with integer math; for example, 1080x1920
     * becomes 576x1024. A picture already 576 wide is kept as it is and skips toPrintBitmap.
     * bitmap2 then scales to screen width; for example, 576x1024 on a 1080-pixel screen becomes
     * 1080x1920.
     */
    private void showNewBitmap(Bitmap picked) {
        int imageWidth = 576;
        if (picked.getWidth() == imageWidth) {
            bitmap = picked;
        }else {
            bitmap = Bitmap.createScaledBitmap(picked, imageWidth, picked.getHeight()*imageWidth/picked.getWidth(), true);
            bitmap = BitmapUtils.toPrintBitmap(imageWidth, bitmap, 180, false);
        }

        bitmap2 = Bitmap.createScaledBitmap(bitmap, ScreenUtils.getScreenWidth(activity),
                bitmap.getHeight()*ScreenUtils.getScreenWidth(activity)/bitmap.getWidth(), true);
        getMessageHandler().post(this::showPreview);
    }

    private void openTuYaEditor() {
        // Makes the Bitmap handler here skip the bitmap posted below, if there is one.
        isEventTwice = bitmap != null;
        // The doodle screen starts first. The current picture follows 50 ms later, and only if
        // there is one.
        activityContext.startActivity(new Intent(activityContext, CtbgTuYaActivity.class));
        // 添加延迟发送EventBus
        if (bitmap != null) {
            getMessageHandler().postDelayed(this::postBitmapEvent, 50L);
        }
    }

    /**
     * Needs a picture. The extra text and the subject name go by intent, and the bitmap follows as
     * an event 100 ms later. isEventTwice makes this screen skip its own post.
     */
    private void openSubjectSelector() {
        if (bitmap == null) {
            showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            return;
        }
        isEventTwice = true;
        Intent intent = new Intent(activity, PrinterFtErrorUpdateSelectSubActivity.class);
        intent.putExtra("errorMoreContent", binding.moreContent.getText().toString());
        intent.putExtra("errorName", errorName);
        activity.startActivity(intent);
        // 添加延迟发送EventBus
        getMessageHandler().postDelayed(this::postBitmapEventLater, 100L);
    }

    /**
     * Posts to every subscriber of Bitmap events, this screen included.
     */
    private void postBitmapEvent() {
        EventBus.getDefault().post(bitmap);
    }

    private void postBitmapEventLater() {
        EventBus.getDefault().post(bitmap);
    }

    private void showPreview() {
        binding.errorImage.setImageBitmap(bitmap2);
    }

    private void requestSave() {
        startPrintCheck();
    }

    private void showEditedPreview() {
        binding.errorImage.setImageBitmap(bitmap2);
    }

    private void onCropButtonClicked(Object o) throws Exception {
        openTuYaEditor();
    }

    private void onSubjectButtonClicked(Object o) throws Exception {
        openSubjectSelector();
    }

    private void onImageClicked(Object o) throws Exception {
        popSelectDialog(binding.errorImage);
    }

    /**
     * Builds the zoom popup once and reuses it while mPopupWindow stays set. Each dismiss clears
     * that field, so the next open builds a fresh popup showing the current bitmap2. The window is
     * dimmed to 0.6 alpha while the popup is open.
     */
    public void popSelectDialog(final View v) {
        if (mPopupWindow == null) {
            popupView = LayoutInflater.from(activityContext).inflate(R.layout.pop_error_update_show_img, null);
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,  true);
            mPopupWindow.setContentView(popupView);
            PhotoView pv_pop = (PhotoView) popupView.findViewById(R.id.pv_error_update_show_pop);
            ImageView iv_ror = (ImageView) popupView.findViewById(R.id.iv_error_update_show_pop_ror);
            ImageView iv_print = (ImageView) popupView.findViewById(R.id.iv_error_update_show_pop_print);
            ImageView iv_dismiss = (ImageView) popupView.findViewById(R.id.iv_error_update_show_pop_dismiss);
            pv_pop.setImageBitmap(bitmap2);

            // Each tap turns the photo by a further 90 degrees.
            iv_ror.setOnClickListener(v1 -> pv_pop.setRotationBy(90));
            iv_print.setOnClickListener(v1 -> cropPreviewBitmap(pv_pop, v1));
            iv_dismiss.setOnClickListener(v1 -> dismissPopup(v1));
            pv_pop.setOnPhotoTapListener((v1, x, y) -> dismissPopupOnTap(v1, x, y));
        }
        BaseActivity.setWindowAlpha(activity,0.6f);
        mPopupWindow.setOnDismissListener(this::restoreWindowAlpha);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);


        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Acts only while lastPrintCheckTime is 0; any other value ignores the tap. The displayed
     * bitmap is redrawn through the popup's image matrix, so rotation and zoom carry into
     * alteredBitmap. The print check then starts after 3000 ms.
     */
    private void cropPreviewBitmap(PhotoView pv_pop, View v1) {
        if (lastPrintCheckTime == 0) {
            lastPrintCheckTime = System.currentTimeMillis();
            alteredBitmap = pv_pop.getImageDrawable();
            if (alteredBitmap != null) {
                alteredBitmap = Bitmap.createBitmap(alteredBitmap, 0, 0, alteredBitmap.getWidth(), alteredBitmap.getHeight(), pv_pop.getImageMatrix(), false);
            }
            isCutBitmap = true;
            startPrintCheckWithDelay(3000L);
        }
    }

    private void dismissPopup(View v1) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void dismissPopupOnTap(View v1, float x, float y) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Set as the dismiss listener on each open, so every dismiss restores full window alpha,
     * including those from the two handlers above.
     */
    private void restoreWindowAlpha() {
        BaseActivity.setWindowAlpha(activity,1.0f);
        mPopupWindow = null;
    }

}
