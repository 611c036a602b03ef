/*
 * Tests FlipDrawActivity with a plain picture and with a drawing recorded together with its
 * strokes. A plain picture is overwritten in place and gets no database record. A recorded one
 * reloads its strokes from DbOperations, and when saved it becomes a new file and a new record,
 * while the old record keeps its strokes. Only a recorded drawing opens PlayDrawActivity for
 * replay. The open helper returns only once the loading dialog is hidden.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.next;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.Host.stroke;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPadView;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

public class FlipDrawActivityTest extends DrawScreens {

    /** Opens the picture as the picture detail and the sketch screen do, and waits for it to load. */
    private FlipDrawActivity open(String path) {
        // A bare Activity starts the screen through BitmapUtils.startActivityWithPath, and next
        // builds the screen it started.
        Activity starter = start(Activity.class, null);
        BitmapUtils.startActivityWithPath(starter, FlipDrawActivity.class, path);
        FlipDrawActivity activity = next(starter, FlipDrawActivity.class);
        // The picture and strokes load behind a dialog; the tests act only once it is hidden.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** A 200 x 150 drawing saved with its two strokes, as the drawing screens save one. */
    private String recorded() throws Exception {
        // The rectangle (0,0,0,0) is empty, so the picture is all white.
        String path = picture("IMG_1.png", 200, 150, 0, 0, 0, 0).getPath();
        List<DrawPerPen> pens = Arrays.asList(
                new DrawPerPen(1, 10, 100, Color.BLACK, "20,20,512,0;180,20,512,100;", 1024),
                new DrawPerPen(4, 30, 100, Color.RED, "20,90,512,0;180,90,512,100;", 1024));
        // The record stores width 200, height 150, the strokes as a JSON array and the picture
        // path; findDrawByPicName looks it up by that path.
        DbOperations.saveObject(new PrintElement(200, 150, 200, JSON.toJSONString(pens), path, 1024));
        return path;
    }

    private static List<DrawPerPen> pens(FlipDrawActivity activity) {
        // The undo list holds one entry per stroke, whether loaded or drawn.
        return activity.binding.drawPadView.getmUndoRedoStack().getUndoList();
    }

    @Test
    public void drawingOverAPictureOverwritesIt() throws Exception {
        String path = picture("photo.png", 120, 90, 40, 30, 80, 60).getPath();
        FlipDrawActivity activity = open(path);
        DrawPadView pad = activity.binding.drawPadView;
        stroke(pad, 40);
        activity.findViewById(R.id.draw_save_image).performClick();
        // Saving posts refresh with the same path, not add, because the picture was overwritten.
        assertArrayEquals(new String[]{"PIC_main.refresh", path}, events.last(String[].class));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The file is saved at the pad's canvas width.
        assertEquals(pad.getCanvasWith(), bounds.outWidth);
        idle(1000);
        assertTrue(activity.isFinishing());
        // Overwriting a plain picture creates no record.
        assertNull(DbOperations.findDrawByPicName(path));
    }

    @Test
    public void aRecordedDrawingComesBackWithItsStrokesAndIsSavedAsANewRecord() throws Exception {
        String path = recorded();
        FlipDrawActivity activity = open(path);
        until(() -> pens(activity).size() == 2);
        assertEquals(200, activity.binding.drawPadView.getCanvasWith());
        // The loaded strokes keep their order and their point strings unchanged.
        assertEquals("20,90,512,0;180,90,512,100;", pens(activity).get(1).getI());
        stroke(activity.binding.drawPadView, 120);
        activity.findViewById(R.id.draw_save_image).performClick();
        String[] saved = events.last(String[].class);
        assertEquals("PIC_main.add", saved[0]);
        // The save goes to a new path; the original file and its record stay as they were.
        assertFalse(path.equals(saved[1]));
        assertTrue(new File(saved[1]).exists());
        until(() -> DbOperations.findDrawByPicName(saved[1]) != null);
        // Two loaded strokes plus the one drawn make 3.
        assertEquals(3, JSON.parseArray(DbOperations.findDrawByPicName(saved[1]).getContent()).size());
        assertEquals(2, JSON.parseArray(DbOperations.findDrawByPicName(path).getContent()).size());
        until(activity::isFinishing);
    }

    @Test
    public void onlyARecordedDrawingIsReplayed() throws Exception {
        FlipDrawActivity plain = open(picture("photo.png", 120, 90, 40, 30, 80, 60).getPath());
        stroke(plain.binding.drawPadView, 40);
        plain.findViewById(R.id.draw_play_image).performClick();
        // The plain picture has a stroke, yet play starts nothing.
        idle(0);
        assertNull(shadowOf(plain).getNextStartedActivity());

        FlipDrawActivity activity = open(recorded());
        until(() -> pens(activity).size() == 2);
        activity.findViewById(R.id.draw_play_image).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // The player receives the recorded size, 200 × 150.
        assertEquals(200, intent.getIntExtra(PlayDrawActivity.EXTRA_DRAW_WIDTH, 0));
        assertEquals(150, intent.getIntExtra(PlayDrawActivity.EXTRA_DRAW_HEIGHT, 0));
        PlayDrawActivity player = next(activity, PlayDrawActivity.class);
        idle(500);
        assertEquals(2, player.binding.drawView.getmUndoRedoStack().getUndoList().size());
        // The replay starts by itself with both strokes.
        assertTrue(player.binding.drawView.getmUndoRedoStack().isPlaying());
    }
}
