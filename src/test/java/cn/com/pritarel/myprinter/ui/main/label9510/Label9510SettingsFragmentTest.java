package cn.com.pritarel.myprinter.ui.main.label9510;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.SetPrinterTypeActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelDraftsActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelEditActivity;

@RunWith(RobolectricTestRunner.class)
public class Label9510SettingsFragmentTest {

    private MainActivity activity;

    @Before
    public void openLabelTab() {
        PrinterSettings.model = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("user_pt_type", 9510);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Turns the latest picker's first wheel to the index and submits it. */
    static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, WheelView.class).setCurrentItem(index);
        for (View view = root; view != null; view = null) {
            clickText((ViewGroup) root, "Submit");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) return true;
        }
        return false;
    }

    @Test
    public void continuousLabelOpensTheEditorWithItsSettings() {
        ((EditText) activity.findViewById(R.id.et_label_9510_name)).setText(" Spice jar ");
        click(R.id.rb_label_9510_paper_type_continuous);
        EditText height = activity.findViewById(R.id.et_label_9510_height);
        height.requestFocus();
        height.setText("500");
        click(R.id.rg_label_9510_rotate_right);
        click(R.id.tv_label_9510_settings);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9510", next.getStringExtra("label_create_device"));
        assertEquals("Spice jar", next.getStringExtra("label_create_name"));
        assertEquals(12, next.getIntExtra("label_create_width", 0));
        assertEquals(480, next.getIntExtra("label_create_height", 0));
        assertEquals(Constant.LabelPaperType.continuous, next.getSerializableExtra("label_create_paper_type"));
        assertEquals(Constant.LabelPrintRotate.right, next.getSerializableExtra("label_create_rotate"));
    }

    @Test
    public void gapLabelTakesAPickedSizeAndChecksThePrinterFirst() {
        click(R.id.et_label_9510_height);
        pick(5);
        EditText height = activity.findViewById(R.id.et_label_9510_height);
        assertEquals("45mm", height.getText().toString());
        click(R.id.rb_label_9510_paper_type_gap3);
        click(R.id.tv_label_9510_settings);

        // no printer answers the check: the tips dialog offers the connect screen
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_confirm).performClick();
        idle();
        assertEquals(ConnectPrinterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draftsAndPrinterTypeOpenTheirScreens() {
        click(R.id.tv_label_9510_drafts);
        assertEquals(LabelDraftsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.tv_label_9510_pt_type);
        Intent type = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPrinterTypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals(9510, type.getIntExtra("user_pt_type", 0));
    }
}
