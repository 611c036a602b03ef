/*
 * Shows the stored error-book subjects as a three-column grid and lets the user open, add, rename
 * or re-icon them. initView builds the list and adapter, then reads the subjects from the database
 * on a background thread and hands them to the UI thread. A tap on a subject opens its record
 * list. The tile one past the last subject, or an edit tap, opens a popup with a name field and a
 * paged icon picker. Saving writes the entity, renames its records in the background and
 * broadcasts the change over EventBus, while incoming EventBus string arrays keep each subject's
 * record count, held in its version field, up to date.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.printer.adapter.PopPicturePagerAdapter;
import cn.com.pritarel.myprinter.ui.printer.adapter.SubjectPictureAdapter;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.CustomGridLayoutManager;
import cn.com.pritarel.myprinter.widget.ViewPagerFixed;

import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.PrinterFunctionErrorSetBinding;

/**
 * 错题集设置activity
 */
public class PrinterFtErrorSetActivity extends BaseActivity<PrinterFunctionErrorSetBinding> implements ViewPager.OnPageChangeListener, SubjectPictureAdapter.OnSubjectActionListener {

    /**
     * Popup widgets. Each showEditPopup call inflates a fresh layout and reassigns these, so they
     * point at the popup shown last.
     */
    private EditText subNameEdit;
    private ViewPagerFixed picPager;
    private RadioGroup picRadioGroup;
    private PopPicturePagerAdapter picAdapter;
    /**
     * Paired by index and both handed to the picker adapter; the picker's selected index is read
     * back into iconResIds when saving.
     */
    private List<Integer> iconResIds, redIconResIds;
    TextView titleView, rightView;

    private SubjectPictureAdapter adapter;
    /**
     * Same list instance the adapter displays, so appending or replacing items and then notifying
     * is enough to refresh the grid.
     */
    private List<FontData> subjects;
    /**
     * Set by onPictureClick and onEditClick before showEditPopup, so saveSubject knows which slot
     * of subjects to replace for an existing entity.
     */
    private int selectedIndex = 0;
    private PopupWindow popupWindow = null;

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on a background thread started from initView. A null or empty result leaves the grid
     * unchanged; otherwise the rows are appended and the adapter refreshed on the UI thread.
     */
    private void loadSubjects() {
        List<FontData> list = DbOperations.loadAllSubjects();
        if (list != null && !list.isEmpty()) {
            runOnUiThread(() -> {
                subjects.addAll(list);
                refreshAdapter();
            });
        }
    }

