/*
 * Builds a printable schedule table in one of six layouts and lets the user fill its cells by
 * tapping them with a course name picked from a sideways-scrolling list. initParams chooses the
 * layout from the launching Intent or from saved state and builds rows of TextViews into
 * binding.llConventionalContent. initView fills the course list from five groups, one per stage
 * tab, with custom names from the database in the last group. A tab tap copies that group into
 * currentContents, a list pick sets selectedText, and a cell tap writes or clears that text.
 * Adding or managing custom courses updates the last group and the database, and preview renders
 * the table to a PNG for PreviewPageActivity.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ScheduleTableBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter.TextOptionAdapter;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.dialog.FullHeightBottomSheetDialog;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;
import cn.com.pritarel.myprinter.widget.templatefac.BoldTransitionPagerTitleView;
import cn.com.pritarel.myprinter.widget.templatefac.SlashLineTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The activity is itself the click listener for the tappable table cells only; the other buttons
 * get method references in initListeners, so onClick only ever receives cells.
 */
public class ScheduleTableActivity extends BaseActivity<ScheduleTableBinding> implements View.OnClickListener {

    /**
     * Set in buildTableStyle before any table builder runs, and used both as cell text color and
     * as the fill of the 2px grid-line views.
     */
    private int lineColor ;
    /**
     * Layout code 1 to 6 chosen in buildTableStyle; kept in onSaveInstanceState so a recreated
     * activity rebuilds the same layout.
     */
    private int scheduleTableStyle ;
    private TextOptionAdapter adapter;
    /**
     * Text that a cell tap writes; it stays empty until a course is picked, so tapping a cell
     * before that sets its text to the empty string.
     */
    private String selectedText = "";
    private String[] stageNames;
    /**
     * Course lists in stage-tab order, so a tab index is used directly as an index here; the last
     * entry always holds the custom course names, reached through size() - 1.
     */
    private List<List<String>> contentGroups = new ArrayList<>();
    /**
     * The list handed to the adapter; it is changed in place and followed by notifyDataSetChanged
     * rather than by another setData call.
     */
    private List<String> currentContents = new ArrayList<>();
    /**
     * Replaced by each showInputDialog call so saveInputContent can dismiss the dialog that is
     * currently open.
     */
    private BottomSheetDialog inputDialog;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * Must run before initListeners, which registers the selection listener on the adapter created
     * here.
     */
    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        List<String> primary = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.primary_school)));
        List<String> junior = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.middle_school)));
        List<String> senior = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.high_school)));
        List<String> university = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.university)));
        List<String> customCourse = new ArrayList<>();
        // Custom names come from the database; if the load returns null the custom group stays
        // empty but is still added, so the group count stays five.
        List<IdNameItem> idNameItems = DbOperations.loadAllCustomScheduleTables();
        if(idNameItems != null){
            customCourse.clear();
            for(IdNameItem idNameItem : idNameItems){
                customCourse.add(idNameItem.name);
            }
        }

        // The add order must match the order of the R.array.stage titles, since setupNavigator
        // maps tab index i straight to contentGroups.get(i).
        contentGroups.add(primary);
        contentGroups.add(junior);
        contentGroups.add(senior);
        contentGroups.add(university);
        contentGroups.add(customCourse);
        // The list opens showing the first group, matching tab 0.
        currentContents.clear();
        currentContents.addAll(contentGroups.get(0));

        // Two spans with horizontal orientation lay the options out as two rows that scroll
        // sideways.
        LinearLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvCourse.setLayoutManager(layoutManager);
        adapter = new TextOptionAdapter();
        binding.rvCourse.setAdapter(adapter);
        adapter.setData(currentContents);

        setupNavigator();
    }

    /**
     * Relies on adapter being non-null, which holds only after initView.
     */
    @Override
    public void initListeners() {
        binding.ivScheduleBack.setOnClickListener(this::onBackClick);
        binding.ivSchedulePrint.setOnClickListener(this::onPreviewClick);
        adapter.setListener(this::onSelectionChanged );
        binding.tvManageCourse.setOnClickListener(this::onManageClick);
        binding.ivAddCourse.setOnClickListener(this::onAddClick);

    }

    @Override
    public ScheduleTableBinding inflateBinding() {
        return ScheduleTableBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On the first creation the style comes from the launching Intent, defaulting to 0; after
        // recreation it is read back under the key written in onSaveInstanceState.
        if(firstCreate) {
            scheduleTableStyle = getIntent().getIntExtra("schedule_table_style", 0);
        } else {
            scheduleTableStyle = savedInstanceState.getInt("mScheduleTableStyle",0);
        }
        // The table is built here, so the container holds cells before the user can tap or
        // preview.
        buildTableStyle(scheduleTableStyle);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed in onManageClick.
        if(requestCode==1000){
            List<IdNameItem> idNameItems = DbOperations.loadAllCustomScheduleTables();
            if(idNameItems != null){
                // Both the stored custom group and the visible list are refilled from the fresh
                // database load so they agree; a null load leaves both unchanged.
                List<String> contentGroups1 = contentGroups.get(contentGroups.size() - 1);
                currentContents.clear();
                contentGroups1.clear();
                for(IdNameItem idNameItem : idNameItems){
                    currentContents.add(idNameItem.name);
                    contentGroups1.add(idNameItem.name);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the stage tabs with a CommonNavigator that has no pager behind it, so each title tap
     * moves the indicator and swaps the list itself.
     */
    private void setupNavigator() {
        stageNames = getResources().getStringArray(R.array.stage);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override public int getCount() {
                // Tab count comes from the stage titles, so more than five titles would make a tap
                // on a later tab index past the end of contentGroups.
                return stageNames == null ? 0 : stageNames.length;
            }

            @Override public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                return indicator;
            }

            @Override public IPagerTitleView getTitleView(Context context, int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setText(stageNames[index]);

                titleView.setOnClickListener(v -> {

                    // With no ViewPager attached, the indicator is told about the selection
                    // directly; the scroll call with offset 0 puts its line under the tapped tab.
                    binding.midGradeIndicator.onPageSelected(index);
                    binding.midGradeIndicator.onPageScrolled(index,0,0);

                    // The manage row shows only on the last tab, which is the custom-course group;
                    // for example, with five titles it appears for index 4.
                    binding.llCourseManage.setVisibility(index >= stageNames.length-1 ? View.VISIBLE : View.GONE);

                    currentContents.clear();
                    // Replaces the visible list with a copy of the tapped stage's group, so later
                    // edits to currentContents do not change the group itself.
                    currentContents.addAll(contentGroups.get(index));

                    // Passes the tab index to the adapter before the refresh below redraws the
                    // list.
                    adapter.setSelectedIndex(index);

                    adapter.notifyDataSetChanged();
                });
                return titleView;
            }
        });
        binding.midGradeIndicator.setNavigator(navigator);
    }

    /**
     * Sets lineColor first because every builder reads it; any style value outside 1 to 6, such as
     * the Intent default 0, matches no case and leaves the table container empty.
     */
    private void buildTableStyle(int scheduleTableStyle) {
        lineColor = ContextCompat.getColor(this, R.color.black);
        switch (scheduleTableStyle){
            case 1:
                buildStyle1Table();
                break;
            case 2:
                buildStyle2Table();
                break;
            case 3:
                buildStyle3Table();
                break;
            case 4:
                buildStyle4Table();
                break;
            case 5:
                buildWeekTable();
                break;
            case 6:
                buildStyle6Table();
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPreviewClick(View view) {
        // Fixed file name in the app's external Pictures directory, so each preview overwrites the
        // previous image.
        String path = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"schedule_table_print_preview.png").getAbsolutePath();
        // Renders the whole table container, headers included, into a bitmap; the preview screen
        // opens only if the save reports success, and a failed save does nothing visible.
        if(BitmapUtils.saveBitmap(BitmapUtils.viewToBitmap(binding.llConventionalContent),path)){
            Intent intent1 = new Intent(this, PreviewPageActivity.class);
            intent1.putExtra("print_preview_title", getString(R.string.pt_template_print_preview_title));
            intent1.putExtra("print_preview_pic_path", path);
            startActivity(intent1);
        }

    }

    /**
     * Highlights the picked option and stores its text, which onClick later writes into tapped
     * cells.
     */
    private void onSelectionChanged(View view, int pos, String item) {
        adapter.setHighlightIndex(pos);
        adapter.notifyDataSetChanged();
        selectedText = item;
    }

    private void onManageClick(View view) {
        Intent intent = new Intent(this,CustomScheduleManageActivity.class);
        startActivityForResult(intent,1000);
    }

    private void onAddClick(View view) {
        showInputDialog();
    }

    /**
     * Saves a custom course typed in the input dialog, using the base class's empty check and
     * trimmed text.
     */
    private void saveInputContent(EditText etInput, View btnConfirm){
        boolean empty = isEmptyText(etInput);
        // Empty input only shows a warning and leaves the dialog open so the user can retry.
        if(empty){
            getPrintHelper().showToastDialog(getString(R.string.schedule_table_set_content_null_hint), ToastDialog.Type.WARN);
        } else {
            String text = getTrimmedText(etInput);
            IdNameItem idNameItem = new IdNameItem();
            idNameItem.name = text;
            // The name is stored in the database first, then added to the in-memory lists so the
            // list matches without a reload.
            DbOperations.saveObject(idNameItem);

            // The last group is the custom-course group, as set up in initView.
            List<String> stringList = contentGroups.get(contentGroups.size() - 1);
            stringList.add(idNameItem.name);

            // Also appended to the visible list, then the dialog is closed.
            currentContents.add(idNameItem.name);
            adapter.notifyDataSetChanged();
            inputDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The key must match the one read in initParams.
        outState.putInt("mScheduleTableStyle",scheduleTableStyle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Toggles a tapped cell: if its trimmed text is non-empty and equals selectedText it is
     * cleared, otherwise it is set to selectedText.
     */
    @Override
    public void onClick(View v) {
        if(v instanceof TextView){
            TextView textView = (TextView)v;
            String s = textView.getText().toString().trim();
            // Example: with "Math" selected, a cell showing "Math" becomes empty, while a cell
            // showing "Art" or nothing becomes "Math"; with nothing selected, every cell is set to
            // the empty string.
            if(!TextUtils.isEmpty(s) && s.equals(selectedText)){
                textView.setText("");
            } else {
                textView.setText(selectedText);
            }
        }
    }


    /**
     * Style 5: eight rows, each followed by a 2px horizontal line view. Row 0 is one full-width
     * title cell 110px high, row 1 has seven day headers from R.array.weeks_all, and rows 2 to 7
     * have seven tappable cells each.
     */
    private void buildWeekTable() {
        final String[] weeks = getResources().getStringArray(R.array.weeks_all);
        binding.llConventionalContent.setBackground(ContextCompat.getDrawable(this, R.drawable.table_line_black));
        // The container itself gets the border drawable, and rows and line views are stacked
        // straight into it.
        for (int row = 0; row < 8; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            binding.llConventionalContent.addView(rowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if(row == 0){
                final TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setText(R.string.pt_template_scheduletable_month_class_title);
                textView.setGravity(Gravity.CENTER);

                // The title cell spans the row with no vertical line views, so the title row has
                // no column dividers.
                rowView.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, 110);

            } else {
                // Each cell gets width 0 and weight 1 so the seven cells split the row width
                // equally after the fixed 2px dividers.
                for (int col = 0; col < 7; col++){
                    final TextView textView = new TextView(this);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, 110, 1f));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                    textView.setTextColor(lineColor);
                    textView.setGravity(Gravity.CENTER);

                    rowView.addView(textView);

                    // weeks is indexed by column, so the array needs at least seven entries.
                    if(row == 1){
                        textView.setText(weeks[col]);
                    } else {
                        textView.setOnClickListener(this);
                    }

                    // A 2px-wide, full-height view follows every cell, the last one included, to
                    // draw the column dividers.
                    TextView tvVerticalLine = new TextView(this);
                    tvVerticalLine.setBackgroundColor(lineColor);
                    rowView.addView(tvVerticalLine,2, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            // A 2px-high full-width view after each row draws the row divider.
            TextView hLine = new TextView(this);
            hLine.setBackgroundColor(lineColor);
            binding.llConventionalContent.addView(hLine,ViewGroup.LayoutParams.MATCH_PARENT,2);
        }

    }

    /**
     * Style 6: an image header on top, then a separate bordered inner table of ten rows by six
     * cells, all tappable and 85px high, with the same divider views as the other layouts.
     */
    private void buildStyle6Table() {
        final ImageView titleView = new ImageView(this);
        titleView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.pic_subject_table_style_06_head));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The header image is added to the outer container before the inner table, so it prints
        // above the grid.
        binding.llConventionalContent.addView( titleView,  layoutParams);

        // Borders and rows go on this inner layout rather than on the outer container, which keeps
        // the header image outside the table border.
        final LinearLayout contentTable = new LinearLayout(this);
        contentTable.setBackground(ContextCompat.getDrawable(this, R.drawable.table_line_black));
        contentTable.setOrientation(LinearLayout.VERTICAL);
        binding.llConventionalContent.addView(contentTable, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int row = 0; row < 10; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            contentTable.addView(rowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int col = 0; col < 6; col++){
                final TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, 85, 1f));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setGravity(Gravity.CENTER);

                rowView.addView(textView);

                textView.setOnClickListener(this);

                TextView tvVerticalLine = new TextView(this);
                tvVerticalLine.setBackgroundColor(lineColor);
                rowView.addView(tvVerticalLine,2, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            TextView hLine = new TextView(this);
            hLine.setBackgroundColor(lineColor);
            contentTable.addView(hLine,ViewGroup.LayoutParams.MATCH_PARENT,2);

        }

    }

    /**
     * Style 4: eleven rows. Rows 0, 1 and 7 are single full-width label cells 70px high, for the
     * title, morning and afternoon labels. The other rows, 2 to 6 and 8 to 10, hold six tappable
     * 85px cells, which gives five morning rows and three afternoon rows.
     */
    private void buildStyle4Table() {
        binding.llConventionalContent.setBackground(ContextCompat.getDrawable(this, R.drawable.table_line_black));
        for (int row = 0; row < 11; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            binding.llConventionalContent.addView(rowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The label rows have no vertical divider views, so they span the table as one
            // undivided band.
            if(row == 0){
                final TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setText(R.string.pt_template_scheduletable_style4_classes);
                textView.setGravity(Gravity.CENTER);

                rowView.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, 70);

            } else if(row == 1){
                final TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setText(R.string.pt_template_scheduletable_style4_am);
                textView.setGravity(Gravity.CENTER);

                rowView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT, 70);
            } else if(row == 7){
                final TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setText(R.string.pt_template_scheduletable_style4_pm);
                textView.setGravity(Gravity.CENTER);

                rowView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT, 70);
            } else {
                // Tappable rows follow the same cell-plus-2px-divider pattern as the other
                // layouts.
                for (int col = 0; col < 6; col++){
                    final TextView textView = new TextView(this);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, 85, 1f));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                    textView.setTextColor(lineColor);
                    textView.setGravity(Gravity.CENTER);

                    rowView.addView(textView);

                    textView.setOnClickListener(this);

                    TextView tvVerticalLine = new TextView(this);
                    tvVerticalLine.setBackgroundColor(lineColor);
                    rowView.addView(tvVerticalLine,2, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            TextView hLine = new TextView(this);
            hLine.setBackgroundColor(lineColor);
            binding.llConventionalContent.addView(hLine,ViewGroup.LayoutParams.MATCH_PARENT,2);

        }

    }

    /**
     * Style 1: nine rows by six columns. The top-left cell is a diagonal-line header, the rest of
     * row 0 is day headers, column 0 of rows 1 to 8 is period labels, and the remaining 8 x 5
     * cells are tappable.
     */
    private void buildStyle1Table() {
        final String[] weeks = getResources().getStringArray(R.array.weeks_scheduletablestyle1_all);
        final String[] classes = getResources().getStringArray(R.array.classes_scheduletablestyle1_all);
        binding.llConventionalContent.setBackground(ContextCompat.getDrawable(this, R.drawable.table_line_black));
        // Rows and dividers go straight into the bordered container, as in the week table.
        for (int row = 0; row < 9; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            binding.llConventionalContent.addView(rowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int col = 0; col < 6; col++){
                // 如果是第一行第一列，添加一个特殊的表头视图
                if (row == 0 && col == 0) {
                    // 使用自定义的TextView来绘制特殊表头
                    SlashLineTextView specialHeader = new SlashLineTextView(this);
                    // The header uses MATCH_PARENT height so it stretches to the 85px cells beside
                    // it instead of setting its own height.
                    specialHeader.setLayoutParams(new  LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                    rowView.addView(specialHeader);
                } else {
                    final TextView textView = new TextView(this);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, 85, 1f));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                    textView.setTextColor(lineColor);
                    textView.setGravity(Gravity.CENTER);

                    rowView.addView(textView);

                    // Column 0 of row 0 is always the special header, so weeks[0] is never read
                    // and the array needs at least six entries.
                    if(row == 0){
                        textView.setText(weeks[col]);
                    } else {
                        if(col == 0){
                            // Period labels are indexed by row, so classes needs at least nine
                            // entries and its first entry is never read.
                            textView.setText( classes[row]);
                        } else {
                            textView.setOnClickListener(this);
                        }
                    }

                }


                // The divider is added after every column, the special header included.
                TextView tvVerticalLine = new TextView(this);
                tvVerticalLine.setBackgroundColor(lineColor);
                rowView.addView(tvVerticalLine,2, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            TextView hLine = new TextView(this);
            hLine.setBackgroundColor(lineColor);
            binding.llConventionalContent.addView(hLine,ViewGroup.LayoutParams.MATCH_PARENT,2);

        }

    }

    /**
     * Style 3: eleven rows by seven columns in which column 0 has weight 0.8 against 1 for the
     * others. On a 700px row the seven 2px dividers take 14px, and the remaining 686px split as
     * about 81px for column 0 and about 101px for each of the six day columns.
     */
    private void buildStyle3Table() {
        final String[] weeks = getResources().getStringArray(R.array.weeks_scheduletablestyle3_all);
        final String[] classes = getResources().getStringArray(R.array.classes_scheduletablestyle3_all);
        binding.llConventionalContent.setBackground(ContextCompat.getDrawable(this,R.drawable.table_line_black));
        for (int row = 0; row < 11; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            binding.llConventionalContent.addView(rowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            // Each cell starts at 120px high with weight 1; the header row and the first column
            // then change these params after the cell has been added.
            for (int col = 0; col < 7; col++){
                final TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, 120, 1f));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setGravity(Gravity.CENTER);

                rowView.addView(textView);

                // Header row: column 0 gets new 85px params with the narrower weight, and the
                // other columns keep weight 1 but have their height cut to 85px; all seven take
                // their text from weeks, which needs seven entries.
                if(row == 0) {
                    if(col == 0){
                        textView.setLayoutParams(new LinearLayout.LayoutParams(0, 85, 0.8f));
                    } else {
                        // Changing the existing params object in place works here because the row
                        // has not been measured yet.
                        textView.getLayoutParams().height = 85;
                    }
                    textView.setText(weeks[col]);
                } else {
                    // Period column: 90px high with weight 0.8, labelled classes[row], so that
                    // array needs eleven entries and index 0 is never read; the other columns stay
                    // 120px and tappable.
                    if(col == 0){
                        textView.setLayoutParams(new LinearLayout.LayoutParams(0, 90, 0.8f));
                        textView.setText(classes[row]);
                    } else {
                        textView.setOnClickListener(this);
                    }
                }

                TextView tvVerticalLine = new TextView(this);
                tvVerticalLine.setBackgroundColor(lineColor);
                rowView.addView(tvVerticalLine,2, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            TextView hLine = new TextView(this);
            hLine.setBackgroundColor(lineColor);
            binding.llConventionalContent.addView(hLine,ViewGroup.LayoutParams.MATCH_PARENT,2);

        }

    }

    /**
     * Style 2: a bordered inner table of ten rows by seven tappable 85px cells, inset by 20px
     * margins inside the outer container.
     */
    private void buildStyle2Table() {
        final LinearLayout contentTable = new LinearLayout(this);
        contentTable.setBackground(ContextCompat.getDrawable(this, R.drawable.table_line_black));
        contentTable.setOrientation(LinearLayout.VERTICAL);
        // The margins are in pixels, so the gap between the inner and outer borders changes with
        // screen density.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20,20,20,20);
        binding.llConventionalContent.addView(contentTable, layoutParams);

        // The outer container gets the same border drawable, which draws a second frame around the
        // inset table.
        binding.llConventionalContent.setBackground(ContextCompat.getDrawable(this, R.drawable.table_line_black));
        for (int row = 0; row < 10; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            contentTable.addView(rowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // All seven columns are tappable, with no header row or label column.
            for (int col = 0; col < 7; col++){
                final TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, 85, 1f));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
                textView.setTextColor(lineColor);
                textView.setGravity(Gravity.CENTER);

                rowView.addView(textView);

                textView.setOnClickListener(this);

                TextView tvVerticalLine = new TextView(this);
                tvVerticalLine.setBackgroundColor(lineColor);
                rowView.addView(tvVerticalLine,2, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            TextView hLine = new TextView(this);
            hLine.setBackgroundColor(lineColor);
            contentTable.addView(hLine,ViewGroup.LayoutParams.MATCH_PARENT,2);
        }


    }

    /**
     * A new dialog is created on each call; the input field, the n/9 counter and the confirm
     * button come from the inflated dialog layout.
     */
    private void showInputDialog() {
        // 初始化 BottomSheetDialog，使用自定义样式
        inputDialog = new FullHeightBottomSheetDialog(this, R.style.BottomInputDialogStyle);

        // 加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_input, null);
        EditText etContent = view.findViewById(R.id.et_input_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvNumber = view.findViewById(R.id.tv_number);
        tvConfirm.setText(R.string.pt_temp_schedule_table_input);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The counter shows the current length out of 9, for example 4/9 after four
                // characters, and a warning toast appears once the length reaches exactly 9.
                tvNumber.setText(String.format("%s/9",length));
                if(length == 9){
                    getPrintHelper().showToastDialog(getString(R.string.pt_template_text_max_hint), ToastDialog.Type.WARN);
                }
            }
        });

        // 监听确定按钮点击
        tvConfirm.setOnClickListener(v-> {
            // Confirm passes the field to saveInputContent, which validates and saves the input
            // and closes the dialog only when the text is not empty.
            saveInputContent(etContent,tvConfirm);
        });

        // The view is attached just before showing, after all listeners are set.
        inputDialog.setContentView(view);
        inputDialog.show();
    }


}
