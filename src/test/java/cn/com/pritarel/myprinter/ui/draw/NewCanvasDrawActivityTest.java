/*
 * Tests for the new-canvas drawing screen. Each test starts the screen through canvas() and draws
 * on its DrawPadView with stroke(). It then taps toolbar views and answers the confirm dialogs
 * they raise. Finally it checks the pad's undo list of DrawPerPen entries, the auto-save cache
 * name kept under CACHE, the saved picture and its database record, and the intent started for
 * replay. answerDialog works on the latest dialog, so the tap that opens a dialog must come before
 * it.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.drag;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.next;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.Host.stroke;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPadView;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

public class NewCanvasDrawActivityTest extends DrawScreens {

    /**
     * Name under which AppSettings keeps the auto-save cache of this screen. The tests expect it
     * to be non-empty after an auto-save and empty again after a restore or a save.
     */
    private static final String CACHE = "ilabel_DRAW_CACHE_NEW_CANVAS_FILE";

    /**
     * Starts the screen with no intent, then idles 1000 ms so its start-up work has run before a
     * test draws or taps.
     */
    private NewCanvasDrawActivity canvas() {
        NewCanvasDrawActivity activity = start(NewCanvasDrawActivity.class, null);
        idle(1000);
        return activity;
    }

    /**
     * The undo list holds one entry per finished stroke. Three strokes give a size of 3, and one
     * undo after two strokes leaves 1.
     */
    private static List<DrawPerPen> pens(NewCanvasDrawActivity activity) {
        return activity.binding.drawPad.getmUndoRedoStack().getUndoList();
    }

    /** Clicks a view again; a view takes one click in 300 ms. */
    private static void clickAgain(View view) {
        // Lets the 300 ms window pass, so the second tap counts as a new click and is not dropped.
        idle(300);
        view.performClick();
    }

    /** Clicks the confirm dialog's OK (or cancel) button. */
    private static void answerDialog(boolean ok) {
        // Reads the most recently shown dialog, so a confirm dialog must already be on screen when
        // this is called.
        ShadowDialog.getLatestDialog().findViewById(ok ? R.id.tv_confirm_ok : R.id.tv_confirm_cancel).performClick();
        // Runs the work posted by the button's click before the caller checks the result.
        idle(0);
    }

    @Test
    public void markerEraserAndPenTakeTheSetSizeAlphaAndColour() throws Exception {
        NewCanvasDrawActivity activity = canvas();
        DrawPadView pad = activity.binding.drawPad;
        // The first tap only selects the marker; the next assertion shows that no screen is opened
        // yet.
        activity.findViewById(R.id.c_draw_fun1).performClick();
        assertEquals(DrawPadView.TYPE_MARKER, pad.getmStrokeType());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a second tap on the chosen marker opens its settings
        clickAgain(activity.findViewById(R.id.c_draw_fun1));
        DrawPenSetActivity penSet = next(activity, DrawPenSetActivity.class);
        // Size 40 and alpha 128 are expected on the first stroke as width 40 and colour argb(128,
        // 0, 0, 0), which is black with that alpha.
        drag(penSet.binding.sizeSeekBar, 40);
        drag(penSet.binding.alphaSeekBar, 128);
        // Going back returns to the canvas. idle(0) applies the new settings before the first
        // stroke is drawn.
        penSet.onBackPressed();
        idle(0);
        stroke(pad, 30);
        // With the marker chosen, the eraser makes the second stroke a TYPE_MARKER_ERASER entry in
        // white.
        activity.findViewById(R.id.c_draw_eraser_img).performClick();
        stroke(pad, 60);
        // Choosing the second tool turns the active eraser into a pen eraser. The later second tap
        // on the eraser leaves eraser mode, so the third stroke is a plain TYPE_PEN of width 10.
        activity.findViewById(R.id.c_draw_fun2).performClick();
        assertEquals(DrawPadView.TYPE_PEN_ERASER, pad.getmStrokeType());
        clickAgain(activity.findViewById(R.id.c_draw_eraser_img));
        activity.findViewById(R.id.c_draw_add_color_image).performClick();
        DrawAddColorHSVActivity colours = next(activity, DrawAddColorHSVActivity.class);
        ColorPaletteAdapter palette = (ColorPaletteAdapter) colours.binding.colorRecyclerView.getAdapter();
        // Picks palette entry 5 and confirms. The third stroke must carry palette.getColor(5).
        colours.binding.colorRecyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        colours.findViewById(R.id.draw_add_color_hsv_ok).performClick();
        idle(0);
        stroke(pad, 90);

        List<DrawPerPen> pens = pens(activity);
        assertEquals(3, pens.size());
        assertEquals(DrawPadView.TYPE_MARKER, pens.get(0).getT());
        assertEquals(40, pens.get(0).getW());
        assertEquals(Color.argb(128, 0, 0, 0), pens.get(0).getC());
        assertEquals(DrawPadView.TYPE_MARKER_ERASER, pens.get(1).getT());
        assertEquals(Color.WHITE, pens.get(1).getC());
        assertEquals(DrawPadView.TYPE_PEN, pens.get(2).getT());
        assertEquals(10, pens.get(2).getW());
        assertEquals(palette.getColor(5), pens.get(2).getC());
    }

    @Test
    public void undoTakesBackAStrokeAndALongPressClearsAll() {
        NewCanvasDrawActivity activity = canvas();
        stroke(activity.binding.drawPad, 30);
        stroke(activity.binding.drawPad, 60);
        // Of the two strokes, undo removes the later one. The button stays disabled until 500 ms
        // have passed.
        activity.findViewById(R.id.c_draw_undo_image).performClick();
        assertEquals(1, pens(activity).size());
        assertFalse(activity.binding.undoImage.isEnabled());
        idle(500);
        assertTrue(activity.binding.undoImage.isEnabled());
        // A long press on the eraser asks for confirmation, and OK empties the whole undo list.
        activity.binding.eraserImage.performLongClick();
        answerDialog(true);
        assertTrue(pens(activity).isEmpty());
    }

    @Test
    public void strokesAreAutoSavedEveryThirtySecondsAndOfferedOnTheNextStart() throws Exception {
        NewCanvasDrawActivity first = canvas();
        stroke(first.binding.drawPad, 30);
        // The executor is private, so it is read by reflection. The head of its queue is the
        // scheduled auto-save task.
        Field field = NewCanvasDrawActivity.class.getDeclaredField("autoSaveExecutor");
        field.setAccessible(true);
        RunnableScheduledFuture<?> task =
                (RunnableScheduledFuture<?>) ((ScheduledThreadPoolExecutor) field.get(first)).getQueue().peek();
        assertTrue(task.isPeriodic());
        // The delay is checked to within one second of 30, since some time has passed since
        // scheduling.
        assertEquals(30, task.getDelay(TimeUnit.SECONDS), 1);
        // Runs the task at once instead of waiting 30 s, then waits until the cache name has been
        // written.
        task.run();
        until(() -> !AppSettings.getDrawCacheName(app, CACHE).isEmpty());
        String drawn = pens(first).get(0).getI();
        // Closing and answering cancel finishes the screen without saving, so the cache is kept
        // for the next start.
        first.findViewById(R.id.c_draw_dismiss_image).performClick();
        answerDialog(false);
        assertTrue(first.isFinishing());

        // The second start finds the cache and asks to restore it. OK loads the one stroke and
        // clears the cache name.
        NewCanvasDrawActivity next = canvas();
        answerDialog(true);
        until(() -> pens(next).size() == 1);
        assertEquals(drawn, pens(next).get(0).getI());
        assertEquals("", AppSettings.getDrawCacheName(app, CACHE));
    }

    @Test
    public void savingWritesThePictureAndItsRecordThenOpensMyWorks() {
        NewCanvasDrawActivity activity = canvas();
        stroke(activity.binding.drawPad, 30);
        activity.findViewById(R.id.c_draw_dismiss_image).performClick();
        answerDialog(true);
        // The last String[] event carries "PIC_main.refresh" at index 0 and the saved file's path
        // at index 1.
        String path = events.last(String[].class)[1];
        assertEquals("PIC_main.refresh", events.last(String[].class)[0]);
        assertTrue(new File(path).length() > 0);
        until(activity::isFinishing);
        assertEquals(MyDrawWorksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The record is looked up by the picture path. Its fields are compared with the pad's size
        // and with the JSON array of strokes in its content.
        PrintElement record = DbOperations.findDrawByPicName(path);
        DrawPadView pad = activity.binding.drawPad;
        assertEquals(pad.getCanvasWith(), record.getType());
        assertEquals(pad.getCanvasHeight(), record.getWidth());
        assertEquals(pens(activity).get(0).getI(), JSON.parseArray(record.getContent(), DrawPerPen.class).get(0).getI());
        assertEquals("", AppSettings.getDrawCacheName(app, CACHE));
    }

    @Test
    public void replayHandsTheStrokesAndLastFrameToThePlayer() {
        NewCanvasDrawActivity activity = canvas();
        stroke(activity.binding.drawPad, 30);
        activity.findViewById(R.id.c_draw_play_image).performClick();
        // Peeks without consuming, so the intent's extras can be read before next() opens the
        // player.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(activity.binding.drawPad.getCanvasWith(), intent.getIntExtra(PlayDrawActivity.EXTRA_DRAW_WIDTH, 0));
        assertEquals(activity.binding.drawPad.getCanvasHeight(), intent.getIntExtra(PlayDrawActivity.EXTRA_DRAW_HEIGHT, 0));
        PlayDrawActivity player = next(activity, PlayDrawActivity.class);
        idle(500);
        List<DrawPerPen> played = player.binding.drawView.getmUndoRedoStack().getUndoList();
        assertEquals(1, played.size());
        assertTrue(player.binding.drawView.getmUndoRedoStack().isPlaying());
        // The last frame reaches the player as a Bitmap event, while the strokes arrive as a list
        // that starts playback.
        assertNotNull(events.last(Bitmap.class));
    }
}
