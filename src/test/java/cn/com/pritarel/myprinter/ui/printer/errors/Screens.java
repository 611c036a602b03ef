package cn.com.pritarel.myprinter.ui.printer.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, in the order the user reaches them, and the printer side of the print
 * check: a check is answered "ready", as MainActivity does with a connected printer.
 */
public class Screens {
    private final List<ActivityController<?>> open = new ArrayList<>();

    public Screens() {
        AppContext.getInstance().getDaoSession().deleteAll(PrintRecord.class);
        AppContext.getInstance().getDaoSession().deleteAll(FontData.class);
        PrinterSettings.previewBitmap = null;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onPrintCheck(String event) {
        if ("VSON_BLE_DO_PRINT_CHECK".equals(event)) {
            EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_OK"});
        }
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        open.add(controller);
        return controller.get();
    }

    public <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen that from started, checking it is cls. */
    public <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** The screen last started, checking it is cls; screens started before it are forgotten. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Closed screens go away, so the one below is in front again. */
    public void back() {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (open.get(i).get().isFinishing()) {
                open.remove(i).pause().stop().destroy();
            }
        }
    }

    public void close() {
        EventBus.getDefault().unregister(this);
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).pause().stop().destroy();
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets time pass, and work on other threads finish, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger drawn across the middle of the view. */
    public static void stroke(View view) {
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, view.getWidth() - 10, y, 0));
    }

    public static int blackDots(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += bitmap.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        return count;
    }
}
