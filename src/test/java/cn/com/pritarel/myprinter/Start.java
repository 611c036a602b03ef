package cn.com.pritarel.myprinter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.bt.BtPrintManager;
import cn.com.pritarel.myprinter.ui.scanpic.DeviceMedia;

import printer.ThermalPrinter;

/**
 * The start example, run by name only: {@code mvn -B test -Dtest=Start -Dtaps="a,b" -Dshot=out.png}.
 * It starts the app server and printer stand-ins, puts the files in files on the phone's storage,
 * launches the manifest's launcher activity, taps the views named in taps (id names or shown texts,
 * in order) on the top window of the top screen, answers the pickers the app opens with pick, then
 * saves the top screen with its windows as a PNG and prints its shown texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppContext.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens, top first: Robolectric only records started activities, so they are launched here. */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private File pickFile;
    private Uri pick;

    /** A launched screen, and the screen that started it for a result with requestCode (else -1). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity starter;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity starter, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void start() throws Exception {
        Host.phone();
        Host.server();
        ThermalPrinter printer = new ThermalPrinter(384);
        Host.printer(printer, Host.MAC, false);
        DeviceMedia.install();
        for (String name : System.getProperty("files", "").split(",")) {
            if (!name.trim().isEmpty()) store(new File(name.trim()));
        }
        if (!System.getProperty("pick", "").isEmpty()) {
            pickFile = new File(System.getProperty("pick"));
            pick = store(pickFile);
            ShadowCameraCapture.seen = BitmapFactory.decodeFile(pickFile.getPath());
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        run(3000);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            View view;
            for (long waited = 0; (view = find(tap.trim())) == null; waited += 500) {
                if (waited >= 15000) throw new AssertionError("nothing shown to tap: " + tap);
                run(500);
            }
            System.out.println("tap " + tap.trim());
            tap(view);
            run(3000);
        }
        List<View> windows = windows();
        View screen = windows.get(0);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("shot", "target/start.png"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + stack.peek().controller.get().getClass().getSimpleName() + ", saved as " + file);
        for (TextView view : Host.all(windows.get(windows.size() - 1), TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                System.out.println("text: " + view.getText());
            }
        }
        System.out.println("printer " + (BtPrintManager.getInstance().isConnected() ? "connected" : "not connected")
                + ", received " + printer.received.size() + " payloads");
    }

    /** Puts the file in the phone's Download folder and media store, and gives its media store Uri. */
    private static Uri store(File file) throws IOException {
        return DeviceMedia.add("Download/" + file.getName(), Files.readAllBytes(file.toPath()), file.lastModified() / 1000);
    }

    /**
     * Runs the app for ms, one main looper message at a time beside its other threads, launching what
     * it starts at once and closing what it finishes.
     */
    private void run(long ms) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 50) {
            long end = SystemClock.uptimeMillis() + 50;
            for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end; ) {
                looper.runOneTask();
                handle();
            }
            looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
            handle();
            Thread.sleep(50);
        }
    }

    /** Launches the screens started since the last call, in the order started, and closes the finished ones. */
    private void handle() throws Exception {
        if (stack.isEmpty()) return;
        Activity top = stack.peek().controller.get();
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        for (IntentForResult next : started) {
            open(next.intent, top, next.requestCode);
        }
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.controller.get().isFinishing()) close(screen);
        }
    }

    /** Starts the screen of intent as a phone does, or answers a picker that no screen here handles. */
    private void open(Intent intent, Activity starter, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            answer(intent, starter, requestCode);
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen screen : stack) screen.controller.get().finish();
        }
        Screen existing = stack.stream().filter(s -> type.isInstance(s.controller.get()) && !s.controller.get().isFinishing()).findFirst().orElse(null);
        Screen top = stack.peek();
        if (existing != null && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)) {
            for (Screen screen : stack) {
                if (screen == existing || !singleTask) break;
                screen.controller.get().finish();
            }
            if (top != existing) {
                hide(top);
                stack.remove(existing);
                stack.push(existing);
            } else {
                existing.controller.pause();
            }
            existing.controller.newIntent(intent);
            show(existing);
            return;
        }
        if (top != null && !top.stopped) top.controller.pause();
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), starter, requestCode);
        stack.push(screen);
        screen.controller.setup();
        if (top != null && !top.stopped) {
            top.controller.stop();
            top.stopped = true;
        }
    }

    /** The gallery, camera and file pickers answer with pick; other apps are not here. */
    private void answer(Intent intent, Activity starter, int requestCode) throws IOException {
        String action = String.valueOf(intent.getAction());
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        if (pick == null || requestCode < 0 || !camera && !List.of(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT).contains(action)) {
            System.out.println("no app here for " + intent);
            return;
        }
        Intent result = new Intent();
        if (camera) {
            try (OutputStream out = app.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
                Files.copy(pickFile.toPath(), out);
            }
        } else {
            result.setData(pick);
        }
        System.out.println("picked " + pickFile + " for " + intent);
        Screen top = stack.peek();
        hide(top);
        shadowOf(starter).internalCallDispatchActivityResult(null, requestCode, Activity.RESULT_OK, result);
        show(top);
    }

    /** Takes the finished screen away, hands its result to the screen that asked for it, and shows the next. */
    private void close(Screen screen) {
        boolean top = screen == stack.peek();
        stack.remove(screen);
        if (!screen.stopped) screen.controller.pause();
        if (screen.requestCode >= 0 && screen.starter != null && !screen.starter.isDestroyed()) {
            Activity activity = screen.controller.get();
            shadowOf(screen.starter).internalCallDispatchActivityResult(null, screen.requestCode,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (top && !stack.isEmpty()) show(stack.peek());
        if (!screen.stopped) screen.controller.stop();
        screen.controller.destroy();
    }

    private static void hide(Screen screen) {
        if (!screen.stopped) {
            screen.controller.pause().stop();
            screen.stopped = true;
        }
    }

    private static void show(Screen screen) {
        if (screen.stopped) screen.controller.restart();
        screen.controller.resume();
        screen.stopped = false;
    }

    /** The top screen's shown windows: its own first, then its dialogs and popups in the order shown. */
    private List<View> windows() {
        Activity top = stack.peek().controller.get();
        List<View> windows = new ArrayList<>(List.of(top.getWindow().getDecorView()));
        for (View root : WindowInspector.getGlobalWindowViews()) {
            Context context = root.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == top && root.isShown() && !windows.contains(root)) windows.add(root);
        }
        return windows;
    }

    /** The first shown view with the id name or text tap in the top window. */
    private View find(String tap) {
        int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
        List<View> windows = windows();
        for (View view : Host.all(windows.get(windows.size() - 1), View.class)) {
            if (view.isShown() && (view.getId() != View.NO_ID && view.getId() == id
                    || view instanceof TextView && tap.equals(((TextView) view).getText().toString()))) {
                return view;
            }
        }
        return null;
    }

    /** A finger's tap: it goes to the view, or the nearest one around it that takes taps, or the list row. */
    private static void tap(View view) {
        View target = view;
        while (!target.isClickable() && !(target.getParent() instanceof AdapterView) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
    }
}
