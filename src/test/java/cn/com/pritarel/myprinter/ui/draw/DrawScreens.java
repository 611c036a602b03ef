package cn.com.pritarel.myprinter.ui.draw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPadView;

/**
 * What the drawing screens' tests share: starting screens as their starters do, the events the
 * screens post, waiting for their worker threads, strokes on a pad and made pictures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawScreens {

    protected final Application app = RuntimeEnvironment.getApplication();
    /** Every event the screens post, in order. */
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle(0);
    }

    @Subscribe
    public void onInts(int[] event) {
        events.add(event);
    }

    @Subscribe
    public void onStrings(String[] event) {
        events.add(event);
    }

    @Subscribe
    public void onString(String event) {
        events.add(event);
    }

    @Subscribe
    public void onBitmap(Bitmap event) {
        events.add(event);
    }

    protected <T extends Activity> ActivityController<T> build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controllers.add(controller);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return build(screen, intent).setup().get();
    }

    /** Starts the screen the last one asked for, with its intent. */
    protected <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return start(screen, intent);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a view again; a view takes one click in 300 ms. */
    protected static void clickAgain(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    /** Runs the main looper until work on other threads has made the condition true. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the confirm dialog's OK (or cancel) button. */
    protected static void answerDialog(boolean ok) {
        ShadowDialog.getLatestDialog().findViewById(ok ? R.id.tv_confirm_ok : R.id.tv_confirm_cancel).performClick();
        idle(0);
    }

    /** A user's drag of the bar to progress and its release. */
    protected static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    /** A 100 ms horizontal stroke across the pad at height y. */
    protected static void stroke(DrawPadView pad, int y) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 60, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /** The last posted event of that type. */
    protected <E> E last(Class<E> type) {
        for (int k = events.size() - 1; k >= 0; k--) {
            if (type.isInstance(events.get(k))) {
                return type.cast(events.get(k));
            }
        }
        return null;
    }

    /** A white w x h picture with a black rectangle, written as PNG. */
    protected File picture(String name, int w, int h, int left, int top, int right, int bottom) throws Exception {
        int[] pixels = new int[w * h];
        for (int k = 0; k < pixels.length; k++) {
            int x = k % w, y = k / w;
            pixels[k] = x >= left && x < right && y >= top && y < bottom ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
