/*
 * Shows a PrintState dialog through its builder with the second and fourth fault flags set. The
 * test checks which fault texts are visible, that the static lastTime and dialogShowing fields
 * record the showing, and that the confirm button closes the dialog and hands it once to the
 * listener.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintStateTest {

    @Test
    public void showsTheReportedFaultsAndRecordsWhenItWasShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Dialog> dismissed = new ArrayList<>();
        // lastTime is static and shared by every dialog, so it is zeroed first; the later check
        // then depends only on what show writes.
        PrintState.lastTime = 0;
        // Read before show, so any time show records must be at or after it.
        long before = System.currentTimeMillis();

        CommonDialog dialog = new PrintState.PrintStateBuilder(activity)
                .setErrorOne(false)
                .setErrorTwo(true)
                .setErrorThree(false)
                .setErrorFour(true)
                .setListener(dismissed::add)
                .show();

        assertTrue(PrintState.lastTime >= before);
        assertTrue(PrintState.dialogShowing);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_print_state_error_one).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_print_state_error_two).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_print_state_error_three).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_print_state_error_four).getVisibility());

        dialog.findViewById(R.id.tv_print_state_confirm).performClick();
        // The dismissal is checked after idle, so a close that is posted rather than done inside
        // the click is still seen.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed.size());
        // assertSame requires the listener to receive this exact dialog object, not merely an
        // equal one.
        assertSame(dialog, dismissed.get(0));
    }
}
