/*
 * Checks that DialogHelper, built for one activity, tracks the message, progress and confirm
 * dialogs it opens, so that dismissAll closes all three. A second test checks that a progress
 * dialog with a timeout closes itself. Each dialog is captured from ShadowDialog right after it is
 * shown, since the next call replaces the latest dialog.
 */
package cn.com.pritarel.myprinter.commons.base;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    @Test
    public void dismissAllClosesEveryDialogOfThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper helper = new DialogHelper(activity);
        helper.showMessage(activity, "No response from the printer");
        Dialog message = ShadowDialog.getLatestDialog();
        helper.showProgress(activity, "Loading", false);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The confirm dialog comes from the helper's own ConfirmDialog, which is how dismissAll
        // can reach it.
        helper.getConfirmDialog().showDialog("", "Leave?", "OK", null, "Cancel", null, false);
        Dialog confirm = ShadowDialog.getLatestDialog();

        helper.dismissAll();

        assertFalse(message.isShowing());
        assertFalse(progress.isShowing());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void progressWithTimeoutClosesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogHelper(activity).showProgressWithTimeout(activity, "Connecting", false, 5000L);
        Dialog progress = ShadowDialog.getLatestDialog();

        // 4999 ms keeps the dialog open and the next ms reaches the 5000 ms timeout.
        idle(4999);
        assertTrue(progress.isShowing());
        idle(1);
        assertFalse(progress.isShowing());
    }
}
