package cn.com.pritarel.myprinter.ui.printer.label;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelEditActivity;

/** Starts the label screens as their starters do and works their pickers and dialogs. */
public final class LabelScreens {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private LabelScreens() {
    }

    /** The extras the settings screen sends for a new 56 × 30 mm label. */
    public static Intent newLabel(Constant.LabelPaperType paper) {
        PrinterSettings.resetLabel();
        PrinterSettings.model = null;
        return new Intent(RuntimeEnvironment.getApplication(), LabelEditActivity.class)
                .putExtra("label_create_device", "9512")
                .putExtra("label_create_name", "Spices")
                .putExtra("label_create_width", 56)
                .putExtra("label_create_height", 30)
                .putExtra("label_create_paper_type", paper)
                .putExtra("label_create_paper_gap_interval", Constant.LabelPaperGapInterval.gap9)
                .putExtra("label_create_rotate", Constant.LabelPrintRotate.no);
    }

    /** Starts the screen; {@link #closeAll()} ends it, so it leaves no EventBus subscriber behind. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    public static LabelEditActivity editor(Intent intent) {
        return start(LabelEditActivity.class, intent);
    }

    public static void closeAll() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs posted work, real worker threads included, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Turns the latest picker's first wheel to the index and submits it. */
    public static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, WheelView.class).setCurrentItem(index);
        clickText(root, "Submit");
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            click(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
