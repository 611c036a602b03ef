/*
 * Robolectric tests that start the main screen for printer type 9510 and drive its label settings
 * controls by view id. Each test then reads the next started intent from the activity's shadow.
 * The tests check what the settings button hands to the label editor, that a gap label first
 * checks the printer and offers the connect screen, and which screens the drafts and printer-type
 * buttons open.
 */
package cn.com.pritarel.myprinter.ui.main.label9510;

import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.editor;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.SetPrinterTypeActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelDraftsActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelEditActivity;

@RunWith(RobolectricTestRunner.class)
public class Label9510SettingsFragmentTest {

    private MainActivity activity;

    @Before
    public void openLabelTab() {
        // Every test gets a fresh MainActivity carrying type 9510. The printer-type test expects
        // this same number to be passed on in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("user_pt_type", 9510);
        activity = start(MainActivity.class, intent);
    }

    /**
     * Binds Host.click to this test's activity so the tests can click by id alone.
     */
    private void click(int id) {
        Host.click(activity, id);
    }

    @Test
    public void continuousLabelOpensTheEditorWithItsSettings() {
        ((EditText) activity.findViewById(R.id.et_label_9510_name)).setText(" Spice jar ");
        // The name was set with spaces around it. The editor extra checked below must arrive
        // trimmed, as "Spice jar".
        click(R.id.rb_label_9510_paper_type_continuous);
        EditText height = activity.findViewById(R.id.et_label_9510_height);
        // The height field takes focus before its text changes, as it would during a user's edit.
        // The 500 typed here reaches the editor as 480, as asserted below.
        height.requestFocus();
        height.setText("500");
        click(R.id.rg_label_9510_rotate_right);
        // Only this tap sends the collected name, paper type, size and rotation on to
        // LabelEditActivity.
        click(R.id.tv_label_9510_settings);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9510", next.getStringExtra("label_create_device"));
        assertEquals("Spice jar", next.getStringExtra("label_create_name"));
        // The test never types a width, so 12 is the value the screen supplies for itself.
        assertEquals(12, next.getIntExtra("label_create_width", 0));
        assertEquals(480, next.getIntExtra("label_create_height", 0));
        assertEquals(Constant.LabelPaperType.continuous, next.getSerializableExtra("label_create_paper_type"));
        assertEquals(Constant.LabelPrintRotate.right, next.getSerializableExtra("label_create_rotate"));
        // editor(next) builds the editor from this intent. Its size label joins width and height
        // with × and mm, giving 12×480mm.
        assertEquals("12×480mm", editor(next).binding.tvLabelSize.getText().toString());
    }

    @Test
    public void gapLabelTakesAPickedSizeAndChecksThePrinterFirst() {
        // Tapping the height field brings up a list rather than a keyboard. pick(5) takes the
        // entry the field then shows as 45mm.
        click(R.id.et_label_9510_height);
        pick(5);
        EditText height = activity.findViewById(R.id.et_label_9510_height);
        assertEquals("45mm", height.getText().toString());
        // Gap paper, unlike the continuous case, leads to a printer check before the editor opens.
        click(R.id.rb_label_9510_paper_type_gap3);
        click(R.id.tv_label_9510_settings);

        // no printer answers the check: the tips dialog offers the connect screen
        Host.click(getLatestDialog().findViewById(R.id.tv_dialog_message_confirm));
        // The confirm button of the tips dialog is what starts the connect screen.
        assertEquals(ConnectPrinterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draftsAndPrinterTypeOpenTheirScreens() {
        // Each button's intent is taken off the shadow in turn, so the two checks do not see each
        // other's intent.
        click(R.id.tv_label_9510_drafts);
        assertEquals(LabelDraftsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.tv_label_9510_pt_type);
        Intent type = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPrinterTypeActivity.class.getName(), type.getComponent().getClassName());
        // The printer-type screen receives the current type, 9510, so it can show which type is
        // selected.
        assertEquals(9510, type.getIntExtra("user_pt_type", 0));
    }
}
