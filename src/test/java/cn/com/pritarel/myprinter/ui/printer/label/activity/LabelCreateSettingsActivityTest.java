/*
 * Robolectric tests for the label create/settings screen, opened with the extras the device tab's
 * label tile sends. One test checks that Done sends the chosen name, size, paper type, gap and
 * rotation on to the label editor and finishes the screen. The other checks that the drafts tile
 * opens the drafts list. Both read the started intent from the activity shadow instead of running
 * the next screen.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.Constant;

@RunWith(RobolectricTestRunner.class)
public class LabelCreateSettingsActivityTest {

    private LabelCreateSettingsActivity activity;

    /** Opens the screen with the extras of the device tab's label tile. */
    @Before
    public void openFromTheDeviceTile() {
        // The flag is true here. The editor's settings button sends false and gets a result back
        // instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelCreateSettingsActivity.class)
                .putExtra("label_create_or_settins", true)
                .putExtra("label_create_rotate", Constant.LabelPrintRotate.no)
                .putExtra("title", "Label design");
        activity = start(LabelCreateSettingsActivity.class, intent);
    }

    @Test
    public void doneOpensTheEditorWithTheChosenLabel() {
        ((EditText) activity.findViewById(R.id.et_label_create_name)).setText("Herbs ");
        // Height picker index 3 gives 35 mm; the width keeps its 56 mm starting value.
        click(activity.findViewById(R.id.et_label_create_height));
        pick(3);
        // The gap1 option sends paper type gap with gap interval gap2.
        click(activity.findViewById(R.id.rb_label_create_paper_type_gap1));
        click(activity.findViewById(R.id.rg_label_create_rotate_left));
        click(activity.findViewById(R.id.tv_label_create_done));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelEditActivity.class.getName(), next.getComponent().getClassName());
        // the KP001 shown here is sent on as 9512
        assertEquals("9512", next.getStringExtra("label_create_device"));
        // The trailing space typed in "Herbs " is trimmed before the name is sent.
        assertEquals("Herbs", next.getStringExtra("label_create_name"));
        assertEquals(56, next.getIntExtra("label_create_width", 0));
        assertEquals(35, next.getIntExtra("label_create_height", 0));
        assertEquals(Constant.LabelPaperType.gap, next.getSerializableExtra("label_create_paper_type"));
        assertEquals(Constant.LabelPaperGapInterval.gap2, next.getSerializableExtra("label_create_paper_gap_interval"));
        assertEquals(Constant.LabelPrintRotate.left, next.getSerializableExtra("label_create_rotate"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draftsTileOpensTheDraftsList() {
        // The drafts tile starts the drafts list screen.
        click(activity.findViewById(R.id.tv_label_create_drafts));
        assertEquals(LabelDraftsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
