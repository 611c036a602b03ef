/*
 * Robolectric tests that drive the mistake-record screens end to end: the subject grid, the
 * per-subject list, the edit, update and picker screens, and the doodle screen. Helpers put
 * subjects and picture records straight into the database and open screens through Host. Values
 * are read back through DbOperations or with raw SQL, so each test can check both what a screen
 * shows and what the tables hold. Records are keyed by a timestamp built from a day number, and
 * each subject's mistake count sits in the subject table's VERSION column. Screens get their data
 * from EventBus posts and started activities, so tests often post right after a start and then
 * wait with Host.idle or Host.until.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyPrinterWorksActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.edit.CtbgTuYaActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode gives real pixels when bitmaps are created, compressed and decoded, which
 * the width and black-dot checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorRecordsTest {

    @Before
    public void setUp() {
        // Runs before each test, so the Host print-check answer is true before any screen starts.
        Host.answerPrintCheck(true);
    }

    private static long day(int day) {
        // The same day number always gives the same instant, so a record saved with day(3) can
        // later be found with day(3). GregorianCalendar months are zero-based.
        return new GregorianCalendar(2024, 2, day, 9, 0).getTimeInMillis();
    }

    /**
     * Saves a record without going through any screen. It holds a 40 × 20 white picture encoded by
     * BitmapUtils and is keyed by day(day). It leaves the subject's count alone, so callers seed
     * the subject with a matching count, e.g. subject("Math", 2) before two record calls.
     */
    private static PrintRecord record(int day, String subject, String note) {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        PrintRecord record = new PrintRecord(day(day), subject, note, BitmapUtils.bitmapToBytes(picture));
        DbOperations.saveObject(record);
        return record;
    }

    private static void subject(String name, int count) {
        // Seeds a subject row with its mistake count and the math icon name; the last field is
        // left null.
        DbOperations.saveObject(new FontData(name, count, "study_icon_math", null));
    }

    /** A value as the database holds it, not as a screen holds it. */
    private static String stored(String column, String table, String key, Object value) {
        // Reads the first matching row with try-with-resources, so the cursor is closed, and
        // returns null when no row matches. The value is bound by its String.valueOf form, so a
        // timestamp from day() can key the TIME column.
        try (Cursor row = AppContext.getInstance().getDaoSession().getDatabase().rawQuery(
                "SELECT " + column + " FROM " + table + " WHERE " + key + " = ?", new String[]{String.valueOf(value)})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    private static int storedCount(String subject) {
        // If the subject row is missing, stored returns null and Integer.parseInt throws
        // NumberFormatException, so a missing subject fails the test.
        return Integer.parseInt(stored("VERSION", "SUBJECT_TABLE", "FILE_NAME", subject));
    }

    private static String tile(RecyclerView grid, int position) {
        // getChildAt counts laid-out children, so the position works only while every tile is on
        // screen.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.item_subject_nums_tv)).getText().toString();
    }

    private static String mistakes(int count) {
        // Expected tile text: prefix resource, number, suffix resource, so mistakes(1) is prefix +
        // "1" + suffix.
        return RuntimeEnvironment.getApplication().getString(R.string.pt_ft_errors_all_num0) + count
                + RuntimeEnvironment.getApplication().getString(R.string.pt_ft_errors_all_num1);
    }

    private PrinterFtErrorActivity openList(String subject) throws Exception {
        // The subject reaches the list as the "error_name" extra, and the method returns only once
        // the latest dialog has stopped showing.
        PrinterFtErrorActivity list = Host.start(PrinterFtErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterFtErrorActivity.class).putExtra("error_name", subject));
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private PrinterFtErrorUpdateActivity openRecord(PrintRecord record) {
        // The update screen gets no intent; the record reaches it only through the EventBus post
        // after the start.
        PrinterFtErrorUpdateActivity update = Host.start(PrinterFtErrorUpdateActivity.class, null);
        EventBus.getDefault().post(record);
        return update;
    }

    private PrinterFtErrorSetActivity openSubjects(int tiles) throws Exception {
        // Tests pass one more than the seeded subjects, e.g. two subjects give openSubjects(3).
        // The extra last tile is the one clicked to add a subject.
        PrinterFtErrorSetActivity set = Host.start(PrinterFtErrorSetActivity.class, null);
        Host.until(() -> set.binding.errorSetReviewList.getChildCount() == tiles);
        return set;
    }

    @Test
    public void recordIsSavedUnderTheChosenSubjectAndCountedThere() throws Exception {
        subject("Math", 0);
        subject("English", 0);
        // The grid and the English list are opened first and kept, so the final checks show that a
        // save refreshes screens that are already open.
        PrinterFtErrorSetActivity set = openSubjects(3);
        PrinterFtErrorActivity englishList = openList("English");
        Bitmap picture = Bitmap.createBitmap(576, 300, Bitmap.Config.ARGB_8888);
        PrinterFtErrorEditActivity edit = Host.start(PrinterFtErrorEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterFtErrorEditActivity.class).putExtra("PT_CROP_EDIT_ADD", true));
        // The 576-pixel-wide picture arrives by post. The 300 ms idle lets the screen take it
        // before the note is typed.
        EventBus.getDefault().post(picture);
        Host.idle(300);

        edit.binding.moreContent.setText("sign slip");
        edit.findViewById(R.id.printer_error_edit_rgs_f2).performClick();
        PrinterFtErrorUpdateSelectSubActivity select = Host.next(edit, PrinterFtErrorUpdateSelectSubActivity.class);
        Host.idle(100);
        // Position 1 is English, the second seeded subject, which the lookup below depends on.
        select.binding.subjectWheel.setSelectedItemPosition(1);
        select.findViewById(R.id.printer_update_error_select_add_bt).performClick();
        Host.until(select::isFinishing);

        // get(0) throws on an empty list, so a save under any other subject fails here.
        PrintRecord saved = DbOperations.findErrorsBySubjectName("English").get(0);
        assertEquals("sign slip", saved.getContent());
        assertEquals(576, BitmapFactory.decodeByteArray(saved.getData(), 0, saved.getData().length).getWidth());
        // English goes from 0 to 1 and Math stays at 0, so the count follows the chosen subject
        // only.
        assertEquals(1, storedCount("English"));
        assertEquals(0, storedCount("Math"));
        Host.idle(10);
        // Tile 1 is English's, in seeding order.
        assertEquals(mistakes(1), tile(set.binding.errorSetReviewList, 1));
        assertEquals(1, englishList.binding.recyclerView.getAdapter().getItemCount());
        // After the save, both the edit screen and the picker finish, and the picker starts the
        // works screen.
        assertTrue(edit.isFinishing());
        Host.started(select, MyPrinterWorksActivity.class);
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Idles after fetching the popup so its content is laid out before callers use it.
        Host.idle(10);
        return popup;
    }

    private static void saveInPopup(String name, int icon) {
        View content = popup().getContentView();
        ((EditText) content.findViewById(R.id.pop_printer_ft_error_set_sub_name)).setText(name);
        // Icon 0 means no icon click, so the subject keeps its icon; renaming Math keeps
        // study_icon_math this way.
        if (icon != 0) {
            ViewPager pages = content.findViewById(R.id.pop_printer_ft_error_sub_pics_vp);
            pages.getChildAt(0).findViewById(icon).performClick();
        }
        content.findViewById(R.id.pop_printer_ft_error_sub_pics_update_bt).performClick();
        Host.idle(10);
    }

    @Test
    public void subjectsAreAddedRenamedAndDeletedOnlyWhenEmpty() throws Exception {
        subject("Math", 1);
        record(3, "Math", "");
        PrinterFtErrorSetActivity set = openSubjects(2);
        RecyclerView grid = set.binding.errorSetReviewList;
        // Math's tile shows its seeded count of 1.
        assertEquals(mistakes(1), tile(grid, 0));

        // The last tile after Math opens the add popup. A picked icon is stored with a leading
        // slash, as the check below shows.
        grid.getChildAt(1).performClick();
        saveInPopup("Physics", R.id.item_subject_pic_pop_img3);
        assertEquals("/study_icon_chemistry", DbOperations.findSubjectByErrorSubjectName("Physics").getMd5());
        assertEquals(3, grid.getChildCount());

        // Pressed before any tile's edit or delete icon is clicked.
        set.getTitleBar().getRightView().performClick();
        Host.idle(10);
        grid.getChildAt(0).findViewById(R.id.item_subject_edit_img).performClick();
        saveInPopup("Maths", 0);
        // Renaming a subject also moves its records to the new name. The day(3) record ends up
        // under Maths, and the wait is needed because that write lands later.
        Host.until(() -> "Maths".equals(stored("NAME", "ERROR_TABLE", "TIME", day(3))));
        assertNull(DbOperations.findSubjectByErrorSubjectName("Math"));
        // The unchanged icon keeps its stored form, without the slash a picked icon gets.
        assertEquals("study_icon_math", stored("MD5", "SUBJECT_TABLE", "FILE_NAME", "Maths"));

        grid.getChildAt(1).findViewById(R.id.item_subject_edit_img).performClick();
        saveInPopup("Physics", R.id.item_subject_pic_pop_img2);
        // Changing only Physics's icon keeps its name, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("/study_icon_book", stored("MD5", "SUBJECT_TABLE", "FILE_NAME", "Physics"));
        grid.getChildAt(1).findViewById(R.id.item_subject_edit_img).performClick();
        saveInPopup("Maths", 0);
        // Renaming Physics to the existing name Maths brings up a dialog instead, and Physics
        // stays.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNotNull(DbOperations.findSubjectByErrorSubjectName("Physics"));

        grid.getChildAt(0).findViewById(R.id.item_subject_delete_img).performClick();
        // Maths still holds the day(3) record, so delete only shows a dialog and the subject
        // remains.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(DbOperations.findSubjectByErrorSubjectName("Maths"));
        // Physics has no records, so it is deleted at once and the grid falls back to Maths plus
        // the add tile.
        grid.getChildAt(1).findViewById(R.id.item_subject_delete_img).performClick();
        Host.idle(10);
        assertNull(DbOperations.findSubjectByErrorSubjectName("Physics"));
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void dateFilterOpensTheShownRecord() throws Exception {
        subject("Math", 2);
        record(3, "Math", "older");
        record(5, "Math", "newer");
        PrinterFtErrorActivity list = openList("Math");
        RecyclerView grid = list.binding.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());

        // The title bar's right button opens the picker screen as a date filter. Its wheel has one
        // entry per record date, here days 3 and 5.
        list.getTitleBar().getRightView().performClick();
        PrinterFtErrorUpdateSelectSubActivity dates = Host.next(list, PrinterFtErrorUpdateSelectSubActivity.class);
        assertEquals(2, dates.binding.subjectWheel.getData().size());
        // Position 1 leaves the day(3) record shown, as its note "older" below proves.
        dates.binding.subjectWheel.setSelectedItemPosition(1);
        dates.findViewById(R.id.printer_update_error_select_add_bt).performClick();
        Host.idle(10);
        assertEquals(1, grid.getChildCount());

        // Clicking the one remaining tile opens the update screen for that record.
        grid.getChildAt(0).performClick();
        PrinterFtErrorUpdateActivity update = Host.next(list, PrinterFtErrorUpdateActivity.class);
        Host.idle(50);
        assertEquals("older", update.binding.printerErrorUpdateOtherEt.getText().toString());

        // a doodle on the shown record reaches the record and its tile
        update.findViewById(R.id.printer_error_update_rgs_f2).performClick();
        CtbgTuYaActivity doodle = Host.next(update, CtbgTuYaActivity.class);
        Host.idle(60);
        // Draws a stroke at half the canvas height on the doodle screen.
        Host.stroke(doodle.binding.drawCanvas, doodle.binding.drawCanvas.getHeight() / 2f);
        doodle.findViewById(R.id.print_tuya_ok_bt_img).performClick();
        Host.idle(60);
        // Clears greenDAO's cached entities, so the next lookup reads the record from the database
        // instead of returning the object already in memory.
        AppContext.getInstance().getDaoSession().clearAllIdentityScopes();
        byte[] saved = DbOperations.findErrorBySubjectTime(day(3)).getData();
        // The seeded picture is all white, so any black pixel shows the doodle was stored.
        assertTrue(Host.blackDots(BitmapFactory.decodeByteArray(saved, 0, saved.length)) > 0);
        ImageView tile = grid.getChildAt(0).findViewById(R.id.errors_sub_pic);
        assertTrue(Host.blackDots(((BitmapDrawable) tile.getDrawable()).getBitmap()) > 0);
    }

    @Test
    public void recordNoteIsSavedAndItsPicturePrinted() throws Exception {
        subject("Math", 1);
        PrintRecord record = record(3, "Math", "older");
        // The list stays open so the new note can be checked on its tile.
        PrinterFtErrorActivity list = openList("Math");
        PrinterFtErrorUpdateActivity update = openRecord(record);

        // The print icon passes the record's own 40 × 20 picture to the print settings as the
        // preview.
        update.findViewById(R.id.printer_error_update_print_img).performClick();
        Host.started(update, PrinterPrintSetActivity.class);
        assertEquals(40, PrinterSettings.previewBitmap.getWidth());
        assertEquals(20, PrinterSettings.previewBitmap.getHeight());

        update.binding.printerErrorUpdateOtherEt.setText("older, checked");
        // Save writes the note to the record and finishes the screen.
        update.findViewById(R.id.printer_error_update_do_bt).performClick();
        assertTrue(update.isFinishing());
        assertEquals("older, checked", stored("CONTENT", "ERROR_TABLE", "TIME", day(3)));
        Host.idle(10);
        TextView note = list.binding.recyclerView.getChildAt(0).findViewById(R.id.errors_sub_more_tv);
        assertEquals("older, checked", note.getText().toString());
    }

    @Test
    public void recordIsMovedAndDeletedWithTheCountsFollowing() throws Exception {
        // Math's count of 3 matches its three records. The day(3) record stays in Math throughout
        // and keeps Math's tile at 1 at the end.
        subject("Math", 3);
        subject("English", 0);
        record(3, "Math", "");
        PrintRecord deleted = record(4, "Math", "");
        PrintRecord moved = record(5, "Math", "");
        // The grid is opened before the move and delete, so the final tile checks test that it
        // refreshes.
        PrinterFtErrorSetActivity set = openSubjects(3);

        PrinterFtErrorUpdateActivity update = openRecord(moved);
        // Opens the picker to move the record. Its wheel holds only English, the one subject
        // besides Math, so the default position is English.
        update.findViewById(R.id.printer_error_update_rgs_f1).performClick();
        PrinterFtErrorUpdateSelectSubActivity select = Host.next(update, PrinterFtErrorUpdateSelectSubActivity.class);
        Host.idle(50);
        assertEquals(1, select.binding.subjectWheel.getData().size());
        select.findViewById(R.id.printer_update_error_select_add_bt).performClick();
        Host.until(select::isFinishing);
        // The long idle lets the count updates finish before the table is read.
        Host.idle(500);
        assertEquals("English", stored("NAME", "ERROR_TABLE", "TIME", day(5)));
        // The move takes one from Math (3 → 2) and gives one to English (0 → 1).
        assertEquals(2, storedCount("Math"));
        assertEquals(1, storedCount("English"));

        update = openRecord(deleted);
        update.binding.printerErrorUpdateOtherEt.setText("checked");
        update.findViewById(R.id.printer_error_update_rgs_f3).performClick();
        // The delete button asks first; the dialog's confirm button performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        // Waits for the row to go, then idles so any later write to it would already have
        // happened.
        Host.until(() -> DbOperations.findErrorBySubjectTime(day(4)) == null);
        Host.idle(500);
        assertTrue(update.isFinishing());
        // a note typed before the delete does not write the record back
        assertNull(DbOperations.findErrorBySubjectTime(day(4)));
        // Math drops from 2 to 1. Both tiles then show one mistake: Math with day(3), English with
        // the moved record.
        assertEquals(1, storedCount("Math"));
        assertEquals(mistakes(1), tile(set.binding.errorSetReviewList, 0));
        assertEquals(mistakes(1), tile(set.binding.errorSetReviewList, 1));
    }
}
