package cn.com.pritarel.myprinter.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Glue for the device tab's tests: screens started here are closed after the test, the print
 * check is answered as MainActivity answers it, the album answers a pick with a picture file.
 */
public final class Screens {

    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static Object printer;
    private static Events events;

    /** The database session is static in AppContext and would outlive the test's files. */
    public static void reset() throws Exception {
        java.lang.reflect.Field session = AppContext.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
        PrinterSettings.previewBitmap = null;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The main screen on the device tab, once its worker has seeded the eight default subjects. */
    public static MainActivity startMain() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("user_pt_type", 1));
        await(() -> DbOperations.countSubjects() == 8);
        return main;
    }

    /** The user leaves the screen for another one and comes back. */
    public static void comeBack(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    public static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
        started.clear();
        for (Object subscriber : new Object[]{printer, events}) {
            if (subscriber != null) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        printer = null;
        events = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper in steps of 20 ms, real and posted, until done. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        for (idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A width x height picture of one colour in the app's picture folder. */
    public static File picture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(FileUtil.getImageDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File picture(String name) throws IOException {
        return picture(name, 60, 40, Color.RED);
    }

    /** The album started for request 6002 answers with the file. */
    public static void pickFromAlbum(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6002, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** The screen the activity started next; null when none. */
    public static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Answers every print check as MainActivity does: OK with a printer connected, NG without. */
    public static void answerPrintCheck(boolean connected) {
        if (printer != null) {
            EventBus.getDefault().unregister(printer);
        }
        printer = new Printer(connected);
        EventBus.getDefault().register(printer);
    }

    /** The String[] events posted from now on. */
    public static List<String[]> events() {
        events = new Events();
        EventBus.getDefault().register(events);
        return events.posted;
    }

    public static class Events {
        final List<String[]> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(String[] event) {
            posted.add(event);
        }
    }

    public static class Printer {
        private final boolean connected;

        Printer(boolean connected) {
            this.connected = connected;
        }

        @Subscribe
        public void onEvent(String event) {
            if ("VSON_BLE_DO_PRINT_CHECK".equals(event)) {
                EventBus.getDefault().post(new String[]{connected ? "VSON_BLE_DO_PRINT_CHECK_OK" : "VSON_BLE_DO_PRINT_CHECK_NG"});
            }
        }
    }
}
