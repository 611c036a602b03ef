/*
 * Tests of the editable schedule table, recreated before each test. mainTable's children are
 * columns and each column's children are rows; column 0 and row 0 hold headers. The tests resize
 * the table with the two AddAndSubView steppers, fill cells with a picked course and type headers
 * through a text dialog. They also add and delete a custom course, checking the database through
 * DbOperations and the course list through its adapter.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.CustomScheduleManageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.EditableScheduleTableActivity;
import cn.com.pritarel.myprinter.widget.templatefac.AddAndSubView;
import cn.com.pritarel.myprinter.widget.templatefac.BoldTransitionPagerTitleView;

@RunWith(RobolectricTestRunner.class)
public class EditableScheduleTableActivityTest {

    private EditableScheduleTableActivity editor;

    @Before
    public void open() {
        editor = Host.start(EditableScheduleTableActivity.class, null);
    }

    private TextView cell(int row, int column) {
        // Arguments are (row, column), but the lookup goes column first because the table's
        // children are columns.
        return (TextView) ((ViewGroup) editor.binding.mainTable.getChildAt(column)).getChildAt(row);
    }

    private int rows() {
        // Row count is read from column 0 only, as the header column has as many rows as every
        // other.
        return ((ViewGroup) editor.binding.mainTable.getChildAt(0)).getChildCount();
    }

    private static void press(AddAndSubView stepper, boolean plus, int times) {
        for (int i = 0; i < times; i++) {
            // Child 2 of the stepper is its plus button and child 0 its minus button.
            stepper.getChildAt(plus ? 2 : 0).performClick();
        }
    }

    private static void type(String text) {
        type(ShadowDialog.getLatestDialog(), text);
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_input_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void daysAndClassesResizeTheTableWithinAWeekOfTwelveClassesAndHiddenCellsComeBack() {
        // The default table is 6 rows by 9 columns, headers included.
        assertEquals(6, rows());
        assertEquals(9, editor.binding.mainTable.getChildCount());
        Host.item(editor.binding.courseList, 1).performClick();
        // Fills cell (5, 8), the bottom-right cell, which the shrink below hides.
        cell(5, 8).performClick();

        press(editor.binding.dayNumView, false, 1);
        press(editor.binding.classNumView, false, 1);
        assertEquals(5, rows());
        assertEquals(8, editor.binding.mainTable.getChildCount());
        // From 5 rows and 8 columns, uncapped presses would reach 9 rows and 14 columns; the
        // asserts of 8 and 13 show growth stops there.
        press(editor.binding.dayNumView, true, 4);
        press(editor.binding.classNumView, true, 6);
        assertEquals(8, rows());
        assertEquals(13, editor.binding.mainTable.getChildCount());
        // The course written before the shrink is still in its cell once the table grows back.
        assertEquals("Math", cell(5, 8).getText().toString());
        // A row added by growing gets its default header string from resources.
        assertEquals(editor.getString(R.string.classes_editable_scheduletable_content8_0), cell(7, 0).getText().toString());
    }

    @Test
    public void pickedCourseFillsTheTappedCellASecondTapClearsItAndHeadersAreTyped() {
        Host.item(editor.binding.courseList, 2).performClick();
        // With course item 2 picked, a tap fills the cell and a second tap on the same cell clears
        // it.
        cell(2, 3).performClick();
        assertEquals("English", cell(2, 3).getText().toString());
        cell(2, 3).performClick();
        assertEquals("", cell(2, 3).getText().toString());

        cell(0, 2).performClick();
        type(" Tue ");
        cell(3, 0).performClick();
        type("Third");
        // Resizing after typing checks that typed headers survive a rebuild of the table.
        press(editor.binding.dayNumView, true, 1);
        assertEquals("Tue", cell(0, 2).getText().toString());
        assertEquals("Third", cell(3, 0).getText().toString());

        editor.binding.printIcon.performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewPageActivity.class.getName(), preview.getComponent().getClassName());
        // A non-empty file at the extra's path shows the picture was written before the preview
        // page started.
        assertTrue(new File(preview.getStringExtra("print_preview_pic_path")).length() > 0);
    }

    @Test
    public void customCoursesAreKeptAndDeletedInTheirManagement() {
        // The fifth tab of the grade indicator opens the custom course management.
        Host.all(editor.binding.midGradeIndicator, BoldTransitionPagerTitleView.class).get(4).performClick();
        assertEquals(View.VISIBLE, editor.binding.courseManageLayout.getVisibility());
        editor.binding.addCourseIcon.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // A name of only spaces is confirmed but not stored; the same dialog is then used again
        // for a real name.
        type(add, "  ");
        assertTrue(DbOperations.loadAllCustomScheduleTables().isEmpty());
        type(add, " Chess ");
        assertEquals("Chess", DbOperations.loadAllCustomScheduleTables().get(0).getName());
        assertEquals(1, editor.binding.courseList.getAdapter().getItemCount());

        editor.binding.manageCourseText.performClick();
        ShadowActivity.IntentForResult manageIntent = shadowOf(editor).getNextStartedActivityForResult();
        // Management is started for result with request code 1000; the test starts it itself from
        // that intent.
        assertEquals(1000, manageIntent.requestCode);
        CustomScheduleManageActivity manage = Host.start(CustomScheduleManageActivity.class,
                manageIntent.intent);
        View row = Host.item(manage.binding.rvSchedule, 0);
        assertEquals("Chess", ((TextView) row.findViewById(R.id.tv_schedule_item_name)).getText().toString());
        row.findViewById(R.id.tv_schedule_item_delete).performClick();
        assertTrue(DbOperations.loadAllCustomScheduleTables().isEmpty());

        // The editor reloads its course list even on RESULT_CANCELED with no data, so the deletion
        // shows as zero items.
        shadowOf(editor).receiveResult(manageIntent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, editor.binding.courseList.getAdapter().getItemCount());
    }
}
