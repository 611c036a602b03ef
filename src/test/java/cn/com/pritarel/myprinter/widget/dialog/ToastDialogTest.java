/*
 * Shows an error ToastDialog lasting 1000 ms, then checks its message text and icon resource, and
 * that it closes by itself exactly when the duration has passed, calling the dismiss listener
 * once.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastDialogTest {

    @Test
    public void showsTheMessageThenClosesAfterItsDurationAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count calls, since a captured local int cannot be
        // changed inside it.
        int[] dismissed = {0};
        CommonDialog dialog = new ToastDialog.Builder(activity)
                .setDuration(1000)
                .setMessage("Please check the input")
                .setType(ToastDialog.Type.ERROR)
                .setOnDismissListener(d -> dismissed[0]++)
                .show();

        assertEquals("Please check the input", ((TextView) dialog.findViewById(R.id.tv_dialog_toast_message)).getText().toString());
        // Robolectric's drawable shadow records the resource id the drawable was made from, which
        // ties the icon to the ERROR type.
        assertEquals(R.drawable.dialog_toast_error, shadowOf(((ImageView) dialog.findViewById(R.id.iv_dialog_toast_icon)).getDrawable()).getCreatedFromResId());
        // 999 plus 1 equals the duration set above: the dialog must still show one millisecond
        // short of it and be gone at exactly 1000.
        idle(999);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed[0]);
    }
}
