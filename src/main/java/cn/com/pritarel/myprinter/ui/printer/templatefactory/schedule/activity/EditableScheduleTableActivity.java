/*
 * Builds a printable class timetable whose first row and first column are typed as free text,
 * while each other cell is filled by tapping it after picking a course from a tabbed list of
 * course names. The course names come from one string resource per stage tab, plus a saved list
 * read from and written to the database. tableData is the master grid that every edit goes to.
 * tableRows is the slice of it that is currently shown, rebuilt whenever the row or column count
 * changes, so resizing never loses typed content. The preview button renders the grid view to a
 * PNG and opens the preview screen with its path.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.EditableScheduleTableBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter.TextOptionAdapter;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter.ImageOptionAdapter;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.dialog.FullHeightBottomSheetDialog;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;
import cn.com.pritarel.myprinter.widget.templatefac.BoldTransitionPagerTitleView;
import cn.com.pritarel.myprinter.widget.templatefac.EditableScheduleTableView;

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

public class EditableScheduleTableActivity extends BaseActivity<EditableScheduleTableBinding> {

	/**
	 * Course most recently picked in the option list. It stays empty until one is picked, so
	 * tapping a body cell before any pick writes an empty string into that cell.
	 */
	private String selectedText = "";

	/**
	 * Master grid with eight rows. Row 0 comes from a resource array, and rows 1 to 7 each hold a
	 * label plus twelve blanks. Cell edits are written here, so they survive any rebuild of the
	 * visible slice.
	 */
	private String[][] tableData;

	/**
	 * Visible slice copied out of tableData, holding rowCount + 1 rows of columnCount + 1 entries
	 * each. The table adapter reads it live.
	 */
	private List<String[]> tableRows = new ArrayList<>();

	/**
	 * One option list per stage tab, in tab order. The last entry is the saved list, which the add
	 * and reload code find by taking the last index.
	 */
	private List<List<String>> stageLists = new ArrayList<>();

	/**
	 * Frame images for the frame dialog, filled on its first opening and reused after that.
	 */
	private List<Integer> frameResIds = new ArrayList<>();

	private String[] stageNames;


	/**
	 * List handed to the course adapter. It is refilled in place when the tab changes or when
	 * saved items change, so the same list object stays in use.
	 */
	private List<String> currentItems = new ArrayList<>();

	private BottomSheetDialog addItemDialog;

	private BottomSheetDialog frameDialog;

	private TextOptionAdapter scheduleAdapter;

	private BottomSheetDialog cellEditDialog;

	/**
	 * Counts exclude the header row and header column. With these defaults the grid shows 6 rows
	 * by 9 columns.
	 */
	private int rowCount = 5;

	private int columnCount = 8;

	@Override
	protected boolean isImmersionEnabled() {
		return true;
	}


	@SuppressLint("CheckResult")
	@Override
	public void initView() {

		// Rows 1 to 7 carry 13 entries, so a slice of up to 12 body columns can be copied from
		// them. The header row's width depends on the resource array.
		tableData = new String[][]{
				getResources().getStringArray(R.array.classes_editable_scheduletable_content1),
				new String[]{getString(R.string.classes_editable_scheduletable_content2_0), "", "", "", "", "", "", "", "", "", "", "", ""},
				new String[]{getString(R.string.classes_editable_scheduletable_content3_0), "", "", "", "", "", "", "", "", "", "", "", ""},
				new String[]{getString(R.string.classes_editable_scheduletable_content4_0), "", "", "", "", "", "", "", "", "", "", "", ""},
				new String[]{getString(R.string.classes_editable_scheduletable_content5_0), "", "", "", "", "", "", "", "", "", "", "", ""},
				new String[]{getString(R.string.classes_editable_scheduletable_content6_0), "", "", "", "", "", "", "", "", "", "", "", ""},
				new String[]{getString(R.string.classes_editable_scheduletable_content7_0), "", "", "", "", "", "", "", "", "", "", "", ""},
				new String[]{getString(R.string.classes_editable_scheduletable_content8_0), "", "", "", "", "", "", "", "", "", "", "", ""},
		};

		List<String> primaryLists = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.primary_school)));
		List<String> highLists = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.middle_school)));
		List<String> senniorLists = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.high_school)));
		List<String> universityLists = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.university)));
		List<String> mySavedList = new ArrayList<>();

		// A null result leaves the saved list empty.
		List<IdNameItem> recordList = DbOperations.loadAllCustomScheduleTables();
		if (recordList != null) {
			mySavedList.clear();
			for (IdNameItem idNameItem : recordList) {
				mySavedList.add(idNameItem.name);
			}
		}

		// This order must match the order of the stage tab names, because a tab's index picks its
		// list from here.
		stageLists.add(primaryLists);
		stageLists.add(highLists);
		stageLists.add(senniorLists);
		stageLists.add(universityLists);
		stageLists.add(mySavedList);

		// The first tab's items are shown at start.
		this.currentItems.clear();
		this.currentItems.addAll(stageLists.get(0));

		initStageNavigator();



		// Span 2 with orientation 0, which is horizontal, lays the course names out in two rows
		// that scroll sideways.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setOrientation(0);
		binding.courseList.setLayoutManager(layoutManager);
		scheduleAdapter = new TextOptionAdapter();
		binding.courseList.setAdapter(scheduleAdapter);
		scheduleAdapter.setData(currentItems);


	}

	@Override
	public void initListeners() {
		binding.backIcon.setOnClickListener(this::onBackClick);
		binding.printIcon.setOnClickListener(this::onPreviewClick);
		binding.mainTable.setOnSelectClickListener(this::onCellSelected);
		binding.dayNumView.setOnNumChangeListener(this::onRowCountChanged);
		binding.classNumView.setOnNumChangeListener(this::onColumnCountChanged);
		binding.selectFrameIcon.setOnClickListener(this::onFrameButtonClick);
		scheduleAdapter.setListener(this::onFrameItemSelected);
		binding.manageCourseText.setOnClickListener(this::onManageClick);
		binding.addCourseIcon.setOnClickListener(this::onAddItemClick);


	}

	@Override
	public EditableScheduleTableBinding inflateBinding() {
		return EditableScheduleTableBinding.inflate(getLayoutInflater());
	}



	@Override
	public void initData() {
		// Needs tableData, which initView fills, and the current counts, which start at 5 and 8.
		rebuildTable(rowCount, columnCount);
	}

	private void onBackClick(View view) {
		finish();
	}

	private void onPreviewClick(View view) {
		// The file name is fixed, so each preview overwrites the previous image in the app's
		// external pictures directory.
		String filePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "editable_schedule_table_print_preview.png").getAbsolutePath();
		Bitmap bitmap = BitmapUtils.viewToBitmap(binding.mainTable);

		boolean success = BitmapUtils.saveBitmap(bitmap, filePath);

		// The preview screen opens only when the save reports success; on failure the click does
		// nothing.
		if (success) {
			Intent intent = new Intent(EditableScheduleTableActivity.this, PreviewPageActivity.class);
			intent.putExtra("print_preview_title", getString(R.string.pt_template_print_preview_title));
			intent.putExtra("print_preview_pic_path", filePath);
			startActivity(intent);
		}
	}

	// Header cells are edited as text; other cells toggle the selected course.
	private void onCellSelected(int row, int col, TextView cell) {
		String cellText = cell.getText().toString().trim();
		boolean isHeaderRowOrColumn = row == 0 || col == 0;

		if (isHeaderRowOrColumn) {
			showCellEditDialog(row, col, cell);
			return;
		}
		// Toggle rule. With "Math" selected, a cell showing "Math" is cleared, and a cell showing
		// "Art" or nothing becomes "Math".
		if (!TextUtils.isEmpty(cellText) && cellText.equals(selectedText)) {
			tableData[row][col] = "";
		} else {
			tableData[row][col] = selectedText;
		}
		cell.setText(tableData[row][col]);
	}


	/**
	 * The slice is rebuilt from tableData, so cells hidden by shrinking the grid come back with
	 * their contents when it grows again.
	 */
	private void onRowCountChanged(View view, int newCount) {
		rowCount = newCount;
		rebuildTable(rowCount, columnCount);
	}

	private void onColumnCountChanged(View view, int newCount) {
		columnCount = newCount;
		rebuildTable(rowCount, columnCount);
	}

	private void onFrameButtonClick(View view) {
		showFrameDialog();
	}

	/**
	 * Picking a course highlights it and makes it the text that body-cell taps write.
	 */
	private void onFrameItemSelected(View view, int selectedIndex, String item) {
		scheduleAdapter.setHighlightIndex(selectedIndex);
		scheduleAdapter.notifyDataSetChanged();
		selectedText = item;
	}

	// Copies the visible rows and columns, including the header row and column, out of the table data.
	private void rebuildTable(int rows, int columns) {
		if (tableRows != null) {
			tableRows.clear();


			// The <= includes the header row. For rows 5 and columns 8 this copies rows 0 to 5 at
			// 9 entries each. rows must not exceed 7, and columns + 1 must not exceed the length
			// of any copied row, or arraycopy throws.
			for (int i = 0; i <= rows; i++) {
				String[] newRow = new String[columns + 1];
				System.arraycopy(tableData[i], 0, newRow, 0, newRow.length);
				tableRows.add(newRow);
			}
			// A new adapter is bound on every rebuild, so the table redraws at the new size.
			bindTableAdapter();
		}
	}

	private void bindTableAdapter() {
		binding.mainTable.setTableAdapter(new EditableScheduleTableView.TableAdapter() {
			@Override
			public int getRowCount() {
				return tableRows.size();
			}

			@Override
			public int getColumnCount() {
				// Every copied row has the same length, so row 0 gives the column count.
				return tableRows.get(0).length;
			}

			@Override
			public String[] getColumn(int columnIndex) {
				// Builds a column by taking the entry at columnIndex from each visible row, top to
				// bottom.
				int size = tableRows.size();
				String[] column = new String[size];
				for (int i = 0; i < size; i++) {
					column[i] = tableRows.get(i)[columnIndex];
				}
				return column;
			}
		});
	}

	private void initStageNavigator() {
		stageNames = getResources().getStringArray(R.array.stage);
		CommonNavigator navigator = new CommonNavigator(this);
		navigator.setAdjustMode(true);
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Tab count comes from the stage resource. Each tab index also indexes stageLists,
				// so the resource may list at most five names.
				return stageNames == null ? 0 : stageNames.length;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(1);
				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, int index) {
				BoldTransitionPagerTitleView tab = new BoldTransitionPagerTitleView(context);
				tab.setNormalColor(Color.GRAY);
				tab.setSelectedColor(Color.BLACK);
				tab.setText(stageNames[index]);
				tab.setOnClickListener(view -> {
					// No pager drives this indicator, so a tap calls the select and scroll
					// callbacks by hand, with offset 0, to move the underline to the tapped tab.
					binding.midGradeIndicator.onPageSelected(index);
					binding.midGradeIndicator.onPageScrolled(index, 0, 0);
					// courseManageLayout is only visible on the last (saved) tab
					binding.courseManageLayout.setVisibility(index < stageNames.length - 1 ? View.GONE : View.VISIBLE);
					// Replaces the shown course names with the tapped stage's list, in place.
					currentItems.clear();
					currentItems.addAll(stageLists.get(index));
					scheduleAdapter.setSelectedIndex(index);
					scheduleAdapter.notifyDataSetChanged();
				});
				return tab;
			}

		});
		binding.midGradeIndicator.setNavigator(navigator);
	}

	private void onManageClick(View view) {

		// The request code 1000 is the one onActivityResult checks to reload saved items.
		startActivityForResult(new Intent(this, CustomScheduleManageActivity.class), 1000);
	}

	private void onAddItemClick(View v) {
		showAddItemDialog();
	}

	private void onAddItemConfirm(EditText etInputHeight, View view) {
		// Blank input shows a warning and keeps the dialog open.
		if (isEmptyText(etInputHeight)) {
			getPrintHelper().showToastDialog(getString(R.string.schedule_table_set_content_null_hint), ToastDialog.Type.WARN);
			return;
		}

		IdNameItem item = new IdNameItem();
		item.name = getTrimmedText(etInputHeight);

		// The item is stored in the database first, then appended to the in-memory saved list and
		// the shown list without reading the database again.
		DbOperations.saveObject(item);
		List<String> mySavedList = stageLists.get(stageLists.size() - 1);
		mySavedList.add(item.name);
		currentItems.add(item.name);
		scheduleAdapter.notifyDataSetChanged();

		addItemDialog.dismiss();
	}

	private void onCellEditConfirm(EditText etInputHeight, int row, int column, TextView cell, View view) {
		// Writes to tableData as well as the cell, so a header edit survives later resizes. An
		// empty entry clears the header cell.
		String cellContext = getTrimmedText(etInputHeight);

		tableData[row][column] = cellContext;
		cell.setText(cellContext);

		cellEditDialog.dismiss();
	}

	@SuppressLint("CheckResult")
	private void showAddItemDialog() {
		addItemDialog = new FullHeightBottomSheetDialog(this, cn.com.pritarel.myprinter.R.style.BottomInputDialogStyle);
		// The add dialog and the cell-edit dialog share one input layout; this one only relabels
		// the confirm button.
		View view = LayoutInflater.from(this).inflate(cn.com.pritarel.myprinter.R.layout.dialog_schedule_input, null);
		EditText etInputHeight = view.findViewById(R.id.et_input_content);
		TextView tvConfirm = view.findViewById(R.id.tv_confirm);
		TextView tvNumber = view.findViewById(R.id.tv_number);
		tvConfirm.setText(R.string.pt_temp_editable_scheduletable_input);

		etInputHeight.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int cout = s.length();
				// The counter shows the typed length against 9, and the warning appears each time
				// the length reaches exactly 9.
				tvNumber.setText(String.format("%s/9", cout));

				if (cout == 9) {
					getPrintHelper().showToastDialog(getString(R.string.pt_template_text_max_hint), ToastDialog.Type.WARN);
				}
			}
		});

		tvConfirm.setOnClickListener(v -> onAddItemConfirm(etInputHeight, v));

		addItemDialog.setContentView(view);
		addItemDialog.show();
	}

	private void showCellEditDialog(int row, int column, TextView cell) {
		cellEditDialog = new FullHeightBottomSheetDialog(this, cn.com.pritarel.myprinter.R.style.BottomInputDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_input, null);
		EditText etInputHeight = view.findViewById(R.id.et_input_content);
		TextView tvConfirm = view.findViewById(R.id.tv_confirm);
		TextView tvNumber = view.findViewById(R.id.tv_number);

		// Pre-fills the dialog with the cell's current trimmed text, puts the cursor at its end
		// and sets the counter. An empty cell leaves the input and counter as the layout defines
		// them.
		String cellText = cell.getText().toString().trim();
		if (!TextUtils.isEmpty(cellText)) {
			etInputHeight.setText(cellText);
			etInputHeight.setSelection(cellText.length());
			tvNumber.setText(String.format("%s/9", cellText.length()));
		}


		etInputHeight.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int cout = s.length();
				tvNumber.setText(String.format("%s/9", cout));

				if (cout == 9) {
					getPrintHelper().showToastDialog(getString(R.string.pt_template_text_max_hint), ToastDialog.Type.WARN);
				}
			}
		});

		// The confirm handler receives the row, column and cell view captured here, so it updates
		// the same cell that was tapped.
		tvConfirm.setOnClickListener(v -> onCellEditConfirm(etInputHeight, row, column, cell, v));


		cellEditDialog.setContentView(view);
		cellEditDialog.show();
	}

	private void showFrameDialog() {
		// Filled only on the first opening, since the list is a field that keeps its six entries
		// afterwards; a new dialog is still built on each opening.
		if (frameResIds.size() == 0) {
			frameResIds.add(R.mipmap.pic_editable_schedule_table_frame_01);
			frameResIds.add(R.mipmap.pic_editable_schedule_table_frame_02);
			frameResIds.add(R.mipmap.pic_editable_schedule_table_frame_03);
			frameResIds.add(R.mipmap.pic_editable_schedule_table_frame_04);
			frameResIds.add(R.mipmap.pic_editable_schedule_table_frame_05);
			frameResIds.add(R.mipmap.pic_editable_schedule_table_frame_06);
		}

		frameDialog = new FullHeightBottomSheetDialog(this, cn.com.pritarel.myprinter.R.style.BottomInputDialogStyle);
		View view = LayoutInflater.from(this).inflate(cn.com.pritarel.myprinter.R.layout.dialog_select_frame, null);
		RecyclerView rvSelectFrame = view.findViewById(R.id.rv_select_frame);
		rvSelectFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		ImageOptionAdapter adapter = new ImageOptionAdapter();
		adapter.setData(frameResIds);
		rvSelectFrame.setAdapter(adapter);
		// A tap only moves the highlight inside this dialog's own adapter; nothing outside the
		// dialog reads the choice.
		adapter.setListener((v, position, item) -> {
			adapter.setSelectedIndex(position);
			adapter.notifyDataSetChanged();

		});

		// These listeners hide the day and class count controls while the dialog is up and restore
		// them when it closes, swapping the frame icon each time.
		frameDialog.setOnShowListener(dialog -> onFrameDialogShown(dialog));
		frameDialog.setOnDismissListener(dialog -> onFrameDialogDismissed(dialog));

		frameDialog.setContentView(view);
		frameDialog.show();
	}

	private void onFrameDialogShown(DialogInterface dialog) {
		// INVISIBLE rather than GONE keeps the controls' space, so the layout does not shift while
		// the dialog is shown.
		binding.dayClassLayout.setVisibility(View.INVISIBLE);
		binding.selectFrameIcon.setImageResource(cn.com.pritarel.myprinter.R.mipmap.ic_course_frame_dismiss);
	}

	private void onFrameDialogDismissed(DialogInterface dialog) {
		binding.dayClassLayout.setVisibility(View.VISIBLE);
		binding.selectFrameIcon.setImageResource(cn.com.pritarel.myprinter.R.mipmap.ic_course_frame_show);
	}

	@SuppressLint("CheckResult")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so returning from the manage screen reloads saved items
		// however that screen closed.
		switch (requestCode) {
			case 1000:
				List<IdNameItem> recordList = DbOperations.loadAllCustomScheduleTables();
				// A null result leaves both lists as they were.
				if (recordList != null) {
					List<String> mySavedList = stageLists.get(stageLists.size() - 1);
					currentItems.clear();
					// The saved list and the shown list are both cleared and refilled from the
					// database, so the shown list holds saved items afterward whichever tab is
					// selected.
					mySavedList.clear();
					for (IdNameItem idNameItem : recordList) {
						currentItems.add(idNameItem.name);
						mySavedList.add(idNameItem.name);
					}
					scheduleAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