    /**
     * The View parameter is unused; it lets the method serve as the back button's click listener.
     */
    private void dismissPopup(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Validates the popup's name, stores the chosen icon and the name on entity, and persists it.
     * An empty name shows a hint and returns with the popup still open; a name held by another
     * subject shows a dialog, skips the save, but still dismisses the popup.
     */
    private void saveSubject(FontData entity, View v) {
        String subjectName = subNameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(subjectName)) {
            showMessage(activity, getString(R.string.printer_ft_error_set_subname_null_hint));
            return;
        }

        // Resource name of the selected icon, in the form package:type/entry.
        String picMd5 = getResources().getResourceName(
                iconResIds.get(picAdapter.getSelectedIndex()));

        // Another subject in the list with the same name blocks the save.
        boolean isRepeat = false;
        for (int i = 0; i < subjects.size(); i++) {
            // Comparing by identity keeps the entity under edit from clashing with its own
            // unchanged name.
            if (subjects.get(i) != entity && subjectName.equals(subjects.get(i).getFileName())) {
                ConfirmDialog.show(activity, getString(R.string.pt_ft_error_name_repeat));
                isRepeat = true;
                break;
            }
        }
        if (!isRepeat) {
            // The image bytes are re-encoded only when the entity has no stored value or the
            // chosen icon's resource name no longer contains it. For example, a stored
            // /study_icon_math with the math icon still selected is contained, so the bytes are
            // kept.
            if (TextUtils.isEmpty(entity.getMd5()) || !picMd5.contains(entity.getMd5())) {
                // Keeps the part from the last slash on, slash included, e.g. /study_icon_math.
                entity.setMd5(picMd5.substring(picMd5.lastIndexOf("/"), picMd5.length()));
                entity.setContent(BitmapUtils.bitmapToBytes(
                        BitmapFactory.decodeResource(getResources(),
                                iconResIds.get(picAdapter.getSelectedIndex()))));
            }
            // Captured before the rename: an empty old name marks a new subject, a non-empty one
            // an edit.
            String oldSubName = entity.getFileName();
            entity.setFileName(subjectName);
            DbOperations.saveObject(entity);
            // A new entity is appended; an existing one replaces the slot at selectedIndex.
            if (!subjects.contains(entity)) {
                subjects.add(entity);
            } else {
                subjects.set(selectedIndex, entity);
            }
            if (!TextUtils.isEmpty(oldSubName)) {
                // 修改
                ThreadUtils.execute(() -> {
                    // Runs off the UI thread and moves each record filed under the old name to the
                    // new one. The EventBus post below is sent without waiting for this to finish.
                    List<PrintRecord> errorList = DbOperations.findErrorsBySubjectName(oldSubName);
                    if (errorList != null && !errorList.isEmpty()) {
                        for (PrintRecord record : errorList) {
                            record.setName(subjectName);
                            DbOperations.saveObject(record);
                        }
                    }
                });
                // Listeners get the old name at index 1 and the new name at index 2.
                EventBus.getDefault().post(new String[]{"ERROR_SUBJECTS_CHANGE", oldSubName, subjectName});
            } else {
                // 添加
                EventBus.getDefault().post(new String[]{"ERROR_SUBJECTS_ADD"});
            }
            adapter.notifyDataSetChanged();
        }
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Undoes the 0.6 dimming applied when the popup is shown; it is wired as the popup's dismiss
     * listener.
     */
    private void restoreBackgroundAlpha() {
        BaseActivity.setWindowAlpha(activity, 1f);
    }

    @Override
    public void initView() {
        titleView = getTitleBar().getTitleView();
        rightView = getTitleBar().getRightView();

        binding.errorSetReviewList.setLayoutManager(new CustomGridLayoutManager(activity, 3));
        subjects = new ArrayList<>();
        // The adapter reports clicks back through onPictureClick and onEditClick.
        adapter = new SubjectPictureAdapter(subjects);
        adapter.setListener(this);
        binding.errorSetReviewList.setAdapter(adapter);
        // The database read runs in the background, and the list update and adapter refresh are
        // posted back to the UI thread.
        ThreadUtils.execute(this::loadSubjects);
    }

    @Override
    public PrinterFunctionErrorSetBinding inflateBinding() {
        return PrinterFunctionErrorSetBinding.inflate(getLayoutInflater());
    }

    /**
     * 编辑PopUpWindow
     */
    public void showEditPopup(FontData entity) {
        // No parent is given because the popup window supplies its own container.
        View root = LayoutInflater.from(activityContext).inflate(R.layout.pop_printer_ft_error_set, null);
        subNameEdit = root.findViewById(R.id.pop_printer_ft_error_set_sub_name);
        picPager = root.findViewById(R.id.pop_printer_ft_error_sub_pics_vp);
        picRadioGroup = root.findViewById(R.id.pop_printer_ft_error_sub_pics_rg);
        root.findViewById(R.id.pop_printer_ft_error_set_back).setOnClickListener(this::dismissPopup);
        // Page changes reach onPageSelected, which keeps the radio group and the adapter's page
        // index in step.
        picPager.addOnPageChangeListener(this);
        iconResIds = new ArrayList<>();
        redIconResIds = new ArrayList<>();
        iconResIds.add(R.mipmap.study_icon_biology);
        iconResIds.add(R.mipmap.study_icon_book);
        iconResIds.add(R.mipmap.study_icon_chemistry);
        iconResIds.add(R.mipmap.study_icon_chinese);
        iconResIds.add(R.mipmap.study_icon_english);
        iconResIds.add(R.mipmap.study_icon_geography);
        iconResIds.add(R.mipmap.study_icon_history);
        iconResIds.add(R.mipmap.study_icon_math);
        iconResIds.add(R.mipmap.study_icon_ocred);
        iconResIds.add(R.mipmap.study_icon_physics);
        iconResIds.add(R.mipmap.study_icon_politics);
        iconResIds.add(R.mipmap.study_icon_ungrouped);
        iconResIds.add(R.mipmap.study_icon_art);
        iconResIds.add(R.mipmap.study_icon_computer);
        iconResIds.add(R.mipmap.study_icon_sports);
        iconResIds.add(R.mipmap.study_icon_music);
        iconResIds.add(R.mipmap.study_icon_jp);
        iconResIds.add(R.mipmap.study_icon_korea);

        redIconResIds.add(R.mipmap.study_icon_biology_red);
        redIconResIds.add(R.mipmap.study_icon_book_red);
        redIconResIds.add(R.mipmap.study_icon_chemistry_red);
        redIconResIds.add(R.mipmap.study_icon_chinese_red);
        redIconResIds.add(R.mipmap.study_icon_english_red);
        redIconResIds.add(R.mipmap.study_icon_geography_red);
        redIconResIds.add(R.mipmap.study_icon_history_red);
        redIconResIds.add(R.mipmap.study_icon_math_red);
        redIconResIds.add(R.mipmap.study_icon_ocred_red);
        redIconResIds.add(R.mipmap.study_icon_physics_red);
        redIconResIds.add(R.mipmap.study_icon_politics_red);
        redIconResIds.add(R.mipmap.study_icon_ungrouped_red);
        redIconResIds.add(R.mipmap.study_icon_art_red);
        redIconResIds.add(R.mipmap.study_icon_computer_red);
        redIconResIds.add(R.mipmap.study_icon_sports_red);
        redIconResIds.add(R.mipmap.study_icon_music_red);
        redIconResIds.add(R.mipmap.study_icon_jp_red);
        redIconResIds.add(R.mipmap.study_icon_korea_red);


        // The last argument makes the popup focusable so the name field can take keyboard input.
        popupWindow = new PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(root);
        // The save button captures this same entity, so saveSubject edits the object passed in
        // rather than a copy.
        root.findViewById(R.id.pop_printer_ft_error_sub_pics_update_bt).setOnClickListener((v) -> saveSubject(entity, v));

        // A non-empty name means an existing subject: its name is prefilled and the picker is
        // given its stored icon value.
        if (!TextUtils.isEmpty(entity.getFileName())) {
            subNameEdit.setText(entity.getFileName());
            picAdapter = new PopPicturePagerAdapter(activityContext, iconResIds, redIconResIds, entity.getMd5());
            picPager.setAdapter(picAdapter);
            // 移动到选中的图标的页数
            for (int i = 0; i < iconResIds.size(); i++) {
                if (getResources().getResourceName(iconResIds.get(i)).contains(entity.getMd5())) {
                    // The matched icon's index is divided by 6 to choose the starting page; e.g.
                    // index 7 (math) gives page 1.
                    picPager.setCurrentItem(i / 6);
                    break;
                }
            }
        } else {
            ((Button) root.findViewById(R.id.pop_printer_ft_error_sub_pics_update_bt)).setText(getString(R.string.pt_ft_error_add_bt));
            picAdapter = new PopPicturePagerAdapter(activityContext, iconResIds, redIconResIds, null);
            picPager.setAdapter(picAdapter);
        }
        BaseActivity.setWindowAlpha(activity, 0.6f);
        popupWindow.setOnDismissListener(this::restoreBackgroundAlpha);
        popupWindow.setTouchable(true);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Centered in the window that holds the title view.
        popupWindow.showAtLocation(titleView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Toggles edit mode. While editing, the right label reads cancel; leaving edit mode
        // restores the original label.
        if (adapter.getEditMode()) {
            rightView.setText(getString(R.string.title_right_printer_error_set));
        } else {
            rightView.setText(this.getString(R.string.string_cancel));
        }
        adapter.setEditMode(!adapter.getEditMode());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPictureClick(int pos) {
        this.selectedIndex = pos;
        // 添加一本错题本
        if (pos == subjects.size()) {
            showEditPopup(new FontData());
            return;
        }

        Intent intent = new Intent(this, PrinterFtErrorActivity.class);
        // Opens the record list for the tapped subject, passing its name under "error_name".
        intent.putExtra("error_name", subjects.get(pos).getFileName());
        startActivity(intent);

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) picRadioGroup.getChildAt(position)).setChecked(true);
        picAdapter.setPageIndex(position);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] eventBusMsg) {
        // The add and delete messages carry the record's subject name at index 2.
        if ("cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorEditActivity.DO_ADD_ERROR_ENTITY".equals(eventBusMsg[0])) { // 向当前主题中添加错题
            // Adding or deleting a record triggers a recount of that subject from the database.
            countError(eventBusMsg[2]);
        } else if ("cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.CHANGE_ERROR_SUBJECT_NAME".equals(eventBusMsg[0])) { // 主题名称发生修改
            // Unlike the message saveSubject posts, this one carries the new name at index 2 and
            // the old name at index 3.
            String newSubName = eventBusMsg[2];
            String oldSubName = eventBusMsg[3];

            adapter.notifyDataSetChanged();
            // One record moved between subjects, so the new subject's count goes up by one and the
            // old one's goes down by one; the loop stops once both have been found.
            boolean newSubSet = false, oldSubSet = false;
            for (int i = 0; i < subjects.size(); i++) {
                if (newSubName.equals(subjects.get(i).getFileName())) {
                    subjects.get(i).setVersion(subjects.get(i).getVersion() + 1);
                    newSubSet = true;
                }
                if (oldSubName.equals(subjects.get(i).getFileName())) {
                    subjects.get(i).setVersion(subjects.get(i).getVersion() - 1);
                    oldSubSet = true;
                }
                if (newSubSet && oldSubSet) {
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if ("cn.com.pritarel.myprinter.activity.Printer.errors.PrinterFtErrorUpdateActivity.DELETE_ERROR_SUB".equals(eventBusMsg[0])) { // 错题主题删除了错题
            countError(eventBusMsg[2]);
        }
    }

    /**
     * The sender also changes the count, on the subject object this list shares with it through
     * the database session, so the count is set from the stored records instead of changed again.
     */
    private void countError(String subjectName) {
        for (FontData subject : subjects) {
            // Only the first subject with a matching name is updated.
            if (subject.getFileName().equals(subjectName)) {
                subject.setVersion(DbOperations.countErrorsBySubjectName(subjectName));
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onEditClick(int pos) {
        // Stores the position first so that saving from the popup replaces this entry in subjects.
        this.selectedIndex = pos;
        showEditPopup(subjects.get(pos));
    }
}
