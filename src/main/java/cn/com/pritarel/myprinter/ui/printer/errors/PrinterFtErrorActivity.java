/*
 * Shows the stored mistakes of one subject in a two-column grid and keeps that grid in step with
 * events from the add, update and date-select screens. initParams takes the subject name from the
 * intent or from saved state. It then runs loadErrors on a worker thread, which fills errorList
 * and the list of days and switches to the UI thread to refresh the grid or show the empty hint.
 * The adapter is built over errorList and the list is changed in place, so notifyDataSetChanged is
 * enough until a date filter makes shownList point at filteredList. A click opens the update
 * screen and posts the chosen record over EventBus a moment later.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.ErrorActivityBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.printer.adapter.ErrorSubjectPictureAdapter;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.CustomGridLayoutManager;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import com.hjq.bar.TitleBar;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrinterFtErrorActivity extends BaseActivity<ErrorActivityBinding> implements ItemActionListener {
    private String errorName;
    /**
     * Records of errorList whose day matches the last chosen date. It is rebuilt on each
     * date-select event, and records are taken out of it when they are deleted or moved to another
     * subject.
     */
    private List<PrintRecord> filteredList;
    /**
     * Distinct yyyy-MM-dd days of the records, kept in first-seen order. The title bar's right
     * button sends it to the date selector.
     */
    private ArrayList<String> dateList;
    /**
     * Every record of the subject. The adapter is built over this same list object, so it is
     * filled and changed in place and never replaced.
     */
    private List<PrintRecord> errorList;
    // the list the grid shows: errorList, or filteredList after a date filter
    private List<PrintRecord> shownList;
    private ErrorSubjectPictureAdapter adapter;
    /**
     * Used both to build dateList and to match the date-select event's day string, so the two
     * always share this pattern.
     */
    private SimpleDateFormat dateFormat;
    TextView titleView;

    /**
     * Redraws the grid on return, so changes made to the records in place while this screen was
     * stopped show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessor that lets EditLauncher, in the same package, read the private subject name
     * when an option is chosen.
     */
    static String getErrorName(PrinterFtErrorActivity activity){
        return activity.errorName;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under "errorName". initParams reads this key on recreation instead of the intent
        // extra "error_name".
        outState.putString("errorName", errorName);
        super.onSaveInstanceState(outState);
    }

    /**
     * initParams uses titleView and the lists set up here, so this must run before it.
     */
    @Override
    public void initView() {
        titleView = getTitleBar().getTitleView();
        binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity,2));
        errorList = new ArrayList<>();
        dateList = new ArrayList<>();
        filteredList = new ArrayList<>();
        // Clicks index the full list until a date filter is chosen.
        shownList = errorList;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The adapter receives errorList itself. When loadErrors adds into that list, the grid
        // shows the new records after notifyDataSetChanged.
        adapter = new ErrorSubjectPictureAdapter(activity,errorList);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public ErrorActivityBinding inflateBinding() {
        return ErrorActivityBinding.inflate(getLayoutInflater());
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // Each tap on the add button opens the image source dialog. EditLauncher then starts the
        // edit screen for this subject.
        clicksOfId(R.id.printer_function_error_add)
                .subscribe(this::showImageSourceDialog);
    }

    /**
     * The selector's choice comes back as the date-select event handled in onEventMainThread.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        Intent intent = new Intent(activityContext, PrinterFtErrorUpdateSelectSubActivity.class);
        intent.putStringArrayListExtra("dateArray", dateList);
        activityContext.startActivity(intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On recreation the intent is skipped. savedInstanceState must be non-null whenever
        // firstCreate is false.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                errorName = intent.getStringExtra("error_name");
            }
        }else {
            errorName = savedInstanceState.getString("errorName");
        }

        titleView.setText(errorName+getString(R.string.pt_ft_error_title_end));

        // Both paths of loadErrors end with a UI-thread call that runs clearPopups after the
        // database work.
        showProgress(activity, "", true);
        ThreadUtils.execute(() -> loadErrors());
    }

    /**
     * Runs on a worker thread. When records exist, it adds them to errorList, queues the grid
     * refresh and then collects their days. When there are none, it seeds the default subjects if
     * the subject table is empty, brings the subject's version count in line, and shows the empty
     * hint.
     */
    private void loadErrors() {
        List<PrintRecord> list = DbOperations.findErrorsBySubjectName(errorName);
        FontData fontData = DbOperations.findSubjectByErrorSubjectName(errorName);
        if (list == null || list.isEmpty()) {
            List<FontData> fontDataList = DbOperations.loadAllSubjects();
            // Seed the default subjects when none are stored yet
            if (fontDataList == null || fontDataList.size() == 0) {
                // Each default subject gets a display name from resources, an icon key, and its
                // mipmap icon stored as PNG bytes.
                FontData subjectName = new FontData(getString(R.string.printer_function_error_sub_chinese)
                        ,"study_icon_chinese",
                        bitmapToPngBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.study_icon_chinese)));
                DbOperations.saveObject(subjectName);
                subjectName = new FontData(getString(R.string.printer_function_error_sub_math)
                        ,"study_icon_math",
                        bitmapToPngBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.study_icon_math)));
                DbOperations.saveObject(subjectName);
                subjectName = new FontData(getString(R.string.printer_function_error_sub_engish)
                        ,"study_icon_english",
                        bitmapToPngBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.study_icon_english)));
                DbOperations.saveObject(subjectName);
                subjectName = new FontData(getString(R.string.printer_function_error_sub_chemistry)
                        ,"study_icon_chemistry",
                        bitmapToPngBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.study_icon_chemistry)));
                DbOperations.saveObject(subjectName);
                subjectName = new FontData(getString(R.string.printer_function_error_sub_bio)
                        ,"study_icon_biology",
                        bitmapToPngBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.study_icon_biology)));
                DbOperations.saveObject(subjectName);
            }
        }else {
            errorList.addAll(list);
            runOnUiThread(() -> {
                refreshListAndHideHint();

            });
            // Each day is added once. For example, two records at 9:00 and at 18:00 on the same
            // day add a single entry. Days use the device's default time zone.
            for (int i = 0; i < errorList.size(); i++) {
                String date = dateFormat.format(new Date(errorList.get(i).getTime()));
                if (!dateList.contains(date)) {
                    dateList.add(date);
                }
            }
            return;
        }
        // Reached only when list is null or empty. The stored version becomes 0 for null, and
        // list.size(), which is also 0, for an empty list. The empty-list value is saved only when
        // it differs from the stored one.
        if (fontData != null) {
            if (list == null) {
                fontData.setVersion(0);
                DbOperations.saveObject(fontData);
            }else if (fontData.getVersion() != list.size()) {
                fontData.setVersion(list.size());
                DbOperations.saveObject(fontData);
            }
        }
        runOnUiThread(() -> {
            showEmptyHint();
        });
    }

    private void showEmptyHint() {
        binding.emptyHint.setText(R.string.printer_function_error_no_hint);
        binding.emptyHint.setVisibility(View.VISIBLE);
        clearPopups();
    }

    private void refreshListAndHideHint() {
        adapter.notifyDataSetChanged();
        clearPopups();
        binding.emptyHint.setVisibility(View.GONE);
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the output. The whole encoded
     * image is returned as one byte array.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Starts the update screen first, then posts the record 50 ms later, which gives the new
     * screen time to start before the event arrives.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (shownList.isEmpty()) {
            return;
        }
        activityContext.startActivity(new Intent(activityContext, PrinterFtErrorUpdateActivity.class));
        getMessageHandler().postDelayed(() -> postErrorAt(position), 50L);
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    /**
     * Dispatches on action[0]. action[1] is a record time in milliseconds, read with
     * Long.parseLong, which throws on text that is not a number. For the date-select action it is
     * instead a day string. action[2] carries the new content for the content update.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] action){
        // The edit screen saved a new record. It is read again by its time and kept only if it
        // belongs to this subject. It then goes to index 0 and adds its day if that day is new.
        if (PrinterFtErrorEditActivity.ADD_ERROR_ACTION.equals(action[0])) {
            PrintRecord entity = DbOperations.findErrorBySubjectTime(Long.parseLong(action[1]));
            if (entity == null || !entity.getName().equals(errorName)) {
                return;
            }
            if (errorList.size()>0) {
                errorList.add(0,entity);
            }else {
                errorList.add(entity);
            }
            String date = dateFormat.format(new Date(entity.getTime()));
            if (!dateList.contains(date)) {
                dateList.add(date);
            }
            binding.emptyHint.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else if ("cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.DELETE_ERROR_SUB".equals(action[0])){
            long errorTime = Long.parseLong(action[1]);
            for (int i = 0; i < errorList.size(); i++) {
                if (errorTime == errorList.get(i).getTime()) {
                    filteredList.remove(errorList.get(i));
                    errorList.remove(i);
                    if (errorList.isEmpty()) {
                        binding.emptyHint.setText(R.string.printer_function_error_no_hint);
                        binding.emptyHint.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if ("om.vson.lexie.activity.Printer.PrinterFtErrorUpdateActivity.UPDATE_ERROR_OTHER".equals(action[0])){
            long time = Long.parseLong(action[1]);
            for (int i = 0; i < errorList.size(); i++) {
                if (time == errorList.get(i).getTime()) {
                    errorList.get(i).setContent(action[2]);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if ("om.vson.lexie.activity.Printer.PrinterFtErrorUpdateActivity.UPDATE_ERROR_PIC".equals(action[0])) {
            long time = Long.parseLong(action[1]);
            // The adapter indexes the shown list.
            for (int i = 0; i < shownList.size(); i++) {
                if (time == shownList.get(i).getTime()) {
                    adapter.cacheBitmap(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if ("cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.CHANGE_ERROR_SUBJECT_NAME".equals(action[0])) {
            long time = Long.parseLong(action[1]);
            for (int i = 0; i < errorList.size(); i++) {
                if (time == errorList.get(i).getTime()) {
                    filteredList.remove(errorList.get(i));
                    errorList.remove(errorList.get(i));
                    if (errorList.isEmpty()) {
                        binding.emptyHint.setText(R.string.printer_function_error_no_hint);
                        binding.emptyHint.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if ("cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateSelectSubActivity.PRINTER_DO_DATE_SELECTEED_RESULT".equals(action[0])) {
            // action[1] is a day string in the yyyy-MM-dd form that dateFormat builds. From here
            // on the adapter and clicks use filteredList.
            String date = action[1];
            // Rebuilt from scratch each time, so picking a second day replaces the first filter
            // rather than narrowing it.
            filteredList.clear();
            for (int i = 0; i < errorList.size(); i++) {
                if (date.equals(dateFormat.format(new Date(errorList.get(i).getTime())))) {
                    filteredList.add(errorList.get(i));
                }
            }
            shownList = filteredList;
            adapter.setSubjects(filteredList);
            adapter.notifyDataSetChanged();
        }
    }

    private void postErrorAt(int position) {
        // A position past the end posts nothing. For example, position 4 in a list of four items
        // after a delete within the 50 ms gap.
        if (isListEmpty(shownList) || shownList.size() <= position) {
            return;
        }
        // Reads the shown list when the delayed post runs, not at click time.
        EventBus.getDefault().post(shownList.get(position));
    }

    /**
     * A new ImagePicker is made for each tap. The EditLauncher it receives reads the subject name
     * only when an option is chosen.
     */
    private void showImageSourceDialog(Object o) throws Exception {
        new ImagePicker(this).showSourceDialog(new EditLauncher(this));
    }

}
