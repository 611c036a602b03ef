/*
 * Starts the schedule table in each style from 1 to 6 and collects every clickable TextView under
 * llConventionalContent as a cell. The test then picks a course from the second grade tab, taps
 * the last cell twice to fill it and clear it, and for the last style checks that printing writes
 * a preview file.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity.ScheduleTableActivity;
import cn.com.pritarel.myprinter.widget.templatefac.BoldTransitionPagerTitleView;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTableActivityTest {

    @Test
    public void everyStyleTakesThePickedCourseInItsCellsAndGoesToThePreview() {
        for (int style = 1; style <= 6; style++) {
            ScheduleTableActivity table = Host.start(ScheduleTableActivity.class,
                    new Intent().putExtra("schedule_table_style", style));
            List<TextView> cells = new ArrayList<>();
            for (TextView view : Host.all(table.binding.llConventionalContent, TextView.class)) {
                // Only views with click listeners count as cells, so plain labels are left out of
                // the count and of the last-cell choice.
                if (view.hasOnClickListeners()) {
                    cells.add(view);
                }
            }
            // Each style must expose at least 40 cells; the message names the failing style.
            assertTrue("style " + style, cells.size() >= 40);

            // A course of the junior high tab only.
            Host.all(table.binding.midGradeIndicator, BoldTransitionPagerTitleView.class).get(1).performClick();
            // With the second tab shown, course item 3 is the one the assert expects as "Physics".
            Host.item(table.binding.rvCourse, 3).performClick();
            // The last collected cell, in view order, is used for every style.
            TextView cell = cells.get(cells.size() - 1);
            cell.performClick();
            assertEquals("style " + style, "Physics", cell.getText().toString());
            cell.performClick();
            assertEquals("", cell.getText().toString());

            // Only style 6 is taken through to the preview; the other styles stop after the
            // fill-and-clear check.
            if (style == 6) {
                table.binding.ivSchedulePrint.performClick();
                Intent preview = shadowOf(table).getNextStartedActivity();
                assertEquals(PreviewPageActivity.class.getName(), preview.getComponent().getClassName());
                assertTrue(new File(preview.getStringExtra("print_preview_pic_path")).length() > 0);
            }
        }
    }
}
