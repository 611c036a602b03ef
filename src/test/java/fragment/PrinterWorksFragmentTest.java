/*
 * Robolectric tests of the printer works screen. setUp saves two FontData records through
 * DbOperations before the activity is created, then waits until the subject list shows both rows.
 * The tests check the row titles, that a tap starts the records screen with the subject name, and
 * that a long press starts the management screen. They also check that a record saved meanwhile
 * shows after the activity restarts, and that the header's scan and back buttons work.
 */
package fragment;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.started;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.bt.ScanActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyPrinterWorksActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterFtErrorActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterFtErrorSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrinterWorksFragmentTest {

    private ActivityController<MyPrinterWorksActivity> controller;
    private MyPrinterWorksActivity works;
    private RecyclerView subjects;

    @Before
    public void setUp() throws Exception {
        // Saving before setup lets the first list load show both subjects; the tests expect the
        // rows in the order of the saves.
        DbOperations.saveObject(new FontData("Maths", "", new byte[0]));
        DbOperations.saveObject(new FontData("History", "", new byte[0]));
        controller = Robolectric.buildActivity(MyPrinterWorksActivity.class).setup();
        works = controller.get();
        subjects = works.findViewById(R.id.printer_works_subject_list);
        until(() -> subjects.getChildCount() == 2);
    }

    private TextView row(int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so this
        // throws for rows not yet shown.
        return subjects.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pt_funcs_ont_title_tips_bt);
    }

    @Test
    public void aTapOpensTheSubjectsRecordsEvenOnTheFirstRow() {
        assertEquals("Maths", row(0).getText().toString());
        assertEquals("History", row(1).getText().toString());

        // Row 0 is clicked on purpose to cover the first position; the started intent carries the
        // subject title under the error_name extra.
        subjects.getChildAt(0).performClick();
        Intent records = shadowOf(works).getNextStartedActivity();
        assertEquals(PrinterFtErrorActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("Maths", records.getStringExtra("error_name"));
    }

    @Test
    public void aLongPressOpensTheSubjectManagementAndNewSubjectsShowOnReturn() {
        assertTrue(subjects.getChildAt(1).performLongClick());
        started(works, PrinterFtErrorSetActivity.class);

        // The record is saved while the management screen is open. The stop-to-resume cycle below
        // must make the list reload, which until checks by waiting for three rows.
        DbOperations.saveObject(new FontData("Physics", "", new byte[0]));
        // the user leaves for the subject management and comes back
        controller.pause().stop().restart().start().resume();
        until(() -> subjects.getChildCount() == 3);
        assertEquals("Physics", row(2).getText().toString());
    }

    @Test
    public void theHeaderScansForAPrinterAndGoesBack() {
        works.findViewById(R.id.iv_scan_pt_funcs).performClick();
        idle();
        started(works, ScanActivity.class);
        works.findViewById(R.id.iv_back_pt_funcs).performClick();
        idle();
        assertTrue(works.isFinishing());
    }
}
