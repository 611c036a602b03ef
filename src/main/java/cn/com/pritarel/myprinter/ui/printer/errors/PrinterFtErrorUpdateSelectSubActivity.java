/*
 * Lets the user pick a subject on a wheel and then either returns the pick, files a new mistake
 * record under it, or moves an existing record to it. If the launching Intent carries a list, the
 * wheel shows that list and the choice is posted back as an event; otherwise the wheel lists every
 * subject name from the database. With no old subject name, the add button saves a new record
 * built from a Bitmap received earlier by event. Once the update screen has posted its request,
 * the same button moves that record instead. Record counts are kept in each subject's version
 * field and are updated on a worker thread.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyPrinterWorksActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.ErrorSelectSubBinding;

public class PrinterFtErrorUpdateSelectSubActivity extends BaseActivity<ErrorSelectSubBinding> {
    /**
     * Posted as [key, chosen item] in list-only mode.
     */
    public static final String PRINTER_DO_DATE_SELECT_RESULT_ACTION = "cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateSelectSubActivity.PRINTER_DO_DATE_SELECTEED_RESULT";
    /**
     * List passed in by the caller; when present, the screen runs in list-only mode.
     */
    private ArrayList<String> dateArray;
    private WheelView<String> subjectWheel;
    private int selectedIndex = 0;
    /**
     * Subject of the record being moved, set by the update screen's request event; while it is
     * empty, the add button creates a new record.
     */
    private String oldSubjectName;
    /**
     * Record time as text, taken from the request event and forwarded in the change event.
     */
    private String errorTimeText;
    private boolean selectOnly = false;
    /**
     * 选中的题目截图
     */
    private Bitmap selectedBitmap;
    /**
     * These three values are stored on a new record as its preview path, thumbnail path and
     * content.
     */
    private String searchResult;
    private String ocrResult;
    private String moreContent;
    // subject the new mistake comes from; the wheel starts on it
    private String errorName;

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.printer_update_error_select_back).subscribe(this::onBackClicked);
        clicksOfId(R.id.printer_update_error_select_add_bt).subscribe(this::onAddClicked);
    }

    @Override
    public ErrorSelectSubBinding inflateBinding() {
        return ErrorSelectSubBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        subjectWheel = binding.subjectWheel;
        subjectWheel.setTextSize(getResources().getDimension(R.dimen.text_size_20));
        subjectWheel.setOnItemSelectedListener(this::onSubjectSelected);
    }

    private void onSubjectSelected(WheelView wheelView, String subjectName, int position) {
        this.selectedIndex = position;
    }

    private void onBackClicked(Object o) throws Exception{
        onBackPressed();
    }

    /**
     * Repeat taps are ignored while the guard is set; it is set here and reset 1000 ms later at
     * the end of this method.
     */
    private void onAddClicked(Object o) throws Exception {
        if (lastPrintCheckTime == 0L) {
            lastPrintCheckTime = System.currentTimeMillis();
            // Stops any fling so that the selected item read below is the one the wheel settles
            // on.
            subjectWheel.forceFinishScroll();
            if (subjectWheel.getData() != null && !subjectWheel.getData().isEmpty()) {
                if (selectOnly) {
                    EventBus.getDefault().post(new String[]{PRINTER_DO_DATE_SELECT_RESULT_ACTION, subjectWheel.getSelectedItemData()});
                    onBackPressed();
                } else if (TextUtils.isEmpty(oldSubjectName)) {
                    createSubjectAsync(subjectWheel.getSelectedItemData(), moreContent);
                } else if (oldSubjectName.equals(subjectWheel.getSelectedItemData())) {
                    return;
                } else {
                    showMessage(ActivityManager.getInstance().getCurrentActivity(), getString(R.string.pt_error_move_success0) + subjectWheel.getSelectedItemData());
                    // Sent as [key, time text, new subject, old subject]; the update screen shows
                    // the new name and stores it.
                    EventBus.getDefault().post(new String[]{PrinterFtErrorUpdateActivity.CHANGE_ERROR_SUBJECT_NAME_ACTION, errorTimeText, subjectWheel.getSelectedItemData(), oldSubjectName});
                    ThreadUtils.execute(this::moveErrorToSubject);
                }
            } else {
                // The wheel is empty: in database mode there are no subjects, while in list-only
                // mode the passed list is empty.
                if (dateArray == null) {
                    showMessage(activity, getString(R.string.pt_funcs_one_null_subjects_hint));
                } else {
                    showMessage(activity, getString(R.string.pt_funcs_one_null_errors_hint));
                }
            }
            getMessageHandler().postDelayed(this::resetClickGuard, 1000);
        }

    }

    @Override
    public void initParams(Bundle bundle) {
        // firstCreate comes from the base class. After recreation, the values come back from the
        // bundle under the keys written in onSaveInstanceState, including the move state that the
        // Intent never carries.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                dateArray = intent.getStringArrayListExtra("dateArray");
                searchResult = intent.getStringExtra("errorSouti");
                ocrResult = intent.getStringExtra("errorOCr");
                moreContent = intent.getStringExtra("errorMoreContent");
                errorName = intent.getStringExtra("errorName");
            }
        } else {
            dateArray = bundle.getStringArrayList("dateArrays");
            searchResult = bundle.getString("doSearchErrorResult");
            ocrResult = bundle.getString("doGeOcrErrorResult");
            moreContent = bundle.getString("errorMoreContent");
            errorName = bundle.getString("errorName");
            oldSubjectName = bundle.getString("oldSubjectName");
            errorTimeText = bundle.getString("errorTimeText");
        }

        // Database mode: the wheel shows each subject's file name and starts on errorName if it is
        // in the list. With no subjects, the wheel is left without data.
        if (dateArray == null) {
            List<String> dateList = new ArrayList<>();
            List<FontData> subjects = DbOperations.loadAllSubjects();
            if (subjects != null && !subjects.isEmpty()) {
                for (int i = 0; i < subjects.size(); i++) {
                    dateList.add(subjects.get(i).getFileName());
                }
                subjectWheel.setData(dateList);
                if (dateList.contains(errorName)) {
                    subjectWheel.setSelectedItemPosition(dateList.indexOf(errorName));
                }
            }
            binding.titleText.setText(getString(R.string.pt_ft_error_update_sel_title0));
        } else {
            selectOnly = true;
            subjectWheel.setData(dateArray);
            binding.titleText.setText(getString(R.string.pt_ft_error_update_sel_title1));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putStringArrayList("dateArrays", dateArray);
        bundle.putString("doSearchErrorResult", searchResult);
        bundle.putString("doGeOcrErrorResult", ocrResult);
        bundle.putString("errorMoreContent", moreContent);
        bundle.putString("errorName", errorName);
        bundle.putString("oldSubjectName", oldSubjectName);
        bundle.putString("errorTimeText", errorTimeText);
        super.onSaveInstanceState(bundle);
    }

    public int getTitleResId() {
        return 0;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] stringArray) {
        // The base handling runs first.
        super.onEventMainThread(stringArray);
        // The update screen's request carries [key, time text, subject name]. That subject is
        // removed from the wheel so the record cannot be moved onto itself, and the wheel is
        // hidden if nothing remains.
        if (PrinterFtErrorUpdateActivity.UPDATE_ERROR_REQUEST_ACTION.equals(stringArray[0])) {
            errorTimeText = stringArray[1];
            oldSubjectName = stringArray[2];
            List<String> data = subjectWheel.getData();
            // Stops at the first match, so only one entry is removed.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(oldSubjectName)) {
                    subjectWheel.getData().remove(oldSubjectName);
                    subjectWheel.setData(data);
                    if (!data.isEmpty()) {
                        subjectWheel.setShowDivider(true);
                        subjectWheel.setCurved(true);
                        subjectWheel.setSelectedItemPosition(0);
                        break;
                    } else {
                        subjectWheel.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        if (bitmap != null) {
            // A picture above 2097152 pixels is shrunk on each side by the square root of the
            // ratio. For example, 2000×2000 (4,000,000 px) gives a ratio of about 0.524 and a
            // result of about 1448×1448, just under the cap.
            int length = bitmap.getWidth() * bitmap.getHeight();
            if (length > 2097152) {
                double ratio = 2097152 * 1.0 / length;
                int newWidth = (int) (bitmap.getWidth() * Math.sqrt(ratio));
                int newHeight = (int) (bitmap.getHeight() * Math.sqrt(ratio));
                selectedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            } else {
                // A smaller picture is copied at full size as a mutable bitmap.
                selectedBitmap = bitmap.copy(bitmap.getConfig(), true);
            }
        }
    }

    /**
     * Runs saveNewError on a worker thread.
     */
    private void createSubjectAsync(String content, String moreContent) {
        ThreadUtils.execute(() -> saveNewError(content, moreContent));
    }

    private void onErrorAdded(long timestamp, String subjectName) {
        EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorEditActivity.DO_ADD_ERROR_ENTITY", String.valueOf(timestamp), subjectName});
        // 跳到我的作品页
        startActivityAndFinish(MyPrinterWorksActivity.class);
    }

    /**
     * The record is keyed by the current time, which is also the time posted afterwards. The
     * subject's version is set to its recounted record total, which now includes the new record.
     */
    private void saveNewError(String subjectName, String moreContent) {
        long currentTimeMillis = System.currentTimeMillis();
        PrintRecord printRecord = new PrintRecord(currentTimeMillis, subjectName, moreContent, BitmapUtils.bitmapToBytes(selectedBitmap));
        printRecord.setPreviewPath(searchResult);
        printRecord.setThumbnailPath(ocrResult);
        DbOperations.saveObject(printRecord);
        FontData fontDataBySubjectTime = DbOperations.findSubjectByErrorSubjectName(subjectName);
        if (fontDataBySubjectTime != null) {
            fontDataBySubjectTime.setVersion(DbOperations.countErrorsBySubjectName(subjectName));
            DbOperations.saveObject(fontDataBySubjectTime);
        }
        // UI work goes back to the main thread, where the add event is posted and this screen is
        // replaced by the works screen.
        runOnUiThread(() -> onErrorAdded(currentTimeMillis, subjectName));
    }

    /**
     * Runs on a worker thread. The target subject's count becomes its current total plus one, and
     * the old subject's becomes its total minus one, never below zero; for example, 4 and 3 become
     * 5 and 2. The record's own name is saved by the update screen.
     */
    private void moveErrorToSubject() {
        String selectedItemData = subjectWheel.getSelectedItemData();
        String oldSubjectName = this.oldSubjectName;
        FontData fontDataByTime = DbOperations.findSubjectByErrorSubjectName(selectedItemData);
        FontData fontDataBySubjectTime = DbOperations.findSubjectByErrorSubjectName(oldSubjectName);
        if (fontDataByTime != null) {
            fontDataByTime.setVersion(DbOperations.countErrorsBySubjectName(selectedItemData) + 1);
            DbOperations.saveObject(fontDataByTime);
        }
        if (fontDataBySubjectTime != null) {
            int countErrorBySbj = DbOperations.countErrorsBySubjectName(oldSubjectName);
            if (countErrorBySbj > 0) {
                countErrorBySbj--;
            }
            fontDataBySubjectTime.setVersion(countErrorBySbj);
            DbOperations.saveObject(fontDataBySubjectTime);
        }
        // Returns to the update screen 600 ms after the counts are written.
        getMessageHandler().postDelayed(this::onBackPressed, 600);
    }

    /**
     * Re-enables the add button once the 1000 ms guard has passed.
     */
    private void resetClickGuard() {
        lastPrintCheckTime = 0L;
    }

}
