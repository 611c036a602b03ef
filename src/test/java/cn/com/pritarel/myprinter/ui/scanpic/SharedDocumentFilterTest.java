/*
 * Checks the manifest's intent filters by asking the package manager which activities resolve VIEW
 * and SEND intents for given MIME types. Word, text and PDF must resolve to ScanFilesActivity and
 * nothing else. A PNG share must not reach it, and an Excel VIEW must resolve to nothing at all. A
 * plain Application is configured so the app's own start-up code stays out of the way.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedDocumentFilterTest {

    /**
     * Kept as a string because it is compared with ResolveInfo.activityInfo.name.
     */
    private static final String SCAN_FILES = "cn.com.pritarel.myprinter.ui.scanpic.ScanFilesActivity";

    private static List<String> screensFor(String action, String mimeType) {
        Intent intent = new Intent(action).setType(mimeType);
        // A VIEW intent carries the Uri as its data, and setDataAndType keeps the type with it. A
        // SEND intent carries it as EXTRA_STREAM and keeps the type from setType.
        if (Intent.ACTION_VIEW.equals(action)) {
            intent.setDataAndType(Uri.parse("content://files/shared"), mimeType);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://files/shared"));
        }
        List<String> screens = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) {
            screens.add(info.activityInfo.name);
        }
        return screens;
    }

    @Test
    public void sharedOrOpenedDocumentsGoToTheDocumentList() {
        for (String mimeType : new String[]{"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain", "application/pdf"}) {
            // List.of makes the match exact, so any second activity matching these types would
            // fail the test.
            assertEquals(mimeType, List.of(SCAN_FILES), screensFor(Intent.ACTION_VIEW, mimeType));
            assertEquals(mimeType, List.of(SCAN_FILES), screensFor(Intent.ACTION_SEND, mimeType));
        }
    }

    @Test
    public void otherFilesDoNotReachTheDocumentList() {
        assertTrue(!screensFor(Intent.ACTION_SEND, "image/png").contains(SCAN_FILES));
        assertTrue(screensFor(Intent.ACTION_VIEW, "application/vnd.ms-excel").isEmpty());
    }
}
