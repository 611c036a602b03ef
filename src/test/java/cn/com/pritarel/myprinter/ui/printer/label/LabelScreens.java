package cn.com.pritarel.myprinter.ui.printer.label;

import static cn.com.pritarel.myprinter.Host.all;
import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.find;

import android.content.Intent;
import android.view.View;

import com.contrarywind.view.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelEditActivity;

/** Starts the label editor as its starters do and works the label screens' pickers. */
public final class LabelScreens {

    private LabelScreens() {
    }

    /** The extras the settings screen sends for a new 56 × 30 mm label. */
    public static Intent newLabel(Constant.LabelPaperType paper) {
        return new Intent(RuntimeEnvironment.getApplication(), LabelEditActivity.class)
                .putExtra("label_create_device", "9512")
                .putExtra("label_create_name", "Spices")
                .putExtra("label_create_width", 56)
                .putExtra("label_create_height", 30)
                .putExtra("label_create_paper_type", paper)
                .putExtra("label_create_paper_gap_interval", Constant.LabelPaperGapInterval.gap9)
                .putExtra("label_create_rotate", Constant.LabelPrintRotate.no);
    }

    public static LabelEditActivity editor(Intent intent) {
        return Host.start(LabelEditActivity.class, intent);
    }

    /** Turns the latest picker's first wheel to the index and submits it. */
    public static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        all(root, WheelView.class).get(0).setCurrentItem(index);
        click(find(root, "Submit"));
    }
}
