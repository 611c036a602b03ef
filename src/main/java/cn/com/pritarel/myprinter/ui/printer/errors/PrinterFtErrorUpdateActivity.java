/*
 * Shows one saved mistake record and lets the user edit its note, move it to another subject,
 * redraw its picture, delete it or print it. The record arrives as a PrintRecord event, which
 * fills the labels, the note field and a screen-width copy of its picture. Other screens are
 * driven by EventBus String[] events whose first element names the action, and by a PrintRecord or
 * Bitmap posted the other way. Opening the subject picker or the doodle editor starts that screen
 * first, then posts the record's time and name, or its picture, 50 ms later. Print-check result
 * events decide which printing screen opens, and the picture is handed over through
 * PrinterSettings static fields.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.edit.CtbgTuYaActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import com.SuperKotlin.pictureviewer.PhotoView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.ErrorUpdateBinding;

/**
 * 更新一个错题记录
 *
 */
public class PrinterFtErrorUpdateActivity extends BaseActivity<ErrorUpdateBinding> implements TextView.OnEditorActionListener {
    /**
     * Event key, always the first element of a posted String[]. This one is followed by the record
     * time and subject name, and the subject picker uses it to learn which record it is moving.
     */
    public static final String UPDATE_ERROR_REQUEST_ACTION = "cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.UPDATE_ERROR_REQUEST_STR";
    /**
     * Received from the subject picker as [key, time, new subject name, old subject name]; only
     * element 2 is used here.
     */
    public static final String CHANGE_ERROR_SUBJECT_NAME_ACTION = "cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.CHANGE_ERROR_SUBJECT_NAME";
    /**
     * Posted as [key, time, subject name] just before the record is removed from the database.
     */
    public static final String DELETE_ERROR_SUB_ACTION = "cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.DELETE_ERROR_SUB";
    /**
     * Posted as [key, time, new note] after the edited note is saved; UPDATE_ERROR_PIC_ACTION
     * below carries only [key, time] after a new picture is saved.
     */
    public static final String UPDATE_ERROR_OTHER_ACTION = "om.vson.lexie.activity.Printer.PrinterFtErrorUpdateActivity.UPDATE_ERROR_OTHER";
    public static final String UPDATE_ERROR_PIC_ACTION = "om.vson.lexie.activity.Printer.PrinterFtErrorUpdateActivity.UPDATE_ERROR_PIC";
    /**
     * Record being edited, or null until the PrintRecord event arrives; the save, delete and
     * picker paths check for null before using it.
     */
    private PrintRecord printRecord;
    /**
     * Set by the doodle screen's ready event and cleared by its cancel event or by the first
     * bitmap accepted, so one ready event lets exactly one Bitmap event replace the picture.
     */
    private boolean tuyaPicReady = false;
    private View pop;
    private PopupWindow popupWindow;
    /**
     * Picture cut from the zoom popup with its current rotation and zoom; it is printed only while
     * useCropBitmap is set.
     */
    private Bitmap bitmap;
    /**
     * Full-size picture of the record, or the last doodle result; this, not the scaled copy, is
     * what gets printed and stored.
     */
    private Bitmap decodeByteArray;

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.printer_error_update_back_img).subscribe(this::onBackClicked);
        // Tapping the note field only changes its IME action label; the done action itself is
        // handled in onEditorAction.
        clicksOfId(R.id.printer_error_update_other_et).subscribe(this::onOtherImeLabelSet);
        clicksOfId(R.id.printer_error_update_print_img).subscribe(this::onPrintImgClicked);
        // Tapping the picture opens the full-screen zoom popup.
        clicksOfId(R.id.printer_error_update_img).subscribe(this::onImgClicked);
        clicksOfId(R.id.printer_error_update_rgs_f1).subscribe(this::onRgsF1Clicked);
        clicksOfId(R.id.printer_error_update_rgs_f2).subscribe(this::onRgsF2Clicked);
        clicksOfId(R.id.printer_error_update_rgs_f3).subscribe(this::onRgsF3Clicked);
        clicksOfId(R.id.printer_error_update_do_bt).subscribe(this::onDoButtonClicked);
    }

    private void onRgsF1Clicked(Object o) throws Exception {
        openSelectSubActivity();
    }

    private void onRgsF2Clicked(Object o) throws Exception {
        openTuyaEditor();
    }

    private void onRgsF3Clicked(Object o) throws Exception {
        showDeleteConfirm();
    }

    private void onDoButtonClicked(Object o) throws Exception {
        saveOtherError();
    }

    private void onBackClicked(Object o) throws Exception {
        onBackPressed();
    }

    private void onOtherImeLabelSet(Object o) throws Exception {
        binding.printerErrorUpdateOtherEt.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE);
    }

    private void onPrintImgClicked(Object o) throws Exception {
        startPrintCheck();
    }

    private void onImgClicked(Object o) throws Exception {
        popSelectDialog(binding.printerErrorUpdateImg);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 跳到选择科目记录的页面
     */
    private void openSelectSubActivity() {
        activityContext.startActivity(new Intent(activityContext, PrinterFtErrorUpdateSelectSubActivity.class));
        // 延迟一些时间来回传题目的信息
        if (printRecord != null) {
            // Posted only when a record is loaded; the picker then removes this record's current
            // subject from its wheel.
            getMessageHandler().postDelayed(this::postUpdateRequest, 50);
        }
    }

    /**
     * 打开涂鸦编辑器
     */
    private void openTuyaEditor() {
        activityContext.startActivity(new Intent(activityContext, CtbgTuYaActivity.class));
        // 延迟一些时间来回传题目的图片
        if (decodeByteArray != null) {
            // Skipped when the record has no picture; the screen-width copy is what gets sent, not
            // the full-size picture.
            getMessageHandler().postDelayed(this::postPicRequest, 50);
        }
    }

    /**
     * The confirm button deletes the record and closes the screen; cancel only dismisses the
     * dialog.
     */
    private void showDeleteConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.showDialog("",
                getString(R.string.pt_error_update_delete_msg),
                getString(R.string.string_ok), v -> confirmDelete(confirmDialog, v),
                getString(R.string.string_cancel), v -> confirmDialog.dismissDialog(),
                false);
    }

    /**
     * Saves the note only when the text is non-empty, a record is loaded and the text differs from
     * the stored content. An emptied field therefore leaves the stored note unchanged, and an
     * unchanged note keeps the screen open.
     */
    private void saveOtherError() {
        String message = binding.printerErrorUpdateOtherEt.getText().toString();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (printRecord != null && !message.equals(printRecord.getContent())) {
            printRecord.setContent(message);
            DbOperations.saveObject(printRecord);
            if (printRecord != null) {
                EventBus.getDefault().post(new String[]{UPDATE_ERROR_OTHER_ACTION, String.valueOf(printRecord.getTime()), message});
            }
            finish();
        }
    }

    private void postUpdateRequest() {
        if (printRecord != null) {
            EventBus.getDefault().post(new String[]{UPDATE_ERROR_REQUEST_ACTION, String.valueOf(printRecord.getTime()), printRecord.getName()});
        }
    }

    /**
     * Receivers get the screen-width copy; this activity's own Bitmap handler ignores it unless a
     * doodle ready event is pending.
     */
    private void postPicRequest() {
        EventBus.getDefault().post(scaledBitmap);
    }

    /**
     * Runs on a worker thread from confirmDelete. The subject's version holds its record count, so
     * it drops by one and never below zero: for example 3 becomes 2, and 0 stays 0.
     */
    private void deleteErrorRecord() {
        DbOperations.deleteErrorBySubjectTime(printRecord.getTime());
        FontData fontDataBySubjectTime = DbOperations.findSubjectByErrorSubjectName(printRecord.getName());
        if (fontDataBySubjectTime != null) {
            int version = fontDataBySubjectTime.getVersion();
            if (version > 0) {
                version--;
            }
            fontDataBySubjectTime.setVersion(version);
            DbOperations.saveObject(fontDataBySubjectTime);
        }
    }

    private void confirmDelete(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissDialog();
        if (printRecord != null) {
            // 发送个Event告诉科目列表，这条记录要被删除。
            EventBus.getDefault().post(new String[]{DELETE_ERROR_SUB_ACTION, String.valueOf(printRecord.getTime()), printRecord.getName()});
            // 同时也需要处理记录数据删除
            ThreadUtils.execute(this::deleteErrorRecord);
        }
        // Finishes 500 ms later even when no record was loaded.
        getMessageHandler().postDelayed(this::finish, 500);
    }

    @Override
    public ErrorUpdateBinding inflateBinding() {
        return ErrorUpdateBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Making DONE the IME action routes the keyboard's confirm key to onEditorAction.
        binding.printerErrorUpdateOtherEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.printerErrorUpdateOtherEt.setOnEditorActionListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveOtherError();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (view.getId() == R.id.printer_error_update_other_et) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveOtherError();
            } else {
                binding.printerErrorUpdateOtherEt.setText("");
            }
        }
        return true;
    }

    public int getTitleResId() {
        return 0;
    }

    /**
     * 处理科目名称改变、打印检查结果和涂鸦图片就绪等事件
     *
     * @param stringArray [0]是事件名称
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] stringArray) {
        // The label updates at once, but the new name is written to the record 500 ms later in
        // applySubjectRename.
        if (CHANGE_ERROR_SUBJECT_NAME_ACTION.equals(stringArray[0])) {
            binding.subjectNameText.setText(getString(R.string.pt_error_update_sub_name).concat(stringArray[2]));
            getMessageHandler().postDelayed(() -> applySubjectRename(stringArray), 500);
        } else if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(stringArray[0])) {
            // Acts only when this screen is on top, or when the top screen is unknown, so a result
            // meant for another open screen does not start printing from here.
            String topActivityName = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(topActivityName) || simpleName.equals(topActivityName)) {
                printChecked = true;
                Bitmap printBitmap = this.decodeByteArray;
                // With no picture, only a hint is shown and no print screen opens.
                if (printBitmap == null) {
                    showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                } else {
                    // A cropped popup picture is used once; the flag is cleared so later prints
                    // fall back to the full picture.
                    if (bitmap != null && this.useCropBitmap) {
                        this.useCropBitmap = false;
                        printBitmap = bitmap;
                    }

                    // The chosen bitmap is handed to the next screen through static fields, not
                    // through the Intent.
                    PrinterSettings.previewBitmap = printBitmap;
                    PrinterSettings.pending = true;
                    // A passed check opens print settings; the failed branch below opens the
                    // printer connection screen instead, with the same picture handling.
                    startActivityOf(PrinterPrintSetActivity.class);
                }
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(stringArray[0])) {
            String topActivityName = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(topActivityName) || simpleName.equals(topActivityName)) {
                printChecked = true;
                Bitmap printBitmap = this.decodeByteArray;
                if (printBitmap == null) {
                    showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                } else {
                    if (bitmap != null && this.useCropBitmap) {
                        this.useCropBitmap = false;
                        printBitmap = bitmap;
                    }

                    PrinterSettings.previewBitmap = printBitmap;
                    PrinterSettings.pending = true;
                    startActivityOf(ConnectPrinterActivity.class);
                }
            }
        } else if ("cn.com.pritarel.myprinter.activity.Printer.erroredit.PrintTuYaActivity.READY_SEND_TUYA_PIC".equals(stringArray[0])) {
            // Arms the Bitmap handler below to accept the next doodle result.
            this.tuyaPicReady = true;
        } else if (CtbgTuYaActivity.CANCEL_SEND_TUYA_PIC_ACTION.equals(stringArray[0])) {
            // The doodle screen closed: a later bitmap is no doodle result.
            this.tuyaPicReady = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintRecord printRecord) {
        // Stored even when null, which clears the current record; the labels are refreshed only
        // for a non-null one.
        this.printRecord = printRecord;
        if (printRecord != null) {
            binding.subjectNameText.setText(getString(R.string.pt_error_update_sub_name).concat(this.printRecord.getName()));
            // The time is stored in epoch milliseconds and shown as year/month/day hour:minute in
            // the device's default time zone.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            binding.subjectTimeText.setText(getString(R.string.pt_error_update_sub_time).concat(dateFormat.format(new Date(this.printRecord.getTime()))));
            binding.printerErrorUpdateOtherEt.setText(this.printRecord.getContent());
            byte[] data = this.printRecord.getData();
            if (data != null) {
                this.decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Scaled to screen width, keeping the aspect ratio. The height is height ×
                // screenWidth / width in integer arithmetic, so 540×720 on a 1080-wide screen
                // gives 1080×1440.
                scaledBitmap = Bitmap.createScaledBitmap(decodeByteArray,
                        ScreenUtils.getScreenWidth(activity),
                        decodeByteArray.getHeight() * ScreenUtils.getScreenWidth(activity) / decodeByteArray.getWidth(),
                        true);
                binding.printerErrorUpdateImg.setImageBitmap(scaledBitmap);
            }

        }
    }

    /**
     * Shows the picture full screen in a zoomable view with rotate, print and close buttons, and
     * dims the activity window to 60%.
     */
    public void popSelectDialog(View view) {
        // Built only when none exists. Every dismissal nulls the field, so the next open rebuilds
        // the popup with the current scaled picture.
        if (popupWindow == null) {
            pop = LayoutInflater.from(activityContext).inflate(R.layout.pop_error_update_show_img, null);
            // -1 for width and height is MATCH_PARENT, so the popup fills the window; the last
            // argument makes it focusable.
            popupWindow = new PopupWindow(pop, -1, -1, true);
            popupWindow.setContentView(pop);
            PhotoView photoView = pop.findViewById(R.id.pv_error_update_show_pop);
            ImageView rotateView = pop.findViewById(R.id.iv_error_update_show_pop_ror);
            ImageView printView = pop.findViewById(R.id.iv_error_update_show_pop_print);
            ImageView dismissView = pop.findViewById(R.id.iv_error_update_show_pop_dismiss);
            photoView.setImageBitmap(scaledBitmap);
            rotateView.setOnClickListener(v -> photoView.setRotationBy(90.0f));
            printView.setOnClickListener(v -> captureCropBitmap(photoView, v));
            dismissView.setOnClickListener(v -> dismissPopup(v));
            photoView.setOnPhotoTapListener((v, x, y) -> dismissPopupOnTap(v, x, y));
        }

        BaseActivity.setWindowAlpha(activity, 0.6f);
        // However the popup closes, the window alpha returns to full and the field is released.
        popupWindow.setOnDismissListener(() -> {
            restoreAlpha();
            popupWindow = null;
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);// 设置是否可以触碰
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 在指定的父容器中，指定的位置显示pop
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap tuyaBitmap) {
        // Ignored unless a doodle ready event came first. This keeps bitmaps posted for other
        // screens, including this activity's own postPicRequest, from replacing the picture.
        if (tuyaBitmap != null && tuyaPicReady) {
            tuyaPicReady = false;
            // The doodle result becomes the full-size picture and is rescaled to screen width the
            // same way a loaded record is.
            decodeByteArray = tuyaBitmap;
            scaledBitmap = Bitmap.createScaledBitmap(tuyaBitmap, ScreenUtils.getScreenWidth(activity), decodeByteArray.getHeight() * ScreenUtils.getScreenWidth(activity) / decodeByteArray.getWidth(), true);
            binding.printerErrorUpdateImg.setImageBitmap(scaledBitmap);
            if (printRecord != null) {
                // Stored as bytes in the record and saved, then announced with the record time.
                printRecord.setData(BitmapUtils.bitmapToBytes(decodeByteArray));
                DbOperations.saveObject(printRecord);
                EventBus.getDefault().post(new String[]{UPDATE_ERROR_PIC_ACTION, String.valueOf(printRecord.getTime())});
            }

        }
    }

    /**
     * The lastPrintCheckTime guard drops repeat taps until it is reset to zero elsewhere.
     */
    private void captureCropBitmap(PhotoView photoView, View v) {
        if (lastPrintCheckTime == 0L) {
            lastPrintCheckTime = System.currentTimeMillis();
            bitmap = photoView.getImageDrawable();
            if (bitmap != null) {
                // Redraws the image through the view's image matrix, so the printed bitmap carries
                // the popup's rotation and zoom.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), photoView.getImageMatrix(), false);
            }
            useCropBitmap = true;
            // Printing is not started here: the print check starts with a 3000 ms delay, and its
            // result event picks up the cropped bitmap.
            startPrintCheckWithDelay(3000L);
        }
    }

    private void dismissPopupOnTap(View imageView, float x, float y) {
        // Tapping the photo closes the popup; the dismiss listener still runs and restores the
        // window alpha.
        PopupWindow window = this.popupWindow;
        if (window != null) {
            window.dismiss();
            this.popupWindow = null;
        }

    }

    private void restoreAlpha() {
        BaseActivity.setWindowAlpha(activity, 1.0f);//页面消失后，恢复透明度
    }

    private void dismissPopup(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }


    // 下一次打印是否使用弹窗中裁剪出的图
    private boolean useCropBitmap = false;
    /**
     * Screen-width copy of the current picture, shown on the page and in the popup and sent to the
     * doodle editor.
     */
    private Bitmap scaledBitmap;

    /**
     * Needs printRecord to be loaded. Element 2 of the change event is the new subject name, which
     * is stored in the record and saved.
     */
    private void applySubjectRename(String[] stringArray) {
        printRecord.setName(stringArray[2]);
        DbOperations.saveObject(printRecord);
    }
}
