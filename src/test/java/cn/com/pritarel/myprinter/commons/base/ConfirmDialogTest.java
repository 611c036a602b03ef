/*
 * Exercises ConfirmDialog's instance and static entry points against a live activity, reading each
 * shown dialog back through ShadowDialog.getLatestDialog and checking its views, visibility and
 * closing rules. The instance showDialog hides the parts given empty text and leaves closing to
 * the caller, and reusing one instance replaces its earlier dialog. The static show closes before
 * its listener runs, and showDelayedMessage closes itself on a timer.
 */
package cn.com.pritarel.myprinter.commons.base;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.pritarel.myprinter.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so a dialog has a visible
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmCallsTheListenerAndLeavesClosingToIt() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        List<View> clicks = new ArrayList<>();
        // The empty title and cancel text are expected to hide those two views; each OK click adds
        // the clicked view to clicks.
        confirmDialog.showDialog("", "Delete the picture?", "OK", clicks::add, "", null, false);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("Delete the picture?", ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_cancel).getVisibility());
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals(1, clicks.size());
        // Still showing after OK: the listener alone decides when to close, here through
        // dismissDialog.
        assertTrue(dialog.isShowing());

        confirmDialog.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondDialogClosesTheFirst() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.showDialog("", "First", "OK", null, "Cancel", null, true);
        Dialog first = ShadowDialog.getLatestDialog();
        // Same instance again; this call must close the first dialog rather than leave it stacked
        // under the second.
        confirmDialog.showDialog("", "Second", "OK", null, "Cancel", null, true);

        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageClosesOnOkBeforeItsListenerRuns() {
        List<Boolean> showingWhenCalled = new ArrayList<>();
        // A one-element array lets the lambda read the dialog, which show has not yet returned
        // when the lambda is created.
        Dialog[] dialog = new Dialog[1];
        dialog[0] = ConfirmDialog.show(activity, "Name already used", v -> showingWhenCalled.add(dialog[0].isShowing()));

        dialog[0].findViewById(R.id.tv_confirm_ok).performClick();

        assertFalse(dialog[0].isShowing());
        // The listener saw isShowing as false, so the dialog was dismissed before the listener
        // ran.
        assertEquals(List.of(false), showingWhenCalled);
    }

    @Test
    public void delayedMessageClosesItselfAfterTheDelay() {
        Dialog dialog = ConfirmDialog.showDelayedMessage(activity, "Saved", 2000L);

        // 1999 ms keeps the dialog open and one more ms reaches the 2000 ms delay exactly, pinning
        // the close to the delay itself.
        idle(1999);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());
    }
}
