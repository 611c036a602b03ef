package cn.com.pritarel.myprinter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import cn.com.pritarel.myprinter.ui.AppContext;

import printer.ThermalPrinter;

/**
 * The start example, run by name only: {@code mvn -B test -Dtest=Start -Dtaps="a,b" -Dshot=out.png}.
 * It starts the app server and printer stand-ins, launches the manifest's launcher activity, taps
 * the views named in taps (id names or shown texts, in order) on the top screen or its dialog,
 * then saves the top window as a PNG and prints its shown texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppContext.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The activity stack, top first: Robolectric only records started activities, so they are launched here. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<Activity> stopped = new HashSet<>();

    @Test
    public void start() throws Exception {
        Host.phone();
        Host.server();
        Host.printer(new ThermalPrinter(384), Host.MAC, false);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(3000);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) continue;
            View view = find(top(), tap.trim());
            if (view == null) throw new AssertionError("nothing shown to tap: " + tap);
            System.out.println("tap " + tap.trim());
            view.performClick();
            settle(3000);
        }
        View screen = stack.peek().get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        Dialog dialog = dialog();
        View window = screen;
        if (dialog != null) {
            window = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File(System.getProperty("shot", "target/start.png"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + stack.peek().get().getClass().getSimpleName() + ", saved as " + file);
        print(window);
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
            stopped.add(stack.peek().get());
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the app for ms, launching what it starts and closing what it finishes. */
    private void settle(long ms) throws ClassNotFoundException {
        for (long t = 0; t < ms; t += 500) {
            Host.pump(500);
            for (Intent intent : Host.started()) {
                if (intent.getComponent() == null) {
                    System.out.println("no app here for " + intent);
                } else {
                    launch(intent);
                }
            }
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                if (c.get().isFinishing()) {
                    if (!stopped.remove(c.get())) c.pause().stop();
                    c.destroy();
                    stack.remove(c);
                }
            }
            if (!stack.isEmpty() && stopped.remove(stack.peek().get())) {
                stack.peek().restart().resume();
            }
        }
    }

    /** The last dialog shown over the top activity, or null. */
    private Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == stack.peek().get()) {
                top = dialog;
            }
        }
        return top;
    }

    /** The top window: the dialog's, or the top activity's. */
    private View top() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : stack.peek().get().getWindow().getDecorView();
    }

    /** The first shown view with the id name or text tap. */
    private View find(View window, String tap) {
        int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
        for (View view : Host.all(window, View.class)) {
            if (view.isShown() && (view.getId() != View.NO_ID && view.getId() == id
                    || view instanceof TextView && tap.equals(((TextView) view).getText().toString()))) {
                return view;
            }
        }
        return null;
    }

    private void print(View window) {
        for (TextView view : Host.all(window, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                System.out.println("text: " + view.getText());
            }
        }
    }
}
