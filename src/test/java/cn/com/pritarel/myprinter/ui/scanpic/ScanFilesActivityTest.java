/*
 * Drives the document-list screen under Robolectric the way a user or another app reaches it.
 * Files are added through DeviceMedia, which returns a Uri and writes them under the external
 * storage directory. The activity is then built and waited on until its type tabs are enabled, and
 * rows are read back by forcing a layout of the list. The tests cover ordering and tab filtering,
 * taps that open a detail screen for each type, deletion by long press, the QQ folder grant flow,
 * and files sent in by VIEW or SEND intents.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.StorageAccessHelper;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanFilesActivityTest {

    /**
     * Context used for the explicit intents in the sharing tests, which pair an action with
     * setClass.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The storage volume that Environment.isExternalStorageManager() reads; Robolectric has none.
        ShadowEnvironment.addExternalDir("sdcard");
        DeviceMedia.install();
    }

    /** The screen as the device tab's tile or another app starts it, once its documents are loaded. */
    private static ScanFilesActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume, but loading finishes
        // later. until() polls the tab group's enabled state, so callers can read rows straight
        // after open returns.
        ScanFilesActivity activity = Robolectric.buildActivity(ScanFilesActivity.class, intent).setup().get();
        until(activity.binding.rgsScanFiles::isEnabled);
        return activity;
    }

    /**
     * A bare explicit intent with no action or data, so the screen takes its normal list path.
     */
    private static ScanFilesActivity openFromTile() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ScanFilesActivity.class));
    }

    /**
     * RecyclerView binds no children until it is measured and laid out, so this forces a 480x2000
     * layout first. It then reads each bound row's tv_scan_file_name in child order. Only rows
     * that fit in those 2000 pixels come back.
     */
    private static List<String> rows(ScanFilesActivity activity) {
        RecyclerView list = activity.binding.rcvScanFiles;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_scan_file_name)).getText().toString());
        }
        return names;
    }

    private static void addDocuments() throws Exception {
        String[] names = {"old.doc", "letter.docx", "notes.txt", "manual.pdf", "talk.ppt", "slides.pptx", "budget.xls"};
        for (int i = 0; i < names.length; i++) {
            // The last argument orders the files by age: old.doc gets 1000 and budget.xls 1006, so
            // later names in the array are newer.
            DeviceMedia.add("Documents/" + names[i], ("content of " + names[i]).getBytes(StandardCharsets.UTF_8), 1000 + i);
        }
    }

    @Test
    public void documentsOnTheDeviceAreListedNewestFirstUnderTheirTypeTab() throws Exception {
        addDocuments();
        ScanFilesActivity activity = openFromTile();

        // budget.xls is left out of the all tab, and the rest appear from highest to lowest
        // number, the reverse of the order they were added.
        assertEquals(List.of("slides.pptx", "talk.ppt", "manual.pdf", "notes.txt", "letter.docx", "old.doc"), rows(activity));
        // The remaining tabs narrow the list by type: rb2 shows doc and docx, rb3 txt, rb4 pdf and
        // rb5 ppt and pptx, each still newest first.
        activity.binding.rb2ScanFiles.performClick();
        assertEquals(List.of("letter.docx", "old.doc"), rows(activity));
        activity.binding.rb3ScanFiles.performClick();
        assertEquals(List.of("notes.txt"), rows(activity));
        activity.binding.rb4ScanFiles.performClick();
        assertEquals(List.of("manual.pdf"), rows(activity));
        activity.binding.rb5ScanFiles.performClick();
        assertEquals(List.of("slides.pptx", "talk.ppt"), rows(activity));
    }

    @Test
    public void tappingADocumentOpensTheDetailScreenForItsType() throws Exception {
        addDocuments();
        ScanFilesActivity activity = openFromTile();
        // Expected screens in the row order proven by the first test: slides.pptx and talk.ppt,
        // manual.pdf, notes.txt, then letter.docx and old.doc.
        Class<?>[] screens = {ScanFilePptDetailActivity.class, ScanFilePptDetailActivity.class,
                ScanFilePdfDetailActivity.class, ScanFileTxtDetailActivity.class,
                ScanFileWordDetailActivity.class, ScanFileWordDetailActivity.class};
        List<String> names = rows(activity);

        for (int i = 0; i < screens.length; i++) {
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // start caused by its own click.
            activity.binding.rcvScanFiles.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(names.get(i), screens[i].getName(), started.getComponent().getClassName());
            // One extra key, taken from the PDF screen, is read for every type. The path carried
            // is absolute under external storage.
            VsonDocument document = started.getParcelableExtra(ScanFilePdfDetailActivity.EXTRA_FILE_BEAN);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "Documents/" + names.get(i)).getPath(), document.getPath());
        }
    }

    @Test
    public void longPressDeletesTheDocumentOnceConfirmed() throws Exception {
        addDocuments();
        ScanFilesActivity activity = openFromTile();
        File notes = new File(Environment.getExternalStorageDirectory(), "Documents/notes.txt");

        // This call lays out the list so that child 3, which is notes.txt in the all tab, exists
        // to be long-pressed.
        rows(activity);
        activity.binding.rcvScanFiles.getChildAt(3).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_confirm).performClick();
        // The sleep gives work outside the main looper time to finish, then idle runs whatever
        // that work posted back.
        Thread.sleep(100);
        idle();

        assertFalse(notes.exists());
        assertFalse(rows(activity).contains("notes.txt"));
        // An empty txt tab after the deletion shows that the per-type lists drop the file too, not
        // only the list on screen.
        activity.binding.rb3ScanFiles.performClick();
        assertEquals(List.of(), rows(activity));
        activity.binding.rb1ScanFiles.performClick();
        assertFalse(rows(activity).contains("notes.txt"));
    }

    @Test
    public void qqFolderOpensAfterItsFolderIsGrantedAndListsItsDocuments() throws Exception {
        // These files are written straight to disk under QQ_DIR, not through DeviceMedia. One sits
        // in a sub-folder and one is a spreadsheet.
        File qq = new File(Environment.getExternalStorageDirectory(), StorageAccessHelper.QQ_DIR);
        new File(qq, "sub").mkdirs();
        Files.write(new File(qq, "sub/homework.pdf").toPath(), new byte[]{1});
        Files.write(new File(qq, "scores.xls").toPath(), new byte[]{1});
        ScanFilesActivity activity = openFromTile();

        // With no folder grant yet, the click opens a help WebViewActivity with an https url
        // instead of the list.
        activity.binding.llScanFilesQq.performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").startsWith("https://"));
        // Returning from the help page with any result brings up a confirm dialog. Confirming it
        // launches the system tree picker.
        shadowOf(activity).receiveResult(help, Activity.RESULT_CANCELED, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_confirm).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The tree Uri for QQ_DIR on the primary volume, returned with read and write grant flags
        // the way the picker returns them.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + StorageAccessHelper.QQ_DIR);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // Gives the activity time to handle the picked tree before the second click.
        idle(300);
        // Once the grant is held, the same click starts a new ScanFilesActivity marked SHOW_TYPE
        // QQ rather than the help page.
        activity.binding.llScanFilesQq.performClick();

        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanFilesActivity.SHOW_TYPE.QQ, folder.getSerializableExtra("SHOW_TYPE"));
        ScanFilesActivity qqList = open(folder);
        // Only homework.pdf is listed: the spreadsheet is filtered out, and the file in the
        // sub-folder is still found.
        assertEquals(List.of("homework.pdf"), rows(qqList));
        qqList.binding.rcvScanFiles.getChildAt(0).performClick();
        Intent detail = shadowOf(qqList).getNextStartedActivity();
        assertEquals(ScanFilePdfDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aTextFileOpenedByAnotherAppReachesTheTextScreenAsACopy() throws Exception {
        Uri uri = DeviceMedia.add("Download/notes.txt", "milk".getBytes(StandardCharsets.UTF_8), 1000);
        ScanFilesActivity activity = open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain")
                .setClass(app, ScanFilesActivity.class));

        // A VIEW intent first starts MainActivity. The text detail screen is started only after
        // posted work runs.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle(200);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanFileTxtDetailActivity.class.getName(), detail.getComponent().getClassName());
        VsonDocument document = detail.getParcelableExtra(ScanFileTxtDetailActivity.EXTRA_FILE_BEAN);
        // The detail screen gets a separate file whose bytes match the shared content, while the
        // title keeps the original file name.
        assertEquals("milk", new String(Files.readAllBytes(new File(document.getPath()).toPath()), StandardCharsets.UTF_8));
        assertEquals("notes.txt", document.getTitle());
        assertTrue(activity.isFinishing());
        // Building the text screen from the same intent proves the copy can be shown: the single
        // word milk fills one page.
        VsonPdfView pages = Robolectric.buildActivity(ScanFileTxtDetailActivity.class, detail).setup().get()
                .findViewById(R.id.pdfView_txt_detail);
        // The view leaves its recycled state once a document has loaded, so this waits for the
        // render to finish.
        until(() -> !pages.isRecycled());
        assertEquals(1, pages.getAdapter().getItemCount());
    }

    @Test
    public void aSharedPdfOpensInThePdfScreenWhileAnExcelFileOpensNothing() throws Exception {
        Uri pdf = DeviceMedia.add("Download/manual.pdf", new byte[]{1, 2}, 1000);
        Uri excel = DeviceMedia.add("Download/budget.xls", new byte[]{1, 2}, 1000);

        ScanFilesActivity shared = open(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, pdf).setClass(app, ScanFilesActivity.class));
        idle(200);
        assertEquals(ScanFilePdfDetailActivity.class.getName(), shadowOf(shared).getNextStartedActivity().getComponent().getClassName());
        // Robolectric keeps one queue of started activities across the app. Dropping the next
        // entry leaves the queue empty before the Excel share is checked.
        shadowOf(shared).getNextStartedActivity();

        ScanFilesActivity other = open(new Intent(Intent.ACTION_SEND).setType("application/vnd.ms-excel")
                .putExtra(Intent.EXTRA_STREAM, excel).setClass(app, ScanFilesActivity.class));
        idle(200);
        // An Excel share starts nothing, and the screen stays open as a normal list.
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());

        // a shared file that can no longer be read is not copied, and the list opens as usual
        Uri gone = DeviceMedia.add("Download/gone.pdf", new byte[]{1, 2}, 1000);
        // The media entry and its Uri remain after the file behind them is deleted.
        new File(Environment.getExternalStorageDirectory(), "Download/gone.pdf").delete();
        ScanFilesActivity unread = open(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, gone).setClass(app, ScanFilesActivity.class));
        idle(200);
        assertNull(shadowOf(unread).getNextStartedActivity());
        assertFalse(unread.isFinishing());
    }
}
