/*
 * Drives DrawPadView with native graphics. Strokes are recorded on an undo stack, replayed in
 * order into a fresh pad, undone one at a time, and restored scaled to a larger canvas after a
 * JSON round trip. Each test builds its pads through pad, which places the view at a fixed square
 * size in a new activity. This lets pixel read the final canvas snapshot at known coordinates.
 */
package cn.com.pritarel.myprinter.widget.drawpadview;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DrawPadViewTest {

    /**
     * Reassigned by every call to pad, so it holds the activity of the last pad built; views
     * created later in a test belong to that activity.
     */
    private Activity activity;

    private DrawPadView pad(int size) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawPadView pad = new DrawPadView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pad, new FrameLayout.LayoutParams(size, size));
        activity.setContentView(root);
        // Lets pending layout run so the pad has its size before any stroke is drawn.
        idle(0);
        return pad;
    }

    private static int pixel(DrawPadView pad, int x, int y) {
        return pad.getFinalCanvasSnapshot().getPixel(x, y);
    }

    @Test
    public void strokesAreRecordedAndReplayedInOrder() {
        DrawPadView pad = pad(100);
        stroke(pad, 20);
        pad.setStrokeColor(Color.RED);
        stroke(pad, 70);
        List<DrawPerPen> pens = pad.getmUndoRedoStack().getUndoList();
        assertEquals(2, pens.size());
        assertEquals(Color.BLACK, pens.get(0).getC());
        assertEquals(Color.RED, pens.get(1).getC());
        assertEquals(100, pens.get(1).getS());

        DrawPadView play = pad(100);
        // The arguments after the pressure maximum are the source width and height, then the
        // target width and height; here they are equal, so no scaling applies.
        play.getmUndoRedoStack().restore(pad.getPressureMax(), 100, 100, 100, 100, pens);
        idle(0);
        // Unlike the MODE_SHOW restore in the last test, restoring here leaves the canvas blank
        // until playback draws the strokes.
        assertEquals(Color.WHITE, pixel(play, 50, 20));
        View panel = new View(activity);
        View button = new View(activity);
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        play.togglePlay(panel, button, progress);
        assertEquals(View.GONE, panel.getVisibility());
        // After 120 the first stroke at y 20 is drawn and the second at y 70 is not yet. After
        // another 200 the second is red and playback has ended.
        idle(120);
        assertEquals(Color.BLACK, pixel(play, 50, 20));
        assertEquals(Color.WHITE, pixel(play, 50, 70));
        // Ending playback must also deselect the button and show the panel again, the reverse of
        // what togglePlay did on start.
        idle(200);
        assertEquals(Color.RED, pixel(play, 50, 70));
        assertFalse(play.getmUndoRedoStack().isPlaying());
        assertFalse(button.isSelected());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(200, progress.getProgress());
    }

    @Test
    public void undoTakesBackTheLastStrokeOnly() {
        DrawPadView pad = pad(100);
        stroke(pad, 20);
        // A 30-wide eraser drawn over the same line at y 20 whitens it. The black pixel after undo
        // therefore shows that only the eraser stroke was removed and the pen stroke kept.
        pad.setStrokeType(DrawPadView.TYPE_PEN_ERASER, false);
        pad.setStrokeSize(30, DrawPadView.TYPE_PEN_ERASER);
        stroke(pad, 20);
        assertEquals(Color.WHITE, pixel(pad, 50, 20));
        pad.undo();
        assertEquals(1, pad.getmUndoRedoStack().getUndoList().size());
        assertEquals(Color.BLACK, pixel(pad, 50, 20));
    }

    @Test
    public void savedStrokesComeBackScaledToTheNewCanvas() {
        DrawPadView pad = pad(100);
        stroke(pad, 20);
        // Circular reference detection is turned off, so repeated objects are written out in full
        // rather than as references that parseArray would need to resolve.
        String json = JSON.toJSONString(pad.getmUndoRedoStack().getUndoList(),
                SerializerFeature.DisableCircularReferenceDetect);

        DrawPadView restored = pad(200);
        restored.setDrawMode(DrawPadView.MODE_SHOW);
        // Source 100×100 to target 200×200 doubles every coordinate, so the line drawn at y 20 is
        // expected at y 40 and the point at y 60 must stay white.
        restored.getmUndoRedoStack().restore(pad.getPressureMax(), 100, 100, 200, 200,
                JSON.parseArray(json, DrawPerPen.class));
        idle(0);
        assertEquals(Color.BLACK, pixel(restored, 100, 40));
        assertEquals(Color.WHITE, pixel(restored, 100, 60));
        assertEquals(20, restored.getmUndoRedoStack().getUndoList().get(0).getW());
    }
}
